/*
 * Gathers the problem notification settings: the per-problem limits on e-mails, pages and traps,
 * the call home and SNMP settings, and the lists of e-mail and pager recipients. The constructor
 * creates all four sub-objects, so a fresh object has empty lists and zero limits. clone() keeps
 * the settings the copy can change apart from the recipient entries it shares.
 */
package torrivo.info;

import java.io.Serializable;

/**
 * Problem notification settings: limits per problem, call home, SNMP,
 * e-mail addresses and pagers.
 */

public class rsPNConfig implements rsDeepCloneable, Serializable
{
    int iMaxEmailsPerProblem;
    int iMaxPagesPerProblem;
    int iMaxTrapsPerProblem;
    rsCallHomeConfig chcCallHome;
    rsSnmpConfig sncSnmp;
    rsInfoVector ivEmails;
    rsInfoVector ivPagers;

    /**
     * Creating these here lets numberOfEmails(), email() and the other accessors use the members
     * without null checks.
     */
    rsPNConfig()
    {
        chcCallHome = new rsCallHomeConfig();
        sncSnmp = new rsSnmpConfig();
        ivEmails = new rsInfoVector();
        ivPagers = new rsInfoVector();
    }
    public final int maxEmailsPerProblem()
    {
        return iMaxEmailsPerProblem;
    }
    public final int maxPagesPerProblem()
    {
        return iMaxPagesPerProblem;
    }
    public final int maxTrapsPerProblem()
    {
        return iMaxTrapsPerProblem;
    }
    public final rsCallHomeConfig callHomeConfig()
    {
        return chcCallHome;
    }
    public final rsSnmpConfig snmpConfig()
    {
        return sncSnmp;
    }
    public final int numberOfEmails()
    {
        return ivEmails.size();
    }
    public final rsErrorEmail email(int i) throws ArrayIndexOutOfBoundsException
    {
        return (rsErrorEmail)ivEmails.elementAt(i);
    }
    public final int numberOfPagers()
    {
        return ivPagers.size();
    }
    public final rsErrorPager pager(int i) throws ArrayIndexOutOfBoundsException
    {
        return (rsErrorPager)ivPagers.elementAt(i);
    }

    /**
     * Call home and SNMP settings are cloned; the lists are copied,
     * the e-mail and pager entries shared.
     */
    public synchronized Object clone()
    {
        rsPNConfig rspncClone = null;

        try {
            rspncClone = (rsPNConfig)super.clone();
            // super.clone() copied only the references, so each non-null member is replaced by its
            // own clone. Adding to the copy's lists then leaves the original untouched, while the
            // rsErrorEmail and rsErrorPager objects in them stay shared.
            if (chcCallHome != null) rspncClone.chcCallHome = (rsCallHomeConfig)chcCallHome.clone();
            if (sncSnmp != null) rspncClone.sncSnmp = (rsSnmpConfig)sncSnmp.clone();
            if (ivEmails != null) rspncClone.ivEmails = (rsInfoVector)ivEmails.clone();
            if (ivPagers != null) rspncClone.ivPagers = (rsInfoVector)ivPagers.clone();
        } catch (CloneNotSupportedException timtom) {
            timtom.printStackTrace(System.err);
        }
        return rspncClone;
    }
    static final long serialVersionUID = 9077926645179537627L;
}
