/*
 * Removes a directory tree depth-first: files first, then subdirectories by recursion, then the
 * directory itself.
 */
package com.whatyplugin.imooc.logic.utils;

import java.io.File;

/**
 * 文件工具
 */
public class FileUtils {

    /**
     * 删除目录及其中所有文件;目录存在且删除成功时为 true
     */
    public static boolean deleteDirWihtFile(File dir) {
        if (dir == null || !dir.exists()) {
            return false;
        }
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    // The results of nested deletions are ignored; if anything inside is left
                    // over, the final delete fails and the method returns false.
                    deleteDirWihtFile(file);
                } else {
                    file.delete();
                }
            }
        }
        // Also deletes a plain file passed in, because listFiles returns null for anything that is
        // not a directory.
        return dir.delete();
    }
}
