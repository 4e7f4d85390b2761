/*
 * Checks the application's startup through Robolectric's captured log lines and broadcast intents:
 * each push registrar must log its call with exact ids, and a loading_complete broadcast must
 * follow. Log checks read only the first message under each tag.
 */
package com.valneza.sanguo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/**
 * App.onCreate, in a class of its own: the X5 SDK answers its init once per JVM, and surefire
 * gives each test class its own JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    private static String logOf(String tag) {
        List<ShadowLog.LogItem> items = ShadowLog.getLogsForTag(tag);
        // Null while nothing has been logged under the tag yet.
        return items.isEmpty() ? null : items.get(0).msg;
    }

    @Test
    public void startRegistersPushWithStrippedIdsAndAnnouncesX5() throws Exception {
        // Registration may finish only after queued looper work runs, so the test idles until the
        // register log appears before reading it.
        assertTrue(TestPages.idleUntil(() -> logOf("register") != null));
        // The device token must be exactly 32 word characters; the log text itself is the failure
        // message.
        assertTrue(logOf("register"), logOf("register").matches("注册成功：deviceToken：-------->  \\w{32}"));
        // Each registrar's log must match these exact strings, ids included.
        assertEquals("init 1 push-secret-placeholder", logOf("UMConfigure"));
        assertEquals("register 2882303761500000000 5100000000000", logOf("MiPushRegistar"));
        assertEquals("register 100000 meizu-key-placeholder", logOf("MeizuRegister"));
        assertEquals("register com.syvelia.bgsg", logOf("HuaWeiRegister"));
        // The broadcast is waited for the same way, by idling the main looper until it shows up.
        assertTrue(TestPages.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(intent -> "loading_complete".equals(intent.getAction()))));
    }
}
