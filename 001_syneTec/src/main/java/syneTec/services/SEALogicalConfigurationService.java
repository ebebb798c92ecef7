package syneTec.services;

import java.util.Vector;

import syneTec.exception.syneTecException;
import syneTec.exception.rsSeaException;
import syneTec.provider.rsHostConnectionProvider;
import syneTec.provider.rsPagerProvider;
import syneTec.provider.rsPerfStatsProvider;
import syneTec.provider.rsSCSIProtocolControllerProvider;
import syneTec.provider.rsVolumeAccessProvider;
import syneTec.provider.rsVolumeProvider;
import syneTec.provider.rsVolumeSpaceProvider;
import syneTec.resource.rsHostConnListEntry;
import syneTec.resource.rsPagerListEntry;
import syneTec.resource.rsVolumeAccessListEntry;
import syneTec.resource.rsVolumeListEntry;
import syneTec.resource.rsVolumeSpaceListEntry;
import syneTec.rsDeviceInfo;

import lorreVan.SeaLog;

import torrivo.info.rsCacheStats;
import torrivo.info.rsInfoVector;
import torrivo.info.rsPPRCStats;
import torrivo.info.rsRankStats;

/**
 * Wraps one device's logical configuration. Each call builds a fresh provider, sets its
 * properties, and runs doAction. A nonzero result is thrown as an rsSeaException carrying that
 * code, and most methods wrap any other exception in an syneTecException. The performance
 * provider is the only provider kept between calls.
 */
public class SEALogicalConfigurationService
{
  /**
   * Shared by every call on this instance. Each method sets its own action on it before building a
   * provider, so no call depends on the action a previous call left behind.
   */
  private rsDeviceInfo         deviceInfo   = null;
  /**
   * Set by startPerfService and cleared by stopPerfService. While non-null, startPerfService does
   * nothing, and the statistics getters read from this provider.
   */
  private rsPerfStatsProvider  perfProvider = null;
  /**
   * Null means no "hostname" property is sent when the perf service starts.
   * setPerformanceServiceIP stores an empty string as null.
   */
  private String               perfIP       = null;

  /**
   *  Create an instance of this class.
   *  @param deviceInfo   Torrivo device information.
   */
  public SEALogicalConfigurationService(rsDeviceInfo deviceInfo)
  {
    // Kept by reference, so the setAction calls made here also change the caller's rsDeviceInfo
    // object.
    this.deviceInfo = deviceInfo;
  }

  /**
   *  Get the volumes associated with the StorageExtents identified by the
   *  logicalStorageSubsystemID
   *  @param logicalStorageSubsystemID   Logical storage subsystem ID.
   *  @return                            SEAVolume[]
   */
  public SEAVolume[] getVolumes(String logicalStorageSubsystemID)
    throws syneTecException, rsSeaException
  {
    SeaLog.writeTrace(1, "ENTER SEALogicalConfigurationService.getVolumes, essID = " + logicalStorageSubsystemID);

    int dc = 0;

    try
    {
      // The action is set on the shared deviceInfo before the provider is built from it, as in
      // every method of this class.
      deviceInfo.setAction((short)1);
      rsVolumeProvider provider = new rsVolumeProvider(deviceInfo);
      provider.setProperty("ess", logicalStorageSubsystemID);

      // Any nonzero device code is reported to the caller unchanged, inside an rsSeaException.
      dc = provider.doAction();
      if (dc != 0)
      {
        SeaLog.writeTrace(1, "EXIT SEALogicalConfigurationService.getVolumes, doAction not successful, throwing exception");
        throw new rsSeaException(dc);
      }

      rsInfoVector list = provider.getInfoVector();

      // One array slot per list entry, in list order. An empty list gives an empty array, not
      // null.
      SEAVolume[] volumeArray = new SEAVolume[list.size()];

      for (int i=0; i<list.size(); i++)
      {
        // Every entry is expected to be an rsVolumeListEntry. A failed cast ends up wrapped in an
        // syneTecException by the catch-all below.
        rsVolumeListEntry entry = (rsVolumeListEntry) list.get(i);
        volumeArray[i] = new SEAVolume(entry);
      }

      SeaLog.writeTrace(1, "EXIT SEALogicalConfigurationService.getVolumes, returning " + volumeArray);
      return volumeArray;
    }
    catch (rsSeaException e)
    {
      // Rethrown as is so the catch-all below does not wrap the device code.
      throw e;
    }
    catch (Exception e)
    {
      throw new syneTecException(e);
    }
  }

  /**
   *  Set the Volume to be the ID defined by volumeID, under the
   *  logical subsystem identified by the logicalStorageSubsystemID
   *  @param logicalStorageSubsystemID   Logical storage subsystem ID.
   *  @param volumeID                    New volume ID.
   *  @param label                       New volume name.
   *  @throws rsSeaException
   */
  public void setVolume(String logicalStorageSubsystemID, String volumeID, String label)
    throws rsSeaException
  {
    SeaLog.writeTrace(1, "ENTER SEALogicalConfigurationService.setVolume, essID = " + logicalStorageSubsystemID +
      ", volID = " + volumeID + ", label = " + label);

    int dc = 0;

    try
    {
      // Only rsSeaException is caught in this method. Runtime exceptions from the provider reach
      // the caller unwrapped.
      deviceInfo.setAction((short)3);
      rsVolumeProvider provider = new rsVolumeProvider(deviceInfo);

      dc = dc != 0 ? dc : provider.setProperty("ess", logicalStorageSubsystemID);

      // A null volumeID or label leaves that property unset, so only the given attributes go to
      // the device.
      if (volumeID != null)
        dc = dc != 0 ? dc : provider.setProperty("volume", volumeID);

      if (label != null)
        dc = dc != 0 ? dc : provider.setProperty("label", "" + label);

      dc = dc != 0 ? dc : provider.doAction();
      if (dc != 0)
      {
        SeaLog.writeTrace(1, "EXIT SEALogicalConfigurationService.setVolume, doAction not successful, throwing exception");
          throw new rsSeaException(dc);
      }
    }
    catch (rsSeaException e)
    {
      throw e;
    }
  }

