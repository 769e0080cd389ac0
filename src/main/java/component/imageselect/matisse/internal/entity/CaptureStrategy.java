package component.imageselect.matisse.internal.entity;

/**
 * Where a photo taken from the picker goes: a file in directory (under the app's pictures folder,
 * shared with the camera app through the FileProvider of authority); isPublic asks for the
 * public pictures folder instead.
 */
public class CaptureStrategy {

    public final boolean isPublic;
    public final String authority;
    public final String directory;

    public CaptureStrategy(boolean isPublic, String authority) {
        this(isPublic, authority, null);
    }

    public CaptureStrategy(boolean isPublic, String authority, String directory) {
        this.isPublic = isPublic;
        this.authority = authority;
        this.directory = directory;
    }
}
