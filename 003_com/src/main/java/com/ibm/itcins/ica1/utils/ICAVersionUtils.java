/*
 * Converts product versions given as strings, string or int arrays, InstallShield version objects
 * or keys into dotted strings cut to at most NRFIELDS fields, splits such strings back into int or
 * string arrays, and compares two versions field by field. The installed-version lookups ask the
 * registry service for the newest registered software object of a product uid. The
 * installing-version lookup reads the key property of the product bean from the product service.
 * Both pass the version through findStringComponentVersion. Most methods reset a field count
 * outside 1..NRFIELDS to NRFIELDS.
 */
package com.ibm.itcins.ica1.utils;

import com.installshield.product.SoftwareObject;
import com.installshield.product.SoftwareObjectKey;
import com.installshield.product.SoftwareVersion;
import com.installshield.product.service.product.ProductService;
import com.installshield.product.service.registry.RegistryService;
import com.installshield.wizard.service.ServiceException;

import java.util.StringTokenizer;

public class ICAVersionUtils
{
  /**
   * Every range check in the class reads this field at call time, so a count of zero, a negative
   * count or one above this value falls back to it.
   */
  public static int NRFIELDS = 4; // maximum number of version fields handled

   /**
    * Accepts a string or array of string/integer object and returns maj.min.u[.u]
    * build/patch is then chopped off
    * @param objvers can be a string
    *             or a string array
    *             or an integer array
    *             or a SoftwareVersion object
    *             or a SoftwareObjectKey object
    * @param nrfields versions can be 1 to 4 elements
    */

    public static String findStringComponentVersion(Object objvers, int nrfields)
    {
        // A null input gives null, and so does any type not matched below.
        if (objvers == null)
            return null;

        String vstrn = null;
        if (objvers instanceof String)
        {
            vstrn = ((String)objvers).trim();
        }
        else if (objvers instanceof String[])
        {
            String[] vs = (String[])objvers;
            StringBuffer sb = new StringBuffer();
            for (int ind=0; ind<vs.length; ind++)
            {
                // Each element is followed by a dot, so {"1","2"} builds "1.2."; the trailing dot
                // is stripped after the field cut.
                sb.append(vs[ind].trim()).append('.');
            }
            vstrn = sb.toString();
        }
        else if (objvers instanceof int[])
        {
            int[] vs = (int[])objvers;
            StringBuffer sb = new StringBuffer();
            for (int ind=0; ind<vs.length; ind++)
            {
                sb.append(vs[ind]).append('.');
            }
            vstrn = sb.toString();
        }
        else if (objvers instanceof SoftwareVersion)
        {
            SoftwareVersion vers = (SoftwareVersion)objvers;
            StringBuffer sb = new StringBuffer();
            // This branch always yields four fields, so the field cut below decides how many
            // survive.
            sb.append(vers.getMajor()).append('.').append(vers.getMinor()).append('.').append(vers.getMaintenance()).append('.').append(vers.getUpdate());
            vstrn = sb.toString();
        }
        else if (objvers instanceof SoftwareObjectKey)
        {
            SoftwareObjectKey sk = (SoftwareObjectKey)objvers;
            // The key's version goes through the SoftwareVersion branch with the same field count.
            return findStringComponentVersion(sk.getVersion(), nrfields);
        }
        else
        {
            return null;
        }

        if (nrfields<=0 || nrfields>NRFIELDS)
            nrfields = NRFIELDS;

        int ndx = -1;
        for (int ind=0; ind < nrfields; ind++)
        {
            ndx = vstrn.indexOf('.', ndx+1);
            if (ndx < 0)
                break;
        }
        // A dot at position 0 does not cut, so ".5" with one field stays ".5".
        if (ndx > 0)
            vstrn = vstrn.substring(0, ndx);

        vstrn = vstrn.trim(); // just in case
        // just in case ending with '.'
        while (vstrn.endsWith("."))
            vstrn = vstrn.substring(0, vstrn.length()-1).trim();

        return vstrn;
    }

    public static String findStringComponentVersion(Object objvers) throws ServiceException
    {
        return findStringComponentVersion(objvers, NRFIELDS);
    }

