package component.imageselect.matisse.internal.utils;

import android.content.Context;
import android.graphics.Bitmap;

import component.toolkit.utils.CommonFunctionUtils;

/**
 * Saves a picture to the phone's album.
 */
public class ImageUtils {

    /**
     * The saved file's path, or "" when it could not be written.
     */
    public static String saveImage(Context context, Bitmap bitmap, String fileName) {
        return CommonFunctionUtils.saveBitmap(context, bitmap, fileName);
    }
}
