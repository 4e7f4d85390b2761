/*
 * URL helpers for the web view client: two methods append missing query parameters, two parse
 * key=value pairs into a map, and two start view intents for QQ links. The appenders collect the
 * missing pairs in a HashMap, join them with '&', drop the trailing '&', and attach the result
 * with '&' if the URL already has a '?' or with '?' if not.
 */
package com.valneza.sanguo.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.valneza.sanguo.App;

import java.util.HashMap;
import java.util.Map;

public class Utils {

	/**
	 * 动态添加参数
	 * 
	 * @param url
	 * @return
	 */
	public static String appendUrl(String url) {
		Map<String, Object> data = new HashMap<String, Object>();
		// These are plain substring tests, so 'channelid' or '?cc='/'&cc=' anywhere in the URL
		// suppresses that pair, and a URL that was already processed comes back unchanged.
		if (!url.contains("channelid")) {
			data.put("channelid", ChannelUtil.getMetaChannel(App.sContext));
		}
		if (!url.contains("?cc=") && !url.contains("&cc=")) {
			data.put("cc", "appnative");
		}

		if (data.size() != 0) {
			StringBuffer param = new StringBuffer();
			for (String key : data.keySet()) {
				param.append(key + "=" + data.get(key).toString() + "&");
				Log.e("param", param.toString());
			}

			String substring = param.substring(0, param.length() - 1);
			if (url.indexOf("?") >= 0) {
				url = url + "&" + substring;
			} else {
				url = url + "?" + substring;
			}
		}
		return url;
	}

	/**
	 * 拼装登录信息
	 * 
	 * @param url
	 * @param uid
	 * @param channelId
	 * @param token
	 * @return
	 */
	public static String appendLogin(String url, String uid, String channelId,
			String token) {
		Map<String, Object> data = new HashMap<String, Object>();
		// Substring tests again: any occurrence of 'uid', 'channel' or 'token' skips that pair,
		// and a null argument that does get added makes toString below throw NullPointerException.
		if (!url.contains("uid")) {
			data.put("uid", uid);
		}
		if (!url.contains("channel")) {
			data.put("channel", channelId);
		}
		if (!url.contains("token")) {
			data.put("token", token);
		}
		if (data.size() != 0) {
			StringBuffer param = new StringBuffer();
			for (String key : data.keySet()) {
				param.append(key + "=" + data.get(key).toString() + "&");
				Log.e("param", param.toString());
			}

			String substring = param.substring(0, param.length() - 1);
			if (url.indexOf("?") >= 0) {
				url = url + "&" + substring;
			} else {
				url = url + "?" + substring;
			}
		}
		return url;
	}

	/**
	 * 获得支付的相关参数
	 * 
	 * @param url
	 * @return
	 */
	public static Map<String, String> getPayMap(String url) {
		Map<String, String> data = new HashMap<String, String>();
		String[] split = url.split("&");
		for (int i = 0; i < split.length; i++) {
			if (split[i].contains("=")) {
				String[] split1 = split[i].split("=", 2);
				if (split1.length > 1) {
					data.put(split1[0], split1[1]);
				}
			}
		}
		return data;
	}

	/**
	 * 解析上传的角色信息
	 * 
	 * @param url
	 * @return
	 */
	public static Map<String, String> getUserInfo(String url) {
		// Fields follow '::' and are separated by '#', so
		// 'uploadroleinfo::setServerID=3#setVipLevel=2' gives {setServerID: 3, setVipLevel: 2}.
		// Without '::', indexOf gives -1 and parsing starts at index 1. Values are not decoded.
		String substring = url.substring(url.indexOf("::") + 2);
		Log.e("substring_info", substring);
		String[] split = substring.split("#");
		Map<String, String> data = new HashMap<String, String>();
		for (int i = 0; i < split.length; i++) {
			if (split[i].contains("=")) {
				String[] split1 = split[i].split("=", 2);
				if (split1.length > 1) {
					data.put(split1[0], split1[1]);
				}
			}
		}
		return data;
	}

	/****************
	 * 发起添加群流程
	 *
	 * @param key
	 *            加群链接
	 * @param context
	 *            用于启动的上下文
	 * @return 返回true表示呼起手Q成功，返回false表示呼起失败
	 ******************/
	public static boolean joinQQGroup(String key, Context context) {
		Intent intent = new Intent();
		intent.setData(Uri.parse(key));
		boolean res = false;
		try {
			// NEW_TASK lets a non-Activity context start the activity; the method returns true
			// only when startActivity does not throw.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			res = true;
		} catch (Exception e) {
		}
		return res;
	}

	// ...........拉起QQ
	public static void pushQQ(Activity activity, String url) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW,
					Uri.parse(url));
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(activity, "", Toast.LENGTH_SHORT).show();
		}
	}
}
