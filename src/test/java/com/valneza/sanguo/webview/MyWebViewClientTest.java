/*
 * Calls the WebViewClient set on the system WebView under the activity's X5 view directly with
 * URLs, and checks what each kind of link does: SDK role and pay calls, payment and chat app
 * intents, the share chooser, reloads with channel parameters, and resource interception from the
 * local cache. Each test starts the game against a local server whose only list entry is version 2
 * of com.syvelia.bgsg, so the cache folder is com.syvelia.bgsg2. SDK outcomes are read from log
 * tags, started activities from the shadow activity, and server hits from the recorded requests.
 */
package com.valneza.sanguo.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.User;
import com.quicksdk.entity.OrderInfo;
import com.sun.net.httpserver.HttpServer;
import com.valneza.sanguo.App;
import com.valneza.sanguo.TestPages;
import com.valneza.sanguo.ui.MainActivity;
import com.valneza.sanguo.utils.PrefNormalUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The page's links and resource requests, as the X5 WebView's client receives them. */
@RunWith(RobolectricTestRunner.class)
public class MyWebViewClientTest {
    private static final String LIST = "[{\"pkg\":\"com.syvelia.bgsg\",\"ver\":2,\"url\":\"http://game.example/index.html\"}]";
    /**
     * Written by the server's handler thread and read by the test thread.
     */
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private HttpServer server;
    private MainActivity activity;
    private WebView webView;
    private WebViewClient client;
    /**
     * Base address of the local server, used to build URLs it will answer.
     */
    private String local;

    @Before
    public void startGame() throws Exception {
        server = TestPages.serve(LIST.getBytes(StandardCharsets.UTF_8), requests);
        local = TestPages.local(server);
        activity = TestPages.startGame(server);
        webView = TestPages.systemWebView(activity);
        // Taken from the shadow WebView, so each test calls the client's methods directly rather
        // than through page loads.
        client = shadowOf(webView).getWebViewClient();
        // Drops the intents fired during startup so started() sees only those of the test.
        shadowOf(activity).clearNextStartedActivities();
    }

    @After
    public void stop() {
        server.stop(0);
        // Payment is a singleton, so its paid flag is reset for the next test.
        Payment.getInstance().setPaid(false);
    }

    private boolean logged(String tag) {
        return ShadowLog.getLogsForTag(tag).size() > 0;
    }

    private Intent started() {
        // Null when no further activity was started.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void roleReportReachesSdkDecoded() {
        String role = "uploadroleinfo::setServerID=s1#setServerName=%E4%B8%80%E5%8C%BA#setGameRoleName=Li%20Bai"
                + "#setGameRoleID=r9#setGameUserLevel=12#setVipLevel=3#setGameBalance=80#setPartyName=Wu%20Clan"
                + "#setRoleCreateTime=1700000000#setPartyId=p1#setGameRoleGender=1#setGameRolePower=999"
                + "#setPartyRoleId=2#setPartyRoleName=Lead#setProfessionId=4#setProfession=Mage#setFriendlist=none";
        // Values arrive percent-decoded; true tells the WebView not to load the link itself.
        assertTrue(client.shouldOverrideUrlLoading(webView, role + "#isCreateRole=true"));
        assertEquals("一区", User.getInstance().getGameRoleInfo().getServerName());
        assertEquals("Li Bai", User.getInstance().getGameRoleInfo().getGameRoleName());
        assertEquals("Wu Clan", User.getInstance().getGameRoleInfo().getPartyName());
        assertEquals("r9", User.getInstance().getGameRoleInfo().getGameRoleID());
        assertTrue(User.getInstance().isCreateRole());
        // isCreateRole is true only for the exact text true; TRUE gives false.
        client.shouldOverrideUrlLoading(webView, role + "#isCreateRole=TRUE");
        assertFalse(User.getInstance().isCreateRole());
    }

