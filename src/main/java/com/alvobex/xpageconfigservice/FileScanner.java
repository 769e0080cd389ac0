package com.alvobex.xpageconfigservice;

import component.toolkit.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Collects absolute paths of regular files under a directory, depth first.
 */
class FileScanner {
    static List<String> files = new ArrayList<>();
    public static List<String> scanFiles(String dirPath) {
        File dir = new File(dirPath);
        if (FileUtils.isDirExist(dir)) {
            File[] childs = dir.listFiles();
            if (childs != null) {
                for (int i = 0; i < childs.length; i++) {
                    File child = childs[i];
                    if (FileUtils.isFileExist(child) && child.isFile()) {
                        files.add(child.getAbsolutePath());
                    } else if (FileUtils.isDirExist(child)) {
                        // The return value is not needed, because the recursive call appends to
                        // the same static list.
                        scanFiles(child.getAbsolutePath());
                    }
                }
                return files;
            }
        }
        // Reached when the path is not an existing directory or cannot be listed.
        return null;
    }
}
