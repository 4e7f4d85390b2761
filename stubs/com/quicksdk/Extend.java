// Stand-in for QuickSDK (the channel sign-in and billing SDK, not served): no SDK is contacted.
package com.quicksdk;

public class Extend {
    private static final Extend INSTANCE = new Extend();

    public static Extend getInstance() {
        return INSTANCE;
    }

    /**
     * Always 1 in this stub; the real SDK reports the channel the build was packed for.
     */
    public int getChannelType() {
        return 1;
    }
}
