/*
 * Lists the picture formats a selection can be limited to, each pairing a MIME type string with
 * its file extensions. of builds the EnumSet a selection is set up with, and MatisseActivity hands
 * each entry's MIME type name to the system chooser.
 */
package component.imageselect.matisse;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

/**
 * The picture types the picker offers, each with its MIME type and file extensions.
 */
public enum MimeType {
    JPEG("image/jpeg", "jpg", "jpeg"),
    PNG("image/png", "png"),
    GIF("image/gif", "gif");

    private final String mimeTypeName;
    private final Set<String> extensions;

    MimeType(String mimeTypeName, String... extensions) {
        this.mimeTypeName = mimeTypeName;
        Set<String> set = new java.util.HashSet<>();
        // Each constant gets its own set, e.g. JPEG holds "jpg" and "jpeg"; getExtensions returns
        // this set itself.
        Collections.addAll(set, extensions);
        this.extensions = set;
    }

    public static Set<MimeType> of(MimeType type, MimeType... rest) {
        return EnumSet.of(type, rest);
    }

    public String getMimeTypeName() {
        return mimeTypeName;
    }

    public Set<String> getExtensions() {
        return extensions;
    }

    @Override
    public String toString() {
        return mimeTypeName;
    }
}
