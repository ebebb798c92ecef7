/*
 * Starts the CIM agent service during an install wizard run and records the outcome in the global
 * integer CIMServerState. It only does this when the installation succeeded and no reboot is
 * pending. The wizard sets the bean's properties before execute runs. execute resolves them
 * through resolveString, then uses ProcessesUtl to check whether the service is installed, start
 * it if it is not running, and check it again. An optional time-based estimator moves the progress
 * bar during the start. build registers the helper classes the standalone installer needs, loading
 * each one once into a static cache.
 */
package com.ibm.itcins.icat.ds.wizardbeans;

import com.ibm.itcins.ica1.utils.BldUtil;
import com.ibm.itcins.ica1.utils.CmdException;
import com.ibm.itcins.ica1.utils.ICAInstGlobals;
import com.ibm.itcins.ica1.utils.ICASoftwareObjectUtils;
import com.ibm.itcins.ica1.utils.ProcessesUtl;
import com.ibm.itcins.ica1.utils.ShowMessage;
import com.ibm.itcins.ica1.utils.Utilities;
import com.ibm.itcins.ica1.utils.WizardActionTimeBasedPercentEstimator;
import com.installshield.wizard.CancelableWizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.system.SystemUtilService;
import com.installshield.wizardx.progress.StandardProgressRenderer;

import java.io.IOException;

/**
* This class represents DataStage Core Component Start CIM Agent action.
*
* 
*/
public class DSStartCIMAgent extends CancelableWizardAction
{

	
	/**
	 * Passed to ProcessesUtl for the installed check, the description lookup and the start call.
	 * On every platform except AIX it is also the key for the running check.
	 */
	private String serviceName;  
	/**
	 * Used instead of the service name as the running-check key when os.name starts with AIX.
	 */
	private String processIdentifier;  
	private String serviceDisplayName;
	/**
	 * When true, execute creates a WizardActionTimeBasedPercentEstimator over estimtedTimeToStart
	 * and passes it to startService so the progress bar advances during the start.
	 */
	private boolean useActionTimeBaseEstimator = false;  
	private int estimtedTimeToStart = 0;  
	/**
	 * Handed to startService as stored; unlike the service name, it is not passed through
	 * resolveString.
	 */
	private String daemonStartupFileName;  
	private int verbose;
	/**
	 * A non-empty array on Unix selects the overloads of isServiceRunning and startService that
	 * take environment variables.
	 */
	private String[] environmentVars = null;    

    public DSStartCIMAgent ()
    {

      // The action runs without a cancel option and verbose defaults to 1. environmentVars starts
      // as an empty array so execute can read its length even when the setter is never called.
      setProgressRenderer(new StandardProgressRenderer());
      setCancelable(false); 
      verbose=1;
      environmentVars = new String[0];
    }// constructor
  /**
   * Implement of build(): put classes that must be in standalone installer panel
   */
    public void build(WizardBuilderSupport support)
	{
        try  
        {
			// The ternary fills the static cache on first use and reuses it afterwards, so each
			// class is loaded at most once. A missing class arrives as NoClassDefFoundError, which
			// is an Error, so the catch below does not intercept it.
			BldUtil.putClass(support, (processesUtlClass == null ? (processesUtlClass=classForName("com.ibm.itcins.ica1.utils.ProcessesUtl")) : processesUtlClass).getName());
			support.putClass((estimatorClass == null ? (estimatorClass=classForName("com.ibm.itcins.ica1.utils.WizardActionTimeBasedPercentEstimator")) : estimatorClass).getName());
			super.build(support);
		} // try	
		catch(Exception e)
		{
			// Any other failure, including one from super.build, is only logged with level err and
			// is not rethrown.
			support.logEvent(this, "err",e.toString());
		} // catch
	} // build()

