package service.net.exception;

/**
 * A business or mapped network failure with its code (the server's code, or 101-104 from
 * ModelCallback.wrapError).
 */
public class ZwwlException extends Exception {

    private int code;

    public ZwwlException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
