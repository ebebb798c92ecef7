package com.ibm.itcins.icat.ds.wizardbeans;

import com.ibm.itcins.ica1.utils.AIXUtl;
import com.ibm.itcins.ica1.utils.ICAInstGlobals;
import com.ibm.itcins.ica1.utils.ISMPProductUtils;
import com.ibm.itcins.ica1.utils.ShowMessage;
import com.ibm.itcins.ica1.utils.WizardActionTimeBasedPercentEstimator;
import com.ibm.itcins.icat.ds.CIMActions;
import com.installshield.product.service.registry.RegistryService;
import com.installshield.util.OperationRejectedException;
import com.installshield.wizard.CancelableWizardAction;
import com.installshield.wizard.RunnableWizardBeanState;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizardx.progress.StandardProgressRenderer;

import java.io.IOException;

/**
 * Uninstalls a previously installed CIM version, cleaning its installation
 * directory when the uninstaller fails.
 */

public class UninstallPreviousCIM extends CancelableWizardAction
{
   private int                     estimatedDuration              = 1500;

   /**
    * The key and launcher are passed unchanged to ISMPProductUtils for both the info lookup and
    * the uninstall.
    */
   private String                  vpdProductKey                  = "";
   private String                  productUninstLauncher          = "";
   private String[]                args                           = null;

   /**
    * Creates the action with the standard progress renderer and no
    * uninstaller arguments.
    */
   public UninstallPreviousCIM()
   {

      setCancelable(false);
      // make the progress panel the standard one
      setProgressRenderer(new StandardProgressRenderer());
      // The empty array keeps getArgs non-null unless setArgs(null) is called later.
      setArgs(new String[0]);
   }

   /**
    * This method will be invoked by the Wizard Builder to complete the
    * construction of the bean. The bean must create and store the
    * WizardService classes it requires when this method is invoked.
    */
   public void build(WizardBuilderSupport support)
   {
      // Let Wizard Action perform the initialization now
      super.build(support);

      try
      {
         // Each class is registered with the builder, and its Class object is cached in the
         // matching static field after the first load.
         support.putClass((ismpProductUtilsClass == null ? (ismpProductUtilsClass = loadClass("com.ibm.itcins.ica1.utils.ISMPProductUtils")) : ismpProductUtilsClass).getName());
         support.putClass((javaLauncherDosClass == null ? (javaLauncherDosClass = loadClass("com.ibm.itcins.ica1.utils.JavaLauncherDos")) : javaLauncherDosClass).getName());
         support.putClass((wizardActionTimeBasedPercentEstimatorClass == null ? (wizardActionTimeBasedPercentEstimatorClass = loadClass("com.ibm.itcins.ica1.utils.WizardActionTimeBasedPercentEstimator")) : wizardActionTimeBasedPercentEstimatorClass).getName());
         support.putClass((actionTimeBasedPercentEstimatorClass == null ? (actionTimeBasedPercentEstimatorClass = loadClass("com.ibm.itcins.ica1.utils.ActionTimeBasedPercentEstimator")) : actionTimeBasedPercentEstimatorClass).getName());
         support.putClass((standardProgressRendererClass == null ? (standardProgressRendererClass = loadClass("com.installshield.wizardx.progress.StandardProgressRenderer")) : standardProgressRendererClass).getName());

         StandardProgressRenderer SPR = new StandardProgressRenderer();
         SPR.build(support);
      }
      catch (Exception e)
      {
         // Only Exceptions are logged here. A NoClassDefFoundError from loadClass still
         // propagates.
         support.logEvent(this, "err", e);
      }
   }

   /* (non-Javadoc)
    * @see
    * com.installshield.wizard.CancelableWizardAction#cancel()
    */
   public void cancel() throws OperationRejectedException
   {
      super.cancel();
      String text = ShowMessage.gi("Ins").resolve("UninstallPreviousCIM.InstallWillBeAborted",
            null, null);
      getState().setStatusDescription(text);
   }

