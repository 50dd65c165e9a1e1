/*
 * Hooks the JPush push service into the activity lifecycle: onCreate initializes it with the
 * application context and debug mode off. Resume and pause are then reported to it through the
 * inherited activity field's application context.
 */
package com.alsatro.sdk.jpush;

import android.app.Activity;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.alsatro.sdk.AbsSdkHelper;

public class JPushSDKHelper extends AbsSdkHelper {
    @Override
    public void onCreate(Bundle savedInstanceState, Activity activity) {
        super.onCreate(savedInstanceState, activity);
        JPushInterface.init(activity.getApplicationContext());
        JPushInterface.setDebugMode(false);
    }


    @Override
    public void onResume() {
        JPushInterface.onResume(activity.getApplicationContext());
        super.onResume();
    }

    @Override
    public void onPause() {
        JPushInterface.onPause(activity.getApplicationContext());
        super.onPause();
    }


}