    /**
     * With initialize true the registry is re-read first. The result is null when no software
     * object is registered for prodid. nrfields is passed on unchecked and is range-checked by
     * findStringComponentVersion.
     */
    public static String findStringComponentVersionInstalled(String prodid, int nrfields, boolean initialize)
                                                        throws ServiceException
    {
        RegistryService rSvc = (RegistryService)ICAInstGlobals.getService("registryService");
        if (initialize)
        {
            rSvc.initializeRegistry();
        }
        SoftwareObject swObj = rSvc.getNewestSoftwareObject(prodid);
        String versnew;
        if (swObj == null)
        {
            versnew = null;
        }
        else
        {
            SoftwareObjectKey swKey = swObj.getKey();
            SoftwareVersion vers = swKey.getVersion();
            versnew = findStringComponentVersion(vers, nrfields);
        }
        return versnew;
    }

    public static String findStringComponentVersionInstalled(String prodid, boolean initialize) throws ServiceException
    {
        return findStringComponentVersionInstalled(prodid, NRFIELDS, initialize);
    }

    /**
     * Looks up the registry under the uid of the product bean's own key, so it reports the version
     * of this product that is already registered.
     */
    public static String findVersionInstalled(int nrfields, boolean initialize) throws ServiceException
    {
        ProductService productService = (ProductService) ICAInstGlobals.getService("productService");
        SoftwareObjectKey swKey =
                (SoftwareObjectKey) productService.getProductBeanProperty("/product.xml", "product", "key");
        String prdName = swKey.getUID();
        return findStringComponentVersionInstalled(prdName, nrfields, initialize);
    }

    public static String findVersionInstalled(boolean initiaize) throws ServiceException
    {
        return findVersionInstalled(NRFIELDS, initiaize);
    }

    public static String findStringComponentVersionInstalled(String prodid, int nrfields) throws ServiceException
    {
        return findStringComponentVersionInstalled(prodid, nrfields, true);
    }

    public static String findStringComponentVersionInstalled(String prodid) throws ServiceException
    {
        return findStringComponentVersionInstalled(prodid, NRFIELDS, true);
    }

    public static String findVersionInstalled(int nrfields) throws ServiceException
    {
        return findVersionInstalled(nrfields, true);
    }

    public static String findVersionInstalled() throws ServiceException
    {
        return findVersionInstalled(NRFIELDS, true);
    }

    /**
     * Reads only the product bean's key and does not consult the registry.
     */
    public static String findVersionInstalling(int nrfields) throws ServiceException
    {
        ProductService productService = (ProductService) ICAInstGlobals.getService("productService");
        SoftwareObjectKey swKey =
                (SoftwareObjectKey) productService.getProductBeanProperty("/product.xml", "product", "key");
        SoftwareVersion vers = swKey.getVersion();
        String prdVers = findStringComponentVersion(vers, nrfields);
        return prdVers;
    }

    public static String findVersionInstalling() throws ServiceException
    {
        return findVersionInstalling(NRFIELDS);
    }

    public static int[] splitVersionIntoIntArray(String prodvers, int nrfields)
    {
        if (prodvers == null)
            return null;

        if (nrfields<=0 || nrfields>NRFIELDS)
            nrfields = NRFIELDS;

        // Fields that get no number stay 0.
        int[] vals = new int[nrfields];
        for (int ind=0; ind<nrfields; ind++)
        {
            vals[ind] = 0;
        }

        // just in case is InstallShield Version string (for example, "11.52.0.0 (2.101021)")
        int xlen = prodvers.length();
        // The string is cut at the first character that is neither a digit nor a dot, so
        // "1.2-beta" parses as 1.2.0.0. A leading space cuts everything, giving all zeros.
        for (int xind=0; xind<xlen; xind++)
        {
            char ch = prodvers.charAt(xind);
            if (! Character.isDigit(ch) && ch != '.')
            {
                // something wrong; stop
                prodvers = prodvers.substring(0, xind);
                break;
            }
        }

        // just in case
        prodvers = prodvers+"....";

        // Empty tokens are skipped, so "1..2" gives 1,2,0,0.
        StringTokenizer st = new StringTokenizer(prodvers, ".", false);
        for (int ind=0; ind < nrfields; ind++)
        {
            vals[ind] = 0;
            // Running out of tokens or a token that does not parse, including one too large for an
            // int, leaves that field 0.
            try
            {
                String tk = st.nextToken();
                vals[ind] = Integer.parseInt(tk.trim());
            }
            catch(Exception e)
            {
            }
        }

        return vals;
    }

    public static int[] splitVersionIntoIntArray(String prodvers)
    {
        return splitVersionIntoIntArray(prodvers, NRFIELDS);
    }