   /**
    * This method will be invoked by the Wizard Interpreter. All the real work
    * will be done in this method, and will block as long as it is working.
    */
   public void execute(final WizardBeanEvent event)
   {
      // Any non-zero status skips the uninstall. UNIXStopPreviousCIMVersionProcesses sets 1 when
      // cancelled.
      int status = ICAInstGlobals.getInt("WizardActionInstallationStatus", 0);
      if (status != 0)
      {
         return;
      }

      String tmp = null;
      // define title
      ShowMessage.gi("Ins").setWizardTitle(this);

      RunnableWizardBeanState state = getState();
      state.setStatusDescription("");

      // first get info of the product to be able to display information
      String[] productInfo = null;

      try
      {
         // A ServiceException is only logged. productInfo then stays null and the action returns
         // below.
         productInfo = ISMPProductUtils.getProductUninstallerInfo(this.getVpdProductKey(),
               this.getProductUninstLauncher());
      }
      catch (ServiceException e1)
      {
         ShowMessage.writeLogOutput(e1.toString());
      }

      // Returning here skips the estimator and the registry reinitialization.
      if (productInfo == null)
      {
         tmp = ShowMessage.gi("Ins").resolve("ESSCimAgent.DisplayName", null, null);
         ShowMessage.writeLogOutput(ShowMessage.gi("Ins").resolve("UninstallPreviousCIM.VPDInfoNotAvailable",
               new String[] { tmp }, null));
         // the info to run the uninstaller is not in the vpd file
         return;
      }

      // Entry 3 is the name used in every message below. The array must have at least four
      // entries.
      String toUninstallProduct = productInfo[3];
      tmp = ShowMessage.gi("Ins").resolve("UninstallPreviousCIM.Uninstalling",
            new String[] { toUninstallProduct }, null);
      ShowMessage.writeLogOutput(tmp);
      state.setStatusDetail(tmp);

      WizardActionTimeBasedPercentEstimator estimator = new WizardActionTimeBasedPercentEstimator(
            state, getEstimatedDuration());
      int value = -1;
      try
      {
         // Unlock ISMP on AIX platform
         if (System.getProperty("os.name").toUpperCase().startsWith("AIX"))
         {
            // This runs only when os.name starts with AIX, case-insensitively, and before the
            // uninstaller starts.
            new AIXUtl().unlockISMP();
         }
         // Only 0 counts as success. Any other return value or any exception leads to the
         // directory clean.
         value = ISMPProductUtils.uninstallISMPProduct(this.getVpdProductKey(),
               this.getProductUninstLauncher(), this.getArgs(), estimator);
      }
      catch (Exception e)
      {
         ShowMessage.writeLogOutput("wrn", e.toString());
         // Keeps the failure path even if the exception came after a value was assigned.
         value = -1;
      }

      if (value != 0)
      {
         // uninstallation failed
         ShowMessage.writeLogOutput("err", ShowMessage.gi("Ins").resolve("UninstallPreviousCIM.UninstallFailed",
               new String[] { toUninstallProduct }, null));
         ShowMessage.writeLogOutput(ShowMessage.gi("Ins").resolve("UninstallPreviousCIM.StartClean",
               new String[] { toUninstallProduct }, null));
         // get the installlocation and remove the content
         CIMActions ca = CIMActions.instantiate();
         try
         {
            // A false result sets status 2 but still completes the estimator and reloads the
            // registry. The exceptions below also set 2, but they return at once and skip both
            // steps.
            if (ca.cleanPreviousInstallation())
               ShowMessage.writeLogOutput(ShowMessage.gi("Ins").resolve("UninstallPreviousCIM.CleanDone",
                     new String[] { toUninstallProduct }, null));
            else
            {
               ShowMessage.writeLogOutput("err", ShowMessage.gi("Ins").resolve("UninstallPreviousCIM.StartFailed",
                     new String[] { toUninstallProduct }, null));
               ICAInstGlobals.setInt("WizardActionInstallationStatus", 2);
            }// end else
         }// end try
         catch (IOException ioex)
         {
            ShowMessage.writeLogOutput("err", ShowMessage.gi("Ins").resolve("Install.IOExceptionOccured",
                  new String[] { ioex.getMessage() }, null));
            ICAInstGlobals.setInt("WizardActionInstallationStatus", 2);
            return;
         }// end catch
         catch (ServiceException serex)
         {
            ShowMessage.writeLogOutput("err", ShowMessage.gi("Ins").resolve("Install.ServiceExceptionOccured",
                  new String[] { serex.getMessage() }, null));
            ICAInstGlobals.setInt("WizardActionInstallationStatus", 2);
            return;
         }// end catch
      }// end if
      else
      {
         // The cancel flag is only checked after a successful uninstall.
         ShowMessage.writeLogOutput(ShowMessage.gi("Ins").resolve("UninstallPreviousCIM.Uninstalled",
               new String[] { toUninstallProduct }, null));

         // if process was canceled
         if (state.isCanceled())
            ICAInstGlobals.setInt("WizardActionInstallationStatus", 1);
      }// end else
       // just make sure to finish the estimator
      if (estimator != null)
         estimator.completeOperationState();

      // reinitialize the product registry
      try
      {
         // Runs after a successful uninstall or a clean that did not throw. Failures are logged,
         // and the title is still reset.
         RegistryService rs = (RegistryService) ICAInstGlobals.getService("registryService");
         rs.initializeRegistry();
      }
      catch (ServiceException serviceexception)
      {
         ShowMessage.writeLogOutput("err", serviceexception.toString());
      }

      // define null as a new title
      ShowMessage.gi("Ins").setWizardTitle(null);
   }

//   --------------------- PROPERTY ACCESSORS ---------------------------

   public String getVpdProductKey()
   {
      return vpdProductKey;
   }

   public void setVpdProductKey(String key)
   {
      vpdProductKey = key;
   }

   public int getEstimatedDuration()
   {
      return estimatedDuration;
   }

   public void setEstimatedDuration(int duration)
   {
      estimatedDuration = duration;
   }

   public String getProductUninstLauncher()
   {
      return productUninstLauncher;
   }

   public void setProductUninstLauncher(String uninstProduct)
   {
      productUninstLauncher = uninstProduct;
   }

   public String[] getArgs()
   {
      // This returns the stored array itself, so a caller changing its elements changes the
      // arguments later passed to the uninstaller.
      return args;
   }

   public void setArgs(String[] vargs)
   {
      args = vargs;
   }

//   ------------------------- helping methods --------------------------

   // static references to classes

   static Class   ismpProductUtilsClass;

   static Class   javaLauncherDosClass;

   static Class   wizardActionTimeBasedPercentEstimatorClass;

   static Class   actionTimeBasedPercentEstimatorClass;

   static Class   standardProgressRendererClass;

   /**
    * Loads a class by name, turning a missing class into a
    * NoClassDefFoundError.
    * 
    * @param cls
    *           the fully qualified class name
    * 
    * @return the loaded class
    */
   static Class loadClass(String cls)
   {
      try
      {
         return Class.forName(cls);
      }
      catch (ClassNotFoundException e)
      {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }
}
