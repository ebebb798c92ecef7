package syneTec;

import java.util.Hashtable;

import syneTec.exception.rsSeaException;

import lorreVan.SeaLog;

import torrivo.info.rsTorrivo;

/**
 * This class provides a means of keeping device information in a cache
 * thereby eliminating the need to process the device information repeatedly.
 * @see        rsStorServices
 */
public class rsCachedStorServices
{
    /**
     * A hashtable to hold the cached information
     */
    private static Hashtable hashInfo = new Hashtable();

    /**
     * The cache object
     */
    private static rsCachedStorServices cachedConfig = null;

    /**
     * Constructor
     */
    private rsCachedStorServices()
    {
    }

    /**
     * Singleton pattern.
     * @return     A rsCachedStorServices object.
     */
    public static rsCachedStorServices getInstance( )
    {
        // Lazy singleton without synchronization. The cache table is static, so all callers share
        // it.
        if(cachedConfig==null)
            cachedConfig = new rsCachedStorServices();

        return cachedConfig;
    }

    /**
     * Retrieve the cached information for a given storage device.
     * @param device         The storage device for which the information is for
     * @return               A rsTorrivo object
     */
    public rsTorrivo getInfo(rsDeviceInfo device)
    {
        // Keyed by primary server name, so devices with the same primary server share one entry.
        // Returns null if nothing is cached.
        return (rsTorrivo)hashInfo.get(device.getPrimaryServer());
    }

    /**
     * Add or update the cached information for  a given storage device.
     * @param device                 The storage device which the info is for
     * @param info                      The storage configuration
     */
    public void setInfo(rsDeviceInfo device, rsTorrivo info)
    {
        // Hashtable rejects null values, so a null info removes the entry instead.
        if(info==null)
            clearInfo(device);
        else
        {
            hashInfo.put(device.getPrimaryServer(), info);
        }
    }

    /**
     * Clear the cached information of the given device
     * @param device             The storage device
     */
    public void clearInfo( rsDeviceInfo device)
    {
        hashInfo.remove(device.getPrimaryServer());
    }

    /**
     * Force a refresh to the cached information of the given device
     * @param       device     The storage device
     * @return                 Completion Code. 0=success, else failed.
     * @see                    #refresh(rsDeviceInfo,rsStorServices)
     */
    public synchronized int refresh(rsDeviceInfo device)
    {
        return refresh(device, null);
    }

    /**
     * Force a refresh to the cached information of the given device
     * @param       device     The storage device
     * @param       service    The storage service, or null to create one for the device
     * @return                 Completion Code. 0=success, else failed.
     * @see                    #refresh(rsDeviceInfo)
     */
    public synchronized int refresh(rsDeviceInfo device, rsStorServices service)
    {
        rsTorrivo info = null;
        int iCompcode= -1;
        rsStorServices storserv=null;
        long lTimeStamp = System.currentTimeMillis();


        try
        {
            // When no service is passed, a new one is built for this device.
            if(service == null)
                storserv=new rsStorServices(device);
            else
                storserv=service;
            iCompcode=storserv.getConfig();

            // Only a completion code of 0 reads the configuration.
            if(iCompcode==0)
                info=storserv.getInfo();
        }
        catch(rsSeaException sea)
        {
            rsSeaUtility.printError(sea.getErrCode());
            SeaLog.writeLog(1,"getConfig() FAILED");

            // On rsSeaException the error code is returned and the cache entry is left as it was.
            return sea.getErrCode();
        }

        // A nonzero code or a null result clears the cached entry. The completion code is still
        // returned.
        if(info == null)
        {
            SeaLog.writeTrace(4, "ESS might be down");
            clearInfo(device);
        }
        else
            setInfo(device, info);

        return iCompcode;
    }
}
