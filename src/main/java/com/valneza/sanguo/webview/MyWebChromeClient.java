/*
 * Keeps the activity and SDK config it is given but overrides no callback, so the X5 WebView gets
 * WebChromeClient's default behaviour.
 */
package com.valneza.sanguo.webview;

import android.app.Activity;

import com.valneza.sanguo.sdkConfig.BaseSdkConfig;
import com.tencent.smtt.sdk.WebChromeClient;

public class MyWebChromeClient extends WebChromeClient {

	private Activity activity;
	private BaseSdkConfig mSdkConfig;

	public MyWebChromeClient(Activity activity, BaseSdkConfig config) {
		this.activity = activity;
		mSdkConfig = config;
	}
}
