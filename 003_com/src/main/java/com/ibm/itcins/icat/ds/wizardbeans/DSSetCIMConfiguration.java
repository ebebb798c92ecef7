package com.ibm.itcins.icat.ds.wizardbeans;

import com.ibm.itcins.ica1.utils.CmdException;
import com.ibm.itcins.ica1.utils.ICAInstGlobals;
import com.ibm.itcins.ica1.utils.ICASoftwareObjectUtils;
import com.ibm.itcins.ica1.utils.ShowMessage;
import com.ibm.itcins.ica1.utils.Utilities;
import com.ibm.itcins.icat.ds.DSDeviceRecord;
import com.ibm.itcins.icat.ds.PEGASUSActions;
import com.installshield.wizard.CancelableWizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.system.SystemUtilService;
import com.installshield.wizardx.progress.StandardProgressRenderer;

import java.io.IOException;
import java.net.UnknownHostException;

/**
 * Set needed parameters for the device.
 */
public class DSSetCIMConfiguration extends CancelableWizardAction
	{

	/**
	 * This member is the command line to use for seeting CIM user.
	 */
	private String setCimUserExecutable;
	/**
	 * This member is the command line to use for setting device.
	 */
	private String setDeviceExecutable;
	/**
	 * Are the user executables are Internal Resources ?
	 */
	private boolean userExecutablesAsInternalResources;
	/** Environment variables passed to the scripts */
	private String[] environmentVars = null;

	/**
	 * Defaults: scripts come from internal resources and are extracted to a temporary file, no
	 * environment variables are passed, and the action cannot be cancelled.
	 */
	public DSSetCIMConfiguration()
		{
		super();
		setProgressRenderer( new StandardProgressRenderer() );
		setCancelable(false);
		userExecutablesAsInternalResources = true;
		// An empty array rather than null, so the length checks in execute work unless a setter
		// passes null.
		environmentVars = new String[] {};
		}	

	/** @design		DSSetCIMConfiguration.execute( WizardBeanEvent )		*/
	public void execute( WizardBeanEvent event)
		{
		boolean isRebootNeeded = false;
		try
			{
			SystemUtilService systemUtilService = (SystemUtilService)getService("systemUtilService");
			// If the service cannot be obtained, a reboot is treated as not needed.
			isRebootNeeded = systemUtilService.isRebootRequired();
			}
		catch (ServiceException ex) {}
		/* ----------------------------------------------------------------- */
		/* If the install has already failed, don't do anything */
		if (ICAInstGlobals.getInt("WizardActionInstallationStatus", 0) != 0)
			return;
		if (!ICASoftwareObjectUtils.successInstall())
			return;
		/* ----------------------------------------------------------------- */
		ShowMessage.gi("Ins").setWizardTitle(this);
		/* ----------------------------------------------------------------- */
		/* Set the cim user and password */
		String tmpStr;
		// Set the cim administrator user name and password
		String cimUserName = ICAInstGlobals.getString("ServerUserName", null);
		/* Cannot set user name if reboot was required, skip this part */
		if (isRebootNeeded && cimUserName != null && cimUserName.length() > 0)
			{
			String skipCimUserMsg = ShowMessage.gi("Ins").resolve("DSSetCIMConfiguration.SetCimUserSkipped", new String[] {cimUserName}, null);
			ShowMessage.writeLogOutput("wrn", skipCimUserMsg);
			// There is a warning
			ICAInstGlobals.setInt("WizardActionInstallationStatusWarnings", 8);
			// This return also skips device setup, not only the user step. It is only a warning,
			// not a failure.
			return;
			}
		// Defaults to -1 when unset. Only states 0 and 3 do anything; any other state leaves this
		// action with no effect.
		int CIMServerState = ICAInstGlobals.getInt("CIMServerState", -1);
		switch (CIMServerState)
			{
				/** @design Set the CIM Administrator user and password if exist */
				case 0:
				case 3:
					// A blank user name skips only the user step; devices are still set.
					if (cimUserName!=null && cimUserName.trim().length()>0)
						{
						// Get the CIM user password
						String cimUserPassword = ICAInstGlobals.getString("ServerPassword", null);
						PEGASUSActions pegasusAction = PEGASUSActions.instantiate();
						// Execute SetCimUser Script
						tmpStr = ShowMessage.gi("Ins").resolve( "DSSetCIMConfiguration.SetCimUser", new String[] {cimUserName}, null );
						ShowMessage.writeLogOutput(tmpStr);
						String setCimUserScript = resolveString( getSetCimUserExecutable() );
						String tmpFile = setCimUserScript;
						try
							{
							// Without internal resources, the resolved script path is run directly
							// and never deleted. With them, a temporary copy is run and removed
							// after success.
							String cimUser   = Utilities.isWindows() ? "cimUserScript" : "cimUserUnixScript";
							if (isUserExecutablesAsInternalResources())
								{
								// Create temp script file
								tmpFile = Utilities.isUnix() ?
										(Utilities.createTemporaryFile(cimUser)) :
										(Utilities.createTemporaryFile(cimUser, "cimuser.bat"));
								}
							
							// Values are resolved in place, overwriting the configured strings.
							// The device step resolves the same array again.
							if (getEnvironmentVars().length>0)
								for (int i=0; i<environmentVars.length; i++)
									environmentVars[i] = resolveString(environmentVars[i]);

							// Set the cim user and password
							pegasusAction.setCimUser(tmpFile, cimUserName, cimUserPassword, environmentVars);
							tmpStr = ShowMessage.gi("Ins").resolve( "DSSetCIMConfiguration.SetCimUserDone", new String[] {cimUserName}, null );
							ShowMessage.writeLogOutput(tmpStr);
							if (isUserExecutablesAsInternalResources())
								{
								// Delete the temporarry jar scripts file
								Utilities.deleteAllYouCan(tmpFile);
								}
							}
						//If setting the cim user failed
						catch (CmdException e)
							{
							// Failures here only record warning code 8. Device setup still runs
							// afterwards.
							ShowMessage.writeLogOutput(
								"wrn",
								ShowMessage.gi("Ins").resolve("Install.CmdExceptionOccured", new String[] {e.getMessage()}, null)
								);
							// There is a warning
							ICAInstGlobals.setInt("WizardActionInstallationStatusWarnings", 8);
							if (isUserExecutablesAsInternalResources()) Utilities.deleteAllYouCan(tmpFile);
							}
						catch (IOException e)
							{
							ShowMessage.writeLogOutput(
								"wrn",
								ShowMessage.gi("Ins").resolve("Install.IOExceptionOccured", new String[] {e.getMessage()}, null)
								);
							// There is a warning
							ICAInstGlobals.setInt("WizardActionInstallationStatusWarnings", 8);
							if (isUserExecutablesAsInternalResources()) Utilities.deleteAllYouCan(tmpFile);
							}
						catch (ServiceException e)
							{
							ShowMessage.writeLogOutput(
								"wrn",
								ShowMessage.gi("Ins").resolve("Install.ServiceExceptionOccured", new String[] {e.getMessage()}, null)
								);
							// There is a warning
							ICAInstGlobals.setInt("WizardActionInstallationStatusWarnings", 8);
							if (isUserExecutablesAsInternalResources()) Utilities.deleteAllYouCan(tmpFile);
							}
						}
					/** @design Set the needed devices */
					Object value = ICAInstGlobals.getValue("Devices", null);
					// "Devices" must hold a DSDeviceRecord[]; any other type throws
					// ClassCastException. Null or empty skips device setup.
					DSDeviceRecord[] devices = null;
					if (value != null)
						devices = (DSDeviceRecord[]) value;
					if (devices!=null && devices.length>0)
						{
						PEGASUSActions pegasusAction = PEGASUSActions.instantiate();
						if (getEnvironmentVars().length>0)
							for (int i=0; i<environmentVars.length; i++)
								environmentVars[i] = resolveString(environmentVars[i]);
						/* ---- pause 5 seconds before setting the devices ---- */
						try
							{
							// Waits 5000 ms before the first device. An interrupt only prints the
							// stack trace, and setup continues.
							Thread.sleep(5000);
							}
						catch (InterruptedException e)
							{
							e.printStackTrace();
							}
						// Each device is tried on its own. A failure logs warning code 8 and moves
						// on to the next device.
						for (int i = 0; i < devices.length; i++)
							try
								{
								// With no environment variables, the two-argument setDevice is
								// used.
								tmpStr = ShowMessage.gi("Ins").resolve( "DSSetCIMConfiguration.SetDevice", new String[] {devices[i].getType(), devices[i].getIp()}, null );
								ShowMessage.writeLogOutput(tmpStr);
								// Set the device
								if (environmentVars.length>0)
									pegasusAction.setDevice(resolveString(getSetDeviceExecutable()), devices[i], environmentVars);
								else
									pegasusAction.setDevice(resolveString(getSetDeviceExecutable()), devices[i]);
								ShowMessage.writeLogOutput(ShowMessage.gi("Ins").resolve( "DSSetCIMConfiguration.SetDeviceDone", null, null ));
								}
							catch (CmdException e)
								{
								ShowMessage.writeLogOutput(
									"wrn",
									ShowMessage.gi("Ins").resolve("Install.CmdExceptionOccured", new String[] {e.getMessage()}, null)
									);
								// There is a warning
								ICAInstGlobals.setInt("WizardActionInstallationStatusWarnings", 8);
								}
							catch (UnknownHostException e)
								{
								ShowMessage.writeLogOutput(
									"wrn",
									ShowMessage.gi("Ins").resolve("Install.UnknownHostException", new String[] {e.getMessage()}, null)
									);
								// There is a warning
								ICAInstGlobals.setInt("WizardActionInstallationStatusWarnings", 8);
								}
							catch (IOException e)
								{
								ShowMessage.writeLogOutput(
									"wrn",
									ShowMessage.gi("Ins").resolve("Install.IOExceptionOccured", new String[] {e.getMessage()}, null)
									);
								// There is a warning
								ICAInstGlobals.setInt("WizardActionInstallationStatusWarnings", 8);
								}
						}
						// The only exit from case 0/3. State 0 falls through into 3, so both run
						// the same steps.
						break;

			}

		}
		
	/**
	 * @return Returns the setCimUserExecutable.
	 */
	public String getSetCimUserExecutable()
		{
		return setCimUserExecutable;
		}
	/**
	 * @param setCimUserExecutable The setCimUserExecutable to set.
	 */
	public void setSetCimUserExecutable(String setCimUserExecutable)
		{
		this.setCimUserExecutable = setCimUserExecutable;
		}
	/**
	 * @return Returns the setDeviceExecutable.
	 */
	public String getSetDeviceExecutable()
		{
		return setDeviceExecutable;
		}
	/**
	 * @param setDeviceExecutable The setDeviceExecutable to set.
	 */
	public void setSetDeviceExecutable(String setDeviceExecutable)
		{
		this.setDeviceExecutable = setDeviceExecutable;
		}
	/**
	 * @return the userExecutablesAsInternalResources
	 */
	public boolean isUserExecutablesAsInternalResources()
		{
		return userExecutablesAsInternalResources;
		}
	/**
	 * @param userExecutablesAsInternalResources the userExecutablesAsInternalResources to set
	 */
	public void setUserExecutablesAsInternalResources( boolean userExecutablesAsInternalResources )
		{
		this.userExecutablesAsInternalResources = userExecutablesAsInternalResources;
		}
	
	public String[] getEnvironmentVars()
		{
		return environmentVars;
		}
	/**
	 * @param environmentVars The Environment Variable to set.
	 */
	public void setEnvironmentVars(String[] environmentVars)
		{
		this.environmentVars = environmentVars;
		}	

	}