  /**
   *  Get the volumes associated with the StorageExtents identified by the
   *  logicalStorageSubsystemID
   *  @param logicalStorageSubsystemID   Logical storage subsystem ID.
   *  @param deviceID                    Device ID.
   *  @return                            SEAVolume
   */
  public SEAVolume getVolume(String logicalStorageSubsystemID, String deviceID)
    throws syneTecException, rsSeaException
  {
    SeaLog.writeTrace(1, "ENTER SEALogicalConfigurationService.getVolume, essID = " + logicalStorageSubsystemID +
      ", deviceID = " + deviceID);

    int dc = 0;

    try
    {
      deviceInfo.setAction((short)1);
      rsVolumeProvider provider = new rsVolumeProvider(deviceInfo);

      provider.setProperty("ess", logicalStorageSubsystemID);

      // A null deviceID is rejected with code 506 before any request is sent to the device.
      if (deviceID == null)
      {
        SeaLog.writeTrace(1, "EXIT SEALogicalConfigurationService.getVolume, deviceID null, throwing exception");
        throw new rsSeaException(506);
      }

      dc = provider.doAction();
      if (dc != 0)
      {
        SeaLog.writeTrace(1, "EXIT SEALogicalConfigurationService.getVolume, doAction not successful, throwing exception");
          throw new rsSeaException(dc);
      }

      rsInfoVector     list      = provider.getInfoVector();
      rsVolumeListEntry entry     = null;
      rsInfoVector     dgEntries = new rsInfoVector(1);

      // Matching on the device ID ignores case, and the first match wins. A null or empty list
      // falls through to the same 506 as a list with no match.
      if (list != null && list.size() > 0)
      {
        for (int i=0;i<list.size();i++)
        {
          rsVolumeListEntry e = (rsVolumeListEntry)list.get(i);
          if (deviceID.equalsIgnoreCase(e.getDeviceID()))
          {
            entry = e;
            break;
          }
        }
      }

      if (entry == null)
      {
        SeaLog.writeTrace(1, "EXIT SEALogicalConfigurationService.getVolume, volume null, throwing exception");
        throw new rsSeaException(506);
      }

      SeaLog.writeTrace(1, "EXIT SEALogicalConfigurationService.getVolume, returning " + entry);
      return new SEAVolume(entry);
    }
    catch (rsSeaException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new syneTecException(e);
    }
  }

  /**
   *  Creates one or more volumes of type returned as an Array
   *  @param essID                   ESS ID
   *  @param volType                 Volume type
   *  @param redundancy              Volume redundancy.
   *  @param capacity                Volume capacity
   *  @param cylinders               Volume cylinders
   *  @param lss                     LSS id
   *  @param vs                      VS allocation.
   *  @param qty                     Volume quantity to be created
   *  @throws rsSeaException
   */
  public String[] createVolumes(String essID, String volType, String redundancy,
    double capacity, int cylinders, String lss, String vs, int qty)
    throws syneTecException, rsSeaException
  {
    SeaLog.writeTrace(1, "ENTER SEALogicalConfigurationService.createVolume, essID = " + essID + ", voltype = " +
      volType + ", redundancy" + redundancy + ", capacity = " + capacity + ", cylinders = " + cylinders +
      ", lss = " + lss + ", vs = " + vs + ", qty = " + qty);

    int dc = 0;

    try
    {
      deviceInfo.setAction((short)2);
      rsVolumeProvider provider = new rsVolumeProvider(deviceInfo);

      dc = dc != 0 ? dc : provider.setProperty("ess", essID);

      if (volType != null)
        dc = dc != 0 ? dc : provider.setProperty("voltype", volType);

      // Capacity, cylinders and quantity are sent only when positive; zero or less leaves the
      // property out. For example, capacity 8.0 is sent as "8.0", and cylinders 3339 as "3339".
      if (capacity > 0)
       dc = dc != 0 ? dc : provider.setProperty("cap", "" + capacity);

      if (cylinders > 0)
       dc = dc != 0 ? dc : provider.setProperty("cyls", "" + cylinders);

      if (redundancy != null)
        dc = dc != 0 ? dc : provider.setProperty("redundancy", redundancy);

      // vs is the only property in this method sent without a null check.
      dc = dc != 0 ? dc : provider.setProperty("vs", vs);

      if (qty > 0)
        dc = dc != 0 ? dc : provider.setProperty("qty", "" + qty);

      dc = dc != 0 ? dc : provider.doAction();
      if (dc != 0)
      {
        SeaLog.writeTrace(1, "EXIT SEALogicalConfigurationService.createVolumes, doAction not successful, throwing exception");
          throw new rsSeaException(dc);
      }

      // Returns the volume IDs exactly as the provider reports them after the create.
      String[] createdVols = provider.getCreatedVolumes();

      SeaLog.writeTrace(1, "EXIT SEALogicalConfigurationService.createVolumes, returning " + createdVols);
      return createdVols;
    }
    catch (rsSeaException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new syneTecException(e);
    }
  }

  /**
   *  Creates a volume space on the specified logical subsystem with the given parameters.
   *  @param essID                   ESS ID
   *  @param redundancy              Volume redundancy.
   *  @param extentType              Extent type
   *  @param diskGroup               Volume disk group
   *  @throws rsSeaException
   */
  public SEAVolumeSpace createVolumeSpace(String essID, String redundancy,
    String extentType, String diskGroup)
    throws syneTecException, rsSeaException
  {
    SeaLog.writeTrace(1, "ENTER SEALogicalConfigurationService.createVolumeSpace, essID = " + essID + ", redundancy" +
      redundancy + ", extentType = " + extentType + ", dg = " + diskGroup);

    SEAVolumeSpace retVol = null;
    int dc = 0;

    try
    {
      deviceInfo.setAction((short)2);
      rsVolumeSpaceProvider provider = new rsVolumeSpaceProvider(deviceInfo);

      dc = dc != 0 ? dc : provider.setProperty("ess", essID);

      if (redundancy != null)
        dc = dc != 0 ? dc : provider.setProperty("redundancy", redundancy);

      if (extentType != null)
        dc = dc != 0 ? dc : provider.setProperty("voltype", extentType);

      if (diskGroup != null)
        dc = dc != 0 ? dc : provider.setProperty("dg", diskGroup);

      dc = dc != 0 ? dc : provider.doAction();

      if (dc != 0)
      {
        SeaLog.writeTrace(1, "EXIT SEALogicalConfigurationService.createVolumeSpace, doAction not successful, throwing exception");
          throw new rsSeaException(dc);
      }

      // Get the specific volume space object created.
      SEAVolumeSpace[] volumeSpaceArray = getVolumeSpaces(essID);
      // The created space is found again by listing every volume space and taking the first whose
      // disk group, up to any "-ddN", is "dg" + diskGroup. If none matches, null is returned even
      // though the device reported success. getVolumeSpaces also leaves the shared action set to
      // the list value.
      for (int i=0; i<volumeSpaceArray.length; i++)
        if ((volumeSpaceArray[i].getDiskGroup() + "-").startsWith("dg" + diskGroup + "-"))
        {
          retVol = volumeSpaceArray[i];
          break;
        }
    }
    catch (rsSeaException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new syneTecException(e);
    }

    SeaLog.writeTrace(1, "EXIT SEALogicalConfigurationService.createVolumeSpace, returning " + retVol);
    return retVol;
  }

