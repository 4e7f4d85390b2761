// Stand-in for a vendor push channel (not served): the register call logs what it is handed.
package org.android.agoo.huawei;

import android.content.Context;
import android.util.Log;

public class HuaWeiRegister {
    public static void register(Context context) {
        Log.i("HuaWeiRegister", "register " + context.getPackageName());
    }
}
