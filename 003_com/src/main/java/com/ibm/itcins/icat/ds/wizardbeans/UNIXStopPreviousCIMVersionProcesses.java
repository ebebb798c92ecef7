package com.ibm.itcins.icat.ds.wizardbeans;

import com.ibm.itcins.ica1.utils.CmdException;
import com.ibm.itcins.ica1.utils.ICAInstGlobals;
import com.ibm.itcins.ica1.utils.ICASoftwareObjectUtils;
import com.ibm.itcins.ica1.utils.ICAStringUtils;
import com.ibm.itcins.ica1.utils.ISMPProductUtils;
import com.ibm.itcins.ica1.utils.ShowMessage;
import com.ibm.itcins.ica1.utils.UNIXUtl;
import com.ibm.itcins.ica1.utils.Utilities;
import com.ibm.itcins.ica1.utils.Utl;
import com.ibm.itcins.ica1.utils.WizardActionTimeBasedPercentEstimator;
import com.ibm.itcins.ica2.ICAInstConst;
import com.ibm.itcins.icat.ds.CIMActions;
import com.installshield.util.OperationRejectedException;
import com.installshield.wizard.CancelableWizardAction;
import com.installshield.wizard.RunnableWizardBeanState;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizardx.progress.StandardProgressRenderer;

import java.io.IOException;

/**
 * Stops the processes of a previously installed CIM version on UNIX
 * platforms.
 */

