/*
 * Runs the configured certificate command with the resolved certificate name as its single
 * argument while the product installs. Progress is shown in the status detail and written to the
 * log. A nonzero exit code or an IOException stops the install with a ProductException 601.
 */
package com.ibm.itcins.icat.ds.product.actions;

import com.ibm.itcins.ica1.utils.ICAStringUtils;
import com.ibm.itcins.ica1.utils.ProcUtl;
import com.ibm.itcins.ica1.utils.ShowMessage;
import com.installshield.product.ProductAction;
import com.installshield.product.ProductActionSupport;
import com.installshield.product.ProductException;

import java.io.IOException;

/** Generate Certificates by running the configured command with the certificate name.
 */

public class DSGenerateCertificates  extends ProductAction {
	/**
	 * Command and environment variables for this action.
	 */
	private String command               = "";
	private String[] environmentVars     = null;
	
	private String certificateName="";
	
	/**
	 * Replaces the null field value with an empty array, so install can read its length without a
	 * null check unless a null array is set later.
	 */
	public DSGenerateCertificates() {
		super();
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

	/**
	 * @return Returns the certificateName
	 */
	public String getCertificateName() {
		return certificateName;
	}
	public void setCertificateName(String certificateName) {
		this.certificateName = certificateName;
	}
	
	public void install(ProductActionSupport support) throws ProductException  {

		support.getOperationState().setStatusDetail(ShowMessage.gi("Ins").resolve(
				"GenerateCertificates.startGeneration" , null, null));
		StringBuffer output = new StringBuffer();
		StringBuffer error = new StringBuffer();
		ProcUtl proc =new ProcUtl();
		int ret=-1;      
		ShowMessage.writeLogOutput(ShowMessage.gi("Ins").resolve(
				"GenerateCertificates.startGeneration" , null, null));
	
		// Two elements: the resolved command first, then the resolved certificate name.
		String[] cmdArr= new String[2];
		cmdArr[0] = resolveString(getCommand());
		// The command is quoted only on Windows; on other systems it is passed as resolved.
		cmdArr[0] = ICAStringUtils.isWindows() ? ICAStringUtils.quote(cmdArr[0]) : cmdArr[0] ;
			
		cmdArr[1] = resolveString(getCertificateName());

        try {
            ShowMessage.writeLogOutput(ShowMessage.gi(null).resolve("Install.CmdToBeExecuted",
                            new String[] { ICAStringUtils.arrayToString(cmdArr) }, null));
            // An empty array selects the execcmd overload that takes no environment.
            if(getEnvironmentVars().length > 0) {
                for(int index=0;index<environmentVars.length; index++) {
                    // Resolves each entry in place, so the configured values are overwritten and a
                    // later call sees the already resolved strings.
                    environmentVars[index] = resolveString(environmentVars[index]);
                        
                }            
                ret = proc.execcmd(cmdArr, environmentVars, true, null, output, error);
            } else {
                ret = proc.execcmd(cmdArr, true, null, output, error);
            }
            // Any nonzero exit code fails the action, with the collected error output as the
            // message.
            if(ret != 0) {
                throw new ProductException(601, error.toString());
            } 	
        } catch (IOException ioe) {
        	throw new ProductException(601, ioe.getMessage());
        }
        ShowMessage.writeLogOutput(ShowMessage.gi("Ins").resolve(
            "GenerateCertificates.startGenerationSucc" , null, null));

        // Reached only on success; when an exception is thrown, the status detail keeps the start
        // message.
        support.getOperationState().setStatusDetail("");
        return;
	}
	
	/**
     * Get command to run to generate the certificates.
     */
    public String getCommand() {
        return command;
    }

    /**
     * Set command to run to generate the certificates.
     */
    public void setCommand(String command) {
        this.command = command;
    }

	

}