    public static int[] splitVersion(String prodvers, int nrfields)
    {
        return splitVersionIntoIntArray(prodvers, nrfields);
    }

    public static int[] splitVersion(String prodvers)
    {
        return splitVersionIntoIntArray(prodvers, NRFIELDS);
    }

    /**
     * Returns -2 when the first version is null or empty, otherwise -1, 0 or 1 as it is lower,
     * equal or higher. Fields compare numerically, so "1.10" against "1.9" returns 1.
     */
    public static int checkComponentVersionInstalled(String prodvers, String prodvers2, int nrfields)
    {
        if (prodvers == null || prodvers.length() == 0) // not installed
            return -2;

        if (nrfields<=0 || nrfields>NRFIELDS)
            nrfields = NRFIELDS;
        int[] vals1 = splitVersion(prodvers, nrfields);
        int[] vals2 = splitVersion(prodvers2, nrfields);
        for (int ind=0; ind < nrfields; ind++)
        {
            if (vals1[ind] < vals2[ind])
                return -1; // vers less than minversion
            else if (vals1[ind] > vals2[ind])
                return 1;  // > minversion
        }
        return 0;          // == minversion
    }

    public static int checkComponentVersionInstalled(String prodvers, String prodvers2)
    {
        return checkComponentVersionInstalled(prodvers, prodvers2, NRFIELDS);
    }

    // merge to maj.min.u[.u]
    public static String mergeVersion(String[] numbs)
    {
        if (numbs == null)
            return null;

        StringBuffer sb = new StringBuffer();
        int vallen = numbs.length;
        for (int ind=0; ind<vallen; ind++)
        {
            // Merging stops at the first null, so {"1",null,"3"} gives "1".
            if (numbs[ind] == null)
                break;
            if (ind > 0)
                sb.append('.');
            sb.append(numbs[ind]);
        }
        return sb.toString();
    }

    public static String mergeVersion(int[] numbs)
    {
        if (numbs == null)
            return null;

        StringBuffer sb = new StringBuffer();
        int vallen = numbs.length;
        for (int ind=0; ind<vallen; ind++)
        {
            if (ind > 0)
                sb.append('.');
            // Unlike the array branches of findStringComponentVersion, no trailing dot is added.
            sb.append(Integer.toString(numbs[ind]));
        }
        return sb.toString();
    }

    public static String[] splitVersionIntoStringArray(String prodvers, int nrfields)
    {
        if (prodvers == null)
            return null;

        if (nrfields<=0 || nrfields>NRFIELDS)
            nrfields = NRFIELDS;

        String[] vals = new String[nrfields];

        // The tokenizer skips empty tokens, so only whitespace-only tokens can be blank here.
        StringTokenizer st = new StringTokenizer(prodvers.trim(), ".", false);
        int vallen=0;
        while (vallen<nrfields && st.hasMoreTokens())
        {
            String val = st.nextToken().trim();
            vals[vallen++] = val;
        }

        // trim off blank tokens
        while (vallen>0 && vals[vallen-1].length()<=0)
            vallen--;

        // The array is shrunk to the tokens kept, so "1.2" with four fields returns a two-element
        // array.
        if (vallen<nrfields)
        {
            String[] newvals = vals;
            vals = new String[vallen];
            System.arraycopy(newvals, 0, vals, 0, vallen);
        }

        return vals;
    }

    public static String[] splitVersionIntoStringArray(String prodvers)
    {
        return splitVersionIntoStringArray(prodvers, NRFIELDS);
    }

    public static String[] splitVersionIntoStringArray(String[] inpvals, int nrfields)
    {
        // merge first
        String prodvers = mergeVersion(inpvals);

        // Because mergeVersion stops at the first null element, String[] input is split only up to
        // that point.
        return splitVersionIntoStringArray(prodvers, nrfields);
    }

    public static String[] splitVersionIntoStringArray(String[] inpvals)
    {
        return splitVersionIntoStringArray(inpvals, NRFIELDS);
    }

    public static String[] splitVersionIntoStringArray(int[] inpints, int nrfields)
    {
        // merge first
        String prodvers = mergeVersion(inpints);

        return splitVersionIntoStringArray(prodvers, nrfields);
    }

    public static String[] splitVersionIntoStringArray(int[] inpints)
    {
        return splitVersionIntoStringArray(inpints, NRFIELDS);
    }

}
