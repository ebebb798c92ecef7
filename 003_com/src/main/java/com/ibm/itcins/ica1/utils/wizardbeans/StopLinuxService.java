/*
 * Stops a named Linux service during the wizard. execute returns at once off Linux or when the
 * service is not installed. If the service is running, a LaunchStop thread calls
 * ProcessesUtl.stopService and writes the result into the shared stopped field, while execute
 * polls that thread and can advance an optional time-based progress estimator. When the stop fails
 * or a ServiceException occurs, takeErrorAction applies the configured onFailure mode. build
 * packages the helper classes and the nested thread class.
 */
package com.ibm.itcins.ica1.utils.wizardbeans;

import com.ibm.itcins.ica1.utils.BldUtil;
import com.ibm.itcins.ica1.utils.ProcessesUtl;
import com.ibm.itcins.ica1.utils.ShowMessage;
import com.ibm.itcins.ica1.utils.WizardActionTimeBasedPercentEstimator;
import com.installshield.wizard.CancelableWizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.WizardServices;
import com.installshield.wizardx.progress.StandardProgressRenderer;

/**
 * This action stops a named Linux service. If the service is not running, or 
 * does not exist, this bean is an "all-pass".
 */
public class StopLinuxService
    extends CancelableWizardAction
{
    private java.lang.String serviceName = null;
    private java.lang.String serviceDescription = null;
    private boolean useActionTimeBaseEstimator = false;
    /**
     * Given to the time-based estimator together with the wizard state, and only read when
     * useActionTimeBaseEstimator is true.
     */
    private int estimtedTimeToStop = 0;

    /**
     * Modes for onFailure, handled in takeErrorAction. Any value outside these four takes the
     * FATAL_ERROR path through the switch default.
     */
    private final static int SET_WIZ_INSTALLATION_FAILED = 1;
    private final static int CONTINUE = 2;
    private final static int CONTINUE_WITH_WARNING = 3;
    private final static int FATAL_ERROR = 4;
    private int onFailure = FATAL_ERROR;
    
    /**
     * Stored under WizardActionInstallationStatus in the SET_WIZ_INSTALLATION_FAILED mode.
     */
    private static final int WizActInstStat_FAILED = 2;

    private boolean DEBUG = false;
    /**
     * Written by the LaunchStop thread and read by execute only after that thread has ended. A
     * ServiceException inside the thread leaves it unchanged.
     */
    private boolean stopped = false;

    
	////////////// access methods ////////////////////////////////////
	public int getEstimtedTimeToStop() {
		return estimtedTimeToStop;
	}

	public int getOnFailure() {
		return onFailure;
	}

	public String getServiceName() {
		return serviceName;
	}

	public String getServiceDescription() {
		return serviceDescription;
	}

	public boolean isUseActionTimeBaseEstimator() {
		return useActionTimeBaseEstimator;
	}

	public void setEstimtedTimeToStop(int estimtedTimeToStop) {
		this.estimtedTimeToStop = estimtedTimeToStop;
	}

	public void setOnFailure(int onFailure) {
		this.onFailure = onFailure;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}
	public void setServiceDescription(String serviceDescription) {
		this.serviceDescription = serviceDescription;
	}

	public void setUseActionTimeBaseEstimator(boolean useActionTimeBaseEstimator) {
		this.useActionTimeBaseEstimator = useActionTimeBaseEstimator;
	}
    
	
    public StopLinuxService()
    {
    	super();

        // display this action with the standard progress renderer
        setProgressRenderer( new StandardProgressRenderer() );
        // The action cannot be cancelled while the stop runs.
        setCancelable(false); 
		onFailure = FATAL_ERROR; // init      
    }
    
    
    /**
     * Registers ProcessesUtl, WASUtl, the estimator and the nested LaunchStop class (outer name
     * plus "$LaunchStop") so they are packaged, then runs the inherited build. Any exception is
     * only logged.
     */
    public void build(WizardBuilderSupport support ) 
    {
        try {
			BldUtil.putClass(support, 
					(class$com$ibm$itcins$ica1$utils$ProcessesUtl == null ? 
	                		 class$com$ibm$itcins$ica1$utils$ProcessesUtl =
	                			 class$("com.ibm.itcins.ica1.utils.ProcessesUtl") : 
	                				 class$com$ibm$itcins$ica1$utils$ProcessesUtl).getName() );
        
			BldUtil.putClass(support, 
					(class$com$ibm$itcins$ica1$utils$WASUtl == null ?
							 class$com$ibm$itcins$ica1$utils$WASUtl =
								 class$("com.ibm.itcins.ica1.utils.WASUtl") : 
									 class$com$ibm$itcins$ica1$utils$WASUtl).getName() );		     
			support.putClass( (class$com$ibm$itcins$ica1$utils$WizardActionTimeBasedPercentEstimator == null ? 
					class$com$ibm$itcins$ica1$utils$WizardActionTimeBasedPercentEstimator =
	                		 class$("com.ibm.itcins.ica1.utils.WizardActionTimeBasedPercentEstimator") : 
	                				 class$com$ibm$itcins$ica1$utils$WizardActionTimeBasedPercentEstimator).getName() );		     
			support.putClass( (class$com$ibm$itcins$ica1$utils$wizardbeans$StopLinuxService == null ? 
					class$com$ibm$itcins$ica1$utils$wizardbeans$StopLinuxService =
	                		 class$("com.ibm.itcins.ica1.utils.wizardbeans.StopLinuxService") : 
	                				 class$com$ibm$itcins$ica1$utils$wizardbeans$StopLinuxService).getName()+"$LaunchStop" );		     

	        super.build(support);     
		
		} catch (Exception e) {
			support.logEvent(this, "err", e.toString() );
		}
    }

  
    
	public void execute( WizardBeanEvent event ) 
    {
    	// A missing os.name property gives "", which counts as not Linux.
    	boolean isLinuxi = System.getProperty("os.name", "").toUpperCase().equals("LINUX");
        
        ProcessesUtl PrUtl = ProcessesUtl.instantiate(this);

        if (!isLinuxi) {  // run only on LINUX
			return;
		}

		
        boolean isServiceInstalled = false; 
		try {
			// A ServiceException here is treated the same as a service that is not installed.
			isServiceInstalled = PrUtl.isServiceInstalled( getServiceName() );
		} catch (ServiceException se) { // service not installed 
		}
		
		// install - if service not installed - just return OK
		if (isServiceInstalled == false) {
			return;
		}

		// initialize the percent estimator? 		
		final WizardActionTimeBasedPercentEstimator percentEstimator = 
			(this.isUseActionTimeBaseEstimator() ?
				new WizardActionTimeBasedPercentEstimator( getState(), getEstimtedTimeToStop() ) 
			: null );

		///////////////////////////////////////////////////////////////////
		try {		
			if( PrUtl.isServiceRunning(getServiceName())) {			

				// The stopping text is both logged and shown as the wizard's status detail.
				String stopping = ShowMessage.gi("Ins").resolve("Install.StoppingService", new String[]{getServiceDescription()}, null);
				ShowMessage.writeLogOutput(stopping);
				getState().setStatusDetail(stopping);
				// start a new thread which does the stopping ... 
				
				LaunchStop stopThread = new LaunchStop(this, getServices() );
				stopThread.start();
	
				// check the remaining time 
				while (stopThread.isAlive()) {
					if (percentEstimator != null) {
						percentEstimator.updateOperationState();
						percentEstimator.sleep();
					}
				}
				if (percentEstimator != null) {
					percentEstimator.completeOperationState();
				}
		
				if (stopped == false) {  			
					String errMessage = ShowMessage.gi("Ins").resolve("Install.StoppingServiceFailed", new String[]{getServiceDescription()}, null);
					// A nonzero result ends the action. Only CONTINUE and CONTINUE_WITH_WARNING return 0 and
					// lets the stopped message be logged.
					int ret = takeErrorAction(onFailure, errMessage); 
					if (ret != 0) { // we have error here
						return;
					}
				}
			
				String stopped = ShowMessage.gi("Ins").resolve("Install.ServiceStopped", new String[]{getServiceDescription()}, null);
				ShowMessage.writeLogOutput(stopped);
				if (percentEstimator != null) { 
					percentEstimator.completeOperationState();
				}
			}		
		}catch (ServiceException e) {
			// A ServiceException from the running check is passed through the same onFailure
			// handling as a failed stop.
			String errMessage = ShowMessage.gi("Ins").resolve("Install.ServiceExceptionOccured", new String[]{e.toString()}, null);

			if (takeErrorAction(onFailure, errMessage) != 0) { // we have error here
				return;
			}
		}
	}



	/**
	 * Returns 0 only for CONTINUE and CONTINUE_WITH_WARNING. Every other mode returns -1, so the caller
	 * returns.
	 */
	private int takeErrorAction(int onFailure, String errMessage) {
		// SET_WIZ_INSTALLATION_FAILED logs the error and marks the installation status as failed
		// but does not raise a fatal error. FATAL_ERROR and unknown modes raise one through
		// ShowMessage.
		int retValue = -1;
		switch (onFailure) {
		case SET_WIZ_INSTALLATION_FAILED:
			// write out 
			ShowMessage.writeLogOutput("err", errMessage);
			getServices().setValue("WizardActionInstallationStatus", new Integer(WizActInstStat_FAILED));
			break;
		case CONTINUE:
			retValue = 0;
			break;
		case CONTINUE_WITH_WARNING:
			ShowMessage.writeLogOutput("wrn", errMessage); 
			retValue = 0;
			break;
		case FATAL_ERROR:
		default:
			ShowMessage.gi("Ins").fatalError0(this, "", errMessage);
		} // end switch
		return retValue;
	}
	  
    
    /**
     * Runs stopService away from the wizard thread, using its own ProcessesUtl built from the
     * wizard services. It reports back only through wizardAction.stopped.
     */
    static class LaunchStop extends Thread {
    	private  WizardServices wizardServices = null;
    	private final StopLinuxService wizardAction;
    	
    	LaunchStop(StopLinuxService wa, WizardServices ws) {
    		wizardAction = wa;
    		wizardServices = ws;
    	}
    	
    	public void run () {
    		///////////////////////////////////////////////////////////////////
    		ProcessesUtl PrUtlStop = ProcessesUtl.instantiate(wizardServices);
    		
    		try { // stop this service now ... 
    			wizardAction.stopped = PrUtlStop.stopService( wizardAction.serviceName );
			} catch (ServiceException e) {
				// we should not get here
			}	
    	}
    }
    
    /**
     * Filled on the first build call and reused on later calls.
     */
    static Class class$com$ibm$itcins$ica1$utils$ProcessesUtl;
    static Class class$com$ibm$itcins$ica1$utils$WASUtl;
    static Class class$com$ibm$itcins$ica1$utils$WizardActionTimeBasedPercentEstimator;
    static Class class$com$ibm$itcins$ica1$utils$wizardbeans$StopLinuxService;

    /**
     * Loads a class by name and rethrows a ClassNotFoundException as NoClassDefFoundError.
     */
    static Class class$(String classString)
    {
        try
        {
            return Class.forName(classString);
        }
        catch(ClassNotFoundException classnotfoundexception)
        {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }

}
