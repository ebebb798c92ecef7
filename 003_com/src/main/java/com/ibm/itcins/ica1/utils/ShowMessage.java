package com.ibm.itcins.ica1.utils;

import com.installshield.wizard.Wizard;
import com.installshield.wizard.WizardBean;
import com.installshield.wizard.awt.AWTWizardUI;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.WizardServices;
import com.installshield.wizard.service.file.FileService;
import com.installshield.wizard.service.log.LogService;

import java.awt.Component;
import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.swing.Icon;
import javax.swing.JOptionPane;

/**
 * labels allowed
 * <p>
 * If the given label can't be found in the resources, the alternate text
 * or the label itself is used.
 */
public class ShowMessage implements Cloneable
{
	
	
	private static final boolean MSGBOXISMPBUG = true;
	
	/**
	 * This is the exit code used by the fatalError overloads that take none. It is static, so
	 * changing it affects every instance.
	 */
	public static int STANDARDFATAL = 2; // for fatalError* methods
	
	private static Hashtable instances = new Hashtable();
    private int waiting = 0;
    
    // log extra fields
    private boolean extraLogEnabled = false;
    private String extraLogFile = null;
    
    // to configure (with set & get methods) 
    public boolean alsoLogDisplayedFatalErr = true;
 	public boolean alsoLogDisplayedErr = true;
	public boolean alsoLogDisplayedWrn = true;  
	public boolean alsoLogDisplayedMsg = true;   
    /**
     * Without a reference wizard, display, extra log and title methods do nothing and return their
     * defaults.
     */
    public Wizard commonWizard = null;
    
    public String defaultMsgTitle = null; 
    public String defaultWizardTitle = null; 
    public String prefixWizardTitle = null; 
	/**
	 * Order matters: the last bundle name wins when several bundles hold the same key.
	 */
	public String[] bundleNames = {"com.ibm.itcins.ica1.ICAInstallResources"}; // not null mandatory
    
	public static LogService logService = null;
	private static boolean initializedLog = false;
	
    /**
     * 
     *  simplest static s standard central method : obtain as a Singleton a new ShowMessage instance 
     *  that is ready to use
     * 
     *  (1) global instances : 
     *  
     *  ex: 
     *      ShowMessage msg = ShowMessage.gi("GSK", this, (String[]) null);
     *      
     *     ==> you may inherit from a previous ShowMessage instance with the same id GSK, or 
     *         it may be created for the first time
     *         the Bean is "this" itself here
     *         if you have to use multiple bundles (overlaying), created bundleNames as an array 
     *         of bundle names
     *        
     * (2) useful to make references on global instances id
     * 
     *     ex 
     *         ShowMessage.makeReference("Gsk","Ssl"); // must have been used previously
     *      
     *         you may then use same instance with ids Gsk or Ssl : there id is Gsk 
     *         but this id will activate the instance
     *     
 	 */
    public static synchronized ShowMessage gi(String id, Object commonBean,String[] bundleNames)
    {
        // All callers passing a null id share the single "DEFAULT" instance.
        if (id == null)
           return gi("DEFAULT", commonBean, bundleNames);
        
        // The same object may be stored under several ids (see makeReference), so a change made
        // through one id is seen through all of them.
        ShowMessage inst = (ShowMessage) instances.get(id);
       
        if (inst == null)
        {
            inst = new ShowMessage();
            instances.put(id, inst);
        }
       
        // the last given bean or wizard becomes the reference wizard
        if (commonBean != null)
            if (commonBean instanceof WizardBean)
            {
            	// The last non-null bean or wizard replaces the reference wizard. The default
            	// title is taken only while still null, so it stays the one from the first wizard
            	// seen.
            	inst.commonWizard = ((WizardBean)commonBean).getWizard();
                if (inst.defaultWizardTitle == null)
                    inst.defaultWizardTitle = inst.commonWizard.getTitle();
            }
            else if (commonBean instanceof Wizard)
            {
            	inst.commonWizard = (Wizard)commonBean;
                if (inst.defaultWizardTitle == null)
                    inst.defaultWizardTitle = inst.commonWizard.getTitle();
            }
            	       
        // case where one gets back to a previous instance :
        // the bundles are replaced only when given
 		if (bundleNames != null)
 			inst.bundleNames = bundleNames;

        // The given bundle array is stored without a copy, so the caller's later edits to it
        // affect this instance. A null array keeps the previous bundles.
        return inst;
    }
    /**
	 * gi() with a single bundle name instead of an array
	 */
	public static synchronized ShowMessage gi(String id, Object commonBean, String bundleName)
	{
        // Unlike a null array, a null name still replaces the bundles, with a single null entry.
        return gi(id,commonBean, new String[]{bundleName});
	}
	
    /**
     * Make a reference to an existing instance id
     * remark : wizard and bundle will then be inherited
	 */
    public static synchronized void makeReference(String refId,String id)
    {
        // gi creates refId's instance when it is absent, so the alias then points to a fresh
        // instance.
        ShowMessage inst = ShowMessage.gi(refId); // must exist
        
        if (id == null) id = "DEFAULT";
        
        // Any instance previously stored under id is replaced, and both ids now share one object.
        instances.put(id,inst);
    }

    
    /**
     * Make a clone of an existing instance id
	 */
	public static synchronized void makeClone(String refId,String id)
	{
		ShowMessage inst = ShowMessage.gi(refId); // must exist
       
		if (id == null) id = "DEFAULT";
       
		try
		{
			// The clone is shallow. The wizard and the titles are shared, and setBundles then
			// gives the copy its own bundle array.
			ShowMessage newInst = (ShowMessage) inst.clone(); // clone everything
       	 	newInst.setBundles(inst.getBundles());	// but must clone the array of bundleNames
       	 	instances.put(id,newInst);
		}
		catch(CloneNotSupportedException e) {} // impossible			
		
	}
    
	
    /**
     * get the waiting message : NONE 0 MSG WRN ERR
     * 
	 */
    public synchronized int getWaitingCode()
    {
    	return waiting;
    }
    
    /**
     * A Date is formatted with the default locale's date-time format. null gives null, or "" when
     * isSAlwaysString is true.
     */
    public static String convertToString(Object object, boolean isSAlwaysString)
    {
        String strObject = null;
        
        if (object != null)
        	if (object instanceof java.util.Date)
                strObject = DateFormat.getDateTimeInstance().format((java.util.Date) object);
            else
            	strObject = object.toString();
        
        if (strObject == null && isSAlwaysString)
            strObject = "";
        
        return strObject;
    }
    
    /**
     * 
	 * but returns null for null only
	 */
    public static String convertToString(Object object)
    {
    	return convertToString(object,false);
    }
    
