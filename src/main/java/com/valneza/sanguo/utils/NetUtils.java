/*
 * Blocking HTTP helpers meant for worker threads. postGetJson sends a GET and returns the whole
 * body as one string. getJsFile downloads one file below a base directory, only on Wi-Fi, and
 * refuses paths containing a ".." segment. Each call opens its own HttpURLConnection and
 * disconnects it in finally.
 */
package com.valneza.sanguo.utils;

import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class NetUtils {

    /**
     * 发送GET请求返回json，非200时返回状态码，异常时返回"error"
     *
     * @param json_url 请求地址
     */
    public static String postGetJson(String json_url) {
        // Each line is trimmed and joined with no separator, so "[\n  {\"a\":1}\n]" comes back as
        // "[{\"a\":1}]". A body such as "404" looks the same as a returned status code, so callers
        // must tell them apart by parsing.
        HttpURLConnection connection = null;
        try {
            URL url = new URL(json_url);
            connection = (HttpURLConnection) url
                    .openConnection();
            connection.setRequestMethod("GET");
            connection.connect();
            if (connection.getResponseCode() == 200) {
                BufferedReader br = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                String line;
                String json = "";
                while ((line = br.readLine()) != null) {
                    json += line.trim();
                }
                br.close();
                return json;
            } else {
                return String.valueOf(connection.getResponseCode());
            }
        } catch (Exception e) {
            // Covers a malformed URL (including a "null" prefix from an unset base) and any I/O
            // failure.
            return "error";
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * 根据url下载单个静态资源文件，仅在WIFI下下载
     *
     * @param urlString
     * @param baseDirPath 基础路径, 不以”/“结尾
     * @param filePath    文件相对于基础路径的路径
     */
    public static void getJsFile(String urlString, String baseDirPath, String filePath) {
        if (!NetUtil.isWIFIConnectivity()) {
            Log.e("asynctask_wifi", "wifi未连接，停止下载");
            return;
        }
        // Only whole segments match, so "js/../a.js" is refused while "js/a..b.js" is allowed.
        if (hasParentSegment(filePath)) {
            Log.e("asynctask_path", "文件路径超出基础路径，停止下载: " + filePath);
            return;
        }
        String fileName = filePath.substring(filePath.lastIndexOf("/") + 1);

        String fileDirPath = baseDirPath;

        // A '/' at index 0, as in "/a.js", gives no subdirectory, so the file goes straight into
        // the base. For base "/b" and "js/lib/a.js" the directory is "/b/js/lib" and the file is
        // "a.js".
        if (filePath.lastIndexOf("/") > 0) {
            fileDirPath += "/" + filePath.substring(0, filePath.lastIndexOf("/"));
        }

        File fileDir = new File(fileDirPath);
        IOUtils.createFolder(fileDir);

        File file = new File(fileDir, fileName);
        // Any existing file is removed first, so the download never appends to old content.
        IOUtils.delFileOrFolder(file);
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        HttpURLConnection conn = null;
        try {
            URL url = new URL(urlString);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.connect();
            // HttpURLConnection throws here for 4xx and 5xx responses, so error statuses take the
            // catch path and leave no file behind.
            inputStream = conn.getInputStream();

            outputStream = new FileOutputStream(file);

            byte[] buff = new byte[8 * 1024];
            int len;
            while ((len = inputStream.read(buff)) != -1) {
                outputStream.write(buff, 0, len);
            }

            inputStream.close();
            outputStream.flush();
            outputStream.close();
        } catch (Exception e) {
            Log.e("asynctask_exception", String.valueOf(e.getMessage()));
            e.printStackTrace();
            // 下载中断，删除不完整的文件
            IOUtils.delFileOrFolder(file);
        } finally {
            // The streams are closed again here, so they are also released when an exception
            // skipped the closes in the try block.
            IOUtils.close(inputStream);
            IOUtils.close(outputStream);
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Splits on '/' and reports true only for an exact ".." segment; empty segments from "a//b"
     * are ignored.
     */
    private static boolean hasParentSegment(String path) {
        for (String segment : path.split("/")) {
            if ("..".equals(segment)) {
                return true;
            }
        }
        return false;
    }

}
