package com.valneza.sanguo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.valneza.sanguo.App;
import com.valneza.sanguo.TestPages;
import com.valneza.sanguo.utils.PrefNormalUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String LIST = "[{\"pkg\":\"com.other\",\"ver\":1,\"url\":\"http://other.example/\"},"
            + "{\"pkg\":\"com.syvelia.bgsg\",\"ver\":4,\"url\":\"http://game.example/play/index.html\"}]";
    private final List<String> requests = new ArrayList<>();
    private HttpServer server;

    @After
    public void stopServer() {
        server.stop(0);
    }

    private MainActivity startWith(String list, boolean grant) throws Exception {
        server = TestPages.serve(list.getBytes("UTF-8"), requests);
        return TestPages.start(server, grant).get();
    }

    @Test
    public void startLoginAndGamePage() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        MainActivity activity = startWith(LIST, true);
        assertTrue(TestPages.idleUntil(() -> TestPages.loadedUrl(activity) != null));
        PrefNormalUtils prefs = PrefNormalUtils.getInstance(activity);
        String url = TestPages.loadedUrl(activity);
        assertTrue(url, url.startsWith("http://game.example/play/index.html?"));
        for (String part : new String[]{"uid=" + prefs.getString("uid", "?"), "token=" + prefs.getString("token", "?"),
                "channel=1", "channelid=101", "cc=appnative"}) {
            assertTrue(url, url.contains(part));
        }
        assertEquals("http://gm-game.example/api/share_recharge", App.sGameUrl);
        assertEquals(4, prefs.getInt("com.syvelia.bgsg", 0));
    }
}