	// ------------------------------------------------------------
	// Common instance methods
	// ------------------------------------------------------------
    /**
     * basic global instance 
     * 
     *  
     * ex: 
     *      ShowMessage msg = ShowMessage.gi("GSK");
     *      ==> you may inherit from a previous ShowMessage instance with the same id GSK, or 
     *          it may be created for the first time
     *          
     *              
     */ 
    public static ShowMessage gi(String id)
    {
        return (ShowMessage) ShowMessage.gi(id,null,(String[])null);
    }

    /**
     * method setWizard(Wizard)
     * 
     *    - allows changing Wizard used as reference for title of MessageBox
	 */
    public synchronized void setWizard(Wizard wizard)
    {
    	commonWizard = wizard;
        // The default title is filled only when none is set, so changing the wizard later does not
        // change the title.
        if (defaultWizardTitle == null && commonWizard != null)
            defaultWizardTitle = commonWizard.getTitle();
    }
    
    
    /**
     * method setWizard(WizardBean) for example this for commonBean sent
     * 
     *    - allows changing Wizard used as reference for title of MessageBox
     * 
	 */
    public synchronized void setWizard(WizardBean bean)
    {
    	// A null bean throws NullPointerException here.
    	commonWizard = bean.getWizard();
        if (defaultWizardTitle == null && commonWizard != null)
            defaultWizardTitle = commonWizard.getTitle();
    }

	/**
	 * method getWizard()
	 * 
	 *    - returns the Wizard used as reference for title of MessageBox
	 */
    public synchronized Wizard getWizard()
    {
    	return commonWizard;
    }
    
	/**
	 * method getWizard(Object)
	 * 
	 *    - returns the wizard of the given bean or wizard, else the reference wizard
	 */
    public synchronized Wizard getWizard(Object commonBean)
    {
	   	// Any object that is neither a bean nor a wizard also falls back to the reference wizard.
	   	if (commonBean == null) return commonWizard;
	   
       
	   	Wizard wiz = null;
	   
	   	if (commonBean instanceof WizardBean)
	   	    wiz = ((WizardBean)commonBean).getWizard();
	   	else if (commonBean instanceof Wizard)
	   	    wiz = (Wizard) commonBean;
	   	else
	   	    wiz = commonWizard;
	   
	   	return wiz;
    }
    
	// ------------------------------------------------------------
	// Other setters
	// ------------------------------------------------------------
	
	public synchronized void setBundles(String[] bundleNames)
                                                throws java.lang.CloneNotSupportedException
	{
		// A copy is stored, and null is ignored. Array clone never throws; the declared exception
		// only forces callers to catch it.
		if (bundleNames != null)
			this.bundleNames = (String[]) bundleNames.clone();	
	}
	
	public synchronized String[] getBundles()
                                                throws java.lang.CloneNotSupportedException
	{
		if (bundleNames != null)
			return (String[]) bundleNames.clone();
		else
			return null;
	}

	public synchronized void setBundle(String bundleName)
	{
		if (bundleName != null)
			bundleNames = new String[]{bundleName};
	}
	
	public synchronized String getBundle()
	{
		// The last bundle is the one returned because lookups try it first, giving it the highest
		// priority.
		if (bundleNames != null && bundleNames.length > 0)
			return bundleNames[bundleNames.length-1];
		else
			return null;
	}
	
	/**
	 * here a string that will replace the keys
	 * WARNING : you may be tricky : this string is interpreted also 
	 *           for ${} subcommands : so for a msg basically one may
	 *           set defaultMsgTitle to  REPLACE_BY__MSG1
	 */
	public synchronized void setDefaultMsgTitle(String defaultMsgTitle)
	{
		this.defaultMsgTitle = defaultMsgTitle;
	}

	/**
	 * here a string that will replace the keys
	 * WARNING : you may be tricky : this string is interpreted also 
	 *           for ${} subcommands : so for a msg basically one may
	 *           set defaultMsgTitle to  REPLACE_BY__MSG1
	 */
	public synchronized String getDefaultMsgTitle()
	{
		return defaultMsgTitle;
	}

		
	/**
	 * here a string that will replace local resource name (*title in most cases) 
	 */
	public synchronized void setDefaultWizardTitle(String defaultWizardTitle)
	{
		this.defaultWizardTitle = defaultWizardTitle;
	}
	/**
	 * here a string that will replace local resource name (*title in most cases) 
	 */
	public synchronized String getDefaultWizardTitle()
	{
		return defaultWizardTitle;
	}
		
	/**
	 * A result of a prefix, initialized here, can be inserted at the beginning of
	 * generated title for wizard when setWizardTitle is used 
	 * 
	 * warning :  this string is interpreted also
	 *            for ${} subcommands : so for a msg one may
	 *            set defaultMsgTitle to  REPLACE_BY__MSG1
     *    
     *  put null in order to NOT activate (the prefix may depends of the current panel)
	 */
	public synchronized void setPrefixWizardTitle(String s)
	{		
		prefixWizardTitle = s;
	}
	/**
	 * A result of a prefix, initialized here, can be inserted at the beginning of
	 * generated title for wizard when setWizardTitle is used 
	 * (for default see setWizardTitle)  
	 */
	public synchronized String getPrefixWizardTitle()
	{
		return prefixWizardTitle;
	}    
		        
    /**
	 * set the way (active or not) the log extra is used
	 */
    public synchronized void enableExtraLog(boolean enable)
    {
    	extraLogEnabled = enable;
    }

    public synchronized void setExtraLog(String s)
    {
    	extraLogFile = s;
    }

	// ------------------------------------------------------------
    // protected internal working part
	// ------------------------------------------------------------
    
	/**
     * getString tries the bundles from the last one to the first one
     *   
	 */
	public String findKeyInResources(Object object)
	{
		// The bundles are searched from last to first, so later bundles override earlier ones. A
		// missing bundle, a missing key or a non-string value is ignored and the next bundle is
		// tried. A null or empty key returns null without any lookup.
		String result = null;
		
		String strObj = convertToString(object);
		
		if (strObj != null 
			&& strObj.length() > 0
			&& bundleNames != null
			&& bundleNames.length > 0)
		{
            for (int i = bundleNames.length - 1; i >= 0; i--)
			{
				try
				{
					// in most cases error here means simply a missing message
					// which is tolerated
						result = ResourceBundle.getBundle(bundleNames[i]).getString(strObj);
				} catch(Throwable t) {}
				if (result != null)
					return result;
			}
		}
		
		return result;
	}
	
	
	