  /**
   *   Given a volume space id, return the volume space object on that
   *   storage subsystem.
   *   @param essID        ESS ID
   *   @param volSpaceID   Volume space ID
   */
  public SEAVolumeSpace getVolumeSpaceByID(String essID, int volSpaceID)
    throws rsSeaException
  {
    SeaLog.writeTrace(1, "ENTER SEALogicalConfigurationService.getVolumeSpaceByID, essID = " + essID +
      ", vsID = " + volSpaceID);

    int dc = 0;
    // There is no try block here. Only rsSeaException is declared, and runtime exceptions reach
    // the caller unwrapped.
    deviceInfo.setAction((short)1);
    rsVolumeSpaceProvider provider = new rsVolumeSpaceProvider(deviceInfo);

    if (essID != null)
      provider.setProperty("ess", essID);

    dc = provider.doAction();
    if (dc != 0)
    {
      SeaLog.writeTrace(1, "EXIT SEALogicalConfigurationService.getVolumeSpaceByID, doAction not successful, throwing exception");
        throw new rsSeaException(dc);
    }

    rsInfoVector list = provider.getInfoVector();
    rsVolumeSpaceListEntry entry = null;
    SEAVolumeSpace[] volumeSpaceArray = new SEAVolumeSpace[list.size()];

    for (int i=0; i<list.size(); i++)
    {
      rsVolumeSpaceListEntry vs = (rsVolumeSpaceListEntry) list.get(i);
      // IDs are compared as ints and the first match wins. No match gives code 514 rather than a
      // null result.
      if (vs.getVolumeSpaceID() == volSpaceID)
      {
        entry = vs;
        break;
      }
    }

    if (entry == null)
    {
      SeaLog.writeTrace(1, "EXIT SEALogicalConfigurationService.getVolumeSpaceByID, volumeSpace null, throwing exception");
      throw new rsSeaException(514);
    }

    SEAVolumeSpace retVS = new SEAVolumeSpace(entry);
    SeaLog.writeTrace(1, "EXIT SEALogicalConfigurationService.getVolumeSpaceByID, returning " + retVS);
    return retVS;
  }

  /**
   *   Return an array of the SEAHost objects defined on the storage subsystem.
   *   @param essID    ESS ID
   *   @return         SEAHost[]
   */
  public SEAHost[] getHostConnections(String essID)
    throws rsSeaException, syneTecException
  {
    SeaLog.writeTrace(1, "ENTER SEALogicalConfigurationService.getHostConnections, essID = " + essID);

    try
    {
      int dc = 0;
      deviceInfo.setAction((short)1);
      rsHostConnectionProvider provider = new rsHostConnectionProvider(deviceInfo);
      provider.setProperty("ess", essID);

      dc = provider.doAction();

      if (dc != 0)
      {
        SeaLog.writeTrace(1, "EXIT SEALogicalConfigurationService.getVolumeSpaceByID, doAction not successful, throwing exception");
          throw new rsSeaException(dc);
      }

      rsInfoVector list = provider.getInfoVector();

      SEAHost[] seaHosts = new SEAHost[list.size()];
      for (int i=0; i<list.size(); i++)
      {
        rsHostConnListEntry vs = (rsHostConnListEntry) list.get(i);
        seaHosts[i] = new SEAHost(vs);
      }

      SeaLog.writeTrace(1, "EXIT SEALogicalConfigurationService.getVolumeSpaceByID, returning " + seaHosts);
      return seaHosts;
    }
    catch (rsSeaException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new syneTecException(e);
    }
  }

  /**
   *  Return the host connection entry for the specified WWPN.
   *  @param essID       ESS ID
   *  @param wwpn        WWPN.
   *  @return            SEAHost
   */
  public SEAHost getHostConnectionByWWPN(String essID, String wwpn)
    throws rsSeaException
  {
    SeaLog.writeTrace(1, "ENTER SEALogicalConfigurationService.getHostConnectionByWWPN, essID = " + essID +
      ", wwpn = " + wwpn);

    SEAHost host = null;
    int dc = 0;
    deviceInfo.setAction((short)1);
    rsHostConnectionProvider provider = new rsHostConnectionProvider(deviceInfo);

    provider.setProperty("ess", essID);

    dc = provider.doAction();
    if (dc != 0)
    {
      SeaLog.writeTrace(1, "EXIT SEALogicalConfigurationService.getHostConnectionByWWPN, doAction not successful, throwing exception");
        throw new rsSeaException(dc);
    }

    rsInfoVector list = provider.getInfoVector();

    for (int i=0; i<list.size(); i++)
    {
      rsHostConnListEntry vs = (rsHostConnListEntry) list.get(i);
      // The WWPN comparison ignores case. A null wwpn never matches, because
      // equalsIgnoreCase(null) is false. When nothing matches, the method returns null instead of
      // throwing.
      if (vs.getHosts().wwpn().equalsIgnoreCase(wwpn))
      {
        host = new SEAHost(vs);
        break;
      }
    }

    SeaLog.writeTrace(1, "EXIT SEALogicalConfigurationService.getHostConnectionByWWPN, retArr = " + host);
    return (host);
  }

  /**
   *   Create host connection with the following: host nick name, WWPN,
   *   host type and logical subsystem.
   *   @param essID      ESS ID
   *   @param hostName   Host name
   *   @param wwn        WWN
   *   @param profile    Host profile.
   *   @return           SEAHost
   */
  public SEAHost createHostConnection(String essID, String hostName, String wwn,
    String profile)
    throws rsSeaException, syneTecException
  {
    SeaLog.writeTrace(1, "ENTER SEALogicalConfigurationService.createHostConnection, essID = " + essID +
      ", hostName = " + hostName + ", wwn = " + wwn + ", profile = " + profile);

    try
    {
     int dc = 0;
     // The WWN is sent under the "init" property, as the WWPN is in every host connection call
     // here.
     deviceInfo.setAction((short)2);
     rsHostConnectionProvider provider = new rsHostConnectionProvider(deviceInfo);

     if (essID != null)
     {
       dc = dc != 0 ? dc : provider.setProperty("ess", essID);
     }

     if (hostName != null)
     {
       dc = dc != 0 ? dc : provider.setProperty("host", hostName);
     }

     if (wwn != null)
     {
       dc = dc != 0 ? dc : provider.setProperty("init", wwn);
     }

     if (profile != null)
     {
       dc = dc != 0 ? dc : provider.setProperty("profile", profile);
     }

     dc = dc != 0 ? dc : provider.doAction();
     if (dc != 0)
     {
       SeaLog.writeTrace(1, "EXIT SEALogicalConfigurationService.createHostConnection, doAction not successful, throwing exception");
       throw new rsSeaException(dc);
     }

     // The new connection is looked up again by the WWN that was sent as "init". That lookup
     // returns null when no entry matches, so a successful create can still return null. It also
     // leaves the shared action set to the list value.
     SEAHost seaHost = getHostConnectionByWWPN(essID, wwn);

     SeaLog.writeTrace(1, "EXIT SEALogicalConfigurationService.createHostConnection, host = " + seaHost);
     return seaHost;
   }
   catch (rsSeaException e)
   {
     throw e;
   }
   catch (Exception e)
   {
     SeaLog.writeTrace(1, "EXIT SEALogicalConfigurationService.createHostConnection, throwing exception " + e);
     throw new syneTecException(e);
   }
  }

