/*
 * Base for the providers. Subclasses implement setProperty, doAction and shutdown, and must load
 * the machine configuration into the protected info field, through a cache keyed by devInfo,
 * before reading it.
 */
package syneTec.provider;

import syneTec.rsCachedStorServices;
import syneTec.rsDeviceInfo;
import syneTec.rsStorServices;

import lorreVan.SeaLog;

import torrivo.info.rsTorrivo;

public abstract class rsSeaProvider
{
    protected rsDeviceInfo devInfo;
    protected rsTorrivo   info;

    public abstract int setProperty(String prop, String value);
    public abstract int doAction();
    public abstract void shutdown();

    /**
     * Uses the cached configuration and refreshes only when the cache has none. info is handed to
     * sts even when that refresh failed and left it null.
     */
    public int retrieveMachineConfiguration( rsStorServices sts )
    {
      SeaLog.writeTrace(1,"retrieveMachineConfiguration");
      int iStatus = 0;

      info = rsCachedStorServices.getInstance().getInfo( devInfo );

      if( info == null )
      {
        SeaLog.writeTrace(4, "Configuration needs to be updated");
        iStatus = updateMachineConfiguration( sts );
      }

      sts.setInfo ( info );  // Cross reference

      return iStatus;
    }

    /**
     * Asks the cache to refresh through sts, then reloads info on success or nulls it on failure,
     * and traces the elapsed milliseconds.
     */
    public int updateMachineConfiguration( rsStorServices sts )
    {
      SeaLog.writeTrace(1,"Updating machine configuration");

      int  iStatus = 0;
      long lStart = System.currentTimeMillis();

      iStatus = rsCachedStorServices.getInstance().refresh( devInfo, sts );

      if( iStatus == 0 )
      {
        info = rsCachedStorServices.getInstance().getInfo( devInfo );
      }
      else
      {
        info = null;
      }

      lStart = System.currentTimeMillis() - lStart;

      SeaLog.writeTrace(8,"Finished updating machine configuration in "+lStart+" ms");
      return(iStatus);
    }
}