public class UNIXStopPreviousCIMVersionProcesses extends
      CancelableWizardAction
{
   /**
    * Passed to the time-based percent estimator in execute. setEstimatedDuration can change it per
    * bean.
    */
   private int                     estimatedDuration                = 1500;

   public UNIXStopPreviousCIMVersionProcesses()
   {

      // The progress panel offers no cancel. cancel() below still sets the abort text if a cancel
      // arrives, and execute checks isCanceled afterwards.
      setCancelable(false);
      // make the progress panel the standard one
      setProgressRenderer(new StandardProgressRenderer());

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
         // The renderer class is registered with the builder, as build must store what the bean
         // needs. The loaded Class is cached in a static field, so forName runs only on first use.
         support.putClass((standardProgressRendererClass == null ? (standardProgressRendererClass = loadClass("com.installshield.wizardx.progress.StandardProgressRenderer")) : standardProgressRendererClass).getName());

         // A renderer instance is built so its own build step runs against the same support.
         StandardProgressRenderer SPR = new StandardProgressRenderer();
         SPR.build(support);
      }
      catch (Exception e)
      {
         // Exceptions are only logged. A NoClassDefFoundError from loadClass is not an Exception
         // and still propagates.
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
      String text = ShowMessage.gi("Ins").resolve("UNIXStopPreviousCIMVersionProcesses.InstallWillBeAborted",
            null, null);
      getState().setStatusDescription(text);
   }

   /**
    * This method will be invoked by the Wizard Interpreter. All the real work
    * will be done in this method, and will block as long as it is working.
    */
   public void execute(final WizardBeanEvent event)
   {
      // Non-UNIX platforms skip the action entirely, before the title or estimator is touched.
      if (!ICAStringUtils.isUnix())
         return;

      // Any non-zero status left by an earlier action skips this one. This action itself only ever
      // sets 1, on cancel.
      int status = ICAInstGlobals.getInt("WizardActionInstallationStatus", 0);
      if (status != 0)
      {
         return;
      }

      String[][] procs = null;
      String tmp = null;
      String instLocation = "";
      String currentVpdProductKey = "";
      String productDisplayName = "";
      try
      {
         ICAInstConst inst = (ICAInstConst) Utilities.instantiate((icaInstConstClass == null ? (icaInstConstClass = loadClass("com.ibm.itcins.ica2.ICAInstConst")) : icaInstConstClass).getName());
         currentVpdProductKey = inst.getString("icatPreviousKey");
         // A null or blank display name falls back to the generic resource name, so messages
         // always carry a name.
         productDisplayName = ISMPProductUtils.getProductDisplayName(currentVpdProductKey);
         if (productDisplayName == null || productDisplayName.trim().length() == 0)
            productDisplayName = ShowMessage.gi("Ins").resolve("ESSCimAgent.DisplayName",
                  null, null);
         // No recorded install path for the previous key means nothing is installed. The method
         // then returns without logging or changing status.
         instLocation = ICASoftwareObjectUtils.getLastInstallPath(currentVpdProductKey);
         if (instLocation == null || instLocation.trim().length() == 0)
            // there is nothing installed
            return;
      }
      catch (ServiceException e2)
      {
         // A lookup failure is logged as an error and ends the action without stopping any
         // process.
         tmp = ShowMessage.gi("Ins").resolve("Install.ServiceExceptionOccured",
               new String[] { e2.toString() }, null);
         ShowMessage.writeLogOutput("err", tmp);
         return;
      }// end catch

      // define title
      ShowMessage.gi("Ins").setWizardTitle(this);

      RunnableWizardBeanState state = getState();
      // Clears any description left by an earlier bean.
      state.setStatusDescription("");

      WizardActionTimeBasedPercentEstimator estimator = new WizardActionTimeBasedPercentEstimator(
            state, getEstimatedDuration());

      tmp = ShowMessage.gi("Ins").resolve("UNIXStopPreviousCIMVersionProcesses.StoppingProcesses",
            new String[] { productDisplayName }, null);
      ShowMessage.writeLogOutput(tmp);
      state.setStatusDetail(tmp);

      String error = null;
      try
      {
         CIMActions ca = CIMActions.instantiate();

         // A null or empty array means no previous processes run. In that case stopProcesses is
         // not called and error stays null.
         procs = ca.arePreviousCIMVersionProcessesRunning();
         if ((procs != null) && (procs.length > 0))
         {
            if (estimator != null)
               estimator.updateOperationState();
            error = ca.stopProcesses(procs);
            if (estimator != null)
               estimator.updateOperationState();
         }// end if
      }// end try
      catch (CmdException ce)
      {
         tmp = ShowMessage.gi("Ins").resolve("Install.CmdExceptionOccured",
               new String[] { ce.toString() }, null);
         ShowMessage.writeLogOutput("wrn", tmp);
         // Each failure falls back to killing, by directory, the processes using files in the
         // previous install. It is logged only as a warning and the status global is left as is.
         cleanRunningProcesses();
      }
      catch (IOException ioe)
      {
         tmp = ShowMessage.gi("Ins").resolve("Install.IOExceptionOccured",
               new String[] { ioe.toString() }, null);
         ShowMessage.writeLogOutput("wrn", tmp);
         cleanRunningProcesses();
      }
      catch (ServiceException serex)
      {
         tmp = ShowMessage.gi("Ins").resolve("Install.ServiceExceptionOccured",
               new String[] { serex.toString() }, null);
         ShowMessage.writeLogOutput("wrn", tmp);
         cleanRunningProcesses();
      }
      // A null or blank result counts as success. Any other text triggers the directory-based
      // kill.
      if (error != null && error.trim().length() > 0)
      {
         tmp = ShowMessage.gi("Ins").resolve("UNIXStopPreviousCIMVersionProcesses.StoppinpProcessesFailed",
               new String[] { error }, null);
         ShowMessage.writeLogOutput("wrn", tmp);
         cleanRunningProcesses();
      }// end if
      // if process was canceled
      if (state.isCanceled())
      {
         // UninstallPreviousCIM reads this global and returns early on any non-zero value.
         ICAInstGlobals.setInt("WizardActionInstallationStatus", 1);
      }

      // just make sure to finish the estimator
      if (estimator != null)
         estimator.completeOperationState();

      // define null as a new title
      ShowMessage.gi("Ins").setWizardTitle(null);
   }

   public int getEstimatedDuration()
   {
      return estimatedDuration;
   }

   public void setEstimatedDuration(int estimatedDuration)
   {
      this.estimatedDuration = estimatedDuration;
   }

//  ------------------------- helping methods ---------------------------

   /**
    * Kills every process that uses files in the previous installation
    * directory; a failure on one process is logged and the rest are still killed.
    */
   private void cleanRunningProcesses()
   {
      // The cast assumes a UNIX implementation. This helper is reached only after the isUnix check
      // in execute.
      UNIXUtl utl = (UNIXUtl) Utl.instantiate();
      int[] pids = null;
      // The key and install path are looked up again here rather than passed in from execute.
      ICAInstConst inst = (ICAInstConst) Utilities.instantiate((icaInstConstClass == null ? (icaInstConstClass = loadClass("com.ibm.itcins.ica2.ICAInstConst")) : icaInstConstClass).getName());
      String currentVpdProductKey = "";
      currentVpdProductKey = inst.getString("icatPreviousKey");
      try
      {
         pids = utl.procsUsingFilesInDir(ICASoftwareObjectUtils.getLastInstallPath(currentVpdProductKey));
         // A null or empty pid list kills nothing.
         if (pids != null && pids.length > 0)
         {
            // Each pid has its own catch, so an exception on one pid is logged as a warning and the
            // remaining pids are still killed.
            for (int i = 0; i < pids.length; i++)
            {
               try
               {
                  ShowMessage.writeLogOutput(ShowMessage.gi("Ins").resolve("Install.LINUX.KillProcess",
                        new String[] { Integer.toString(pids[i]) }, null));
                  utl.killProc(pids[i]);
                  ShowMessage.writeLogOutput(ShowMessage.gi("Ins").resolve("Install.CmdToBeExecuted",
                        new String[] { utl.getCommand() }, null));
               }
               catch (Exception pex)
               {
                  ShowMessage.writeLogOutput("wrn", pex.toString());
               }
            }
         }// end if
      }// end try
      catch (Exception ex)
      {}// end catch
   }

   // static references to classes

   static Class   standardProgressRendererClass;

   static Class   icaInstConstClass;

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
         // Rethrowing as an Error means the catch (Exception) blocks in build and execute do not
         // catch it.
         throw new NoClassDefFoundError(e.getMessage());
      }
   }
}