	/**
	 * formats the message with the arguments ; on failure the arguments are appended
	 */
	public String formatMessage(String translatedMessage, Object[] arguments)
	{
        // A null message stays null. Without arguments the text is returned untouched, so braces
        // and single quotes stay literal. With arguments, MessageFormat treats single quotes as
        // escapes, so "don't" becomes "dont". The arguments are turned into strings first, so
        // numbers are not locale-formatted.
        String message = translatedMessage;
		if (translatedMessage != null 
			&& arguments != null && arguments.length > 0)
        {
            String[] strArguments = new String[arguments.length];
            for (int i = 0; i < arguments.length; i++)
                strArguments[i] = (arguments[i] == null ? "null" : convertToString(arguments[i]));
            // "File {0} missing" with {"a.txt"} gives "File a.txt missing". A pattern
            // MessageFormat rejects, such as "Bad {0" with {"x"}, falls back to "Bad {0   x".
            try
            {
                 message = MessageFormat.format(translatedMessage, strArguments);
            } catch(Throwable e)
            {
                message = translatedMessage;
                for (int i = 0; i < strArguments.length; i++)
                            message += "   " + strArguments[i];
            }
        }

       return message;
   }
   
	/**
	 * setTitle(label) 
	 * consider label as a key in the resources except that :
	 *  - if it is null, the default wizard title is used
	 *  - if it is not a string, keys are built from the class name (and bean id)
	 * 
	 * then perform resolving
	 * 
	 * label.indexOf(' ') >= 0 always means label was not really a key 
	 * label.indexOf('$') >= 0 means resolving is required  
	 */
	public void setWizardTitle(Object object)
    {
        // This does nothing when no reference wizard is set. A String or StringBuffer is used as
        // key text. Any other object gets keys derived from its short class name: a bean of class
        // a.b.MyPanel with id p1 tries "MyPanel_p1.title", then "MyPanel.title", then
        // "MyPanelp1.title".
        String keyPanelTitle = null;
        String newTitle = null;
        String result = null;
        String prefix = null;
        String resultedTitle = null;
        
        if (commonWizard != null)
        {
        	if (object != null)
            {
            	if (object instanceof String || object instanceof StringBuffer)
                {
                    keyPanelTitle = object.toString();	
                    result = findKeyInResources(keyPanelTitle);
                }
                else
                {   
                    String className = object.getClass().getName();
                    
                    int pt = className.lastIndexOf('.');
                    if (pt >= 0)
                        className = className.substring(pt+1);
                        
                    // BEAN ? retrieve beanID and try first
                    if (object instanceof WizardBean)
                    {
                        keyPanelTitle = className + "_" + ((WizardBean)object).getBeanId() + ".title";
                        result = findKeyInResources(keyPanelTitle);
                    }

                    if (result == null)
                    {
                        keyPanelTitle = className + ".title";
                        result = findKeyInResources(keyPanelTitle);
                        if (result == null)
                        {
                            // try alternative ?
                            if (object instanceof WizardBean)
                            {
                                String keyPanelTitle2 = className + ((WizardBean)object).getBeanId() + ".title";
                                result = findKeyInResources(keyPanelTitle2);
                                if (result != null) keyPanelTitle = keyPanelTitle2;
                            } 
                        }
                    }
				}

                // A found title is prefixed by the resolved prefixWizardTitle. The prefix is its
                // own alternate, so an unknown prefix key is used as literal text. If nothing is
                // found, text counts as a key only when it has exactly one dot, neither first nor
                // last, and no space, '(' or '$'. "Setup.title" therefore falls back to
                // defaultWizardTitle, while "Welcome to setup" or "a.b.c" is shown as it is.
                if (result != null)
                {
                    // apply the prefix ... prefixWizardTitle = CLIENTSECTION
                    // when no prefix don't touch ....
                    prefix = "";
                    if (prefixWizardTitle != null && prefixWizardTitle.length() > 0)
                    {
                         prefix = resolve(prefixWizardTitle,null,prefixWizardTitle);
                    }
                  
                    newTitle = prefix + result;
                }
				else if (keyPanelTitle.indexOf(' ') >= 0 
                    || keyPanelTitle.indexOf('(') >= 0 
                    || keyPanelTitle.indexOf('$') >= 0
                    || !(keyPanelTitle.indexOf('.') > 0
                         && keyPanelTitle.lastIndexOf('.') < (keyPanelTitle.length() - 1)
                         && keyPanelTitle.indexOf('.') == keyPanelTitle.lastIndexOf('.')))
                {
                    // not looking like a key ==> it is surely a title
                    newTitle = keyPanelTitle;
                }
                else
                {
                    // key specified but not found
                    newTitle = defaultWizardTitle;
                }
            }	
            else // object == null : take defaultWizardTitle
            {
                newTitle = defaultWizardTitle;
            }

            // resolve the new title (variables like ${...}) and set it
            if (newTitle != null)
            {
            	// The chosen title goes through resolve again: it is looked up once more as a key,
            	// then its ${...} variables are replaced by the wizard services.
            	resultedTitle = resolve(newTitle, null, null);
                commonWizard.setTitle(resultedTitle);
            }
        }
    }
	
	
	/**
	 *  method createExtraLog(logFile)
     *  create a new empty file to hold the log extra stuff
     *  
	 */
	public synchronized boolean createExtraLog(String logFile)
	{
		// A null logFile keeps the previously set file name. Missing parent folders are created
		// first. Any failure returns false.
		boolean result = false;
        
        if (logFile != null) extraLogFile = logFile;

       
		if (extraLogFile != null && commonWizard != null)
		{
			try
			{
                // ensure path
                String path = new File(extraLogFile).getParent();
                if (path != null)
                {
                    File file = new File(path);
                    if (! file.isDirectory()) file.mkdirs();
                }
				// use FileService in order to create the specified file
				((FileService)commonWizard.getServices().getService("fileService"))
                              .createAsciiFile(extraLogFile,new String[]{});
				result = true;
			} catch(Exception e) {}
		}

        
		return result;
	}

