// Stand-in for QuickSDK (the channel sign-in and billing SDK, not served): no SDK is contacted.
// Init and exit answer success, posted to the main thread; lifecycle calls log their name.
package com.quicksdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class Sdk {
    private static final Sdk INSTANCE = new Sdk();

    public static Sdk getInstance() {
        return INSTANCE;
    }

    static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    public void init(Activity activity, String productCode, String productKey) {
        Log.i("Sdk", "init " + productCode);
        post(() -> QuickSDK.getInstance().getInitNotifier().onSuccess());
    }

    public void exit(Activity activity) {
        Log.i("Sdk", "exit");
        post(() -> QuickSDK.getInstance().getExitNotifier().onSuccess());
    }

    public void onCreate(Activity activity) {
        Log.i("Sdk", "onCreate");
    }

    public void onStart(Activity activity) {
        Log.i("Sdk", "onStart");
    }

    public void onRestart(Activity activity) {
        Log.i("Sdk", "onRestart");
    }

    public void onPause(Activity activity) {
        Log.i("Sdk", "onPause");
    }

    public void onResume(Activity activity) {
        Log.i("Sdk", "onResume");
    }

    public void onStop(Activity activity) {
        Log.i("Sdk", "onStop");
    }

    public void onDestroy(Activity activity) {
        Log.i("Sdk", "onDestroy");
    }

    public void onNewIntent(Intent intent) {
        Log.i("Sdk", "onNewIntent");
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.i("Sdk", "onActivityResult");
    }
}
