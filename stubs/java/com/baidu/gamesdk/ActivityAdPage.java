/*
 * Stand-in for the Baidu game SDK (a sign-in service that can't be had here): the ad page that
 * follows the activity. It shows nothing and logs the events it is given.
 */
package com.baidu.gamesdk;

import android.app.Activity;
import android.util.Log;

public class ActivityAdPage {
    public interface Listener {
        void onClose();
    }

    public ActivityAdPage(Activity activity, Listener listener) {
        Log.d(BDGameSDK.TAG, "ActivityAdPage " + activity.getClass().getName());
    }

    public void onResume() {
        Log.d(BDGameSDK.TAG, "ActivityAdPage.onResume");
    }

    public void onPause() {
        Log.d(BDGameSDK.TAG, "ActivityAdPage.onPause");
    }

    public void onStop() {
        Log.d(BDGameSDK.TAG, "ActivityAdPage.onStop");
    }

    public void onDestroy() {
        Log.d(BDGameSDK.TAG, "ActivityAdPage.onDestroy");
    }
}
