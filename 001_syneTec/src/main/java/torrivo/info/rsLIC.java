/*
 * Describes one code level of a cluster by its version, activation date, source and readme text.
 * Package code fills the fields, and clone() copies them shallowly.
 */
package torrivo.info;

import java.io.Serializable;

/**
 * A level of licensed internal code of a cluster.
 */

public class rsLIC implements rsDeepCloneable, Serializable
{
    String strVersion;
    String strActivationDate;
    short sSource;         // 0 active, 1 previous, 2 next, 3 CD-ROM, 4 diskette
    String strReadme;         // never null

    /**
     * Only the readme gets a default, so readme() on a fresh object returns an empty string, while
     * version() and activationDate() still return null.
     */
    rsLIC()
    {
        strReadme = "";
    }
    public final String version()
    {
        return strVersion;
    }
    public final String activationDate()
    {
        return strActivationDate;
    }
    public final short source()
    {
        return sSource;
    }
    public final String readme()
    {
        return strReadme;
    }

    public synchronized Object clone()
    {
        rsLIC rslicClone = null;

        try {
            rslicClone = (rsLIC)super.clone();
        } catch (CloneNotSupportedException timtom) {
            timtom.printStackTrace(System.err);
        }
        return rslicClone;
    }
    static final long serialVersionUID = 1739443552384596695L;
}