    /**
	 * method resolve
	 * 
	 *   this has the same meaning than setTitle but applied especially for message
	 */
	public synchronized String resolve(Object inputIn, Object[] arguments, Object alternate)
	{
        // The steps run in a fixed order: key lookup, then formatting with the arguments, then the
        // alternate, then the raw input with the arguments appended, and finally ${...}
        // resolution. A null or empty input returns "", never null.
        String result = "";

        String inputTxt = convertToString(inputIn);

		
		if (inputTxt != null && inputTxt.length() > 0)
        {
            String translatedTxt = findKeyInResources(inputTxt);
            result = formatMessage(translatedTxt,arguments);
            if (result == null)
                result = convertToString(alternate);
            
            // This is reached only when the key is missing and there is no alternate. Input
            // "NoKey" with arguments {"x"} gives "NoKey   x". An alternate is used exactly as
            // given: it is neither formatted nor given the arguments.
            if (result == null)
            {
               
                result = inputTxt;
                if (arguments != null && arguments.length > 0)
                {
                    for (int i = 0; i < arguments.length; i++)
                        result += "   " + (arguments[i] == null ? 
                                                 "null" : 
                                                 convertToString(arguments[i]));
                }
            }
            
			// Variable resolution also applies to literal input and alternates, and it needs a
			// wizard; without one, ${...} stays in the text.
			if (result != null 
				&& result.length() > 0)
          		if (commonWizard != null)
					result = commonWizard.getServices().resolveString(result);
			
			
		}

		return result;
	}
    
    
	/**
	 * method buildMessageTitle
	 * 
     * interpret the title as if it is a key or not 
	 *    - no message at first word but title or "" except if title is null
	 *      of course if there is a key associated with this key in resource
	 *      
     *      The title may contain $ or the result of the translation with $ I decide to
     *      let Install Shield make obtain it own variable 
	 */
    protected synchronized String buildMessageTitle(String titleIn, int msgType)
	{
        // Without a wizard the title is returned as given, or "" for null, with no lookup. A
        // non-blank title is looked up trimmed but kept untrimmed when no key matches. A blank
        // title is kept. A null title takes defaultMsgTitle, or else the wizard title.
        String result = titleIn != null ? titleIn : "" ;
    	String title = null;
        String titleMsg = "";
       
        if (commonWizard != null)
        {
            if (titleIn != null && titleIn.trim().length() > 0)
            {
            	title = findKeyInResources(titleIn.trim());      
				if (title == null) title = titleIn; 
            }
            else if (titleIn != null && titleIn.trim().length() == 0) // keep "" case
            	title = titleIn;
            else
            {
                if (defaultMsgTitle != null)
                    title = defaultMsgTitle;
    			else  // the default
                    title = commonWizard.getTitle();
            }

			// let Install Shield resolve the variables of the title
			title = commonWizard.getServices().resolveString(title);
            
            // For type 4 the suffix is "ERROR !", for type 3 "WARNING !", or their translations.
            // Title "Setup" with type 4 and no translation gives "Setup   ERROR !". The suffix is
            // added after variable resolution, so it is not resolved itself.
            String strKeyTitleMsgType = null;
           
            // 4 = error, 3 = warning
			if (msgType == 4)
                strKeyTitleMsgType = "ERROR !";
            else if (msgType == 3)
                 strKeyTitleMsgType = "WARNING !";
            
			if (strKeyTitleMsgType != null)
            {
                titleMsg = findKeyInResources(strKeyTitleMsgType);
                if (titleMsg == null)
                    titleMsg = strKeyTitleMsgType;	
            }

            // separate the title from the message type
            if (title.length() > 0 && titleMsg.length() > 0)
                title += "   "; 
                    
            // complete message title
            result = title + titleMsg;
        }
        
		return result;
        
	}

    /**
	 * method internalDispMsg
	 * 
	 *   Wrapped display system for message but without any build of title   
	 */
	protected boolean internalDispMsg(String title, int msgType, String message)
	{
		// The title is built before the wizard check. Without a wizard this returns false, and
		// that makes dispGeneral log the message.
		boolean result = false;
		String titleResolved = buildMessageTitle(title,msgType);
       	
        // put the warning
		if (commonWizard != null)
        {
        	result = true;
              	
        	// message : sometime not specified ...
            if (message == null) message = "";
	            	
        	// waiting holds the message type while the dialog is open and is set back to 0
        	// afterwards, so getWaitingCode reports the pending type.
        	synchronized(this) { waiting = msgType; }
			
			// Swing is used only with an AWT wizard UI on a JVM whose version does not start with
			// "1.1.". A missing java.version counts as 1.1. Only the ISMP path can return false;
			// the Swing path always returns true.
			if ((commonWizard.getUI() instanceof AWTWizardUI)
				&& !System.getProperty("java.version","1.1.8").startsWith("1.1."))
            {
				String[] lines = splitMsg(message);
	           	
				String[] options = new String[]{ resolve("OK",null,"OK")};
			    
				int iSwingType = cnvMsgTypeISMP2Swing(msgType,1);				

				showOptionDialog(
										((AWTWizardUI) commonWizard.getUI()).getFrame(),
										lines,
										titleResolved,
								 		JOptionPane.DEFAULT_OPTION,
										iSwingType,
								  		null, // icon
								  		options,
								  		options[0]);
            }
			else // ISMPMsgBox
			{
                try
                {
                    commonWizard.getServices().displayUserMessage(titleResolved,message,msgType);
                }
                catch(Exception e) {result = false;}
            }
            
            synchronized(this) { waiting = 0; }

		}
         
		return result;
	}



	// ------------------------------------------------------------
	//  EXTRA LOG SERVICES
	// ------------------------------------------------------------
    /**
	 *  method logExtra()
     *  appends the title and the message, line by line, to the extra log file
	 */
	public synchronized boolean logExtra(String title, int msgType, String message)
	{
		// Writing requires enableExtraLog(true), a file name and a wizard; otherwise this returns
		// false. The title here includes the ERROR or WARNING suffix from buildMessageTitle.
		boolean result = false;
       
        if (extraLogEnabled && extraLogFile != null && commonWizard != null)
        {
            String strResult = buildMessageTitle(title,msgType);
            if (strResult == null) strResult = "";
             
            if (strResult.length() > 0) strResult += "    ";
            	
            if (message != null) strResult += message;
           
            // each line of a multi line message is written separately,
            // followed by an empty line
            StringTokenizer tokenList = new StringTokenizer(strResult,"\n");
            // Empty lines are dropped by StringTokenizer, and a final "" separates entries. Title
            // "T" with message "a\n\nb" writes "T    a", "b" and "".
            int nLines = tokenList.countTokens();
            String[] lines = new String[nLines + 1];
            for (int i = 0; i < nLines; i++)
            {
            	try
            	{
            		lines[i] = tokenList.nextToken();
            	} catch(NoSuchElementException e) {}
            }
            lines[nLines] = "";
				
			try
			{
				// use FileService in order to append to the specified file
				((FileService)commonWizard.getServices().getService("fileService"))
				              .appendToAsciiFile(extraLogFile,lines);
				result = true;
			} catch(Exception e) {}
		}
        
		return result;
	}
       
	// ------------------------------------------------------------
	// LOG MESSAGE
	// ------------------------------------------------------------

    /**
	 * method logEvent(Object,String,Object message)
     * 
     * Mother method of log
     * 
     * Valid msgType is msg1 msg2 wrn err or dbg
     * 
     *  message null is logged as an empty string
	 */
	public synchronized boolean logEvent(Object commonBean, String msgType, Object message)
	{
		// commonBean is not used. Every instance writes to the one static log, and the result is
		// always true.
		writeLogOutput(msgType,convertToString(message,true));
		return true;

	}
	/**
	 * method logEvent(Object,int,Object message)
     * 
     * method of conveniance to have the same API as msg Box 
     * converts this int mgs type into a string for String based log method
	 */
	public boolean logEvent(Object wizard, int msgType, Object message)
    {
    	String strMsgType;
			
		// Types outside 1 to 4 become "dbg", and those entries are written only when is.debug is
		// set.
		switch (msgType)
         {
      	    case 1: strMsgType = "msg1"; break;
 	        case 2: strMsgType = "msg2"; break;
	        case 3: strMsgType = "wrn"; break;
		    case 4: strMsgType = "err"; break;
  			default : strMsgType = "dbg"; break;
         }
       
		return logEvent(wizard,strMsgType,message);
    }

