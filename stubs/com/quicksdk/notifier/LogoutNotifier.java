// Stand-in for QuickSDK (the channel sign-in and billing SDK, not served): no SDK is contacted.
package com.quicksdk.notifier;

public interface LogoutNotifier {
    void onSuccess();

    void onFailed(String code, String msg);
}
