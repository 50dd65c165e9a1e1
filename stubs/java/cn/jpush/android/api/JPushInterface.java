/*
 * Stand-in for the JPush push SDK (an outside service that can't be had here). It registers with no
 * server: each call is recorded in Android's log under the tag "JPush".
 */
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {
    private static final String TAG = "JPush";

    public static void init(Context context) {
        Log.d(TAG, "init " + context.getPackageName());
    }

    public static void setDebugMode(boolean debug) {
        Log.d(TAG, "setDebugMode " + debug);
    }

    public static void onResume(Context context) {
        Log.d(TAG, "onResume " + context.getPackageName());
    }

    public static void onPause(Context context) {
        Log.d(TAG, "onPause " + context.getPackageName());
    }
}
