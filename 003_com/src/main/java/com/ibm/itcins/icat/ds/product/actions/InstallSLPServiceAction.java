/*
 * Installs and removes a native SLP service during product install and uninstall by driving
 * SLPActions with names and paths set through the setters. install reads a global install status
 * and, unless another application owns the service, removes any active copy (or stops early when
 * removal is turned off), installs the service and then adjusts its start type through
 * ProcessesUtl. uninstall stops the service if it is running and then attempts removal, logging
 * every failure as a warning instead of throwing. replace reruns install, and build passes the
 * SLPActions class name to BldUtil.putClass.
 */
package com.ibm.itcins.icat.ds.product.actions;

import com.ibm.itcins.ica1.utils.BldUtil;
import com.ibm.itcins.ica1.utils.CmdException;
import com.ibm.itcins.ica1.utils.ICAInstGlobals;
import com.ibm.itcins.ica1.utils.ProcessesUtl;
import com.ibm.itcins.ica1.utils.ShowMessage;
import com.ibm.itcins.icat.ds.SLPActions;
import com.installshield.product.ProductAction;
import com.installshield.product.ProductActionSupport;
import com.installshield.product.ProductBuilderSupport;
import com.installshield.product.ProductException;
import com.installshield.wizard.service.ServiceException;

import java.io.IOException;

/**
 * Path and display-name properties are passed through resolveString right before each use, so they
 * are resolved at call time rather than when set; serviceName is always passed as set.
 */
public class InstallSLPServiceAction extends ProductAction
{

    /**
     * Set at the start of each install run from the InstallSLPStatus global; when true, install
     * leaves the service untouched.
     */
    private boolean installedByDifferentApplication;
    /**
     * Defaults to true, so an already-active service is removed and reinstalled unless a caller
     * turns this off.
     */
    private boolean uninstallServiceIfFound = true;
    private String serviceDisplayName;
    private String serviceDescription;
    private String serviceAbsolutePath;
    private String serviceName;
    /**
     * Only 0, 1 and 2 lead to a start-type change after install; see changeNTServiceStartupType
     * for the mapping.
     */
    private int serviceStartupType;
    private String librariesDirectory;
    private String confFileAbsolutePath;
    private String regFileAbsolutePath;    
    /**
     * Used instead of serviceName to check and stop the running service when os.name starts with
     * AIX.
     */
    private String processIdentifier;
    
	public String getProcessIdentifier() {
		return processIdentifier;
	}
	
	public void setProcessIdentifier(String processIdentifier) {
		this.processIdentifier = processIdentifier;
	}
      
    public void build(ProductBuilderSupport support)
    {
        try
        {
            // An IOException here is only logged as an error, so the build goes on without
            // failing.
            BldUtil.putClass(support, SLPActions.class.getName());
        }
        catch (IOException ioexception)
        {
            support.logEvent(this, "err", ioexception.toString());
        }
    }

