package com.ibm.itcins.icat.ds.product.actions;

import com.ibm.itcins.ica1.utils.CmdException;
import com.ibm.itcins.ica1.utils.ICAInstGlobals;
import com.ibm.itcins.ica1.utils.ICAStringUtils;
import com.ibm.itcins.ica1.utils.ShowMessage;
import com.ibm.itcins.ica1.utils.Utilities;
import com.ibm.itcins.icat.ds.PEGASUSActions;
import com.installshield.product.ProductAction;
import com.installshield.product.ProductActionSupport;
import com.installshield.product.ProductException;

import java.io.IOException;

/** Configures the HTTP and HTTPS connections and ports of the CIM server.
 */

public class DSPortsConfigAction extends ProductAction {
	
	private String     cimConfigPath;
    private boolean    userExecutablesAsInternalResources;
    private int        estimatedTimeToInstall;
	/**
	 * Environment variables for the configuration command.
	 */
	private String[] environmentVars     = null;
	
	public DSPortsConfigAction() {
		super();
        estimatedTimeToInstall = 500;
        userExecutablesAsInternalResources=true;
		environmentVars = new String[]{};
	}

	/**
	 * @return Returns the environmentVars.
	 */
	public String[] getEnvironmentVars() {
		return environmentVars;
	}
	/**
	 * @param environmentVars The environmentVars to set.
	 */
	public void setEnvironmentVars(String[] environmentVars) {
		this.environmentVars = environmentVars;
	}
	
	public void install (ProductActionSupport ps) throws ProductException  {
		ps.getOperationState().setStatusDetail(ShowMessage.gi("Ins").resolve("DSPortsConfigAction.statusDetail" , null, null));
		
		 // Without a PegasusProtocol setting nothing is configured, and the status detail set
		 // above stays.
		 String PegasusProtocol = ICAInstGlobals.getString("PegasusProtocol", null);
	     if (PegasusProtocol == null) {
	            return;
	     }
	     String httpsport= ICAInstGlobals.getString("PegasusHTTPSPort", null);
	     String httpport =  ICAInstGlobals.getString("PegasusHTTPPort", null);
		 String [][] attribs = new String[4][2];
		 boolean enablehttp = false;
		 boolean enablehttps = false;
		 
		// The match ignores case. "both" enables both connections, and any unknown value disables
		// both. For example, "HTTPS" gives http false and https true.
		if (PegasusProtocol.equalsIgnoreCase("both") == true) {
			enablehttp = true;
			enablehttps = true;
		} else if (PegasusProtocol.equalsIgnoreCase("https") == true) {
			enablehttps = true;
		} else if (PegasusProtocol.equalsIgnoreCase("http") == true) {
			enablehttp = true;
		}
		attribs[0] = new String [] {"enableHttpConnection", String.valueOf(enablehttp)};
		attribs[1] = new String [] {"enableHttpsConnection", String.valueOf(enablehttps)};
		
		// A port is sent only when its setting exists. Null slots are skipped in the loop below.
		attribs[2] = (httpport != null) ? new String[] {"httpPort", httpport} : null;
		attribs[3] = (httpsport != null) ? new String[] {"httpsPort", httpsport} : null;

		String exec = ICAStringUtils.quoteOrUnquoteOnlyOnW32(resolveString(getCimConfigPath()));
		
		// If the temporary script cannot be created, the action fails with a ProductException.
		if (isUserExecutablesAsInternalResources()) {
			try {
				// The resource is chosen by isWindows, but the file-creation variant by isUnix.
				// Only the non-Unix variant names the file cimconfig.bat.
				String resourceTag = Utilities.isWindows() ? "cimConfigScript" : "cimConfigUnixScript";
				if (Utilities.isUnix()) {
					exec = Utilities.createTemporaryFile (resourceTag);
				} else {
					exec = Utilities.createTemporaryFile(resourceTag,"cimconfig.bat");
				}
			} catch (Exception e) {
				throw new ProductException(601, e.getMessage());
			}
		}
		
		PEGASUSActions pegasusActions = PEGASUSActions.instantiate();
		// attribs always has four slots, so this block always runs.
		if (attribs.length > 0) {
	        String msg = ShowMessage.gi("Ins").resolve("DSPortsConfigAction.setConfig" , null, null);
			ShowMessage.writeLogOutput(msg);
			ps.getOperationState().setStatusDetail(msg);
			if (getEnvironmentVars().length > 0) {
				// The field array is resolved in place, so later runs see already-resolved values.
				for(int index=0;index<environmentVars.length; index++) {
					environmentVars[index] = resolveString(environmentVars[index]);	        
				}			
			}
			
			// Settings are applied one call each, in the order http flag, https flag, http port,
			// https port. The first failure stops the loop, and settings already applied remain.
			for (int i=0; i < attribs.length; i++) {
				if(attribs[i] != null) {
					try {
						pegasusActions.setProposedCimServerConfiguration(exec,
						                                     attribs[i][0],
				                                             attribs[i][1],
						                                     environmentVars);
					} catch (CmdException ce) {
				        if (isUserExecutablesAsInternalResources()) {
				        	Utilities.deleteAllYouCan(exec);
				        }
			        	throw new ProductException(601, ce.getMessage());
					} catch (IOException ie) {
				        if (isUserExecutablesAsInternalResources()) {
				        	Utilities.deleteAllYouCan(exec);   
				        }
						throw new ProductException (601, ie.getMessage());
					}
				}
			}
	        // The temporary script is removed once all settings are applied.
	        if (isUserExecutablesAsInternalResources()) {
	        	Utilities.deleteAllYouCan(exec);   
	        }
	        
	        
	        ShowMessage.writeLogOutput(ShowMessage.gi("Ins").resolve("DSPortsConfigAction.setConfigDone" , null, null));
	        ps.getOperationState().setStatusDetail("");
	    }
	}

	/**
	 * Replacement does nothing, so an upgrade leaves the existing port configuration as it is.
	 */
	public void replace (ProductAction oldBean, ProductActionSupport ps) throws ProductException {};

    /**
     * Get command line to configure the CIM server.
     */
    public String getCimConfigPath() {
        return cimConfigPath;
    }

    /**
     * Set command line to configure the CIM server.
     */
    public void setCimConfigPath(String cimConfigPath) {
        this.cimConfigPath = cimConfigPath;
    }

    /**
     * Get estimated time it takes to configure the CIM server.
     */
    public int getEstimatedTimeToInstall() {
        return estimatedTimeToInstall;
    }

    /**
     * Set estimated time it takes to configure the CIM server.
     */
    public void setEstimatedTimeToInstall(int estimatedTimeToInstall) {
        this.estimatedTimeToInstall = estimatedTimeToInstall;
    }

    /**
     * Whether the configuration script is written from the internal resources
     * to a temporary file instead of using cimConfigPath. This is the default.
     */
    public boolean isUserExecutablesAsInternalResources() {
        return userExecutablesAsInternalResources;
    }

    /**
     * Whether the configuration script is written from the internal resources
     * to a temporary file instead of using cimConfigPath. This is the default.
     */
    public void setUserExecutablesAsInternalResources(boolean userExecutablesAsInternalResources) {
        this.userExecutablesAsInternalResources = userExecutablesAsInternalResources;
    }
}