  /**
   * Implement execute() to do work of the installer.
   */
  public void execute(final WizardBeanEvent event)  
  {
  	// Stays false when the system utility service cannot be obtained, because that
  	// ServiceException is ignored and the start then proceeds.
  	boolean rebootRequired=false;
  	
      try 
      {
      	SystemUtilService systemUtilService = (SystemUtilService) getService("systemUtilService");
      	rebootRequired=systemUtilService.isRebootRequired();
      } // try
      catch (ServiceException exc)
      {
      	 ; // ignore
      } // catch
        
      // continue only if no errors
      if (ICAInstGlobals.getInt("WizardActionInstallationStatus", 0)!=0 || ! ICASoftwareObjectUtils.successInstall()
      		|| rebootRequired == true )
        return;

	// Reached only when the stored installation status is 0, the install succeeded and no reboot
	// is pending. An early return leaves CIMServerState unchanged.
	setBeanId("startCIMAgentServer");

    // set GUI representation
	ICAInstGlobals.setInt("CIMServerState", -1);
    ShowMessage.gi("Ins").setWizardTitle(this);
	  
	// CIMServerState was just set to -1 and stays there if the service is not installed. Later it
	// becomes 0 on a successful start, 2 on a failed start or exception, and 3 if the service was
	// already running.
	ProcessesUtl processesUtl;
	
	try
	{
		boolean isAIX = System.getProperty("os.name").toUpperCase().startsWith("AIX");
		
		processesUtl = ProcessesUtl.instantiate(this);
		
		// resolve environment variables e.g. if there are props in 
		// the environment variable 
		if (getEnvironmentVars().length > 0) 
		{
		    // Entries are overwritten in the stored array, which is the same array object given to
		    // setEnvironmentVars. A later execute therefore resolves the already resolved values.
		    for (int i = 0; i < environmentVars.length; i++)
				environmentVars[i]= resolveString(environmentVars[i]);
		
		} // if 

		
		// check whether service is installed			
		if ( processesUtl.isServiceInstalled(resolveString(getServiceName())) )
		{
			// percentage estimator to update progress bar
			WizardActionTimeBasedPercentEstimator timeBasedPercentEstimator = null; 
			// Left null otherwise; every later use checks for null first.
			if (useActionTimeBaseEstimator)
				timeBasedPercentEstimator = new WizardActionTimeBasedPercentEstimator(getState(), getEstimtedTimeToStart());  
			
		    // get service description
		    String serviceDescription = processesUtl.getServiceDescription(resolveString(getServiceName()));
		    // A null or empty description falls back to the resolved display name. It is used only
		    // in log and status messages.
		    if (serviceDescription == null || serviceDescription.equals(""))
				serviceDescription = resolveString(getServiceDisplayName());
			

		    String currentCommand = null; 
		    int rc = 0;
		    // For example, on AIX the resolved process identifier is what the running checks look
		    // for, while on Linux or Windows it is the resolved service name.
		    currentCommand = (! isAIX? resolveString(getServiceName()): resolveString(getProcessIdentifier()));
			
			// check whether service is running		  
		    if (! (Utilities.isUnix() && environmentVars != null && environmentVars.length > 0 ? processesUtl.isServiceRunning(currentCommand,environmentVars) : processesUtl.isServiceRunning(currentCommand)) )
			{ 
          		// Reached only when the service is not running. The status text is logged and also
          		// shown as the wizard state's status description.
          		String statusDescription = ShowMessage.gi(null).resolve("Install.StartingService", new String[] {serviceDescription},null);
          		ShowMessage.writeLogOutput(statusDescription);
				getState().setStatusDescription(statusDescription);
				
				// The start call below overwrites rc. It uses the environment-aware overload only
				// on Unix with non-empty variables. The 30000 ms (30 s) pause after it gives the
				// agent time to come up before the second check, and an interruption of that pause
				// is ignored.
				rc=-1;
				
				// start service
				rc= Utilities.isUnix() && environmentVars != null && environmentVars.length > 0 ? processesUtl.startService(
				    		resolveString(getServiceName()),getDaemonStartupFileName(), getVerbose(),timeBasedPercentEstimator,environmentVars) : processesUtl.startService(resolveString(getServiceName()), getDaemonStartupFileName(), getVerbose(),timeBasedPercentEstimator);
				
				// wait before checking the service state again
				try { Thread.sleep(30000); }catch (InterruptedException ie) {}

					
		      	if(timeBasedPercentEstimator != null)
	        	      timeBasedPercentEstimator.completeOperationState();

			
				// if rc == 0 and service is running ==> everything is fine
				boolean running = Utilities.isUnix() && environmentVars != null && environmentVars.length > 0 ? processesUtl.isServiceRunning(currentCommand,environmentVars) : processesUtl.isServiceRunning(currentCommand);
				// Success needs both a zero return code and a positive second running check. For
				// example, rc 0 with the agent still down after 30 s counts as a failure and sets
				// state 2.
				if( rc != 0 ||  ! running ) 
                {
                	ShowMessage.writeLogOutput( 
					  		ShowMessage.gi(null).resolve("Install.StartingServiceFailed", new String[] {serviceDescription},null));
			
					if(timeBasedPercentEstimator != null)
	        	      timeBasedPercentEstimator.completeOperationState();
					ICAInstGlobals.setInt("CIMServerState",2);
                }
                else
                {
                	ShowMessage.writeLogOutput( 
					  		ShowMessage.gi(null).resolve("Install.ServiceStarted", new String[] {serviceDescription},null));
			
					// update progress bar
					if(timeBasedPercentEstimator != null)
	        	      timeBasedPercentEstimator.completeOperationState();						
             	    // State 0 records a service this action started.
             	    ICAInstGlobals.setInt("CIMServerState",0);
                }  // else				
			}
	        else 
            {
            	ShowMessage.writeLogOutput( 
					  		ShowMessage.gi(null).resolve("Install.ServiceAlreadyRunning", new String[] {serviceDescription},null));

				// update progress bar
				if(timeBasedPercentEstimator != null)
	          	  timeBasedPercentEstimator.completeOperationState();
				// State 3 records a service that was running before any start, so startService is
				// never called on this path.
				ICAInstGlobals.setInt("CIMServerState",3);
			} //else				
		}		
	} // try
    catch(CmdException e) 
    {
    	// CmdException is logged with level wrn and its message. The IOException and
    	// ServiceException handlers below log through the default overload with toString. All
    	// three set state 2.
    	ShowMessage.writeLogOutput("wrn",  
					  		ShowMessage.gi(null).resolve("Install.ExceptionOccured", new String[] {e.getMessage()},null));

		ICAInstGlobals.setInt("CIMServerState",2);
    } // catch			
    catch (IOException ioe)
	{
		ShowMessage.writeLogOutput(  
					  		ShowMessage.gi(null).resolve("Install.IOExceptionOccured", new String[] {ioe.toString()},null));

		ICAInstGlobals.setInt("CIMServerState",2);
	} // catch					  
	catch (ServiceException sex){    	

		ShowMessage.writeLogOutput(  
					  		ShowMessage.gi(null).resolve("Install.ServiceExceptionOccured", new String[] {sex.toString()},null));

		ICAInstGlobals.setInt("CIMServerState",2);
	} // catch				
	
    return;
    
  } // execute
  	  	  
