/*
 * Turns a share request into the system share sheet for its url value, then reports its roleid,
 * giftid and zoneid values through ApiUtils.getShare. The request text is kept from construction
 * and parsed only when startShare runs.
 */
package com.valneza.sanguo.utils;

import android.app.Activity;
import android.content.Intent;

import java.util.Map;

/**
 * 分享：解析 sharereq::k=v#k=v 请求，打开系统分享并上报
 */
public class ShareUtils {
    private final Activity activity;
    private final String request;

    public ShareUtils(Activity activity, String request) {
        this.activity = activity;
        this.request = request;
    }

    public void startShare() {
        // Keys absent from the request give null from the Map and are passed on as null.
        Map<String, String> info = Utils.getUserInfo(request);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, info.get("url"));
        // The chooser is started before the report, so the report is sent whether or not the user
        // picks a target.
        activity.startActivity(Intent.createChooser(intent, "分享"));
        ApiUtils.getShare(info.get("roleid"), info.get("giftid"), info.get("zoneid"));
    }
}
