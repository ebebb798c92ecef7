package torrivo.info;

/**
 *	This class represents a processor card of a cluster
 *	together with its L2 cache.
 ************************************************************************/

public class rsProcessorCard extends rsHardwareComponent
{
    //================================== data members

    String strCacheDescription = "";
    String strCacheLocation = "";

    //==================================== methods

    rsProcessorCard()
    {
    }

    public final String CacheDescription()
    {
        return strCacheDescription;
    }
    public final String CacheLocation()
    {
        return strCacheLocation;
    }

    static final long serialVersionUID = -966390721655241600L;
}