	public java.lang.String getServiceName() 
	{
		return serviceName;
	} // getServiceName()
	
	public boolean isUseActionTimeBaseEstimator() 
	{
		return useActionTimeBaseEstimator;
	} // isUseActionTimeBaseEstimator()

	public void setServiceName(java.lang.String serviceName) 
	{
		this.serviceName = serviceName;
	} // setServiceName()

	public void setUseActionTimeBaseEstimator(boolean useActionTimeBaseEstimator) 
	{
		this.useActionTimeBaseEstimator = useActionTimeBaseEstimator;
	} // setUseActionTimeBaseEstimator()
	
	public int getEstimtedTimeToStart() 
	{
		return estimtedTimeToStart;
	} // getEstimtedTimeToStart()
	
	public int getVerbose() 
	{
		return verbose;
	} // getVerbose()
	
	public void setEstimtedTimeToStart(int estimatedTimeToStart) 
	{
		this.estimtedTimeToStart = estimatedTimeToStart;
	} // setEstimtedTimeToStart
	
	public void setVerbose(int verbose) 
	{
		this.verbose=verbose;
	} // setVerbose
	
	public java.lang.String getServiceDisplayName() 
	{
		return serviceDisplayName;
	} // getServiceDisplayName
	
	
	public void setServiceDisplayName(java.lang.String serviceDisplayName) 
	{
		this.serviceDisplayName = serviceDisplayName;
	} // setServiceDisplayName
	
	public java.lang.String getDaemonStartupFileName() 
	{
		return daemonStartupFileName;
	} // getDaemonStartupFileName
		
	public void setDaemonStartupFileName(java.lang.String daemonStartupFileName) 
	{
		this.daemonStartupFileName = daemonStartupFileName;
	} // setDaemonStartupFileName
	
	public java.lang.String getProcessIdentifier() 
	{
		return processIdentifier;
	} // getProcessIdentifier
		
	public void setProcessIdentifier(java.lang.String processIdentifier) 
	{
		this.processIdentifier = processIdentifier;
	} // setProcessIdentifier
	/**
	 * Returns the stored array itself, so callers see the in-place resolution done by execute.
	 */
	public String[] getEnvironmentVars() 
	{
		return environmentVars;
	} // getEnvironmentVars
		
	public void setEnvironmentVars(String[] environmentVars) 
	{
		this.environmentVars = environmentVars;
	} // setEnvironmentVars

  /**
   * Loads the named class, rethrowing a missing class as NoClassDefFoundError.
   * @param   className       java.lang.String
   * @return  java.lang.Class
   */

	static Class classForName(String className)
	{
  	try 
	{
		return Class.forName(className);
	}
	catch (ClassNotFoundException ex) 
	{
		// Turning the checked exception into an Error lets build call this inside an expression
		// without a throws clause.
		throw new NoClassDefFoundError(ex.getMessage());
	}
  } // classForName
  
  // -- cached class references used by build()

  static Class processesUtlClass;
  /**
   * Static, so both caches are shared by every instance of this class; each is null until build
   * first loads it.
   */
  static Class estimatorClass;

} // class DSStartCimAgent
