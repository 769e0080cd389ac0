/*
 * Reads whole files into strings and picks a directory for app files. readFile returns an empty
 * string for a missing file or any read error, so callers cannot tell an empty file from a
 * failure. getAppFilesDir prefers external app storage when write-storage permission is granted
 * and media is mounted, builds Android/data/<package>/files by hand if the system path is
 * unavailable, and otherwise falls back to the internal files directory.
 */
package pass.uniform.custom.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;

public class FileUtils2 {

    public static String readFile(String path) {
        return readFile(new File(path));
    }

    public static String readFile(File file) {
        if (!file.exists()) {
            return "";
        }
        FileInputStream in = null;
        ByteArrayOutputStream out = null;
        try {
            in = new FileInputStream(file);
            out = new ByteArrayOutputStream();
            // Copies in 512-byte chunks; the last read may fill only part of the buffer, so only
            // len bytes are written each time.
            byte[] buffer = new byte[512];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // Decodes the collected bytes with the platform default charset; the finally block
            // still closes both streams before this value is returned.
            return out.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Reached only after an exception was caught and printed.
        return "";
    }

    /**
     * 获取应用程序私有存储文件目录
     */
    public static String getAppFilesDir(Context context) {
        String dir = "";
        if (hasStoragePermission(context)) {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                File file = context.getExternalFilesDir("");
                if (file != null && file.exists()) {
                    dir = file.getAbsolutePath();
                } else {
                    // Builds <external storage>/Android/data/<package>/files manually; a failed
                    // mkdirs leaves dir empty so the internal fallback below applies.
                    File dataDir = new File(new File(Environment.getExternalStorageDirectory(), "Android"), "data");
                    File appCacheDir = new File(new File(dataDir, context.getPackageName()), "files");
                    if (!appCacheDir.exists()) {
                        if (appCacheDir.mkdirs()) {
                            dir = appCacheDir.getAbsolutePath();
                        }
                    } else {
                        dir = appCacheDir.getAbsolutePath();
                    }
                }
            }
        }
        // Covers a denied permission, unmounted media or failed directory creation by using
        // internal storage.
        if (TextUtils.isEmpty(dir)) {
            return context.getFilesDir().getAbsolutePath();
        }
        return dir;
    }

    /**
     * 判断是否有读写权限
     */
    public static boolean hasStoragePermission(Context context) {
        int p = context.checkCallingOrSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE");
        return p == PackageManager.PERMISSION_GRANTED;
    }
}