  /**
   *  Delete the host connection on the storage subsystem.
   *  @param essID    ESS ID
   *  @param wwpn     WWPN
   */
  public void deleteHostConnection(String essID, String wwpn)
    throws rsSeaException, syneTecException
  {
    SeaLog.writeTrace(1, "ENTER SEALogicalConfigurationService.deleteHostConnection, essID = " + essID +
      ", wwpn = " + wwpn);

    try
    {
     int dc = 0;
     // The connection to delete is identified by its WWPN, sent as "init".
     deviceInfo.setAction((short)4);
     rsHostConnectionProvider provider = new rsHostConnectionProvider(deviceInfo);

     if (essID != null)
       dc = dc != 0 ? dc : provider.setProperty("ess", essID);

     if (wwpn != null)
       dc = dc != 0 ? dc : provider.setProperty("init", wwpn);

     dc = dc != 0 ? dc : provider.doAction();
     if (dc != 0)
     {
       SeaLog.writeTrace(1, "EXIT SEALogicalConfigurationService.deleteHostConnection, doAction not successful, throwing exception");
       throw new rsSeaException(dc);
     }
   }
   catch (rsSeaException e)
   {
     throw e;
   }
   catch (Exception e)
   {
     throw new syneTecException(e);
   }
    SeaLog.writeTrace(1, "EXIT SEALogicalConfigurationService.deleteHostConnection");
  }

  /**
   *  Modify the hostNickName and WWPN on the logical subsystem for the
   *  host specified by the previousNickName and previousWWPN parms.
   *  @param essID              ESS ID
   *  @param hostName           Host name
   *  @param wwpn               WWPN.
   *  @param newHostName        New host name.
   *  @param newWwpn            New WWPN.
   *  @param ports              Ports associated with the host
   *  @param filtering          Not used.
   */
  public void setHostConnection(String essID, String hostName, String wwpn,
    String newHostName, String newWwpn, Vector ports, boolean filtering)
    throws rsSeaException, syneTecException
  {
    SeaLog.writeTrace(1, "ENTER SEALogicalConfigurationService.setHostConnection, essID = " + essID +
      ", hostName = " + hostName + ", wwpn = " + wwpn + ", newHostName = " + newHostName + "newWwpn = " +
      newWwpn + ", ports = " + ports + ", filtering = " + filtering);

    try
    {
     int dc = 0;
     deviceInfo.setAction((short)3);
     rsHostConnectionProvider provider = new rsHostConnectionProvider(deviceInfo);

     if (essID != null)
       dc = dc != 0 ? dc : provider.setProperty("ess", essID);

     if (hostName != null)
       dc = dc != 0 ? dc : provider.setProperty("host", hostName);

     // The current name and WWPN go in as "host" and "init", and the replacements as "newhost" and
     // "newinit". A null replacement leaves that attribute unchanged in the request.
     if (wwpn != null)
       dc = dc != 0 ? dc : provider.setProperty("init", wwpn);

     if (newHostName != null)
       dc = dc != 0 ? dc : provider.setProperty("newhost", newHostName);

     if (newWwpn != null)
       dc = dc != 0 ? dc : provider.setProperty("newinit", newWwpn);

     dc = dc != 0 ? dc : provider.doAction();
     if (dc != 0)
     {
       SeaLog.writeTrace(1, "EXIT SEALogicalConfigurationService.setHostConnection, doAction not successful, throwing exception");
       throw new rsSeaException(dc);
     }
   }
   catch (rsSeaException e)
   {
     throw e;
   }
   catch (Exception e)
   {
     throw new syneTecException(e);
   }
    SeaLog.writeTrace(1, "EXIT SEALogicalConfigurationService.setHostConnection");
  }

  /**
   *  Get the Volume Spaces on the device associated with this
   *  rsStorageSubsyDatabaseEntry.
   *  @param essID   ESS ID
   *  @return        SEAVolumeSpace[]
   */
  public SEAVolumeSpace[] getVolumeSpaces(String essID)
    throws rsSeaException, syneTecException
  {
    try
    {
      SeaLog.writeTrace(1, "ENTER SEALogicalConfigurationService.getVolumeSpaces, essID = " + essID);

      int dc = 0;

      deviceInfo.setAction((short)1);
      rsVolumeSpaceProvider provider = new rsVolumeSpaceProvider(deviceInfo);

      if (essID != null)
        provider.setProperty("ess", essID);

      dc = provider.doAction();

      if (dc != 0)
      {
        SeaLog.writeTrace(1, "EXIT SEALogicalConfigurationService.getVolumeSpaces, doAction not successful, throwing exception");
        throw new rsSeaException(dc);
      }

      rsInfoVector list = provider.getInfoVector();

      SEAVolumeSpace[] volumeSpaceArray = new SEAVolumeSpace[list.size()];
      for (int i=0; i<list.size(); i++)
      {
        rsVolumeSpaceListEntry entry = (rsVolumeSpaceListEntry) list.get(i);
        volumeSpaceArray[i] = new SEAVolumeSpace(entry);
      }

      SeaLog.writeTrace(1, "EXIT SEALogicalConfigurationService.getVolumeSpaces, returning " + volumeSpaceArray);
      return volumeSpaceArray;
    }
    catch (rsSeaException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new syneTecException(e);
    }
  }

  /**
   *  Creates a volume space on this logical subsystem with the given parameters.
   *  @param essID                   ESS id
   *  @param interVolume             Inter volume
   *  @param volumeType              Volume type
   *  @param redundancy              Volume redundancy.
   *  @param diskGroup               Volume disk group
  */
  public void createVolumeSpace(String essID, String interVolume, String volumeType,
    String redundancy, String diskGroup)
    throws rsSeaException, syneTecException
  {
   SeaLog.writeTrace(1, "ENTER SEALogicalConfigurationService.createVolumeSpace, essID = " + essID +
     ", intervol = " + interVolume + "volumeType = " + volumeType + ", redundancy = " +
     redundancy + ", dg = " + diskGroup);

   try
   {
     int dc = 0;

     deviceInfo.setAction((short)2);
     rsVolumeSpaceProvider provider = new rsVolumeSpaceProvider(deviceInfo);

     if (essID != null)
       dc = dc != 0 ? dc : provider.setProperty("ess", essID);

     // Every property here is optional. Each null argument is left out of the request.
     if (interVolume != null)
       dc = dc != 0 ? dc : provider.setProperty("intervol", interVolume);

     if (diskGroup != null)
       dc = dc != 0 ? dc : provider.setProperty("dg", diskGroup);

     if (redundancy != null)
       dc = dc != 0 ? dc : provider.setProperty("redundancy", redundancy);

     if (volumeType != null)
       dc = dc != 0 ? dc : provider.setProperty("voltype", volumeType);

     dc = dc != 0 ? dc : provider.doAction();
     if (dc != 0)
     {
       SeaLog.writeTrace(1, "EXIT SEALogicalConfigurationService.createVolumeSpace, doAction not successful, throwing exception");
       throw new rsSeaException(dc);
     }
   }
   catch (rsSeaException e)
   {
     throw e;
   }
   catch (Exception e)
   {
     throw new syneTecException();
   }
   SeaLog.writeTrace(1, "EXIT SEALogicalConfigurationService.createVolumeSpace");
  }

