// Stand-in for QuickSDK (the channel sign-in and billing SDK, not served): no SDK is contacted.
package com.quicksdk;

import android.app.Application;

public class QuickSdkApplication extends Application {
}
