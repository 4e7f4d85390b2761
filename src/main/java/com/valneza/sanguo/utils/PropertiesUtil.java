/*
 * Supplies configuration strings. A static block loads appConfig.properties from the assets once,
 * and getValue reads keys from it. getClip decrypts the first clipboard item with AESUtils and
 * keeps what follows the first '='. Both fall back to "267".
 */
package com.valneza.sanguo.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.valneza.sanguo.App;

import java.io.InputStream;
import java.util.Properties;

public class PropertiesUtil {
	private static Properties properties = new Properties();

	static {
		// Any exception, such as App.sContext still being null or the asset being missing, is
		// caught and leaves properties empty, so getValue then returns "267" for every key.
		try {
			InputStream is = App.sContext.getAssets()
					.open("appConfig.properties");
			properties.load(is);
			is.close();
			Log.e("", "0");
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	public static String getValue(String key) {
		String property = properties.getProperty(key);
		if (TextUtils.isEmpty(property)) {
			property = "267";
		}
		return property;
	}

	public String getClip() {
		String substring = "267";
		try {
			ClipboardManager myClipboard = (ClipboardManager) App.sContext
					.getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData clip = myClipboard.getPrimaryClip();
			ClipData.Item item = clip.getItemAt(0);
			String text = item.getText().toString();
			if (!TextUtils.isEmpty(text)) {
				String decrypted = new AESUtils("").decrypt(text);
				// If the decrypted text has no '=', indexOf gives -1 and the whole text is kept; a
				// missing clip or item throws and the method returns "267".
				String value = decrypted.substring(decrypted
						.indexOf("=") + 1);
				Log.e("substring", substring);
				if (!TextUtils.isEmpty(value)) {
					substring = value;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return substring;
	}
}
