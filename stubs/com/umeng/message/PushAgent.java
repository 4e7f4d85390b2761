// Stand-in for the Umeng analytics and push SDK (the served one contacts outside servers): nothing is contacted.
// register answers, posted to the main thread, with a device token that it issues.
package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class PushAgent {
    private static final PushAgent INSTANCE = new PushAgent();
    private final String deviceToken = UUID.randomUUID().toString().replace("-", "");
    private String resourcePackageName;

    public static PushAgent getInstance(Context context) {
        return INSTANCE;
    }

    public void setResourcePackageName(String packageName) {
        resourcePackageName = packageName;
    }

    /**
     * Never calls onFailure, unlike Umeng, whose registration can fail.
     */
    public void register(IUmengRegisterCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(deviceToken));
    }
}
