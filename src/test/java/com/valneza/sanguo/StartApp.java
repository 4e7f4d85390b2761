package com.valneza.sanguo;

import com.sun.net.httpserver.HttpServer;
import com.valneza.sanguo.ui.MainActivity;
import com.valneza.sanguo.utils.PrefNormalUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;

/**
 * The app's start with Robolectric as its host (mvn -B test -Dtest=StartApp): serves the page list
 * (stubs/info.json, or -Dinfo=FILE) from 127.0.0.1, starts MainActivity as Android does, grants the
 * two permissions at the prompt and prints the login, App.sGameUrl and the URL that the WebView loaded.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // -Dinfo replaces the default path. A relative path resolves against the working
        // directory.
        byte[] list = Files.readAllBytes(Paths.get(System.getProperty("info", "stubs/info.json")));
        HttpServer server = TestPages.serve(list, new ArrayList<>());
        MainActivity activity = TestPages.startGame(server);
        // Stopped only after startGame returns, that is after the game page has loaded.
        server.stop(0);
        // This test asserts nothing. Its output is these three printed values.
        System.out.println("login uid: " + PrefNormalUtils.getInstance(activity).getString("uid", ""));
        System.out.println("App.sGameUrl: " + App.sGameUrl);
        System.out.println("WebView loaded: " + TestPages.loadedUrl(activity));
    }
}
