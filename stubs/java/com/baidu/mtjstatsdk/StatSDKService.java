/*
 * Stand-in for Baidu's statistics SDK (part of a service that can't be had here): the client id of
 * this device, derived from its ANDROID_ID.
 */
package com.baidu.mtjstatsdk;

import android.content.Context;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.UUID;

public class StatSDKService {
    public static String getCuid(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        byte[] seed = String.valueOf(androidId).getBytes(StandardCharsets.UTF_8);
        return UUID.nameUUIDFromBytes(seed).toString().replace("-", "").toUpperCase(Locale.ROOT);
    }
}
