package com.alsatro.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class SettingUtils {
    /**
     * The value of a <meta-data> entry of the application in the manifest, or null when the key or
     * the metadata is absent.
     */
    public static String getMetaDataValue(String key, Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the application declares no meta-data at all.
            Object value = info.metaData == null ? null : info.metaData.get(key);
            // Android may parse a value as a number or boolean, so String.valueOf is used rather
            // than a cast.
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
}