  /**
   *  Deletes the specified volume space off the storage subsystem.
   *  @param essID    ESS ID
   *  @param vsID     VSs ID
   *  @throws rsSeaException
   */
  public void deleteVolumeSpace(String essID, int vsID)
    throws rsSeaException, syneTecException
  {
   SeaLog.writeTrace(1, "ENTER SEALogicalConfigurationService.deleteVolumeSpace, essID = " + essID +
     ", vsID = " + vsID);

   try
   {
     int dc = 0;

     deviceInfo.setAction((short)4);
     rsVolumeSpaceProvider provider = new rsVolumeSpaceProvider(deviceInfo);

     if (essID != null)
       dc = dc != 0 ? dc : provider.setProperty("ess", essID);

     // The device expects the volume space ID with a "vs" prefix. For example, vsID 3 is sent as
     // "vs3" and vsID 12 as "vs12".
     dc = dc != 0 ? dc : provider.setProperty("vs", "vs" + Integer.toString(vsID));

     dc = dc != 0 ? dc : provider.doAction();
     if (dc != 0)
     {
       SeaLog.writeTrace(1, "EXIT SEALogicalConfigurationService.deleteVolumeSpace, doAction not successful, throwing exception");
       throw new rsSeaException(dc);
     }
   }
   catch (rsSeaException e)
   {
     throw e;
   }
   catch (Exception e)
   {
     throw new syneTecException();
   }
   SeaLog.writeTrace(1, "EXIT SEALogicalConfigurationService.deleteVolumeSpace");
  }

  /**
   *  List the scsi protocol controllers configured for this logical subsystem.
   *  @param   essID    ESS id
   *  @return  SEAHost[]
   */
  public SEAHost[] getSCSIProtocolControllers(String essID)
    throws rsSeaException, syneTecException
  {
    SeaLog.writeTrace(1, "ENTER SEALogicalConfigurationService.getSCSIProtocolControllers, essID = " + essID);

    try
    {
      int dc = 0;

      deviceInfo.setAction((short)1);
      rsSCSIProtocolControllerProvider provider = new rsSCSIProtocolControllerProvider(deviceInfo);

      if (essID != null)
        provider.setProperty("ess", essID);

      dc = provider.doAction();
      if (dc != 0)
      {
        SeaLog.writeTrace(1, "EXIT SEALogicalConfigurationService.getSCSIProtocolControllers, doAction not successful, throwing exception");
        throw new rsSeaException(dc);
      }

      rsInfoVector list = provider.getInfoVector();
      SEAHost[] seaHostArray = new SEAHost[list.size()];

      for (int i=0; i<list.size(); i++)
      {
        // Controllers are returned as host connection entries, so each one becomes an SEAHost.
        rsHostConnListEntry entry = (rsHostConnListEntry) list.get(i);
        seaHostArray[i] = new SEAHost(entry);
      }

      SeaLog.writeTrace(1, "EXIT SEALogicalConfigurationService.getSCSIProtocolControllers, returning " + seaHostArray);
      return seaHostArray;
    }
    catch (rsSeaException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new syneTecException(e);
    }
  }

  /**
   *  Create a scsi protocol controller using the given parameters.
   *  @param  essID        Engine partition ID
   *  @param  wwpn         WWPN
   *  @param  portIDs      Port IDs
   *  @param  volIDs       Volume IDs
   *  @throws rsSeaException
   */
  public void createSCSIProtocolController(String essID, String wwpn,
   String portIDs, String volIDs)
    throws rsSeaException, syneTecException
  {
   SeaLog.writeTrace(1, "ENTER SEALogicalConfigurationService.createSCSIProtocolController, essID = " + essID +
     ", wwpn = " + wwpn + ", portIDs = " + portIDs + ", volIDs = " + volIDs);

   try
   {
     int dc = 0;

     deviceInfo.setAction((short)2);
     rsSCSIProtocolControllerProvider provider = new rsSCSIProtocolControllerProvider(deviceInfo);

     if (essID != null)
       dc = dc != 0 ? dc : provider.setProperty("ess", essID);

     if (wwpn != null)
       dc = dc != 0 ? dc : provider.setProperty("init", wwpn);

     // An empty string is treated like null for ports and volume. ess and init are only checked
     // for null.
     if (portIDs != null && portIDs.length() > 0)
       dc = dc != 0 ? dc : provider.setProperty("ports", portIDs);

     if (volIDs != null && volIDs.length() > 0)
       dc = dc != 0 ? dc : provider.setProperty("volume", volIDs);

     dc = dc != 0 ? dc : provider.doAction();

     if (dc != 0)
     {
       SeaLog.writeTrace(1, "EXIT SEALogicalConfigurationService.createSCSIProtocolController, doAction not successful, throwing exception");
         throw new rsSeaException(dc);
     }
   }
   catch (rsSeaException e)
   {
     throw e;
   }
   catch (Exception e)
   {
     throw new syneTecException(e);
   }
   SeaLog.writeTrace(1, "EXIT SEALogicalConfigurationService.getSCSIProtocolControllers");
  }