	// ------------------------------------------------------------
	// Get User Input : the bundle only propose buttons, the task does the logical stuff on value/ok
	// ------------------------------------------------------------

	/**
	 * method getUserInputGeneral
	 *  
	 *   Mother Method of get input (labels allowed)
	 * 
	 *   The title is built by buildMessageTitle, the buttons and the message are resolved.
	 *   Returns the index of the chosen button, or the default button.
	 */

    public int getUserInputGeneral(int msgType, String title, String message, String[] buttons, int defaultButton)
	{
		// The buttons default to a single "OK". defaultButton is clamped into range: with 3
		// buttons, 5 becomes 2 and -1 becomes 0. Without a wizard, the clamped default is returned
		// without showing anything.
		String titleResolved = buildMessageTitle(title,msgType);
       
        // perform a check of validity of buttons
		if (buttons == null || buttons.length == 0) buttons =new String[]{"OK"};
        int nButtons = buttons.length;
        if (defaultButton < 0)
            defaultButton = 0;
        else if (defaultButton >= nButtons)
            defaultButton = nButtons - 1;
 
		int result = defaultButton;

		if (commonWizard != null)
        {
        	// resolution of the buttons and of the message
            String[] resolvedButtons = new String[nButtons];
            // Each button is its own alternate, so "YES" is shown translated when the key exists
            // and literally when it does not.
            for (int i = 0; i < nButtons; i++)
                resolvedButtons[i] = resolve(buttons[i],null,buttons[i]);
            
            message = resolve(message,null,message);

			synchronized(this) { waiting = msgType; }

			if ((commonWizard.getUI() instanceof AWTWizardUI)
				&& !System.getProperty("java.version","1.1.8").startsWith("1.1."))
            {   
				String[] lines = splitMsg(message);
			    
				int iSwingType = cnvMsgTypeISMP2Swing(msgType,nButtons);				

				// the dialog is shown again until a button is chosen
				do
                	result = showOptionDialog(((AWTWizardUI) commonWizard.getUI()).getFrame(),
											lines,
											titleResolved,
								    		JOptionPane.DEFAULT_OPTION,
											iSwingType,
								    		null, // icon
								    		resolvedButtons,
								    		resolvedButtons[defaultButton]);
				while (result < 0);
            }
            else // ISMPMsgBox
			{
				try
				{
					// The ISMP box returns the chosen button's text, which is mapped back to its
					// index, the first match winning. No match or any exception leaves the default
					// index.
					String strResult = (String) commonWizard.getServices().getUserInput(titleResolved, message, resolvedButtons, resolvedButtons[defaultButton]);
					// the user input result is the resolved text of the button
					for (int i = 0; i < nButtons; i++)
						if (resolvedButtons[i].equals(strResult))
						{
							result =  i;
							break;
						}
				} 
				catch(Exception e) {}
            }
			// results
	    	synchronized(this) { waiting = 0; }
		}

         return result;
	}

	/* splits a message into lines of at most 70 characters, breaking at spaces */
    public String[] splitMsg(String message)
	{
		// The buffer has one slot per character, never fewer than the output lines; the result is
		// cut down to the lines actually filled. The message must not be null, as it is used directly.
		String[] lines = new String[message.length()];
        int iMaxLineLenth = 70;
        
        int nLines = 0;

		StringTokenizer tokenList = new StringTokenizer(message,"\n");

        while(tokenList.hasMoreTokens())
        {
            // StringTokenizer skips empty lines between consecutive newlines. A line of only
            // spaces trims to "", and that is replaced by " " so that it still shows as a blank
            // row in the dialog.
            String strRestLine = tokenList.nextToken().trim();

            if (strRestLine.length() <= iMaxLineLenth)
            {
                String strCurrLine = strRestLine;
                lines[nLines++] = strCurrLine.length() > 0 ? strCurrLine : " ";
            }
            else
            {
                int iRestLen;
                while((iRestLen = strRestLine.length()) > 0)
                {
                    // This finds the last space before column 70. For an 81-character line made of
                    // 60 'a's, a space and 20 'b's, the first piece is the 60 'a's and the second
                    // the 20 'b's. A broken piece is at most 69 characters long, while an unbroken
                    // line may reach 70.
                    int pbrk = 0;
                    while (pbrk < iRestLen)
                    {
                        int pbrk2 = strRestLine.indexOf(" ",pbrk + 1);
                        if (pbrk2 < 0) pbrk2 = iRestLen;

                        if (pbrk2 < iMaxLineLenth)
                            pbrk = pbrk2;
                        else
                        {
                            // A first word with no space before column 70 is kept whole, so a
                            // single word longer than 70 characters becomes one overlong line.
                            if (pbrk == 0) pbrk = pbrk2;
                            break;
                        }
                    }
                    lines[nLines++] = strRestLine.substring(0,pbrk).trim();
                    strRestLine = strRestLine.substring(pbrk).trim();
                }
            }
		}

        String[] result = new String[nLines];
        System.arraycopy(lines , 0 , result, 0 , nLines);
	    return result;
	}



	public int getUserInputYesNo(String title, String message, int defaultb)
	{
		return getUserInputGeneral(2, title, message, new String[]{"YES","NO"}, defaultb);
	}


	public int getUserInputContinueCancel(String title, String message, int defaultb)
	{
		return getUserInputGeneral(2, title, message, new String[]{"CONTINUE","CANCEL"}, defaultb);
	}
	
	public int getUserInputYesNoCancel(String title, String message, int defaultb)
	{
		return getUserInputGeneral(2, title, message, new String[]{"YES","NO","CANCEL"}, defaultb);
	}

    public void setLogFile(String s)
    {
    }
    
    public int getUserInputUpgradeExportCancel(String title, String message, int defaultb)
    {
    	
        return getUserInputGeneral(2, title, message, new String[]{"UPGRADE","EXPORT","CANCEL"}, defaultb);	   
    }

	public int getUserInputContinueExit(String title, String message, int defaultb)
	{
		return getUserInputGeneral(2, title, message, new String[]{"CONTINUE","EXIT"}, defaultb);
	}
	
	public int getUserInputErrorYesNo(String title, String message, int defaultb)
	{
		return getUserInputGeneral(4, title, message, new String[]{"YES","NO"}, defaultb);
	}

	public int getUserInputWarningYesNo(String title, String message, int defaultb)
	{
		return getUserInputGeneral(3, title, message, new String[]{"YES","NO"}, defaultb);
	}



