/*
 * Drives MainActivity end to end under Robolectric: a local HttpServer serves the app list,
 * TestPages starts the activity and answers its permission prompt, and QuickSDK notifiers are
 * fired by hand in place of SDK callbacks. SDK calls are read from messages under the log tag Sdk,
 * and the page from the last URL loaded by the system WebView under the X5 view. Tests assert on
 * toasts, stored preferences, recorded server requests and that URL. Reloads are detected by
 * waiting for the loaded URL to change, not for a fixed time.
 */
package com.valneza.sanguo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.quicksdk.QuickSDK;
import com.quicksdk.entity.UserInfo;
import com.sun.net.httpserver.HttpServer;
import com.valneza.sanguo.App;
import com.valneza.sanguo.TestPages;
import com.valneza.sanguo.utils.PrefNormalUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.security.Permission;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Two entries: only com.syvelia.bgsg matches this app's package, at version 4, so its url is
     * the game page expected below.
     */
    private static final String LIST = "[{\"pkg\":\"com.other\",\"ver\":1,\"url\":\"http://other.example/\"},"
            + "{\"pkg\":\"com.syvelia.bgsg\",\"ver\":4,\"url\":\"http://game.example/play/index.html\"}]";
    /**
     * Copy-on-write because the server's handler thread adds entries while the test thread reads
     * them.
     */
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private HttpServer server;

    /**
     * Stops whichever server the test started last; each bound port 0, so every test gets a fresh
     * free port.
     */
    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
        }
    }

    /**
     * Starts without waiting for the game page, for cases where it is not expected to load.
     */
    private MainActivity startWith(String list, boolean grant) throws Exception {
        server = TestPages.serve(list.getBytes("UTF-8"), requests);
        return TestPages.start(server, grant).get();
    }

    private MainActivity startGame() throws Exception {
        server = TestPages.serve(LIST.getBytes("UTF-8"), requests);
        return TestPages.startGame(server);
    }

    /**
     * Messages under the tag Sdk, in logged order.
     */
    private static List<String> sdkCalls() {
        return ShadowLog.getLogsForTag("Sdk").stream().map(item -> item.msg).collect(Collectors.toList());
    }

    /**
     * True once some URL is loaded and it differs from before, within idleUntil's five seconds;
     * the same URL loaded again does not count.
     */
    private static boolean reloaded(MainActivity activity, String before) throws Exception {
        return TestPages.idleUntil(() -> TestPages.loadedUrl(activity) != null && !before.equals(TestPages.loadedUrl(activity)));
    }

    @Test
    public void startLoginAndGamePage() throws Exception {
        // The manifest's Application class must be App, since these tests depend on its startup.
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        MainActivity activity = startGame();
        PrefNormalUtils prefs = PrefNormalUtils.getInstance(activity);
        String url = TestPages.loadedUrl(activity);
        assertTrue(url, url.startsWith("http://game.example/play/index.html?"));
        // Login values come from the stored uid and token; the "?" default makes a missing value
        // fail the check.
        for (String part : new String[]{"uid=" + prefs.getString("uid", "?"), "token=" + prefs.getString("token", "?"),
                "channel=1", "channelid=101", "cc=appnative"}) {
            assertTrue(url, url.contains(part));
        }
        // Starting the game also sets App.sGameUrl to the share and recharge endpoint.
        assertEquals("http://gm-game.example/api/share_recharge", App.sGameUrl);
        assertTrue(sdkCalls().contains("init PRODUCT_CODE"));
    }

    @Test
    public void deniedPermissionToastsAndSkipsInit() throws Exception {
        // Second permission denied: the activity must neither init the SDK nor fetch the list.
        startWith(LIST, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("SDK初始化失败，缺少必要的权限！", ShadowToast.getTextOfLatestToast());
        assertFalse(sdkCalls().contains("init PRODUCT_CODE"));
        // No request reached the server, so the list fetch depends on the permissions being
        // granted.
        assertTrue(requests.isEmpty());
    }

    @Test
    public void initFailureToastsAndFailedLoginLogsInAgain() throws Exception {
        MainActivity activity = startGame();
        // Firing onFailed after a successful start still shows the restart toast.
        QuickSDK.getInstance().getInitNotifier().onFailed("1", "init error");
        assertEquals("SDK初始化失败，请尝试重新启动", ShadowToast.getTextOfLatestToast());

        // Cancel and failed login both toast and then log in again, which loads the page again
        // under a different URL.
        QuickSDK.getInstance().getLoginNotifier().onCancel();
        assertEquals("取消登录", ShadowToast.getTextOfLatestToast());
        assertTrue(reloaded(activity, TestPages.loadedUrl(activity)));
        QuickSDK.getInstance().getLoginNotifier().onFailed("-1", "network");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("登录失败"));
        assertTrue(reloaded(activity, TestPages.loadedUrl(activity)));
    }

    /**
     * Cache layout is files/<pkg>/<pkg><ver>/...; here a version-3 folder under com.syvelia.bgsg.
     */
    @Test
    public void listVersionDecidesWhetherCacheIsDeleted() throws Exception {
        File cached = new File(RuntimeEnvironment.getApplication().getFilesDir(), "com.syvelia.bgsg/com.syvelia.bgsg3/a.js");
        cached.getParentFile().mkdirs();
        assertTrue(cached.createNewFile());
        PrefNormalUtils prefs = PrefNormalUtils.getInstance(RuntimeEnvironment.getApplication());
        // Stored version 4 equals the list's 4, so the cache stays.
        prefs.putInt("com.syvelia.bgsg", 4);
        MainActivity activity = startGame();
        assertTrue(cached.exists());

        // Stored 3 is below the list's 4: the switch-account reload must delete the whole
        // com.syvelia.bgsg folder, two levels above a.js, and store 4.
        prefs.putInt("com.syvelia.bgsg", 3);
        QuickSDK.getInstance().getSwitchAccountNotifier().onSuccess(new UserInfo("u2", "t2"));
        assertTrue(reloaded(activity, TestPages.loadedUrl(activity)));
        assertFalse(cached.getParentFile().getParentFile().exists());
        assertEquals(4, prefs.getInt("com.syvelia.bgsg", 0));
    }

    @Test
    public void listWithoutThisPackageOrNotJsonLoadsNothing() throws Exception {
        // A list with no entry for this package: wait for the request, allow 300 ms for any late
        // response, then expect no WebView.
        MainActivity activity = startWith("[{\"pkg\":\"com.other\",\"ver\":1,\"url\":\"http://other.example/\"}]", true);
        assertTrue(TestPages.idleUntil(() -> !requests.isEmpty()));
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(TestPages.webView(activity));

        server.stop(0);
        // The new server answers HTML, which is not a JSON list; a switch-account login fetches
        // from it, giving the second request and the network toast.
        server = TestPages.serve("<html>down</html>".getBytes("UTF-8"), requests);
        // GET_APP_INFO is a static field, so pointing it at the new server changes where the next
        // fetch goes.
        MainActivity.GET_APP_INFO = TestPages.local(server) + "/info.json";
        QuickSDK.getInstance().getSwitchAccountNotifier().onSuccess(new UserInfo("u2", "t2"));
        assertTrue(TestPages.idleUntil(() -> requests.size() == 2));
        assertTrue(TestPages.idleUntil(() -> "获取游戏地址失败，请检查网络后重新启动".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(TestPages.webView(activity));
    }

    @Test
    public void logoutShowsStartLayoutClearsUserAndLogsInAgain() throws Exception {
        MainActivity activity = startGame();
        String before = TestPages.loadedUrl(activity);
        PrefNormalUtils prefs = PrefNormalUtils.getInstance(activity);
        prefs.putString("user", "{\"uid\":\"old\"}");
        // Logout drops the WebView for the start layout and removes the stored user, then a new
        // login loads the page again.
        QuickSDK.getInstance().getLogoutNotifier().onSuccess();
        assertNull(TestPages.webView(activity));
        assertNull(prefs.getString("user", null));
        assertTrue(reloaded(activity, before));
    }

    @Test
    public void switchAccountStoresNewLoginAndReloads() throws Exception {
        MainActivity activity = startGame();
        // The new uid and token are stored, and the page reloads with them.
        QuickSDK.getInstance().getSwitchAccountNotifier().onSuccess(new UserInfo("u2", "t2cc"));
        PrefNormalUtils prefs = PrefNormalUtils.getInstance(activity);
        assertEquals("u2", prefs.getString("uid", null));
        assertEquals("t2cc", prefs.getString("token", null));
        assertTrue(TestPages.idleUntil(() -> TestPages.loadedUrl(activity).contains("uid=u2")));
        // a token holding "cc" does not stand for the cc parameter
        String url = TestPages.loadedUrl(activity);
        assertTrue(url, url.contains("token=t2cc") && url.contains("cc=appnative"));
    }

    @Test
    public void secondBackPressWithinDelayExitsThroughSdk() {
        // No list server here: the back-press path does not need the game page.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first press only warns; even after idling, exit has not been logged.
        activity.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(sdkCalls().contains("exit"));
        activity.onBackPressed();
        // System.exit becomes a SecurityException carrying the status; checkPermission is left
        // empty so installing this manager and other checks still pass.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // Idling runs the exit path, which must call System.exit(0); reaching the next line
            // means it did not.
            shadowOf(Looper.getMainLooper()).idle();
            throw new AssertionError("the process did not end");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Removed in finally so later code runs without this manager.
            System.setSecurityManager(null);
        }
        // The activity is also finished on this path.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void lifecycleReachesSdk() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Walks every lifecycle step, plus a new intent and an activity result, so each forwarding
        // method logs its name under Sdk.
        controller.pause().stop().restart().start().resume().newIntent(new Intent("again"));
        Intent request = new Intent("pick");
        controller.get().startActivityForResult(request, 7);
        shadowOf(controller.get()).receiveResult(request, Activity.RESULT_OK, null);
        controller.pause().stop().destroy();
        // containsAll ignores order and repeats; the full log is the failure message.
        assertTrue(sdkCalls().toString(), sdkCalls().containsAll(Arrays.asList("onCreate", "onStart", "onResume",
                "onPause", "onStop", "onRestart", "onNewIntent", "onActivityResult", "onDestroy")));
    }
}
