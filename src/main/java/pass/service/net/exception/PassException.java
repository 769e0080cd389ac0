package pass.service.net.exception;

/**
 * A passport business or mapped network failure. code is public because VerifyPresenter reads it
 * directly.
 */
public class PassException extends Exception {

    public int code;

    public PassException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
