package component.imageselect.upload.callback;

/**
 * Told the address of the uploaded pictures once the picker's upload succeeded (several
 * addresses are joined with ",").
 */
public interface UploadCallback {
    void uploadSuccess(String url);
}
