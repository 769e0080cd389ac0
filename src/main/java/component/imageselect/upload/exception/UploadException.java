package component.imageselect.upload.exception;

import service.net.exception.ZwwlException;

/**
 * An upload failure with its code: the server's code, or 101-104 from
 * BaseUploadCallback.convertException.
 */
public class UploadException extends ZwwlException {

    public UploadException(int code, String message) {
        super(code, message);
    }
}
