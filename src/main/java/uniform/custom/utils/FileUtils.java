package uniform.custom.utils;

import android.content.Context;

import java.io.File;

/**
 * Download folder and file checksum, as StorageUtils gives them.
 */
public class FileUtils {

    public static String getDownloadDir(Context context) {
        return StorageUtils.getDownloadDir(context);
    }

    public static String getMd5(File file) {
        return StorageUtils.getFileMd5(file);
    }
}
