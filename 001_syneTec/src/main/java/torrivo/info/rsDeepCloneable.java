package torrivo.info;

/**
 * Implemented by every object of the torrivo view.
 * clone() is public and throws no CloneNotSupportedException; each class
 * states how deep its copy goes.
 */

public interface rsDeepCloneable extends Cloneable
{
    public Object clone();
}
