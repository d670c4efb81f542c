// Stand-in for the Bmob cloud SDK (BmobException): a cloud SDK that is not rebuilt here.
// The error a local save reports, with its code.
package cn.bmob.v3.exception;

public class BmobException extends Exception {

    /** The local save could not be written (this stand-in's own code). */
    public static final int ERROR_IO = -1;

    private final int errorCode;

    public BmobException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
