/*
 * Static helpers that read the manifest meta-data of the given Context's own package and look up
 * layout resource ids by name in that package.
 */
package com.valneza.sanguo.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class AppUtil {

    /**
     * 读取清单文件中application下的meta-data
     */
    public static Bundle getMetaData(Context context) {
        try {
            return context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            // A package that cannot be found yields an empty Bundle instead of an exception, so
            // callers need no try block.
            return new Bundle();
        }
    }

    /**
     * 根据名称获取布局id
     */
    public static int getLayoutId(Context context, String name) {
        // getIdentifier returns 0 when no layout has that name, so callers should check for 0
        // before inflating.
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }
}
