// Stand-in for a vendor push channel (not served): the register call logs what it is handed.
package org.android.agoo.mezu;

import android.content.Context;
import android.util.Log;

public class MeizuRegister {
    public static void register(Context context, String appId, String appKey) {
        Log.i("MeizuRegister", "register " + appId + " " + appKey);
    }
}
