/*
 * Stand-in for the TalkingData game analytics SDK (an outside service that can't be had here). It
 * sends nothing: each call is recorded in Android's log under the tag "TalkingData".
 */
package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public class TalkingDataGA {
    static final String TAG = "TalkingData";

    public static void init(Context context, String appId, String partnerId) {
        Log.d(TAG, "init " + appId + " " + partnerId);
    }

    public static void onResume(Activity activity) {
        Log.d(TAG, "onResume " + activity.getClass().getName());
    }

    public static void onPause(Activity activity) {
        Log.d(TAG, "onPause " + activity.getClass().getName());
    }

    /**
     * The pairs are logged sorted by key.
     */
    public static void onEvent(String eventId, Map<String, Object> eventData) {
        Log.d(TAG, "onEvent " + eventId + " " + new TreeMap<>(eventData));
    }
}