  /**
   *  Deletes a Scsi protocol controller for specified initiator, volume
   *  and port. A null value for a parameter is taken as all. All three
   *  can't be null.
   *  @param essID    ESS ID
   *  @param wwpn     WWPN
   *  @param volIDs   Volume IDs
   *  @param portIDs  Port IDs
   *  @throws rsSeaException
   */
  public void deleteSCSIProtocolController(String essID, String wwpn,
   String volIDs, String portIDs)
    throws rsSeaException, syneTecException
  {
    try
    {
      SeaLog.writeTrace(1, "ENTER SEALogicalConfigurationService.deleteSCSIProtocolController, essID = "+ essID +
        ", wwpn = " + wwpn + ", portIDs = " + portIDs + ", volIDs = " + volIDs);

      int dc = 0;
      deviceInfo.setAction((short)4);
      rsSCSIProtocolControllerProvider provider = new rsSCSIProtocolControllerProvider(deviceInfo);

      // At least one of these should be non-null
      if (essID != null)
      {
       // The first nonzero setProperty result stops the call before doAction, checking ess, then
       // init, then ports, then volume.
       dc = provider.setProperty("ess", essID);
       if (dc != 0)
       {
         SeaLog.writeTrace(1, "EXIT SEALogicalConfigurationService.deleteSCSIProtocolController, setProperty(rsSeaConsts.ESS) not successful, throwing exception");
         throw new rsSeaException(dc);
       }
      }

      if (wwpn != null)
      {
       dc = provider.setProperty("init", wwpn);
       if (dc != 0)
       {
         SeaLog.writeTrace(1, "EXIT SEALogicalConfigurationService.deleteSCSIProtocolController, setProperty(rsSeaConsts.INIT) not successful, throwing exception");
         throw new rsSeaException(dc);
       }
      }

      if (portIDs != null && portIDs.length() > 0)
      {
       dc = provider.setProperty("ports", portIDs);
       if (dc != 0)
       {
         SeaLog.writeTrace(1, "EXIT SEALogicalConfigurationService.deleteSCSIProtocolController, setProperty(rsSeaConsts.PORTS) not successful, throwing exception");
         throw new rsSeaException(dc);
       }
      }

      if (volIDs != null && volIDs.length() > 0)
      {
       dc = provider.setProperty("volume", volIDs);
       if (dc != 0)
       {
         SeaLog.writeTrace(1, "EXIT SEALogicalConfigurationService.deleteSCSIProtocolController, setProperty(rsSeaConsts.VOLUME) not successful, throwing exception");
         throw new rsSeaException(dc);
       }
      }

      dc = provider.doAction();
      if (dc != 0)
      {
        SeaLog.writeTrace(1, "EXIT SEALogicalConfigurationService.deleteSCSIProtocolController, doAction not successful, throwing exception");
        throw new rsSeaException(dc);
      }
    }
    catch (rsSeaException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new syneTecException(e);
    }
    SeaLog.writeTrace(1, "EXIT SEALogicalConfigurationService.deleteSCSIProtocolController");
  }


  /**
   *  Returns listing of VolumeAccess entries for the given logical subsystem.
   *  @param  essID   ESS ID
   *  @return SEAVolumeAccess[]
   */
  public SEAVolumeAccess[] getVolumeAccess(String essID)
    throws rsSeaException, syneTecException
  {
    SeaLog.writeTrace(1, "ENTER SEALogicalConfigurationService.getVolumeAccess, essID = " + essID);

    try
    {
      int dc = 0;

      deviceInfo.setAction((short)1);
      rsVolumeAccessProvider provider = new rsVolumeAccessProvider(deviceInfo);

      if (essID != null)
        provider.setProperty("ess", essID);

      dc = provider.doAction();
      if (dc != 0)
      {
        SeaLog.writeTrace(1, "EXIT SEALogicalConfigurationService.getVolumeAccess, doAction not successful, throwing exception");
        throw new rsSeaException(dc);
      }

      // Volume access lists come from getVolumeAccessInfo, not getInfoVector.
      rsInfoVector list = provider.getVolumeAccessInfo();

      SEAVolumeAccess[] volumeAccessArray = new SEAVolumeAccess[list.size()];

      for (int i=0; i<list.size(); i++)
      {
        rsVolumeAccessListEntry entry = (rsVolumeAccessListEntry) list.get(i);
        volumeAccessArray[i] = new SEAVolumeAccess(entry);
      }

      SeaLog.writeTrace(1, "EXIT SEALogicalConfigurationService.getVolumeAccess, returning " + volumeAccessArray);
      return volumeAccessArray;
    }
    catch (rsSeaException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw  new syneTecException(e);
    }
  }


  /**
   *  Performs an assign function.  That is, allows an initiator to assign
   *  a volume to a number of ports (port groups).
   *  @param essID     Engine partition ID
   *  @param volIDs    Volume IDs
   *  @param wwpn      WWPN
   *  @param portIds   Port IDs
   *  @throws rsSeaException
   */
  public void createVolumeAccess(String essID, String volIDs, String wwpn,
   String portIds)
    throws rsSeaException, syneTecException
  {
    SeaLog.writeTrace(1, "ENTER SEALogicalConfigurationService.createVolumeAccess, essID = " + essID +
      ", volIDs = " + volIDs + ", wwpn = " + wwpn + ", portIds = " + portIds);

    try
    {
      int dc = 0;

      deviceInfo.setAction((short)2);
      rsVolumeAccessProvider provider = new rsVolumeAccessProvider(deviceInfo);

      if (essID != null)
        dc = dc != 0 ? dc : provider.setProperty("ess", essID);

      if (volIDs != null)
        dc = dc != 0 ? dc : provider.setProperty("volume", volIDs);

      if (wwpn != null)
        dc = dc != 0 ? dc : provider.setProperty("init", wwpn);

      // Only null values are left out. Empty strings are sent as given, unlike in the protocol
      // controller calls.
      if (portIds != null)
        dc = dc != 0 ? dc : provider.setProperty("ports", portIds);

      dc = dc != 0 ? dc : provider.doAction();
      if (dc != 0)
      {
        SeaLog.writeTrace(1, "EXIT SEALogicalConfigurationService.createVolumeAccess, doAction not successful, throwing exception");
        throw new rsSeaException(dc);
      }
    }
    catch (rsSeaException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new syneTecException(e);
    }
    SeaLog.writeTrace(1, "EXIT SEALogicalConfigurationService.createVolumeAccess");
  }


  /**
   *  Deletes a volume access for specified volume and host.
   *  A null value for a parameter is taken as all.  Both can't be null.
   *  @param essID      ESS ID
   *  @param volID      Volume ID
   *  @param hostName   Host name
   */
  public void deleteVolumeAccess(String essID, String volID, String hostName)
    throws rsSeaException, syneTecException
  {
    SeaLog.writeTrace(1, "ENTER SEALogicalConfigurationService.deleteVolumeAccess, essID = " + essID +
      ", volID = " + volID + ", hostName = " + hostName);

    try
    {
      int dc = 0;

      deviceInfo.setAction((short)4);
      rsVolumeAccessProvider provider = new rsVolumeAccessProvider(deviceInfo);

      if (essID != null)
        dc = dc != 0 ? dc : provider.setProperty("ess", essID);

      if (volID != null)
        dc = dc != 0 ? dc : provider.setProperty("volume", volID);

      // The host is identified here by name, not by WWPN.
      if (hostName != null)
        dc = dc != 0 ? dc : provider.setProperty("host", hostName);

      dc = dc != 0 ? dc : provider.doAction();
      if (dc != 0)
      {
        SeaLog.writeTrace(1, "EXIT SEALogicalConfigurationService.deleteVolumeAccess, doAction not successful, throwing exception");
        throw new rsSeaException(dc);
      }
    }
    catch (rsSeaException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new syneTecException(e);
    }
    SeaLog.writeTrace(1, "EXIT SEALogicalConfigurationService.deleteVolumeAccess");
  }

