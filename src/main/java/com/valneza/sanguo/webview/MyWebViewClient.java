/*
 * Routes page navigation in a com.tencent.smtt WebView and serves static files from a per-version
 * local directory. shouldOverrideUrlLoading dispatches on the URL prefix. Role reports go through
 * Utils.getUserInfo to BaseSdkConfig.submitRole, payment and QQ links start other apps, and share
 * requests go to ShareUtils. Any other URL gets Utils.appendUrl parameters and is then either sent
 * to BaseSdkConfig.pay or loaded. shouldInterceptRequest answers .jpg, .png, .js and .json
 * requests from files under baseDir; when a file is absent it calls NetUtils.getJsFile and lets
 * the request proceed normally.
 */
package com.valneza.sanguo.webview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.valneza.sanguo.App;
import com.valneza.sanguo.listener.OnPayListener;
import com.valneza.sanguo.sdkConfig.BaseSdkConfig;
import com.valneza.sanguo.utils.NetUtils;
import com.valneza.sanguo.utils.PrefNormalUtils;
import com.valneza.sanguo.utils.ShareUtils;
import com.valneza.sanguo.utils.Utils;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

public class MyWebViewClient extends WebViewClient {

	private Activity activity;
	private BaseSdkConfig mSdkConfig;
	private String baseDir;

	public MyWebViewClient(Activity activity, BaseSdkConfig config) {
		this.activity = activity;
		// The version is read from PrefNormalUtils under the package name and defaults to 0. It
		// picks the directory: for package p and version 3 the path ends in 'p/p3'. The path is
		// fixed at construction, so a later version change needs a new client.
		int version = PrefNormalUtils.getInstance(App.sContext).getInt(
				App.sContext.getPackageName(), 0);
		baseDir = App.sContext.getFilesDir() + File.separator
				+ "/" + App.sContext.getPackageName() + "/"
				+ App.sContext.getPackageName() + version;
		Log.e("android_path", baseDir);
		mSdkConfig = config;
	}