    public void install(ProductActionSupport support) throws ProductException
    {
        // Only a global value of exactly 1 marks the service as owned by another application; any
        // other value lets installation proceed.
        setInstalledByDifferentApplication(ICAInstGlobals.getInt("InstallSLPStatus", 0) == 1);
        
        if(!isInstalledByDifferentApplication())
        {
	        SLPActions actions = SLPActions.instantiate();
	        ShowMessage.writeLogOutput(ShowMessage.gi("Ins").resolve("Install.InstallingService", new String[] {
	            resolveString(getServiceDisplayName())
	        }, null));
	        
	        // Keeps its initial true only on the early-return path below; otherwise it is replaced
	        // by the result of installSLP.
	        boolean installed = true;
	        
	        try
	        {
	            // The check takes the resolved install location plus the service name, and decides
	            // whether an existing service must be removed or kept first.
	            if (actions.isSLPActiveAsService(resolveString("$P(absoluteInstallLocation)"), getServiceName()))
	            {
                   if(isUninstallServiceIfFound())
                   {
                       // Computed per call: on AIX the process identifier addresses the running
                       // service, elsewhere the service name does.
                       boolean isAIX = System.getProperty("os.name").toUpperCase().startsWith("AIX");
                       // Stopping comes before removal, and only when the service reports running.
                       if(actions.isSLPRunning(isAIX?getProcessIdentifier():getServiceName()))
                           actions.stopSLPService(isAIX?getProcessIdentifier():getServiceName());
                		
                   	   // After removal, execution falls through to a fresh install below.
                   	   actions.uninstallSLP(getServiceName(), resolveString(getLibrariesDirectory()), resolveString(getConfFileAbsolutePath()), resolveString(getRegFileAbsolutePath()), resolveString(getServiceDisplayName()), true, resolveString(getServiceAbsolutePath()));
                   }
                   else
                   {
                       ShowMessage.writeLogOutput(ShowMessage.gi("Ins").resolve("Install.ServiceAlrdInstalled", new String[] {
                           resolveString(getServiceDisplayName())
                       }, null));
                       // Leaves the existing service in place and skips installSLP, the start-type
                       // change and the success message.
                       return;
                   }
	            }
                
	            // A failed install shows up as false rather than an exception; that result is
	            // checked only after the start-type change below.
	            installed = actions.installSLP(resolveString(getServiceAbsolutePath()), getServiceName(), getServiceStartupType(), resolveString(getLibrariesDirectory()), resolveString(getConfFileAbsolutePath()), resolveString(getRegFileAbsolutePath()), resolveString(getServiceDisplayName()));
	            // Runs whether or not installSLP succeeded; its own ServiceException is logged,
	            // not thrown. Example: a startup type of 1 is applied as native type 2.
	            changeNTServiceStartupType(getServiceStartupType());
	        }
	        catch (CmdException cmdexception)
	        {
	            String msg = ShowMessage.gi("Ins").resolve("Install.CmdExceptionOccured", new String[] {
	                cmdexception.getMessage()
	            }, null);
	            // Each checked exception from the service calls aborts install as ProductException
	            // code 601, with a localized message carrying the cause text.
	            throw new ProductException(601, msg);
	        }
	        catch (ServiceException serviceexception)
	        {
	            String msg = ShowMessage.gi("Ins").resolve("Install.ServiceExceptionOccured", new String[] {
	                serviceexception.getMessage()
	            }, null);
	            throw new ProductException(601, msg);
	        }
	        catch (IOException ioexception)
	        {
	            String msg = ShowMessage.gi("Ins").resolve("Install.IOExceptionOccured", new String[] {
	                ioexception.getMessage()
	            }, null);
	            throw new ProductException(601, msg);
	        }
        
        if (!installed)
        {
            String msg = ShowMessage.gi("Ins").resolve("InstallSLPAction.installationFailed", new String[] {
                resolveString(getServiceDisplayName())
            }, null);
            // A false result from installSLP becomes the same 601 failure code the exceptions
            // above use.
            throw new ProductException(601, msg);
        }
        else
        {
            ShowMessage.writeLogOutput(ShowMessage.gi("Ins").resolve("Install.ServiceInstalled", new String[] {
                resolveString(getServiceDisplayName())
            }, null));
        }
     }
     else
     {
         // Reached when InstallSLPStatus was 1; nothing is stopped, removed or installed.
         ShowMessage.writeLogOutput(ShowMessage.gi("Ins").resolve("Install.ServiceInstallationSkipped", new String[] {
            resolveString(getServiceDisplayName())
          }, null));
     }
   }

