/*
 * Writes log text to a file in the app's storage directory on a background thread, either
 * replacing the file or appending to it with an optional newline. After each append, the file's
 * lines are counted, and once there are more than 200 the file is cut back to the latest entry
 * alone. getRootDirPath picks the external app files directory when write permission is granted
 * and media is mounted. Otherwise it falls back to the internal files directory. Writer threads
 * share WRITE_LOCK, so their writes run one at a time.
 */
package component.net.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;

import component.interfaces.IAppContext;
import component.interfaces.ServiceLocator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;
import java.io.RandomAccessFile;

public class RequestUtil {

    /**
     * Only getRequestLogFile assigns this field; the writer thread declares its own local variable
     * with the same name and never reads it.
     */
    private static String folderPath = "";
    /**
     * Example: a file holding 200 lines gets one more appended, giving 201, which is more than
     * 200, so the file is rewritten with only that new entry.
     */
    private static final int MAX_LINES = 200;
    private static final Object WRITE_LOCK = new Object();

    //保存请求到本地日志文件
    public static void saveRequestToLocalFile(String url) {
        // Always appends, with a trailing newline, to the same file name that getRequestLogFile
        // resolves.
        RequestUtil.writeFileToSDCard(url, "app_log.txt", true, true);
    }

    public static String getRequestLogFile() {
        folderPath = RequestUtil.getRootDirPath() + File.separator + "app_log.txt";
        return folderPath;
    }

    /**
     * Returns once the thread has started, so the file may not be written yet. Writer threads
     * take turns on WRITE_LOCK, so writes to the file do not overlap.
     */
    public static synchronized void writeFileToSDCard(final String content,
                                                      final String fileName, final boolean isAdd,
                                                      final boolean isAddLine) {
        // Null or empty content returns before any thread is created, so nothing is written.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (WRITE_LOCK) {
                // The root directory is resolved again on the writer thread for every write, not
                // cached.
                String folderPath = getRootDirPath();
                //creat file
                File file = null;
                if (!TextUtils.isEmpty(fileName)) {
                    File folderFile = new File(folderPath + File.separator + fileName);
                    file = folderFile;
                }
                FileOutputStream fos = null;
                RandomAccessFile raf = null;
                try {
                    // Non-append mode replaces the whole file with content and adds no newline,
                    // even when isAddLine is set.
                    if (!isAdd) {
                        fos = new FileOutputStream(file);
                        fos.write(content.getBytes());
                        fos.flush();
                    } else {
                        // Mode "rw" creates the file if it is missing, and seeking to its length
                        // places the write at the end.
                        raf = new RandomAccessFile(file, "rw");
                        raf.seek(file.length());
                        raf.write(content.getBytes());
                        if (isAddLine) {
                            raf.write("\n".getBytes());
                        }
                        // The file is re-read from disk after the append, so the count includes
                        // this entry; a read error returns 0, which never triggers truncation.
                        int lines = RequestUtil.getTotalLines(file);
                        // 超过最大行数时清空文件，只保留本次内容
                        if (lines > MAX_LINES) {
                            // A FileOutputStream opened without append truncates the file. Only
                            // content is rewritten here, with the newline when isAddLine is set.
                            fos = new FileOutputStream(file);
                            fos.write(content.getBytes());
                            if (isAddLine) {
                                fos.write("\n".getBytes());
                            }
                            fos.flush();
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (raf != null) {
                            raf.close();
                        }
                        if (fos != null) {
                            fos.close();
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                }
            }
        }).start();
    }

    /**
     * 统计文件的行数，出错时返回 0
     */
    static int getTotalLines(File file) {
        // readLine also counts a final line that has no trailing newline, so "a\nb" counts 2,
        // while an empty file counts 0.
        int lineNumber = 0;
        try {
            FileReader in = new FileReader(file);
            LineNumberReader reader = new LineNumberReader(in);
            try {
            String strLine = reader.readLine();
            while (strLine != null) {
                lineNumber++;
                strLine = reader.readLine();
            }
            } finally {
                reader.close();
                in.close();
            }
            return lineNumber;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static String getRootDirPath() {
        // Returns an empty string when the "appContext" service or its Context is null; otherwise
        // the result is never empty, thanks to the internal-storage fallback.
        IAppContext app = ServiceLocator.getInstance().getAppContext("appContext");
        String rootDirPath = "";
        if (app == null) {
            return rootDirPath;
        }
        Context ctx = app.AppContext();
        if (ctx == null) {
            return rootDirPath;
        }
        // External storage is used only when both the write permission and the MEDIA_MOUNTED state
        // hold.
        if (RequestUtil.hasExternalStoragePermission(ctx) && Environment
                .getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File rootDirFile = ctx.getExternalFilesDir("");
            // When getExternalFilesDir gives nothing usable, the same Android/data/<package>/files
            // path is built by hand under the external root and created if absent.
            if (rootDirFile == null || !rootDirFile.exists()) {
                File rootFolder = new File(Environment.getExternalStorageDirectory(), "Android");
                File dataFolder = new File(rootFolder, "data");
                File packageNameFolder = new File(dataFolder, ctx.getPackageName());
                File dirFile = new File(packageNameFolder, "files");
                if (!dirFile.exists()) {
                    if (dirFile.mkdirs()) {
                        rootDirPath = dirFile.getAbsolutePath();
                    }
                } else {
                    rootDirPath = dirFile.getAbsolutePath();
                }
            } else {
                rootDirPath = rootDirFile.getAbsolutePath();
            }
        }
        // Covers a missing permission, unmounted media or a failed mkdirs, all of which leave
        // rootDirPath empty.
        if (TextUtils.isEmpty(rootDirPath)) {
            rootDirPath = ctx.getFilesDir().getAbsolutePath();
        }
        return rootDirPath;
    }

    private static final String EXTERNAL_STORAGE_PERMISSION = "android.permission.WRITE_EXTERNAL_STORAGE";

    private static boolean hasExternalStoragePermission(Context context) {
        // checkCallingOrSelfPermission also counts a permission held by an IPC caller, not only by
        // this process.
        int perm = context.checkCallingOrSelfPermission(EXTERNAL_STORAGE_PERMISSION);
        return perm == PackageManager.PERMISSION_GRANTED;
    }
}
