/*
 * Picks the URL configuration that matches the running app's package name. The manager is a lazily
 * created singleton that keeps the context passed on the first call, and later contexts are
 * ignored.
 */
package com.valneza.sanguo.config;

import android.content.Context;

public class ConfigManager {
    private final Context context;
    private static ConfigManager mConfigManager=null;

    public ConfigManager(Context context) {
        this.context=context;
    }
    public static ConfigManager getInstance(Context context){
        if(mConfigManager==null){
            mConfigManager=new ConfigManager(context);
        }
        return mConfigManager;
    }

    /**
     * Returns a BaseConfig rather than a string, so callers call getUrl() on the result. For
     * example "com.ydc.zzcq" maps to ZzcqConfig, and any package name not listed gives null.
     */
    public BaseConfig getUrl() {
        BaseConfig baseConfig = null;
        switch (context.getPackageName()) {
            case "com.valneza.sanguo":
                baseConfig = new SanguoConfig();
                break;
            case "com.dsqj.xyx":
                baseConfig = new XxyConfig();
                break;
            case "com.yiqizgy.haishigp":
                baseConfig = new YqqzyConfig();
                break;
            case "com.ydc.zzcq":
                baseConfig = new ZzcqConfig();
                break;
            case "com.dsqj.haishigp":
                baseConfig = new DsqjConfig();
                break;
            case "com.syvelia.bgsg":
                baseConfig = new BsbgConfig();
                break;
        }
        return baseConfig;
    }

}