    public void uninstall(ProductActionSupport support) throws ProductException
    {
        SLPActions actions = SLPActions.instantiate();
        boolean uninstalled = true;
        
        try
        {
            // The flag here means the service is active; if this check throws, a warning is logged
            // and the initial true stands, so removal is still attempted.
            uninstalled = actions.isSLPActiveAsService(resolveString("$P(absoluteInstallLocation)"), getServiceName());
        }
        catch (CmdException cmdexception)
        {
            ShowMessage.writeLogOutput("wrn", ShowMessage.gi("Ins").resolve("Install.CmdExceptionOccured", new String[] {
        	    cmdexception.getMessage()
        	}, null));
        }
        catch (ServiceException serviceexception)
        {
            ShowMessage.writeLogOutput("wrn", ShowMessage.gi("Ins").resolve("Install.ServiceExceptionOccured", new String[] {
        	    serviceexception.getMessage()
        	}, null));
        }
        catch (IOException ioexception)
        {
            ShowMessage.writeLogOutput("wrn", ShowMessage.gi("Ins").resolve("Install.IOExceptionOccured", new String[] {
        	    ioexception.getMessage()
        	}, null));
        }
        
        if(!uninstalled)
        {
            ShowMessage.writeLogOutput(ShowMessage.gi("Ins").resolve("Install.RemovingServiceSkipped", new String[] {
                resolveString(getServiceDisplayName())
            }, null));
             // A service that is not active is neither stopped nor removed.
             return;
        }
        
        ShowMessage.writeLogOutput(ShowMessage.gi("Ins").resolve("Install.RemovingService", new String[] {
            resolveString(getServiceDisplayName())
        }, null));
        
        // Reset so that from here on the flag reflects only the outcome of uninstallSLP.
        uninstalled = true;
        
        try
        {
    	    try
    	    {
               // Same choice as in install: the process identifier on AIX, the service name
               // elsewhere.
               boolean isAIX = System.getProperty("os.name").toUpperCase().startsWith("AIX");
    		   if(actions.isSLPRunning(isAIX?getProcessIdentifier():getServiceName()))
    		       actions.stopSLPService(isAIX?getProcessIdentifier():getServiceName());
    	    }
    	    catch (CmdException cmdexception)
    	    {
                ShowMessage.writeLogOutput("wrn", ShowMessage.gi("Ins").resolve("Install.CmdExceptionOccured", new String[] {
    	            cmdexception.getMessage()
    	        }, null));
    	    }
    	    catch (ServiceException serviceexception)
    	    {
                ShowMessage.writeLogOutput("wrn", ShowMessage.gi("Ins").resolve("Install.ServiceExceptionOccured", new String[] {
    	            serviceexception.getMessage()
    	        }, null));
    	    }
    	    catch (IOException ioexception)
    	    {
                ShowMessage.writeLogOutput("wrn", ShowMessage.gi("Ins").resolve("Install.IOExceptionOccured", new String[] {
    	            ioexception.getMessage()
    	        }, null));
    	    }
        }
    	finally
    	{
    	    // Being inside finally, removal is tried even if stopping threw any exception, checked
    	    // or unchecked.
    	    try
    	    {
    	        // Same arguments as the removal in install, including the literal true.
    	        uninstalled = actions.uninstallSLP(getServiceName(), resolveString(getLibrariesDirectory()), resolveString(getConfFileAbsolutePath()), resolveString(getRegFileAbsolutePath()), resolveString(getServiceDisplayName()), true, resolveString(getServiceAbsolutePath()));	    
    	    }
    	    catch (CmdException cmdexception)
    	    {
                ShowMessage.writeLogOutput("wrn", ShowMessage.gi("Ins").resolve("Install.CmdExceptionOccured", new String[] {
    	            cmdexception.getMessage()
    	        }, null));
    	    }
    	    catch (ServiceException serviceexception)
    	    {
                ShowMessage.writeLogOutput("wrn", ShowMessage.gi("Ins").resolve("Install.ServiceExceptionOccured", new String[] {
    	            serviceexception.getMessage()
    	        }, null));
    	    }
    	    catch (IOException ioexception)
    	    {
                ShowMessage.writeLogOutput("wrn", ShowMessage.gi("Ins").resolve("Install.IOExceptionOccured", new String[] {
    	            ioexception.getMessage()
    	        }, null));
    	    }
    	}
        
        // Failure is reported as a warning only; uninstall never throws, so product removal
        // continues.
        if (!uninstalled)
        {
            ShowMessage.writeLogOutput("wrn", ShowMessage.gi("Ins").resolve("InstallSLPAction.uninstallationFailed", new String[] {
                resolveString(getServiceDisplayName())
            }, null));
        }
        else
        {
            ShowMessage.writeLogOutput(ShowMessage.gi("Ins").resolve("Install.ServiceRemoved", new String[] {
                resolveString(getServiceDisplayName())
            }, null));
        }       
     }

