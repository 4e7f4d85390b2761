// Stand-in for a vendor push channel (not served): the register call logs what it is handed.
package org.android.agoo.xiaomi;

import android.content.Context;
import android.util.Log;

public class MiPushRegistar {
    public static void register(Context context, String appId, String appKey) {
        Log.i("MiPushRegistar", "register " + appId + " " + appKey);
    }
}
