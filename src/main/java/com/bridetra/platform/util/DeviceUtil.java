package com.bridetra.platform.util;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.bridetra.platform.PlatformManager;

import java.util.UUID;

public class DeviceUtil {
    private static final String UDID_KEY = "udid";

    /**
     * The telephony device id, or null where the app may not read it (Android refuses it to
     * ordinary apps since Android 10).
     */
    public static String getImei() {
        TelephonyManager telephony = (TelephonyManager) PlatformManager.getInstance().getContext()
                .getSystemService(Context.TELEPHONY_SERVICE);
        try {
            // Without READ_PHONE_STATE this throws SecurityException, which is mapped to null
            // below.
            return telephony.getDeviceId();
        } catch (SecurityException e) {
            return null;
        }
    }

    public static String getAndroidId() {
        // Needs PlatformManager.init first; the context comes from there.
        return Settings.Secure.getString(PlatformManager.getInstance().getContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    /**
     * An id made on the first call and kept in the platform's preferences, so it stays the same
     * for this install.
     */
    public static String getUdid() {
        PreferenceUtil preferences = PreferenceUtil.getInstance(PlatformManager.getInstance().getContext());
        String udid = preferences.getString(UDID_KEY);
        // The id lives only in the preferences file, so clearing the app's data gives a new one.
        if (udid == null) {
            udid = UUID.randomUUID().toString();
            preferences.putString(UDID_KEY, udid);
        }
        return udid;
    }
}
