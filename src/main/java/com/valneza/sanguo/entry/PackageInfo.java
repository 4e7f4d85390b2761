/*
 * One app-list entry read through getters only; no member here sets the fields, so a plain new
 * instance holds null, 0 and null.
 */
package com.valneza.sanguo.entry;

/**
 * 应用列表中的一项：包名、资源版本、游戏地址
 */
public class PackageInfo {
    private String pkg;
    private int ver;
    private String url;

    public String getPkg() {
        return pkg;
    }

    public int getVer() {
        return ver;
    }

    public String getUrl() {
        return url;
    }
}
