/*
 * Packs files and folder trees into one zip, and extracts a zip into a folder, with java.util.zip.
 * zipFiles hands each given path to the recursive zipFile, which writes a folder entry ending in
 * "/" and descends into it, or streams a file's bytes through copy. unzip walks the entries,
 * resolves each one to a canonical path that must lie under the destination, creates folders and
 * streams file contents through the same copy. Both sides compare canonical paths: packing uses
 * them to skip the zip being written, and extracting uses them to reject entries that escape the
 * destination.
 */
package component.toolkit.utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

public class ZipUtils {
    /**
     * Size of the buffer that copy allocates on each call; each read moves at most this many
     * bytes.
     */
    private static final int BUFFER_SIZE = 8192;

    /**
     * Packs the files (folders with their content) into one zip at zipFilePath, each under its
     * own name. Missing paths are skipped. Throws IOException when the zip cannot be written.
     */
    public static boolean zipFiles(List<String> filePaths, String zipFilePath) throws IOException {
        // Null arguments give false before any file is touched, while an empty list still writes a
        // valid zip with no entries and gives true.
        if (filePaths == null || zipFilePath == null) {
            return false;
        }
        File zipFile = new File(zipFilePath);
        File parent = zipFile.getParentFile();
        // The result of mkdirs is not checked: if the folder is still missing, the
        // FileOutputStream below throws instead.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        ZipOutputStream zos = null;
        try {
            // Opening the stream creates the zip file, or empties an existing one.
            zos = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zipFile)));
            for (String path : filePaths) {
                File file = new File(path);
                // The zip being written may sit in the folder the files come from.
                if (file.exists() && !file.getCanonicalPath().equals(zipFile.getCanonicalPath())) {
                    // The empty prefix makes each top path's own name the root of its entries,
                    // e.g. "/data/logs" holding a.txt gives "logs/" and "logs/a.txt"; two top
                    // paths with the same name make ZipOutputStream throw a ZipException for the
                    // duplicate entry.
                    zipFile(file, "", zos, zipFile);
                }
            }
            // finish writes the zip's central directory; an exception from any entry skips it and
            // propagates after the finally block closes the streams.
            zos.finish();
            return true;
        } finally {
            if (zos != null) {
                zos.close();
            }
        }
    }

    /**
     * parentPath is either empty or ends with "/", so appending the name yields the entry's path
     * inside the zip.
     */
    private static void zipFile(File file, String parentPath, ZipOutputStream zos, File zipFile) throws IOException {
        String entryName = parentPath + file.getName();
        if (file.isDirectory()) {
            // listFiles gives null when the folder cannot be read; only the folder entry is
            // written then.
            File[] children = file.listFiles();
            // The folder gets its own entry even when empty, so empty folders come back on
            // extraction.
            zos.putNextEntry(new ZipEntry(entryName + "/"));
            zos.closeEntry();
            if (children != null) {
                for (File child : children) {
                    // The check is repeated for each child because the zip may be inside a folder
                    // that is being packed.
                    if (!child.getCanonicalPath().equals(zipFile.getCanonicalPath())) {
                        zipFile(child, entryName + "/", zos, zipFile);
                    }
                }
            }
            return;
        }
        InputStream in = null;
        try {
            in = new BufferedInputStream(new FileInputStream(file));
            // The file is opened before its entry starts, so an unreadable file throws before a
            // half-written entry exists, and that exception aborts the whole zipFiles call.
            zos.putNextEntry(new ZipEntry(entryName));
            copy(in, zos);
            zos.closeEntry();
        } finally {
            if (in != null) {
                in.close();
            }
        }
    }

    /**
     * Extracts zipFile into destDirPath. An entry whose path would land outside destDirPath
     * ("../x", absolute names) stops the extraction and gives false. False on any failure.
     */
    public static boolean unzip(File zipFile, String destDirPath) {
        if (zipFile == null || !zipFile.exists() || destDirPath == null) {
            return false;
        }
        ZipFile zip = null;
        try {
            // Canonicalising the destination resolves "..", relative parts and links, so the
            // prefix check below compares canonical paths on both sides.
            File destDir = new File(destDirPath).getCanonicalFile();
            if (!destDir.exists() && !destDir.mkdirs()) {
                return false;
            }
            zip = new ZipFile(zipFile);
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File target = new File(destDir, entry.getName()).getCanonicalFile();
                // Example: with destDir "/sd/out", the entry "../x" resolves to "/sd/x" and gives
                // false; appending the separator also rejects a sibling such as "/sd/outside/y".
                // Entries extracted before the rejected one stay on disk.
                if (!target.equals(destDir) && !target.getPath().startsWith(destDir.getPath() + File.separator)) {
                    return false;
                }
                if (entry.isDirectory()) {
                    if (!target.exists() && !target.mkdirs()) {
                        return false;
                    }
                    continue;
                }
                File parent = target.getParentFile();
                // Parent folders are created here because a file entry may come before its folder
                // entry, or have none at all.
                if (parent != null && !parent.exists() && !parent.mkdirs()) {
                    return false;
                }
                InputStream in = null;
                OutputStream out = null;
                try {
                    in = zip.getInputStream(entry);
                    out = new BufferedOutputStream(new FileOutputStream(target));
                    copy(in, out);
                    out.flush();
                } finally {
                    if (in != null) {
                        in.close();
                    }
                    if (out != null) {
                        out.close();
                    }
                }
            }
            return true;
        } catch (IOException e) {
            // Any IOException ends extraction with false; files written up to that point remain.
            e.printStackTrace();
            return false;
        } finally {
            // Runs on every exit, including the early returns of false inside the loop.
            if (zip != null) {
                try {
                    zip.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * copy reads until the end of the stream and closes neither stream; the caller owns both.
     */
    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[BUFFER_SIZE];
        int len;
        // read returns -1 at the end of the stream and may fill only part of the buffer, so only
        // len bytes are written.
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
    }
}
