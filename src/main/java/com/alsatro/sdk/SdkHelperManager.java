/*
 * Eagerly created singleton that fans Android activity lifecycle callbacks out to third-party SDK
 * helpers. onCreate walks SdkHelperList in order and builds the helper for each name that has a
 * case. It runs that helper's onCreate with the same bundle and activity, and only then stores it
 * in the static sdkHelpers map. Every other lifecycle method forwards to whatever helpers the map
 * holds, so no helper gets a later event before onCreate has stored it. Callers fetch a specific
 * helper by name through getSdkHelper to use its own methods.
 */
package com.alsatro.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.alsatro.sdk.baidu.BaiduSDKHelper;
import com.alsatro.sdk.jpush.JPushSDKHelper;
import com.alsatro.sdk.talkingdata.TalkingDataHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SdkHelperManager implements ISdkLifeCycle {
    /**
     * Log tag used when onCreate reports each helper it creates.
     */
    public static final String TAG = "Seed";

    private final static SdkHelperManager instance = new SdkHelperManager();
    public static final SdkHelperManager getInstance() {
        return instance;
    }

    /**
     * Keys of sdkHelpers; getSdkHelper maps a caller's string onto these constants by upper-casing
     * it.
     */
    public enum SdkHelperName {
        TALKINGDATA,
        JPUSH,
        WEIXINSHARE,
        BAIDU,
    }

    /**
     * Fixes the order in which onCreate builds and initializes helpers; the later forwarding loops
     * iterate the HashMap instead, whose order is unspecified.
     */
    private static SdkHelperName[] SdkHelperList = {
            SdkHelperName.TALKINGDATA,
            SdkHelperName.JPUSH,
            SdkHelperName.WEIXINSHARE,
            SdkHelperName.BAIDU
    };



    /**
     * Static, so the stored helpers are shared by every caller of the manager; put replaces a
     * helper already stored under the same name.
     */
    private static HashMap<SdkHelperName, AbsSdkHelper> sdkHelpers = new HashMap<SdkHelperName, AbsSdkHelper>();

    /**
     * Private so the object held by instance stays the only one.
     */
    private SdkHelperManager() {
    }

    /**
     * Looks up a case-insensitive name, e.g. "jpush" becomes JPUSH. A name that matches no
     * constant makes valueOf throw, and a null name throws on toUpperCase. Both are caught, so the
     * caller gets null, as it also does for a constant with no stored helper.
     */
    public AbsSdkHelper getSdkHelper(String name) {
        AbsSdkHelper sdkHelper = null;
        try {
            Log.d("SDK_HELPER", "getSdkHelper: " + name);
            // valueOf needs the exact enum constant, so every constant is spelled in upper case.
            sdkHelper = sdkHelpers.get(SdkHelperName.valueOf(name.toUpperCase()));
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        return sdkHelper;
    }

    @Override
    public void onCreate(Bundle savedInstanceState, Activity activity) {
        for (SdkHelperName sdkHelperName : SdkHelperList) {
            AbsSdkHelper sdkHelper = null;

            switch (sdkHelperName) {
                case TALKINGDATA:
                    sdkHelper = new TalkingDataHelper();
                    break;
                case JPUSH:
                    sdkHelper = new JPushSDKHelper();
                    break;
                case BAIDU:
                    sdkHelper = new BaiduSDKHelper();
                    break;
            }

            // WEIXINSHARE has no case above, so it stays null here and is skipped;
            // getSdkHelper("weixinshare") therefore returns null.
            if (sdkHelper == null) {
                continue;
            }

            Log.d(TAG, "CREATE : " + sdkHelper.getClass().getSimpleName());
            // The helper is initialized before it is stored, so if its onCreate throws, the
            // exception leaves this loop and neither it nor any later name in the list is stored.
            sdkHelper.onCreate(savedInstanceState, activity);

            sdkHelpers.put(sdkHelperName, sdkHelper);
        }
    }

    @Override
    public void onStart() {
        // Forwards to each stored helper; an empty map, as before onCreate, makes this a no-op,
        // and the forwarding methods below follow the same pattern.
        Iterator<Map.Entry<SdkHelperName, AbsSdkHelper>> iter = sdkHelpers.entrySet().iterator();

        while (iter.hasNext()) {
            Map.Entry<SdkHelperName, AbsSdkHelper> sdkHelperEntry = iter.next();
            AbsSdkHelper sdkHelper = sdkHelperEntry.getValue();
            sdkHelper.onStart();
        }
    }

    @Override
    public void onResume() {
        Iterator<Map.Entry<SdkHelperName, AbsSdkHelper>> iter = sdkHelpers.entrySet().iterator();

        while (iter.hasNext()) {
            Map.Entry<SdkHelperName, AbsSdkHelper> sdkHelperEntry = iter.next();
            AbsSdkHelper sdkHelper = sdkHelperEntry.getValue();
            sdkHelper.onResume();
        }
    }

    @Override
    public void onPause() {
        Iterator<Map.Entry<SdkHelperName, AbsSdkHelper>> iter = sdkHelpers.entrySet().iterator();

        while (iter.hasNext()) {
            Map.Entry<SdkHelperName, AbsSdkHelper> sdkHelperEntry = iter.next();
            AbsSdkHelper sdkHelper = sdkHelperEntry.getValue();
            sdkHelper.onPause();
        }
    }

    @Override
    public void onStop() {
        Iterator<Map.Entry<SdkHelperName, AbsSdkHelper>> iter = sdkHelpers.entrySet().iterator();

        while (iter.hasNext()) {
            Map.Entry<SdkHelperName, AbsSdkHelper> sdkHelperEntry = iter.next();
            AbsSdkHelper sdkHelper = sdkHelperEntry.getValue();
            sdkHelper.onStop();
        }
    }

    @Override
    public void onDestroy() {
        Iterator<Map.Entry<SdkHelperName, AbsSdkHelper>> iter = sdkHelpers.entrySet().iterator();

        while (iter.hasNext()) {
            Map.Entry<SdkHelperName, AbsSdkHelper> sdkHelperEntry = iter.next();
            AbsSdkHelper sdkHelper = sdkHelperEntry.getValue();
            sdkHelper.onDestroy();
        }
    }

    @Override
    public void onRestart() {
        Iterator<Map.Entry<SdkHelperName, AbsSdkHelper>> iter = sdkHelpers.entrySet().iterator();

        while (iter.hasNext()) {
            Map.Entry<SdkHelperName, AbsSdkHelper> sdkHelperEntry = iter.next();
            AbsSdkHelper sdkHelper = sdkHelperEntry.getValue();
            sdkHelper.onRestart();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Iterator<Map.Entry<SdkHelperName, AbsSdkHelper>> iter = sdkHelpers.entrySet().iterator();

        while (iter.hasNext()) {
            Map.Entry<SdkHelperName, AbsSdkHelper> sdkHelperEntry = iter.next();
            AbsSdkHelper sdkHelper = sdkHelperEntry.getValue();
            sdkHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Iterator<Map.Entry<SdkHelperName, AbsSdkHelper>> iter = sdkHelpers.entrySet().iterator();

        while (iter.hasNext()) {
            Map.Entry<SdkHelperName, AbsSdkHelper> sdkHelperEntry = iter.next();
            AbsSdkHelper sdkHelper = sdkHelperEntry.getValue();
            sdkHelper.onKeyDown(keyCode, event);
        }

        // Helpers' return values are ignored, so this always reports the key as unhandled.
        return false;
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        Iterator<Map.Entry<SdkHelperName, AbsSdkHelper>> iter = sdkHelpers.entrySet().iterator();

        while (iter.hasNext()) {
            Map.Entry<SdkHelperName, AbsSdkHelper> sdkHelperEntry = iter.next();
            AbsSdkHelper sdkHelper = sdkHelperEntry.getValue();
            sdkHelper.onSaveInstanceState(outState);
        }
    }
}
