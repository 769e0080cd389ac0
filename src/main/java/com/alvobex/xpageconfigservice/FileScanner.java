/*
 * Recursively collects the absolute paths of all regular files under a directory, depth-first in
 * listFiles order. It returns null when the directory does not exist or cannot be listed. An empty
 * directory gives an empty list.
 */
package com.alvobex.xpageconfigservice;

import component.toolkit.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class FileScanner {
    static List<String> files = new ArrayList<>();
    public static List<String> scanFiles(String dirPath) {
        File dir = new File(dirPath);
        List<String> result = new ArrayList<>();
        files = result;
        if (FileUtils.isDirExist(dir)) {
            File[] childs = dir.listFiles();
            if (childs != null) {
                for (int i = 0; i < childs.length; i++) {
                    File child = childs[i];
                    if (FileUtils.isFileExist(child) && child.isFile()) {
                        result.add(child.getAbsolutePath());
                    } else if (FileUtils.isDirExist(child)) {
                        // The recursive call returns its own list, which is appended to this one.
                        List<String> sub = scanFiles(child.getAbsolutePath());
                        if (sub != null) {
                            result.addAll(sub);
                        }
                    }
                }
                // Nested calls overwrite the static files list, so this reassignment leaves it
                // holding the outermost call's complete result.
                files = result;
                return files;
            }
        }
        return null;
    }
}
