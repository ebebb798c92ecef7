package syneTec.result;

/*
 * The SEAResult is interface that is information carrier between SEAAdapter
 * and SEATask. It is information container if no error occured otherwise
 * it carries error code.
 */
public interface SEAResult {
    /**
     * In every implementation here, getCode returns zero exactly when isSuccessful is true.
     */
    public int getCode();

    public boolean isSuccessful();
}
