/*
 * Wraps the private SharedPreferences file pref_normal with typed getters and setters, plus a
 * Gson-based writer for objects. getInstance builds a new wrapper on every call, yet every wrapper
 * opens the same file, so they all share one set of values. Writes use apply(), so a read right
 * after a put sees the new value in memory while the disk write finishes in the background.
 */
package com.valneza.sanguo.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * 普通数据缓存，所有值存于同一个SharedPreferences文件
 */
public class PrefNormalUtils {
    private final SharedPreferences mPreferences;

    private PrefNormalUtils(Context context) {
        mPreferences = context.getSharedPreferences("pref_normal", Context.MODE_PRIVATE);
    }

    public static PrefNormalUtils getInstance(Context context) {
        return new PrefNormalUtils(context);
    }

    public int getInt(String key, int defValue) {
        return mPreferences.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        mPreferences.edit().putInt(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return mPreferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        mPreferences.edit().putString(key, value).apply();
    }

    /**
     * 以JSON保存对象，bean为null时删除该键
     */
    public void putJsonBean(String key, Object bean) {
        if (bean == null) {
            mPreferences.edit().remove(key).apply();
        } else {
            // The JSON is stored as a plain string, so getString with the same key returns the
            // JSON text.
            putString(key, new Gson().toJson(bean));
        }
    }
}
