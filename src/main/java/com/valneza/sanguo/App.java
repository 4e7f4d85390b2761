/*
 * Sets up process-wide services when the application starts: it stores the application context in
 * a static field, initialises Umeng analytics and push with values read through
 * AppUtil.getMetaData, registers the Xiaomi, Meizu and Huawei push channels, and starts the
 * Tencent X5 web engine. When X5 reports on its view setup, a "loading_complete" broadcast may be
 * sent for other components to wait on. Push keys pass through getMetaConfig, which drops one
 * leading character before the values reach the SDKs.
 */
package com.valneza.sanguo;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Process;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.valneza.sanguo.utils.AppUtil;
import com.quicksdk.QuickSdkApplication;
import com.tencent.smtt.sdk.QbSdk;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

import org.android.agoo.huawei.HuaWeiRegister;
import org.android.agoo.mezu.MeizuRegister;
import org.android.agoo.xiaomi.MiPushRegistar;

public class App extends QuickSdkApplication {
    /**
     * Assigned in onCreate and read by other classes, QuickSdkConfig among them, to reach
     * preferences, so it stays null until the application has been created.
     */
    public static Context sContext;
    public static String sGameUrl = "";
    public String getMetaData(String key, String defaultValue) {
        return AppUtil.getMetaData(this).getString(key, defaultValue);
    }
    public int getMetaData(String key, int defaultValue) {
        return AppUtil.getMetaData(this).getInt(key, defaultValue);
    }
    public boolean getMetaData(String key, boolean defaultValue) {
        return AppUtil.getMetaData(this).getBoolean(key, defaultValue);
    }
    // 配置值的第一个字符是占位前缀，取值时去掉
    public String getMetaConfig(String key){
        String data = getMetaData(key, "");
        // Only values longer than one character are trimmed: "Xkey" gives "key", while "X" or an
        // empty value is returned as is.
        if(data.length()>1){
            return data.substring(1);
        }
        return data;
    }
    @Override
    public void onCreate() {
        super.onCreate();
        // SDK初始化
        sContext = getApplicationContext();
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, getMetaConfig("UPUSH_SECRET"));
        PushAgent mPushAgent = PushAgent.getInstance(this);
        // The resource package is set only in the default process, whose process name equals the
        // package name.
        if(isMainProcess()) {
            mPushAgent.setResourcePackageName(getPackageName());
        }
        //注册推送服务，每次调用register都会回调该接口
        mPushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                //注册成功会返回deviceToken deviceToken是推送消息的唯一标志
                Log.e("register", "注册成功：deviceToken：-------->  " + deviceToken);
            }

            @Override
            public void onFailure(String s, String s1) {
                Log.e("register", "注册失败：-------->  " + "s:" + s + ",s1:" + s1);
            }
        });
        MiPushRegistar.register(this, getMetaConfig("UPUSH_XIAOMI_ID"), getMetaConfig("UPUSH_XIAOMI_KEY"));
        MeizuRegister.register(this, getMetaConfig("UPUSH_MEIZU_ID"), getMetaConfig("UPUSH_MEIZU_KEY"));
        HuaWeiRegister.register(this);
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean result) {
                Log.e("app_init"," onViewInitFinished is " + result);
                if(result){
                    Log.e("app_enent_send","app_enent_send" + result);
                    sendBroadcast(new Intent("loading_complete"));
                }else{
                    // A failed view init still sends the broadcast on Android 6.0 (API 23) and
                    // later; on older versions nothing is sent in that case.
                    if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
                        Log.e("app_init_failie","6.0" + result);
                        sendBroadcast(new Intent("loading_complete"));
                    }
                }
            }

            @Override
            public void onCoreInitFinished() {

            }
        };
        QbSdk.initX5Environment(getApplicationContext(), cb);
    }

    public boolean isMainProcess() {
        return getApplicationContext().getPackageName().equals(getCurrentProcessName());
    }

    private String getCurrentProcessName() {
        int pid = Process.myPid();
        String processName = "";
        ActivityManager manager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        // Walks the running app processes and keeps the last one whose pid matches; if none
        // matches, the empty default is returned and isMainProcess gives false.
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            if (process.pid == pid) {
                processName = process.processName;
            }
        }
        return processName;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex has to be installed here, before onCreate, so classes kept in secondary dex
        // files can be loaded on devices without native multidex.
        MultiDex.install(this);
    }
}
