package com.valneza.sanguo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.sun.net.httpserver.HttpServer;
import com.tencent.smtt.sdk.WebView;
import com.valneza.sanguo.ui.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.Callable;

/** Shared by the tests and StartApp: a local server, idling and the WebView that the activity shows. */
public class TestPages {

    /** Serves body at every path of 127.0.0.1 and records each request's path and query. */
    public static HttpServer serve(byte[] body, List<String> requests) throws IOException {
        // Port 0 makes the system choose a free port, which local() reads back.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Each request is recorded before the reply is written.
            requests.add(exchange.getRequestURI().toString());
            // The fixed length must equal the bytes written. An empty body gives 0, which
            // HttpServer treats as a chunked response.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }

    /** The server's address, as http://127.0.0.1:port. */
    public static String local(HttpServer server) {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /**
     * Points GET_APP_INFO at the server, starts MainActivity as Android does and answers its
     * permission prompt: both granted, or the second one denied.
     */
    public static ActivityController<MainActivity> start(HttpServer server, boolean grant) {
        // A static field, set before the activity is built so that its page-list fetch reaches
        // this server.
        MainActivity.GET_APP_INFO = local(server) + "/info.json";
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // The permissions actually requested are read back, so the answer matches them in name and
        // order.
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        if (grant) {
            shadowOf(activity.getApplication()).grantPermissions(asked);
        }
        // Code 1 is the code the prompt was raised with. The first result is always granted, and
        // the second is granted or denied as asked.
        activity.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_GRANTED,
                grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        return controller;
    }

    /** Starts with both permissions granted and waits until the game page has loaded. */
    public static MainActivity startGame(HttpServer server) throws Exception {
        MainActivity activity = start(server, true).get();
        // Throws instead of returning null, so the caller fails at this point when the page never
        // loads.
        if (!idleUntil(() -> loadedUrl(activity) != null)) {
            throw new AssertionError("the game page did not load");
        }
        return activity;
    }

    /** Sets the system's report of one network type (ConnectivityManager.TYPE_WIFI or TYPE_MOBILE). */
    public static void setNetwork(int type, boolean connected) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Arguments are state, type, subtype 0, always available, and connected as given.
        shadowOf(manager).setNetworkInfo(type, ShadowNetworkInfo.newInstance(connected
                ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, connected));
    }

    /** Runs the main looper until the condition holds or five seconds pass. */
    public static boolean idleUntil(Callable<Boolean> condition) throws Exception {
        // 500 rounds of a 10 ms sleep give about five seconds, plus the time spent idling.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return true;
            }
            Thread.sleep(10);
        }
        return false;
    }

    /** The X5 WebView that the activity shows, or null. */
    public static WebView webView(Activity activity) {
        // Only the first child of the content view is checked. Any other view there gives null.
        View content = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        return content instanceof WebView ? (WebView) content : null;
    }

    /** The system WebView under the activity's X5 view. */
    public static android.webkit.WebView systemWebView(Activity activity) {
        // Call only when webView(activity) is not null, since its result is dereferenced here.
        return (android.webkit.WebView) webView(activity).getView();
    }

    /** The URL last loaded by the system WebView under the X5 view, or null. */
    public static String loadedUrl(Activity activity) {
        // Null until the activity shows its X5 view.
        return webView(activity) == null ? null : shadowOf(systemWebView(activity)).getLastLoadedUrl();
    }
}
