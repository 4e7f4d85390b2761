/*
 * Reports a share event: on a new thread it sends a GET to App.sGameUrl with the Uri-encoded role,
 * gift and zone ids and only logs the reply.
 */
package com.valneza.sanguo.utils;

import android.net.Uri;
import android.util.Log;

import com.valneza.sanguo.App;

public class ApiUtils {

    //上报分享，在子线程请求
    public static void getShare(final String roleid, final String giftid, final String zoneid) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = NetUtils.postGetJson(App.sGameUrl + "?roleid=" + Uri.encode(roleid)
                        + "&giftid=" + Uri.encode(giftid) + "&zoneid=" + Uri.encode(zoneid));
                Log.e("share_result", result);
            }
        }).start();
    }

}
