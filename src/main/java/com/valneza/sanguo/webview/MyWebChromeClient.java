package com.valneza.sanguo.webview;

import android.app.Activity;

import com.valneza.sanguo.sdkConfig.BaseSdkConfig;
import com.tencent.smtt.sdk.WebChromeClient;

public class MyWebChromeClient extends WebChromeClient {

	private Activity activity;
	private BaseSdkConfig mQucickSdkConfig;

	public MyWebChromeClient(Activity activity, BaseSdkConfig coifig) {
		this.activity = activity;
		mQucickSdkConfig = coifig;
	}
}