    public String getConfFileAbsolutePath()
    {
        return confFileAbsolutePath;
    }

    public void setConfFileAbsolutePath(String confFileAbsolutePath)
    {
        this.confFileAbsolutePath = confFileAbsolutePath;
    }

    public boolean isInstalledByDifferentApplication()
    {
        return installedByDifferentApplication;
    }

    public void setInstalledByDifferentApplication(boolean installedByDifferentApplication)
    {
        this.installedByDifferentApplication = installedByDifferentApplication;
    }

    public String getLibrariesDirectory()
    {
        return librariesDirectory;
    }

    public void setLibrariesDirectory(String librariesDirectory)
    {
        this.librariesDirectory = librariesDirectory;
    }

    public String getRegFileAbsolutePath()
    {
        return regFileAbsolutePath;
    }

    public void setRegFileAbsolutePath(String regFileAbsolutePath)
    {
        this.regFileAbsolutePath = regFileAbsolutePath;
    }

    public String getServiceAbsolutePath()
    {
        return serviceAbsolutePath;
    }

    public void setServiceAbsolutePath(String serviceAbsolutePath)
    {
        this.serviceAbsolutePath = serviceAbsolutePath;
    }

    public String getServiceDescription()
    {
        return serviceDescription;
    }

    public void setServiceDescription(String serviceDescription)
    {
        this.serviceDescription = serviceDescription;
    }

    public String getServiceDisplayName()
    {
        return serviceDisplayName;
    }

    public void setServiceDisplayName(String serviceDisplayName)
    {
        this.serviceDisplayName = serviceDisplayName;
    }

    public String getServiceName()
    {
        return serviceName;
    }

    public void setServiceName(String serviceName)
    {
        this.serviceName = serviceName;
    }

    public int getServiceStartupType()
    {
        return serviceStartupType;
    }

    public void setServiceStartupType(int serviceStartupType)
    {
        this.serviceStartupType = serviceStartupType;
    }

    public boolean isUninstallServiceIfFound()
    {
        return uninstallServiceIfFound;
    }

    public void setUninstallServiceIfFound(boolean uninstallServiceIfFound)
    {
        this.uninstallServiceIfFound = uninstallServiceIfFound;
    }

    /**
     * Replacement runs the whole install path, including removing a service found active when
     * uninstallServiceIfFound is true.
     */
    public void replace(ProductAction productaction, ProductActionSupport productactionsupport) throws ProductException
    {
        install(productactionsupport);
    }

    private void changeNTServiceStartupType(int startType)
    {
        ProcessesUtl processesutl = ProcessesUtl.instantiate(this);
        try
        {
            // This initial value is never passed on: every case below overwrites it and the
            // default returns first.
            int ntStartType = 0xFFFE1DC0;
            // translate the configured startup type into the native service start type value
            switch(startType)
            {
                // Worked mapping: configured 0 becomes 3, 1 becomes 2, 2 becomes 4.
                case 0:
                    ntStartType = 3;
                    break;

                case 1:
                    ntStartType = 2;
                    break;

                case 2:
                    ntStartType = 4;
                    break;

                default:
                    // Any other configured value, for example 5, leaves the service start type
                    // unchanged.
                    return;
            }
            // Uses the service name as set, matching the name handed to installSLP.
            processesutl.changeNTSrvStartType(getServiceName(), ntStartType);
        }
        catch(ServiceException serviceexception)
        {
            // Logged at error level but not rethrown, so install goes on to its own success check.
            ShowMessage.writeLogOutput("err", ShowMessage.gi("Ins").resolve("Install.ServiceExceptionOccured", new String[] {
                serviceexception.toString()
            }, null));
        }
    }

}
