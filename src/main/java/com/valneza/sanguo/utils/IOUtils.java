/*
 * File helpers: create a folder with its parents, delete a file or a whole tree depth-first, and
 * close a stream while swallowing IOException.
 */
package com.valneza.sanguo.utils;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;

public class IOUtils {

    //创建文件夹（含上级目录）
    public static void createFolder(File folder) {
        if (!folder.exists()) {
            folder.mkdirs();
        }
    }

    //删除文件，或文件夹及其中所有内容
    public static void delFileOrFolder(File file) {
        // listFiles returns null for a plain file or an unreadable folder, which ends the
        // recursion; children go first because File.delete fails on a non-empty folder.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delFileOrFolder(child);
            }
        }
        // The result of delete is ignored; callers that need to know must check exists()
        // afterwards, as DeleteFileUtil does.
        file.delete();
    }

    //关闭流，忽略关闭时的异常
    public static void close(Closeable closeable) {
        // Null is skipped so a finally block can close a stream that never opened; a failing close
        // only prints its stack trace.
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