	public boolean dispGeneral(int ISMessageDialogType
                                       , boolean autoLog
                                       , Object commonBean
                                       , String title
                                       , Object messageIn
                                       , Object[] arguments
                                       , Object alternate)
    
        {
		// The message is resolved once, before anything else, so the log and the dialog show the
		// same text. The title is passed on raw, and each consumer builds it again.
		String message = resolve(messageIn,arguments,alternate);
		boolean result = false;

		// log active : log before in order to never loose the trace
		if (autoLog)
        {
			logEvent(commonBean, ISMessageDialogType, message);
            logExtra(title, ISMessageDialogType, message);
        }
		result = internalDispMsg(title,ISMessageDialogType,message);

		// message could not be displayed (wizard not ready ...) : log it anyway
		if (! result && ! autoLog)
		{
			logEvent(commonBean, ISMessageDialogType, message);
			logExtra(title, ISMessageDialogType, message);
		}


		return result;
	}

	// ------------------------------------------------------------
	// Error Maessage
	// ------------------------------------------------------------
    
  public boolean dispError(Object commonBean, String title, Object messageIn, Object[] arguments, Object alternate)
    {
    	return dispGeneral(4,alsoLogDisplayedErr,commonBean,title,messageIn,arguments,alternate);
    }
    
    public boolean dispError0(Object commonBean, String title, Object message, Object alternate)
    {
 		return dispError(commonBean, title, message, null, alternate);
    }
	
	public boolean dispError0(Object commonBean, String title, Object message)
	{
		return dispError(commonBean, title, message,null,null);
	}
	
	public boolean dispError1(Object commonBean, String title, Object message, Object arg1, Object alternate)
	{
		return dispError(commonBean, title, message, new Object[]{arg1}, alternate);
	}
	public boolean dispError1(Object commonBean, String title, Object message, Object arg1)
	{
		return dispError(commonBean, title, message, new Object[]{arg1}, null);
	}
	
	public boolean dispError2(Object commonBean, String title, Object message, Object arg1, Object arg2, Object alternate)
	{
		return dispError(commonBean, title, message, new Object[]{arg1,arg2}, alternate);
	}
	public boolean dispError2(Object commonBean, String title, Object message, Object arg1, Object arg2)
	{
		return dispError(commonBean, title, message, new Object[]{arg1,arg2}, null);
	}
	
	public boolean dispError3(Object commonBean, String title, Object message, Object arg1, Object arg2, Object arg3, Object alternate)
	{
		return dispError(commonBean, title, message, new Object[]{arg1,arg2,arg3}, alternate);
	}
	public boolean dispError3(Object commonBean, String title, Object message, Object arg1, Object arg2, Object arg3)
	{
		return dispError(commonBean, title, message, new Object[]{arg1,arg2,arg3}, null);
	}



	// ------------------------------------------------------------
	// Warning
	// ------------------------------------------------------------
    
	public boolean dispWarning(Object commonBean, String title, Object messageIn, Object[] arguments, Object alternate)
    {
    	return dispGeneral(3,alsoLogDisplayedWrn,commonBean,title,messageIn,arguments,alternate);
    }
    public boolean dispWarning0(Object commonBean, String title, Object message, Object alternate)
    {
    	return dispWarning(commonBean, title, message, null, alternate);
    }
	public boolean dispWarning0(Object commonBean, String title, Object message)
	{
		return dispWarning(commonBean, title, message, null, null);
	}
	public boolean dispWarning1(Object commonBean, String title, Object message, Object arg1, Object alternate)
	{
		return dispWarning(commonBean, title, message, new Object[]{arg1}, alternate);
	}
	public boolean dispWarning1(Object commonBean, String title, Object message, Object arg1)
	{
		return dispWarning(commonBean, title, message, new Object[]{arg1}, null);
	} 
	public boolean dispWarning2(Object commonBean, String title, Object message, Object arg1, Object arg2, Object alternate)
	{
		return dispWarning(commonBean, title, message, new Object[]{arg1,arg2}, alternate);
	}
	public boolean dispWarning2(Object commonBean, String title, Object message, Object arg1, Object arg2)
	{
		return dispWarning(commonBean, title, message, new Object[]{arg1,arg2}, null);
	}
	public boolean dispWarning3(Object commonBean, String title, Object message, Object arg1, Object arg2, Object arg3, Object alternate)
	{
		return dispWarning(commonBean, title, message, new Object[]{arg1,arg2,arg3}, alternate);
	}
	public boolean dispWarning3(Object commonBean, String title, Object message, Object arg1, Object arg2, Object arg3)
	{
		return dispWarning(commonBean, title, message, new Object[]{arg1,arg2,arg3}, null);
	}

	// ------------------------------------------------------------
	//	USER MESSAGES
	// ------------------------------------------------------------
	
	public boolean dispMessage(Object commonBean, String title, Object messageIn, Object[] arguments, Object alternate)
    {
    	return dispGeneral(1,alsoLogDisplayedMsg,commonBean,title,messageIn,arguments,alternate);
    }
    public boolean dispMessage0(Object commonBean, String title, Object message, Object alternate)
    {
    	return dispMessage(commonBean, title, message, null, alternate);
    }
	public boolean dispMessage0(Object commonBean, String title, Object message)
	{
		return dispMessage(commonBean, title, message, null, null);
	}
	public boolean dispMessage1(Object commonBean, String title, Object message, Object arg1, Object alternate)
	{
		return dispMessage(commonBean, title, message, new Object[]{arg1}, alternate);
	}
	public boolean dispMessage1(Object commonBean, String title, Object message, Object arg1)
	{
		return dispMessage(commonBean, title, message, new Object[]{arg1}, null);
	}
	public boolean dispMessage2(Object commonBean, String title, Object message, Object arg1, Object arg2, Object alternate)
	{
		return dispMessage(commonBean, title, message, new Object[]{arg1,arg2}, alternate);
	}
	public boolean dispMessage2(Object commonBean, String title, Object message, Object arg1, Object arg2)
	{
		return dispMessage(commonBean, title, message, new Object[]{arg1,arg2}, null);
	}
	public boolean dispMessage3(Object commonBean, String title, Object message, Object arg1, Object arg2, Object arg3, Object alternate)
	{
		return dispMessage(commonBean, title, message, new Object[]{arg1,arg2,arg3}, alternate);
	}
	public boolean dispMessage3(Object commonBean, String title, Object message, Object arg1, Object arg2, Object arg3)
	{
		return dispMessage(commonBean, title, message, new Object[]{arg1,arg2,arg3}, null);
	}
	// ------------------------------------------------------------
	//	FATAL ERROR
	// ------------------------------------------------------------
	
