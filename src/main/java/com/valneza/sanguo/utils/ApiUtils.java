package com.valneza.sanguo.utils;

public class ApiUtils {

    public static void getShare(String roleid, String giftid, String zoneid) {
    }

}
