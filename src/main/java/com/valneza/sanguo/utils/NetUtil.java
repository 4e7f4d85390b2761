/*
 * Network-state queries made through the application context App.sContext. isNETConnected is true
 * when either Wi-Fi or mobile data is connected, each checked with
 * ConnectivityManager.getNetworkInfo for its type, and getDHCP and getWifiInfo read from
 * WifiManager.
 */
package com.valneza.sanguo.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.valneza.sanguo.App;

public class NetUtil {

    //判断网络是否连接
    public static boolean isNETConnected(){
        return isWIFIConnectivity() || isMobileConnectivity();
    }

    /**
     * 判断WIFI
     */
    public static boolean isWIFIConnectivity() {
        ConnectivityManager mConnectivityManager = (ConnectivityManager) App.sContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = mConnectivityManager
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // getNetworkInfo returns null when the device has no network of that type, which counts as
        // not connected.
        if (netInfo != null) {
            return netInfo.isConnected();
        }
        return false;
    }

    /**
     * 判断移动网络
     */
    public static boolean isMobileConnectivity() {
        ConnectivityManager mConnectivityManager = (ConnectivityManager) App.sContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = mConnectivityManager
                .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (netInfo != null) {
            return netInfo.isConnected();
        }
        return false;
    }

    //获取WIFI的DHCP信息，WIFI未开启时返回null
    public static DhcpInfo getDHCP() {
        DhcpInfo mDhcpInfo;
        WifiManager mWM = (WifiManager) App.sContext
                .getSystemService(Context.WIFI_SERVICE);
        // Wi-Fi that is enabled but not connected still returns a DhcpInfo object; only disabled
        // Wi-Fi gives null.
        if (mWM.isWifiEnabled()) {
            mDhcpInfo = mWM.getDhcpInfo();
        } else {
            mDhcpInfo = null;
        }

        return mDhcpInfo;
    }

    //获取SSID
    public static String getWifiInfo() {
        // The placeholder is returned only when getConnectionInfo gives null; otherwise
        // WifiManager's SSID is returned as is, which wraps UTF-8 names in double quotes.
        String name = "无连接";
        WifiManager wifiMgr = (WifiManager) App.sContext
                .getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiMgr.getConnectionInfo();

        if (info != null) {
            name = info.getSSID();
        }
        return name;
    }

}
