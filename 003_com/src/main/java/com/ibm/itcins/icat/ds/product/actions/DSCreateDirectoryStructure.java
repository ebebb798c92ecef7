package com.ibm.itcins.icat.ds.product.actions;

import com.installshield.product.Locatable;
import com.installshield.product.ProductAction;
import com.installshield.product.ProductActionSupport;
import com.installshield.product.ProductBuilderSupport;
import com.installshield.product.ProductException;
import com.installshield.product.service.product.ProductService;
import com.installshield.util.FileAttributes;
import com.installshield.util.FileUtils;
import com.installshield.util.LocalizedStringResolver;
import com.installshield.wizard.service.file.FileService;

import java.io.File;
import java.io.IOException;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This class is called to create the directory structure required by PEGASUS and to grant
 * permissions on the directories it creates.
 *
 * Directories marked with a leading "+" get full access on their last level; every other
 * created directory gets the reduced permission set.  The list of directories is not saved;
 * it is always rebuilt and deleted upon uninstall.
 */

public class DSCreateDirectoryStructure
    extends ProductAction
    implements Locatable
{


    // directory structure that will exist when we create the structure down below.
    // put a plus sign "+" at the start of one of these directories if you want it to have
    // non-READ permission.
    protected String installLocation = "";
    /**
     * Entries are relative to the bean's absolute install location. A leading "+" gives full
     * access to the last newly created level. "#" is part of the directory name.
     */
    protected String directoryListRelativeToBeanInstallLocation[] = {  "repository/root",
                                                                    "repository/root/classes",
                                                                    "repository/root/instances",
                                                                    "repository/root/qualifiers",
                                                                    "repository/root#PG_InterOp/instances",
                                                                    "repository/root#PG_Internal/instances",
                                                                    "repository/root#cimv2/instances",
                                                                    "repository/root#ibm/instances",
                                                                    "repository/interop/instances"
    };


    public DSCreateDirectoryStructure()
    {
    }


    /**
     * Get the directory to install to.
     */
     public String getInstallLocation()
    {
        return installLocation;
    }

    /** Set the install location; an empty value is stored as null.
     */
     public void setInstallLocation( String installLocation )
    {
        // An empty or blank value is stored as null. A null argument throws NullPointerException.
        // install() and uninstall() take their base from the product bean property, not from this
        // field.
        if ( installLocation.trim().length() == 0 )
            this.installLocation = null;
        else
            this.installLocation = installLocation;
    }


    public String[] getDirectoryListRelativeToBeanInstallLocation( )
    {
        return directoryListRelativeToBeanInstallLocation;
    }

    public void setDirectoryListRelativeToBeanInstallLocation( String[] directoryListRelativeToBeanInstallLocation )
    {
        this.directoryListRelativeToBeanInstallLocation  = directoryListRelativeToBeanInstallLocation;
    }


    /**
     * Registers the helper classes and the file and product services this action uses at install
     * time. Loaded classes are cached in the static fields. An IOException is logged, not
     * rethrown.
     */
    public void build( ProductBuilderSupport support )
    {
        try
        {
            if (showMessageClass == null)
            {
                showMessageClass = loadClass( "com.ibm.itcins.ica1.utils.ShowMessage" );
            }
            support.putClass( showMessageClass.getName() );

            if (utilitiesClass == null)
            {
                utilitiesClass = loadClass( "com.ibm.itcins.ica1.utils.Utilities" );
            }
            support.putClass( utilitiesClass.getName() );

            if (serviceExceptionClass == null)
            {
                serviceExceptionClass = loadClass( "com.installshield.wizard.service.ServiceException" );
            }
            support.putClass( serviceExceptionClass.getName() );
            support.putRequiredService( "fileService" );
            support.putRequiredService( "productService" );
        }
        catch( IOException e )
        {
            support.logEvent( this, "err", e );
        }
    }



    public void install( ProductActionSupport support )
        throws ProductException
    {
        try
        {
            FileService fileSvc = (FileService)getService( "fileService" );
            ProductService prodSvc = (ProductService)getService( "productService" );
            // This base comes from the product bean property absoluteInstallLocation of this bean,
            // not from installLocation.
            String installLoc = (String) prodSvc.getProductBeanProperty("/product.xml", getBeanId(), "absoluteInstallLocation");

            // create recursive directories. We've now tracked all these off this bean.

            if (directoryListRelativeToBeanInstallLocation != null) // in case could be null
            {
                for (int i=0; i < directoryListRelativeToBeanInstallLocation.length; i++)
                {
                    boolean grantAll = false;
                    String fileName = directoryListRelativeToBeanInstallLocation[i].trim();
                    if (fileName.startsWith("+"))
                    {
                        grantAll = true;
                        fileName = fileName.substring(1);
                    }
                    String dir = FileUtils.createFileName(installLoc, fileName);

                    try
                    {
                        // Permissions are changed only on the directories this call returns. A
                        // null or empty result changes nothing. With "+", only the last returned
                        // entry gets 0777 and the rest get 0557.
                        String[] dirArray = fileSvc.createDirectoryReturnNew( dir );
                        for (int j = 0; j < (dirArray != null ? dirArray.length : 0); j++)
                        {
                            if ((grantAll == true) && (j == (dirArray.length - 1)))
                                grantAllDirPermissions(dirArray[j]);
                            else
                                grantSomeDirPermissions(dirArray[j]);
                        }
                    }
                    catch( Exception e )
                    {
                        // The first failing directory aborts with 601. Directories already created
                        // by earlier entries stay in place.
                        String message = LocalizedStringResolver.resolve(
                              "com.installshield.product.i18n.ProductResources",
                              "Files.couldNotCreateDir",
                              new String[]{ dir } );

                        throw new ProductException(
                            601,
                            message );
                    }
                }
            }
        }
        catch( ProductException e )
        {
            // Rethrown as is so the localized message is not wrapped a second time.
            throw e;
        }
        catch( Exception e )
        {
            throw new ProductException(601,e.toString());
        }
    }

    /**
     *  This function returns every directory level of the configured relative
     *  directories, parents before children and without duplicates.
     */
    protected Vector createDirList()
    {
        // Each level is added once, in first-seen order, so parents always come before children.
        // For example, "repository/root#ibm/instances" adds "repository", then
        // "repository/root#ibm", then the full path, minus levels already added by earlier
        // entries.
        Vector dirList = new Vector();
        if (directoryListRelativeToBeanInstallLocation != null)
        {
            Hashtable knownTokens = new Hashtable();
            for (int i=0; i < directoryListRelativeToBeanInstallLocation.length; i++)
            {
                String fileName = directoryListRelativeToBeanInstallLocation[i].trim();
                if (fileName.startsWith("+"))
                    fileName = fileName.substring(1); // strip

                fileName = FileUtils.canonizePath(fileName);

                String soFar = "";
                StringTokenizer st = new StringTokenizer(fileName, File.separator, false);
                while (st.hasMoreTokens())
                {
                    String buff = st.nextToken().trim();
                    if (buff.length() > 0)
                    {
                        soFar= soFar + ((soFar.length() > 0) ? (File.separator + buff) : buff);
                        if (knownTokens.containsKey(soFar) == false)
                        {
                            knownTokens.put( soFar, "");
                            dirList.add(soFar);
                        }
                    }
                }
            }
        }
        return dirList;
    }

    /**
     * 0777 is ORed into the existing bits, so no bit is ever removed. Any failure is swallowed and
     * gives false.
     */
    public  boolean grantAllDirPermissions( String path )
    {

        boolean rc = false;
        // rwxrwxrwx
        final int ALL_ATTRIBUTES = 0777;

        try
        {
            FileService fileSvc = (FileService)getService( "fileService" );
            FileAttributes attributes = fileSvc.getFileAttributes(path);
            int all = attributes.getAttributes() | ALL_ATTRIBUTES;
            attributes.setAttributes(all);
            fileSvc.setFileAttributes(path, attributes);
            rc = true;
        }
        catch( Exception e ) { }

        return rc;
    }

    public  boolean grantSomeDirPermissions( String path )
    {

        boolean rc = false;
        // rwxr-xr-x
        final int SOME_ATTRIBUTES = 0557;

        try
        {
            FileService fileSvc = (FileService)getService( "fileService" );
            FileAttributes attributes = fileSvc.getFileAttributes(path);
            // OR keeps existing bits: 0557 gives rwxr-xr-x, and no bit already set is cleared.
            int all = attributes.getAttributes() | SOME_ATTRIBUTES;
            attributes.setAttributes(all);
            fileSvc.setFileAttributes(path, attributes);
            rc = true;
        }
        catch( Exception e ) { }

        return rc;
    }


    /**
     * replace this installed bean with a new bean
     *
     * @param oldBean the bean to be replaced
     * @param support product action support object
     * @throws ProductException if cannot perform install operation
     */
    public void replace( ProductAction oldBean, ProductActionSupport support )
        throws ProductException
    {
        // Replacement simply repeats install. The old bean is not consulted.
        install( support );
    }



    /**
     * Removes the directories built by createDirList below the install location,
     * deepest first. Errors are ignored.
     *
     * @param support the support to display user interface
     * @throws ProductException not thrown by this uninstall action
     */
    public void uninstall (ProductActionSupport support)
        throws ProductException
    {

        try
        {
            ProductService prodSvc = (ProductService)getService( "productService" );
            String installLoc = (String) prodSvc.getProductBeanProperty("/product.xml", getBeanId(), "absoluteInstallLocation");

            // now simply remove the directories we know we created.
            Vector directories = createDirList();
            // Deepest first, so children go before their parents. File.delete does not remove a
            // non-empty directory, so directories that still hold files remain. The install
            // location itself is not in the list.
            for (int i = directories.size()-1; i >= 0; i--)
            {
                String dir =  FileUtils.createFileName(installLoc, (String)directories.elementAt(i));
                File  stupid = new File(dir);
                stupid.delete();
            }
        }
        catch (Exception e)
        {
        }

    } // uninstall

    // needed for build
    static Class loadClass( String className )
    {
        try
        {
            // Turned into an Error, which build's IOException handler does not catch.
            return Class.forName( className );
        }
        catch( ClassNotFoundException e )
        {
            throw new NoClassDefFoundError( e.getMessage() );
        }
    }

    static Class showMessageClass;
    static Class utilitiesClass;
    static Class serviceExceptionClass;

}