  /**
   *  Starts the performance service listener for the given logical subsystem
   *  identifie by essID.
   *  @param  essID   essID of the logical subsystem
   *  @throws rsSeaException
   */
  public void startPerfService(String essID) throws rsSeaException, syneTecException
  {
    SeaLog.writeTrace(1, "ENTER SEALogicalConfigurationService.startPerfService, essID = " + essID);

    // Don't start perf service if its running.
    if (perfProvider != null)
    {
      SeaLog.writeTrace(4, "The perf thread for " + essID + " is already running, request to start thread ignored.");
      return;
    }

    int dc = 0;

    try
    {
      deviceInfo.setAction((short)2);
      perfProvider = new rsPerfStatsProvider(deviceInfo);

      if (essID != null)
        perfProvider.setProperty("ess", essID);

      // A hostname is sent only after setPerformanceServiceIP has stored a non-empty address.
      if (perfIP != null)
        perfProvider.setProperty("hostname", perfIP);

      dc = perfProvider.doAction();

      if (dc != 0)
      {
        SeaLog.writeTrace(1, "EXIT SEALogicalConfigurationService.startPerfService, doAction not successful, throwing exception");
          throw new rsSeaException(dc);
      }
    }
    catch (rsSeaException e)
    {
      perfProvider = null;
      throw e;
    }
    catch (Exception e)
    {
      perfProvider = null;
      throw new syneTecException(e);
    }
    SeaLog.writeTrace(1, "EXIT SEALogicalConfigurationService.startPerfService");
  }

  /**
   *  Sets the TCP/IP address that the perf provider will be using.
   *  @param essID     ESS ID
   *  @param perfIP    Performance IP
   */
  public void setPerformanceServiceIP(String essID, String perfIP)
    throws rsSeaException, syneTecException
  {
    // An empty string clears the address, so getPerformanceServiceIP returns null and the next
    // start sends no hostname.
    if (perfIP.equals(""))
        this.perfIP = null;
    else
      this.perfIP = perfIP;

    // If a perf service is running, restart it so it picks up the new address.
    // If perfProvider is null, the address is used when the perf service starts.
    if (perfProvider != null)
    {
      // Stop must run before start. startPerfService returns at once while perfProvider is
      // non-null, and stopPerfService is what sets it back to null. In the other order the old
      // provider would stay in place and the new address would never be used.
      stopPerfService(essID);
      startPerfService(essID);
    }
  }


  /**
   *  Returns the TCP/IP address of the perf provider
   */
  public String getPerformanceServiceIP()
  {
    SeaLog.writeTrace(1, "ENTER SEALogicalConfigurationService.getPerformanceServiceIP");
    SeaLog.writeTrace(1, "EXIT SEALogicalConfigurationService.getPerformanceServiceIP, returning " + perfIP);
    return perfIP;
  }


  /**
   *  Stops the performance service listener for the given logical subsystem
   *  identifie by essID.
   *  @param  essID   essID of the logical subsystem
   */
  public void stopPerfService(String essID) throws syneTecException
  {
    SeaLog.writeTrace(1, "ENTER SEALogicalConfigurationService.stopPerfService, essID = " + essID);

    // Does nothing when no perf service has been started.
    if (perfProvider == null)
      return;

    // Shut down the data listener if one is running.
    if (perfProvider.getDataReceiver() != null)
      perfProvider.shutdownListener();

    try
    {
      // Unregister the listener for the client ip and port for the ESS.
      String hostname = perfProvider.getHostname();
      // The hostname and port are read from the running provider before it is replaced. The
      // unregister request needs them, and the fresh provider built below would not know them.
      String port = Integer.toString(perfProvider.getPort());

      // The unregister request uses a new provider with the delete action set. This happens only
      // after the data listener has been shut down.
      deviceInfo.setAction((short)4);
      perfProvider = null;
      perfProvider = new rsPerfStatsProvider(deviceInfo);
      perfProvider.setProperty("ess", essID);
      perfProvider.setProperty("hostname", hostname);
      perfProvider.setProperty("port", port);
      perfProvider.doAction();
      // Cleared so that a later startPerfService call builds a new provider instead of returning
      // early. The statistics getters also go back to returning null.
      perfProvider = null;
    }
    catch (Exception e)
    {
      SeaLog.writeTrace(1, "EXIT SEALogicalConfigurationService.stopPerfService, caught exception, throwing it back up " + e);
      throw new syneTecException();
    }

    SeaLog.writeTrace(1, "EXIT SEALogicalConfigurationService.stopPerfService");
  }


  /**
   *  Returns an array of SEAVolumeStats objects containing the performance
   *  stats of this storage subsystem.
   *  @return SEAVolumeStats[]
   */
  public SEAVolumeStats[] getVolumeStatistics() throws rsSeaException, syneTecException
  {
    SeaLog.writeTrace(1, "ENTER SEALogicalConfigurationService.getVolumeStatistics");

    // Returns null, not an empty array, when no perf service has been started. An empty array
    // means the provider had no statistics.
    if (perfProvider == null)
      return null;

    // Wait while the provider is between samples (STATUS_WAITING).
    while (perfProvider.getPerfStatus() == rsPerfStatsProvider.STATUS_WAITING)
    {
      try
      {
        // Polls every 100 ms with no upper limit on the wait. An InterruptedException is logged
        // and the loop carries on, so an interrupt does not end the wait.
        Thread.sleep(100);
      }
      catch (InterruptedException e)
      {
        SeaLog.writeTrace(1, "EXIT SEALogicalConfigurationService.getVolumeStatistics, Interrupted, trying again " + e);
        e.printStackTrace();
      }
    }

    // No stats can be returned while the provider is unavailable.
    if (perfProvider.getPerfStatus() == rsPerfStatsProvider.STATUS_UNAVAILABLE)
    {
     SeaLog.writeTrace(1, "EXIT SEALogicalConfigurationService.getVolumeStatistics, rsPerfStatProvider unavailable");
     throw new syneTecException();
    }

    rsInfoVector list = perfProvider.getVolumeStats();
    SEAVolumeStats[] volumeStatisticsArray = new SEAVolumeStats[list.size()];

    for (int i=0; i<list.size(); i++)
    {
       rsCacheStats volStat = (rsCacheStats)list.get(i);
       // Each volume statistic is tagged with the ESS ID held by the running provider.
       volumeStatisticsArray[i] = new SEAVolumeStats(volStat, perfProvider.getEssID());
    }

    SeaLog.writeTrace(1, "EXIT SEALogicalConfigurationService.getVolumeStatistics, returning " + volumeStatisticsArray);
    return volumeStatisticsArray;
  }

