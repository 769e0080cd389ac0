package uniform.custom.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import pass.uniform.custom.utils.FileUtils2;

/**
 * Where downloaded packages go, and their checksums.
 */
public class StorageUtils {
    private static final String DOWNLOAD_DIR_NAME = "download";

    /**
     * The "download" folder in the app's files dir (external when storage may be written,
     * FileUtils2.getAppFilesDir), created when missing.
     */
    public static String getDownloadDir(Context context) {
        File dir = new File(FileUtils2.getAppFilesDir(context), DOWNLOAD_DIR_NAME);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    public static boolean hasStoragePermission(Context context) {
        return FileUtils2.hasStoragePermission(context);
    }

    /**
     * Lower-case hex MD5 of the file's content; "" when it cannot be read.
     */
    public static String getFileMd5(File file) {
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            return service.web.cache.utils.MD5Utils.bytesToHex(digest.digest(), false);
        } catch (IOException | NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