    @Test
    public void payLinkSavesRoleAndPaysThroughSdk() throws Exception {
        String pay = "http://game.example/pay?ac=pay&userRoleName=Li%20Bai&userServer=S%201&userLevel=10&vipLevel=2"
                + "&roleBalance=50&partyName=Wu&playCount=3&productname=Gold&desc=Bag&serverId=7&charId=c1"
                + "&cporderid=o1&callbackInfo=g5&money=6.5";
        // Query values are decoded; playCount 3 becomes both the stored produceCount and the order
        // count.
        assertTrue(client.shouldOverrideUrlLoading(webView, pay));
        PrefNormalUtils prefs = PrefNormalUtils.getInstance(activity);
        assertEquals("Li Bai", prefs.getString("roleName", null));
        assertEquals("S 1", prefs.getString("serverName", null));
        assertEquals("3", prefs.getString("produceCount", null));
        OrderInfo order = Payment.getInstance().getOrderInfo();
        assertEquals(3, order.getCount());
        assertEquals(6.5, order.getAmount(), 0);
        assertEquals("g5", order.getGoodsID());
        // Extras join serverId and callbackInfo with an underscore, so 7 and g5 give 7_g5;
        // callbackInfo is also the goods id.
        assertEquals("7_g5", order.getExtrasParams());
        assertEquals("o1", order.getCpOrderID());
        assertEquals("Li Bai", Payment.getInstance().getGameRoleInfo().getGameRoleName());
        // While Payment reports unpaid, the result logs onPayFailure and never onPaySuccess.
        assertTrue(TestPages.idleUntil(() -> logged("onPayFailure")));
        assertFalse(logged("onPaySuccess"));

        // With the paid flag set, the same link ends in onPaySuccess.
        Payment.getInstance().setPaid(true);
        client.shouldOverrideUrlLoading(webView, pay);
        assertTrue(TestPages.idleUntil(() -> logged("onPaySuccess")));

        ShadowLog.clear();
        // A failure notice whose message is Pay_Finish is not logged as a pay failure.
        QuickSDK.getInstance().getPayNotifier().onFailed("o1", "Pay_Finish", "0");
        assertFalse(logged("onPayFailure"));
    }

    @Test
    public void weixinAndAlipayLinksOpenTheirApps() {
        // Both payment schemes are handled and opened as ACTION_VIEW on the link itself.
        for (String link : new String[]{"weixin://wap/pay?prepayid=w1", "alipays://platformapi/startapp?appId=1"}) {
            assertTrue(client.shouldOverrideUrlLoading(webView, link));
            Intent intent = started();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(link, intent.getDataString());
        }
    }