  /**
   *  Returns an array of SEAPprcStats objects containing the performance
   *  stats of this storage subsystem.
   *  @return SEAPprcStats[]
   */
  public SEAPprcStats[] getPprcStats() throws rsSeaException, syneTecException
  {
    SeaLog.writeTrace(1, "ENTER SEALogicalConfigurationService.getPprcStats");

    if (perfProvider == null)
      return null;

    // Wait while the provider is between samples (STATUS_WAITING).
    while (perfProvider.getPerfStatus() == rsPerfStatsProvider.STATUS_WAITING)
    {
      try
      {
        Thread.sleep(100);
      }
      catch (InterruptedException e)
      {
        SeaLog.writeTrace(1, "EXIT SEALogicalConfigurationService.getPprcStats, Interrupted, trying again " + e);
        e.printStackTrace();
      }
    }

    // No stats can be returned while the provider is unavailable.
    if (perfProvider.getPerfStatus() == rsPerfStatsProvider.STATUS_UNAVAILABLE)
    {
     SeaLog.writeTrace(1, "EXIT SEALogicalConfigurationService.getPprcStats, rsPerfStatProvider unavailable");
     throw new syneTecException();
    }

    rsInfoVector list = perfProvider.getPprcStats();

    SEAPprcStats[] pprcStatArray = new SEAPprcStats[list.size()];

    for (int i=0; i<list.size(); i++)
    {
       rsPPRCStats volStat = (rsPPRCStats)list.get(i);
       // One SEAPprcStats per entry, in the order the provider returns them.
       pprcStatArray[i] = new SEAPprcStats(volStat);
    }

    SeaLog.writeTrace(1, "EXIT SEALogicalConfigurationService.getPprcStats, returning " + pprcStatArray);
    return pprcStatArray;
  }

  /**
   *  Returns an array of SEARankStat objects containing the performance
   *  stats of this storage subsystem.
   *  @return SEARankStat[]
   */
  public SEARankStat[] getRankStatistics() throws rsSeaException, syneTecException
  {
    SeaLog.writeTrace(1, "ENTER SEALogicalConfigurationService.getRankStatistics");

    if (perfProvider == null)
      return null;

    // Wait while the provider is between samples (STATUS_WAITING).
    while (perfProvider.getPerfStatus() == rsPerfStatsProvider.STATUS_WAITING)
    {
      try
      {
        Thread.sleep(100);
      }
      catch (InterruptedException e)
      {
        SeaLog.writeTrace(1, "EXIT SEALogicalConfigurationService.getRankStatistics, Interrupted, trying again " + e);
        e.printStackTrace();
      }
    }

    // No stats can be returned while the provider is unavailable.
    if (perfProvider.getPerfStatus() == rsPerfStatsProvider.STATUS_UNAVAILABLE)
    {
     SeaLog.writeTrace(1, "EXIT SEALogicalConfigurationService.getRankStatistics, rsPerfStatProvider unavailable");
     throw new syneTecException();
    }

    rsInfoVector list = perfProvider.getRankStats();
    SEARankStat[] rankStatArray = new SEARankStat[list.size()];

    SeaLog.writeTrace(1, "SEALogicalConfigurationService.getRankStatistics InfoSize:" + list.size());

    for (int i=0; i<list.size(); i++)
    {
       rsRankStats rankStat = (rsRankStats)list.get(i);
       SeaLog.writeTrace(1, "SEALogicalConfigurationService.getRankStatistics RankStat: " + perfProvider.getDgIDsVector().elementAt(i).toString());
       // Rank i is paired with the disk group ID at index i of getDgIDsVector(). This relies on
       // both lists being in the same order and the ID list being at least as long as the rank
       // list. Otherwise elementAt throws, and with no try block here that exception reaches the
       // caller unwrapped.
       rankStatArray[i] = new SEARankStat(rankStat, perfProvider.getEssID(), perfProvider.getDgIDsVector().elementAt(i).toString());
    }

    SeaLog.writeTrace(1, "EXIT SEALogicalConfigurationService.getRankStatistics, returning " + rankStatArray);
    return rankStatArray;
  }


  /**
   * Removes the statistics registration for the given ESS, host and port. Each argument that is
   * null is left out of the request.
   */
  public void deletePerfStatistics(String essID, String hostName, String port) throws rsSeaException, syneTecException
  {
    SeaLog.writeTrace(1, "ENTER SEALogicalConfigurationService.deletePerfStatistics, essID = " + essID +
      ", hostName = " + hostName + ", port = " + port);

    int dc = 0;

    try
    {
      deviceInfo.setAction((short)4);
      // This local shadows the perfProvider field. Deleting statistics here never changes the
      // running service that startPerfService and stopPerfService manage.
      rsPerfStatsProvider perfProvider = new rsPerfStatsProvider(deviceInfo);

      if (essID != null)
        perfProvider.setProperty("ess", essID);

      if (hostName != null)
        perfProvider.setProperty("hostname", hostName);

      if (port != null)
        perfProvider.setProperty("port", port);

      dc = perfProvider.doAction();
      if (dc != 0)
      {
        SeaLog.writeTrace(1, "EXIT SEALogicalConfigurationService.deletePerfStatistics, doAction not successful, throwing exception");
        throw new rsSeaException(dc);
      }
    }
    catch (rsSeaException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new syneTecException(e);
    }
    SeaLog.writeTrace(1, "EXIT SEALogicalConfigurationService.deletePerfStatistics");
  }


  /**
   *  Get pager dialout configuration for the specified LSS.
   *  @param essID   ESS ID
   *  @return SEAPager[]
   */
  public SEAPager[] getPager(String essID) throws rsSeaException, syneTecException
  {
    try
    {
      int dc = 0;

      deviceInfo.setAction((short)1);
      rsPagerProvider provider = new rsPagerProvider(deviceInfo);

      if (essID != null)
        provider.setProperty("ess", essID);

      dc = provider.doAction();
      if (dc != 0)
        throw new rsSeaException(dc);

      // One SEAPager per configured entry, in the order the provider returns them.
      Vector pc = provider.getPagerConfig();
      SEAPager[] pagerArray = new SEAPager[pc.size()];

      for (int i=0; i<pc.size(); i++)
      {
        rsPagerListEntry entry = (rsPagerListEntry) pc.get(i);
        pagerArray[i] = new SEAPager(entry);
      }

      return pagerArray;
    }
    catch (rsSeaException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new syneTecException(e);
    }
  }

  /**
   * Creates a pager dialout entry. Each null argument is left out of the request, and a nonzero
   * device code is thrown without a trace entry.
   */
  public void createPager(String essID, String user, String phone, String pin,
    String type, String status)
    throws rsSeaException, syneTecException
  {
    try
    {
      int dc = 0;

      deviceInfo.setAction((short)2);
      rsPagerProvider provider = new rsPagerProvider(deviceInfo);

      if (essID != null)
        dc = dc != 0 ? dc : provider.setProperty("ess", essID);

      if (user != null)
        dc = dc != 0 ? dc : provider.setProperty("user", user);

      if (phone != null)
        dc = dc != 0 ? dc : provider.setProperty("phone",phone);

      if (pin != null)
        dc = dc != 0 ? dc : provider.setProperty("pin", pin);

      if (type != null)
        dc = dc != 0 ? dc : provider.setProperty("type", type);

      if (status != null)
        dc = dc != 0 ? dc : provider.setProperty("status", status);

      dc = dc != 0 ? dc : provider.doAction();
      if (dc != 0)
        throw new rsSeaException(dc);
    }
    catch (rsSeaException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new syneTecException(e);
    }
  }

}