	/**
	 * General method wih exit code as first parameter :
	 * displays the error then exits the wizard
	 * ---------------------------------------------------------
	 */
	public boolean fatalError(Object commonBean
							  , String title
							  , int  exitCode
							  , Object messageIn
							  , Object[] arguments
							  , Object alternate)
	{
		boolean result = dispGeneral(4,alsoLogDisplayedFatalErr,commonBean,title,messageIn,arguments,alternate);
        
        // The reference wizard takes precedence over the bean's own wizard. If neither exists,
        // getLogNameForDisplay falls back to the global wizard, and no exit is requested.
        Wizard wiz = null;
       	if (commonWizard != null)
            wiz = commonWizard;
        else if (commonBean != null)
            if (commonBean instanceof WizardBean)
                wiz = ((WizardBean)commonBean).getWizard();
            else if (commonBean instanceof Wizard)
                wiz = (Wizard) commonBean;
        String logname = getLogNameForDisplay(wiz);

        // The exit message is the "ICAInstall.Errors" resource with the displayed log file name as
        // {0}.
        String message = resolve("ICAInstall.Errors",new String[] {logname},null);
        
        // kill
        if (wiz != null)
		{
            wiz.exit(exitCode,message);
			// The three one-second sleeps hold this thread for about three seconds after exit is
			// requested. An interrupt ends only the sleep it hits.
			try { Thread.sleep(1000); } catch(Exception e) {}
			try { Thread.sleep(1000); } catch(Exception e) {}
			try { Thread.sleep(1000); } catch(Exception e) {}
		}
		
        
		// The result reports only whether the error was displayed, not whether the exit happened.
		return result;
	}
	
	/**
	 * General method with constant exit code : for most cases
	 * ---------------------------------------------------------
	 */
	public boolean fatalError(Object commonBean
		  					, String title
    						, Object messageIn
							, Object[] arguments
							, Object alternate)
	{
		return fatalError(commonBean,title,STANDARDFATAL,messageIn,arguments,alternate);
	}

	public boolean fatalError0(Object commonBean, String title, int exitCode, Object message, Object alternate)
	{
		return fatalError(commonBean, title, exitCode, message, null, alternate);
	}
	public boolean fatalError0(Object commonBean, String title, int exitCode, Object message)
			{return fatalError(commonBean, title, exitCode, message, null,null);}
	public boolean fatalError1(Object commonBean, String title, int exitCode, Object message, Object arg1, Object alternate)
		{return fatalError(commonBean, title, exitCode, message, new Object[]{arg1}, alternate);}
	public boolean fatalError1(Object commonBean, String title, int exitCode, Object message, Object arg1)
		{return fatalError(commonBean, title, exitCode, message, new Object[]{arg1}, null);}
	public boolean fatalError2(Object commonBean, String title, int exitCode, Object message, Object arg1, Object arg2, Object alternate)
		{return fatalError(commonBean, title, exitCode, message, new Object[]{arg1,arg2}, alternate);}
	public boolean fatalError2(Object commonBean, String title, int exitCode, Object message, Object arg1, Object arg2)
		{return fatalError(commonBean, title, exitCode, message, new Object[]{arg1,arg2}, null);}
	public boolean fatalError3(Object commonBean, String title, int exitCode, Object message, Object arg1, Object arg2, Object arg3, Object alternate)
		{return fatalError(commonBean, title, exitCode, message, new Object[]{arg1,arg2,arg3}, alternate);}
	public boolean fatalError3(Object commonBean, String title, int exitCode, Object message, Object arg1, Object arg2, Object arg3)
		{return fatalError(commonBean, title, exitCode, message, new Object[]{arg1,arg2,arg3}, null);}

	public boolean fatalError0(Object commonBean, String title, Object message, Object alternate)
 		{
 			return fatalError(commonBean, title, message, null, alternate);
 		}
 	public boolean fatalError0(Object commonBean, String title, Object message)
		{
			return fatalError(commonBean, title, message, null, null);
		}
 	public boolean fatalError1(Object commonBean, String title, Object message, Object arg1, Object alternate)
		{
			return fatalError(commonBean, title, message, new Object[]{arg1}, alternate);
		}
	public boolean fatalError1(Object commonBean, String title, Object message, Object arg1)
		{
			return fatalError(commonBean, title, message, new Object[]{arg1}, null);
		}
	public boolean fatalError2(Object commonBean, String title, Object message, Object arg1, Object arg2, Object alternate)
		{
			return fatalError(commonBean, title, message, new Object[]{arg1,arg2}, alternate);
		}
	public boolean fatalError2(Object commonBean, String title, Object message, Object arg1, Object arg2)
		{
			return fatalError(commonBean, title, message, new Object[]{arg1,arg2}, null);
		}
	public boolean fatalError3(Object commonBean, String title, Object message, Object arg1, Object arg2, Object arg3, Object alternate)
		{
			return fatalError(commonBean, title, message, new Object[]{arg1,arg2,arg3}, alternate);
		}
	public boolean fatalError3(Object commonBean, String title, Object message, Object arg1, Object arg2, Object arg3)
		{
			return fatalError(commonBean, title, message, new Object[]{arg1,arg2,arg3}, null);
		}
	
    /** utilities */
    
    public static void initializeLog()
    {
    	WizardServices serv = ICAInstGlobals.getServices();
    	
        try
        {
	        logService = (LogService)serv.getService("logService");
            String filenameLog = serv.resolveString(serv.getWizardLog().getLogOutput());
            logService.setLogOutput(filenameLog);
        
        }
		catch (ServiceException e)
		{
			System.err.println(e.getMessage());
		}
		
		// The flag is set even when the service lookup failed, so initialization is never retried.
		// logService can then stay null, and every later write is skipped.
		initializedLog = true;
    }
    