	/**
	 * Every branch returns true, so the WebView never loads a URL on its own. Only the final
	 * branch loads anything, and it loads the rewritten URL through view.loadUrl.
	 */
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url.startsWith("uploadroleinfo::")) {
			// Keys missing from the report give null, and those nulls are passed to submitRole
			// unchanged.
			Map<String, String> userInfo = Utils.getUserInfo(url);
			String setServerID = userInfo.get("setServerID");
			String setServerName = userInfo.get("setServerName");
			String setGameRoleName = userInfo.get("setGameRoleName");
			String setGameRoleID = userInfo.get("setGameRoleID");
			String setGameUserLevel = userInfo.get("setGameUserLevel");
			String setVipLevel = userInfo.get("setVipLevel");
			String setGameBalance = userInfo.get("setGameBalance");
			String setPartyName = userInfo.get("setPartyName");
			String setRoleCreateTime = userInfo.get("setRoleCreateTime");
			String setPartyId = userInfo.get("setPartyId");
			String setGameRoleGender = userInfo.get("setGameRoleGender");
			String setGameRolePower = userInfo.get("setGameRolePower");
			String setPartyRoleId = userInfo.get("setPartyRoleId");
			String setPartyRoleName = userInfo.get("setPartyRoleName");
			String setProfessionId = userInfo.get("setProfessionId");
			String setProfession = userInfo.get("setProfession");
			String setFriendlist = userInfo.get("setFriendlist");
			String isCreateRole = userInfo.get("isCreateRole");
			mSdkConfig.submitRole(activity, setServerID, setServerName,
					setGameRoleName, setGameRoleID, setGameUserLevel,
					setVipLevel, setGameBalance, setPartyName, setRoleCreateTime, setPartyId,
					setGameRoleGender, setGameRolePower, setPartyRoleId,
					setPartyRoleName, setProfessionId, setProfession,
					setFriendlist, isCreateRole);
		} else if (url.startsWith("weixin://wap/pay?")) {
			// ...........拉起微信支付
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
			activity.startActivity(intent);
		} else if (url.startsWith("alipays:") || url.startsWith("alipay")) {
			// ...........拉起阿里支付
			try {
				// If no app handles the link, the exception is caught and a short toast is shown
				// instead.
				activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse(url)));
			} catch (Exception e) {
				Toast.makeText(activity, "", Toast.LENGTH_SHORT)
						.show();
			}
		} else if (url.startsWith("sharereq::")) {
			Log.e("share_url", url);
			new ShareUtils(activity, Uri.decode(url)).startShare();
		} else if (url.startsWith("mqqwpa://")) {
			// ...........拉起QQ
			Log.e("", url);
			Utils.pushQQ(activity, url);
		} else if (url.startsWith("mqqopensdkapi://")) {
			// ...........跳转QQ群
			Utils.joinQQGroup(url, activity);
		} else {
			Log.e("url", url);
			// Adds channelid and cc when they are missing, so the pay check and payMap below also
			// see those pairs. Because appendUrl skips pairs already present, a URL that comes
			// back through here is not extended twice.
			String endUrl = Utils.appendUrl(url);
			Log.e("endUrl", endUrl);
			if (endUrl.contains("ac=pay")) {
				Map<String, String> payMap = Utils.getPayMap(endUrl);
				// Role and product fields are saved in PrefNormalUtils before paying. Names,
				// party, product name and description are percent-decoded; the level, balance and
				// count fields are stored raw.
				PrefNormalUtils.getInstance(App.sContext).putString("roleName",
						Uri.decode(payMap.get("userRoleName")));
				PrefNormalUtils.getInstance(App.sContext).putString(
						"serverName", Uri.decode(payMap.get("userServer")));
				PrefNormalUtils.getInstance(App.sContext).putString(
						"roleLeavel", payMap.get("userLevel"));
				PrefNormalUtils.getInstance(App.sContext).putString(
						"roleVipLeavel", payMap.get("vipLevel"));
				PrefNormalUtils.getInstance(App.sContext).putString(
						"roleBalance", payMap.get("roleBalance"));
				PrefNormalUtils.getInstance(App.sContext).putString(
						"rolePartyName", Uri.decode(payMap.get("partyName")));
				PrefNormalUtils.getInstance(App.sContext).putString(
						"produceCount", payMap.get("playCount"));
				PrefNormalUtils.getInstance(App.sContext).putString(
						"productName", Uri.decode(payMap.get("productname")));
				PrefNormalUtils.getInstance(App.sContext).putString(
						"productDesc", Uri.decode(payMap.get("desc")));
				Log.e("pay_rolename", payMap.get("userRoleName") + "-----"
						+ Uri.decode(payMap.get("userRoleName")));
				Log.e("pay_serverName", payMap.get("serverName") + "-----"
						+ Uri.decode(payMap.get("userServer")));
				Log.e("pay_roleLeavel", payMap.get("userLevel") + "-----");
				Log.e("pay_roleVipLeavel", payMap.get("roleBalance") + "-----");
				Log.e("pay_rolePartyName", payMap.get("partyName") + "-----"
						+ Uri.decode(payMap.get("partyName")));
				Log.e("pay_produceCount", payMap.get("playCount") + "-----");
				Log.e("pay_productName", payMap.get("productname") + "-----"
						+ Uri.decode(payMap.get("productname")));
				Log.e("pay_productDesc", payMap.get("desc") + "-----"
						+ Uri.decode(payMap.get("desc")));
				Log.e("pay_serverId", payMap.get("serverId") + "-----");
				Log.e("pay_charId", payMap.get("charId") + "-----");
				Log.e("pay_cporderid", payMap.get("cporderid") + "-----");
				Log.e("pay_callbackInfo", payMap.get("callbackInfo") + "-----");
				Log.e("pay_money", payMap.get("money") + "-----");
				// The listener only logs success, cancel and failure; nothing is reported back to
				// the page from here.
				mSdkConfig.pay(activity, payMap.get("serverId"),
						payMap.get("charId"), payMap.get("charId"),
						payMap.get("cporderid"), payMap.get("callbackInfo"),
						payMap.get("money"), new OnPayListener() {
							@Override
							public void onPaySuccess(String sdkOrderID,
									String cpOrderID, String extrasParams) {
								Log.e("onPaySuccess", sdkOrderID + "--------"
										+ cpOrderID + "----------"
										+ extrasParams);
							}

							@Override
							public void onPayCancel(String cpOrderID) {
								Log.e("onPayCancel", cpOrderID);
							}

							@Override
							public void onPayFailure(String cpOrderID,
									String message, String trace) {
								Log.e("onPayFailure", cpOrderID + "--------"
										+ message + "----------" + trace);
							}
						});
				return true;
			} else {
				view.loadUrl(endUrl);
				return true;
			}
		}
		return true;
	}

	@Override
	public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
		if (url.endsWith(".jpg") || url.endsWith(".png") || url.endsWith(".js")
				|| url.endsWith(".json")) {
			int start = url.indexOf("/");
			int pathStart = url.indexOf("/", start + 2) + 1;
			String resourceName = url.substring(pathStart);
			Log.e("local_resourceName", resourceName);
			// A resourceName whose '..' segments resolve outside baseDir is not served from disk
			// and gets default handling.
			if (!isInsideBaseDir(new File(baseDir + "/" + resourceName))) {
				return super.shouldInterceptRequest(view, url);
			}
			// If the version directory is missing, nothing is cached for this version yet. The URL
			// is handed to NetUtils.getJsFile, and this request uses the default handling.
			File allResourceFile = new File(baseDir);
			// 若存在该版本目录,则从本地目录加载资源
			if (allResourceFile.exists()) {
				Log.e("local_version", "该版本已经存在");
				File file = new File(baseDir + "/" + resourceName);
				try {
					if (file.exists()) {
						InputStream inputStream = new FileInputStream(file);
						Log.e("local success", "加载本地资源");
						// Given the extension test above, anything that is not .png, .jpg or .json
						// is .js and gets application/x-javascript.
						String mimeType = url.endsWith(".png") ? "image/png"
								: url.endsWith(".jpg") ? "image/jpeg"
								: url.endsWith(".json") ? "application/json"
								: "application/x-javascript";
						return new WebResourceResponse(mimeType, "utf-8",
								inputStream);
					} else {
						// A missing file is handed to NetUtils.getJsFile, and this request then
						// falls through to the default handling at the end.
						NetUtils.getJsFile(url, baseDir, resourceName);
						Log.e("local failed", "本地不存在资源，重新下载");
					}
				} catch (Exception e) {
					e.printStackTrace();
					Log.e("local failed", "加载本地资源失败" + e.getMessage());
				}
			} else {
				Log.e("local_version", "该版本不存在");
				NetUtils.getJsFile(url, baseDir, resourceName);
			}
		}
		return super.shouldInterceptRequest(view, url);
	}

	/**
	 * Compares canonical paths, so '..' segments and symbolic links are resolved first. The target
	 * must lie strictly below baseDir, and baseDir itself does not count. An IOException counts as
	 * outside.
	 */
	private boolean isInsideBaseDir(File file) {
		try {
			String base = new File(baseDir).getCanonicalPath();
			String target = file.getCanonicalPath();
			return target.startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

}
