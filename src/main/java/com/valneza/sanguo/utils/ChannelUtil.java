/*
 * Reads UMENG_CHANNEL from the manifest meta-data as text: a numeric value such as 101 comes back
 * as "101", and an absent key as "".
 */
package com.valneza.sanguo.utils;

import android.content.Context;

public class ChannelUtil {

    /**
     * 清单中UMENG_CHANNEL的值，数字或文字均以文本返回
     */
    public static String getMetaChannel(Context context) {
        Object channel = AppUtil.getMetaData(context).get("UMENG_CHANNEL");
        return channel == null ? "" : String.valueOf(channel);
    }
}