	public static void writeLogOutput(String msgType, String message)
	{
		WizardServices serv = ICAInstGlobals.getServices();
		
		String separator = "\t";
		String messageType = "";
		
		boolean debug = System.getProperty("is.debug") != null;
		
		// Labels are looked up through the bundles of the shared "ICAIns" instance, whatever
		// instance logged the event. With a label the line reads "(date),  ERROR: text" (two
		// spaces after the comma). Without one it reads "(date), text".
		if (msgType != null)
			if (msgType.equalsIgnoreCase("msg1" )) 
				messageType = ShowMessage.gi("ICAIns").resolve("MSG1", null, null);
			else if (msgType.equalsIgnoreCase("msg2" )) 
				messageType = ShowMessage.gi("ICAIns").resolve("MSG2", null, null);
			else if (msgType.equalsIgnoreCase("dbg"  )) 
				messageType = ShowMessage.gi("ICAIns").resolve("DBG", null, null);
			else if (msgType.equalsIgnoreCase("err"  )) 
				messageType = ShowMessage.gi("ICAIns").resolve("ERROR", null, null);
			else if (msgType.equalsIgnoreCase("wrn"  )) 
				messageType = ShowMessage.gi("ICAIns").resolve("WARNING", null, null);
			else if (msgType.equalsIgnoreCase("err.internal")) 
                messageType = ShowMessage.gi("ICAIns").resolve("INTERNAL_ERROR", null, null);
        
		try
		{
			if (!initializedLog) initializeLog();
            
            if (message != null && logService != null)
            {
        		String strResult = "";
                
                // The label is empty only for a null or unknown msgType, because resolve falls
                // back to the key text itself. An empty label therefore also means msgType.equals
                // below is never reached with a null type.
                if (! messageType.trim().equals("")) 
				{
				    // debug messages are written only when is.debug is set
				    if (msgType.equals("dbg")) {
						// A filtered debug line leaves strResult empty, so the blank check below
						// writes nothing. The is.debug system property only needs to be present;
						// its value is not read.
						if (debug) 
                            strResult = getFormattedDate() + " " + messageType + ": " + message;
					}
					else
						strResult = getFormattedDate() + " " + messageType + ": " + message;
                }
				else
					strResult = getFormattedDate() + message;
                
                // replace windows cr lf by unix lf
                String strResult2 
                        = ICAStringUtils.globalReplace(strResult, "\r\n", "\n");
            
                // indent the continuation lines with the separator
                if (separator != null && separator.length() > 0)
                {
                    // Continuation lines are indented with a tab. A trailing tab after the last
                    // newline is removed, and so is a tab standing before a newline, so blank
                    // lines get no padding. For example "a\nb\n" becomes "a\n\tb\n", and "a\n\nb"
                    // becomes "a\n\n\tb".
                    strResult2 = ICAStringUtils.globalReplace(strResult2, "\n", "\n" + separator);
                    if (strResult2.endsWith("\n" + separator))
 	                   strResult2 = strResult2.substring(0,strResult2.length() - separator.length());

                    strResult2 = ICAStringUtils.globalReplace(strResult2
                                                      ,separator + "\n"
                                                      ,"\n" );
                }
                
                // replace unix lf by windows cr lf if system is windows
                if (ICAStringUtils.isWindows())
                    strResult2
                       = ICAStringUtils.globalReplace(strResult2, "\n", "\r\n");
                
                // nothing is written for a message containing only blanks
                if (! strResult2.trim().equals("")) logService.writeToOutput(strResult2);
            }
		}
		catch (ServiceException e)
		{
			// A failed write is reported through the wizard services log instead of the log
			// service.
			serv.logEvent(ICAInstGlobals.getWizard(),"err",e);
		}
	}

    public static void writeLogOutput(String message)
    {
    	writeLogOutput(null, message);
    }
    
    private static String getFormattedDate()
    {
		Date now = Calendar.getInstance().getTime();
		String strDate = DateFormat.getDateTimeInstance().format(now);
		return "(" + strDate + "), "; 
    } 

    public static void writeLogOutputOnce(String key, String message)
    {
    	// The once-flag is kept in ICAInstGlobals under "log_once__" plus the key. It is set only
    	// after writing.
    	String logKey = "log_once__" + key;
        
        ICAInstGlobals.getServices();
        
        if (!ICAInstGlobals.getBoolean(logKey,false))
        {
        	writeLogOutput(message);
        	ICAInstGlobals.setBoolean(logKey,true);
        }
    }

    // converts an Install Shield message type into a Swing message type
    private static int cnvMsgTypeISMP2Swing(int msgType,int nButtons)
    {
    	// Type 4 maps to error and 3 to warning. Types 1 and 2 give a question icon with several
    	// buttons and a plain one with a single button.
    	int result = JOptionPane.ERROR_MESSAGE;

	    switch (msgType)
    	{
    		case 4:
             	result = JOptionPane.ERROR_MESSAGE;
                break;
             case 1:
	 	     case 2:
		         result = nButtons > 1 ? JOptionPane.QUESTION_MESSAGE : JOptionPane.PLAIN_MESSAGE;
		         break;
	         case 3:
			     result = JOptionPane.WARNING_MESSAGE;
				 break;
		     default : result = JOptionPane.PLAIN_MESSAGE; break;
		 }

    	return result;
    }

/**
* method printStack(Throwable e);
*/

  public static String printStack(Throwable e)
    {
          String stackTrace = null;
          StringWriter sw = null;
          try
          {
              sw = new StringWriter();
              PrintWriter pw = new PrintWriter(sw);
              e.printStackTrace(pw);
              pw.close();
              sw.close();
          }
          catch (Exception ee) {}
          if (sw != null)
              stackTrace = sw.toString();
          
          return stackTrace;
    }

    public static String getLogNameForDisplay(String nameLogInit)
    {
        // A null name gives "". On Windows the canonical path is used and then passed to
        // quoteOrUnquote; if canonicalization fails, the unchanged name is kept instead.
        if (nameLogInit == null) return "";
        String log = ICAStringUtils.goodSlashes(nameLogInit);
        
        if (ICAStringUtils.isWindows())
        {
            try
            {
                File file = new File(log);
                log = ICAStringUtils.goodSlashes(file.getCanonicalPath()); // we want the real full name
            } catch(Exception e) {}
            
            log = ICAStringUtils.quoteOrUnquote(log);
        }

        return log;
    }


    public static String getLogNameForDisplay(Wizard wiz)
    {
        if (wiz == null)
            wiz = ICAInstGlobals.getWizard();
        
        // Any failure reading the wizard's log output yields "".
        String filenameLog = null;
        try
            { filenameLog = wiz.getWizardLog().getLogOutput();} catch(Exception e) {}
        
        return getLogNameForDisplay(filenameLog);
    }
    
    public static String getLogNameForDisplay()
    {
        return getLogNameForDisplay((Wizard)null);
    }

 	/**
	 * shows a Swing option dialog ; the default colors are restored
	 * before the dialog and the wizard colors are set again after it
 	 */
	private int showOptionDialog(Component parent
                                       , Object message
                                       , String title
                                       , int optionType
                                       , int messageType
                                       , Icon icon
                                       , Object[] options
                                       , Object initialValue)

    {
    
    	// restoreDefaultColors
    	try
		{
			// The color methods are called by reflection, so UIs without them still work.
			// getMethod throws rather than returning null, and every failure is ignored. Defaults
			// are restored before the dialog and the wizard colors after it.
			Method method =
				commonWizard.getUI().getClass().getMethod("restoreDefaultColors",null);
			if (method != null)
				method.invoke(commonWizard.getUI(),null);
			
		} catch(Throwable t) {}
	
   		// The result is the index of the chosen option, or -1 when the dialog is closed.
   		int result = JOptionPane.showOptionDialog(parent, message, title
                                                , optionType, messageType, icon
                                                , options, initialValue);
		
 	   	// setWizardColors
    	try
		{
			Method method =
				commonWizard.getUI().getClass().getMethod("setWizardColors",null);
			if (method != null)
				method.invoke(commonWizard.getUI(),null);
			
		} catch(Throwable t) {}
   
		return result;
	}

}
