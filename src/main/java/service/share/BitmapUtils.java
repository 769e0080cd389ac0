package service.share;

import android.graphics.Bitmap;

/**
 * Bitmap to PNG bytes for share thumbnails; the work is ShareHelper.compressBitmap.
 */
public final class BitmapUtils {

    private BitmapUtils() {
    }

    public static byte[] bitmapToBytes(Bitmap bitmap, boolean needRecycle) {
        return ShareHelper.compressBitmap(bitmap, needRecycle);
    }
}