    @Test
    public void shareOpensChooserAndReportsShare() throws Exception {
        // Share reports go to App.sGameUrl, pointed here at the local server.
        App.sGameUrl = local + "/api/share_recharge";
        // The url value is percent-encoded inside the request and reaches the share text decoded;
        // roleid, giftid and zoneid reach the report query in that order.
        client.shouldOverrideUrlLoading(webView,
                "sharereq::url=http%3A%2F%2Fgame.example%2Fshare%3Fcode%3DZY77%26from%3Dqq#roleid=r1#giftid=g2#zoneid=z3");
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("http://game.example/share?code=ZY77&from=qq", send.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(TestPages.idleUntil(() -> requests.contains("/api/share_recharge?roleid=r1&giftid=g2&zoneid=z3")));
    }

    @Test
    public void qqChatAndGroupLinksStartQq() {
        String chat = "mqqwpa://im/chat?chat_type=wpa&uin=10001";
        // The chat link opens as ACTION_VIEW on the link itself.
        assertTrue(client.shouldOverrideUrlLoading(webView, chat));
        Intent intent = started();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(chat, intent.getDataString());

        // The group link is started with no action but with FLAG_ACTIVITY_NEW_TASK set.
        String group = "mqqopensdkapi://bizAgent/qm/qr?url=group";
        assertTrue(client.shouldOverrideUrlLoading(webView, group));
        intent = started();
        assertNull(intent.getAction());
        assertEquals(group, intent.getDataString());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void otherLinksLoadWithChannelAndCc() {
        // handled here: the WebView loads only the appended URL
        assertTrue(client.shouldOverrideUrlLoading(webView, "http://game.example/next?x=1"));
        String loaded = TestPages.loadedUrl(activity);
        // channelid=101 and cc=appnative are appended after &, since the link already has a query.
        assertTrue(loaded, loaded.startsWith("http://game.example/next?x=1&"));
        assertTrue(loaded, loaded.contains("&channelid=101") && loaded.contains("&cc=appnative"));

        // A link that already carries both parameters loads unchanged, and no outside app is
        // started.
        client.shouldOverrideUrlLoading(webView, "http://game.example/next?channelid=5&cc=web");
        assertEquals("http://game.example/next?channelid=5&cc=web", TestPages.loadedUrl(activity));
        assertNull(started());
    }

    @Test
    public void resourcesServedFromVersionFolderOrDownloadedOnWifi() throws Exception {
        // Version 2 from the list names the folder com.syvelia.bgsg2 under the app's files dir.
        File base = new File(activity.getFilesDir(), "com.syvelia.bgsg/com.syvelia.bgsg2");
        File cached = new File(base, "js/a.js");
        cached.getParentFile().mkdirs();
        Files.write(cached.toPath(), "var a;".getBytes(StandardCharsets.UTF_8));
        // The cached file answers by the URL's path: /js/a.js maps to base/js/a.js.
        WebResourceResponse response = client.shouldInterceptRequest(webView, "http://game.example/js/a.js");
        assertEquals("var a;", new String(response.getData().readAllBytes(), StandardCharsets.UTF_8));

        // Wi-Fi off, so nothing may be downloaded.
        TestPages.setNetwork(ConnectivityManager.TYPE_WIFI, false);
        // shared storage, where other apps write, is not the cache
        File shared = new File(Environment.getExternalStorageDirectory(), "com.syvelia.bgsg/com.syvelia.bgsg2/js/c.js");
        shared.getParentFile().mkdirs();
        Files.write(shared.toPath(), "var c;".getBytes(StandardCharsets.UTF_8));
        // c.js exists only on shared storage, so there is no cached answer.
        assertNull(client.shouldInterceptRequest(webView, "http://game.example/js/c.js"));
        // Not cached and no Wi-Fi: null leaves the fetch to the WebView, and nothing is written.
        assertNull(client.shouldInterceptRequest(webView, local + "/js/b.js"));
        assertFalse(new File(base, "js/b.js").exists());
        TestPages.setNetwork(ConnectivityManager.TYPE_WIFI, true);
        // On Wi-Fi the file is downloaded into the version folder; the server sends the list body
        // at every path, so b.js holds LIST.
        client.shouldInterceptRequest(webView, local + "/js/b.js");
        assertEquals(LIST, new String(Files.readAllBytes(new File(base, "js/b.js").toPath()), StandardCharsets.UTF_8));
        // a download cut off midway leaves no file to be served later
        server.createContext("/js/cut.js", exchange -> {
            // Length 0 means a chunked body with no declared size; the exception then ends the
            // exchange midway through it.
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write("var cut".getBytes(StandardCharsets.UTF_8));
            exchange.getResponseBody().flush();
            throw new IOException("connection lost");
        });
        client.shouldInterceptRequest(webView, local + "/js/cut.js");
        assertFalse(new File(base, "js/cut.js").exists());

        // Cleared so the check below sees only requests made by the next two calls.
        requests.clear();
        // js/../../x.js would resolve to base/../x.js, outside the version folder; it is neither
        // served nor fetched.
        assertNull(client.shouldInterceptRequest(webView, local + "/js/../../x.js"));
        // index.html is not intercepted, so the WebView fetches the page itself.
        assertNull(client.shouldInterceptRequest(webView, local + "/index.html"));
        // Neither URL produced a request to the server.
        assertEquals(Collections.emptyList(), requests);
        assertFalse(new File(base.getParentFile(), "x.js").exists());
    }
}
