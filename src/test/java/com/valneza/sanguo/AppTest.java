/*
 * Each test works on the Robolectric Application, changes system state through shadows such as the
 * clipboard, connectivity and Wi-Fi services, and reads the result back through the code under
 * test. ConfigManager is given other package names by wrapping the Application in a
 * ContextWrapper, so no second app is needed.
 */
package com.valneza.sanguo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Base64;

import com.valneza.sanguo.config.ConfigManager;
import com.valneza.sanguo.receiver.MeizuTestReceiver;
import com.valneza.sanguo.utils.NetUtil;
import com.valneza.sanguo.utils.PropertiesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** App-level jobs: URL config, properties and clipboard channel, network state, Meizu receiver. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Only getPackageName is overridden; every other call reaches the real Application, so the
     * code under test sees the same app under another package name.
     */
    private Context packaged(String packageName) {
        return new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return packageName;
            }
        };
    }

    @Test
    public void configManagerGivesUrlPerPackage() {
        // The app's own package gets a site-a URL carrying channelid and cc; query order is not
        // fixed here, hence contains checks.
        String url = new ConfigManager(app).getUrl().getUrl();
        assertTrue(url, url.startsWith("http://site-a.games.example?"));
        assertTrue(url, url.contains("channelid=101") && url.contains("cc=appnative"));
        // com.dsqj.xyx maps to a site-b URL, compared in full.
        assertEquals("http://site-b.games.example/?cc=appnative&channelid=101",
                new ConfigManager(packaged("com.dsqj.xyx")).getUrl().getUrl());
        // A package with no entry gives null, not a default URL.
        assertNull(new ConfigManager(packaged("com.example.other")).getUrl());
    }

    @Test
    public void propertiesAndClipboardChannel() throws Exception {
        assertEquals("101", PropertiesUtil.getValue("channelid"));
        // A key missing from the properties yields 267, the same fallback the clipboard path uses
        // below.
        assertEquals("267", PropertiesUtil.getValue("absent"));
        // The clip is built as the reader expects it: AES/ECB/PKCS5 ciphertext, Base64 without
        // line breaks.
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(new byte[16], "AES"));
        String encrypted = Base64.encodeToString(cipher.doFinal("channelid=55".getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // With nothing on the clipboard yet, getClip falls back to 267.
        assertEquals("267", new PropertiesUtil().getClip());
        // Each row is clip text then expected result: only the encrypted form yields 55, while the
        // same text in plain form and an empty clip both fall back to 267.
        for (String[] clip : new String[][]{{encrypted, "55"}, {"channelid=55", "267"}, {"", "267"}}) {
            clipboard.setPrimaryClip(ClipData.newPlainText("channel", clip[0]));
            assertEquals(clip[1], new PropertiesUtil().getClip());
        }
    }

    @Test
    public void netUtilReportsSystemNetworkState() {
        // Wi-Fi up and mobile down: one connected type is enough for isNETConnected.
        TestPages.setNetwork(ConnectivityManager.TYPE_WIFI, true);
        TestPages.setNetwork(ConnectivityManager.TYPE_MOBILE, false);
        assertTrue(NetUtil.isWIFIConnectivity() && NetUtil.isNETConnected());
        assertFalse(NetUtil.isMobileConnectivity());
        // With both types down the device counts as offline; bringing mobile up alone makes it
        // online again.
        TestPages.setNetwork(ConnectivityManager.TYPE_WIFI, false);
        assertFalse(NetUtil.isNETConnected());
        TestPages.setNetwork(ConnectivityManager.TYPE_MOBILE, true);
        assertTrue(NetUtil.isMobileConnectivity() && NetUtil.isNETConnected());

        // getDHCP returns the shadow's DhcpInfo object itself while Wi-Fi is enabled and null once
        // it is disabled.
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        DhcpInfo dhcp = new DhcpInfo();
        shadowOf(wifi).setDhcpInfo(dhcp);
        wifi.setWifiEnabled(true);
        assertSame(dhcp, NetUtil.getDHCP());
        wifi.setWifiEnabled(false);
        assertNull(NetUtil.getDHCP());
        // getWifiInfo returns text that includes the SSID, so only containment is checked.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("home-net");
        shadowOf(wifi).setConnectionInfo(info);
        assertTrue(NetUtil.getWifiInfo(), NetUtil.getWifiInfo().contains("home-net"));
    }

    @Test
    public void meizuReceiverIsRegisteredByManifest() {
        // Resolving the Meizu MESSAGE action within this package must reach MeizuTestReceiver
        // first, which shows the manifest declares it for that action.
        Intent message = new Intent("com.meizu.flyme.push.intent.MESSAGE").setPackage(app.getPackageName());
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(message, 0);
        assertEquals(MeizuTestReceiver.class.getName(), receivers.get(0).activityInfo.name);
    }
}
