package torrivo.panels;

/**
 * Exception of rsAddVolCtrl: a reason code and the index of the element
 * (rank or new volume) at which the request failed.
 */
public class rsAddVolException extends Exception {
    // no ranks, an unknown rank type, no size or no volume count
    public static final int invalidRequest = 1;
    // the volume with the failed element index does not fit into the free space
    public static final int noSpace = 5;

    int iReasonCode;
    int iFailedElement;

    public rsAddVolException(int iReasonCode, int iFailedElement) {
	super("Adding volumes failed (reason " + iReasonCode + ", element " + iFailedElement + ")");
	this.iReasonCode = iReasonCode;
	this.iFailedElement = iFailedElement;
    }

    public int getReasonCode() {
	return iReasonCode;
    }

    public int getFailedElementIndex() {
	return iFailedElement;
    }
}
