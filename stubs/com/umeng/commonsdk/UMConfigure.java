// Stand-in for the Umeng analytics and push SDK (the served one contacts outside servers): nothing is contacted.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static void init(Context context, int deviceType, String pushSecret) {
        Log.i("UMConfigure", "init " + deviceType + " " + pushSecret);
    }
}
