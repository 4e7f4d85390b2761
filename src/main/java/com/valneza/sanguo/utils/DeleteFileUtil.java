/*
 * Deletes a directory tree by path and reports whether it is gone afterwards.
 */
package com.valneza.sanguo.utils;

import java.io.File;

public class DeleteFileUtil {

    /**
     * 删除文件夹，删除后不存在返回true，原本不存在返回false
     */
    public static boolean deleteDirectory(String path) {
        File folder = new File(path);
        if (!folder.exists()) {
            return false;
        }
        IOUtils.delFileOrFolder(folder);
        // Existence is checked again because delFileOrFolder returns nothing; a partly failed
        // delete leaves the folder and gives false.
        return !folder.exists();
    }
}
