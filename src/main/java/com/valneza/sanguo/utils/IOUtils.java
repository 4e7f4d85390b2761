package com.valneza.sanguo.utils;

import java.io.File;

public class IOUtils {

    //创建文件夹（含上级目录）
    public static void createFolder(File folder) {
        if (!folder.exists()) {
            folder.mkdirs();
        }
    }

    //删除文件，或文件夹及其中所有内容
    public static void delFileOrFolder(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delFileOrFolder(child);
            }
        }
        file.delete();
    }
}
