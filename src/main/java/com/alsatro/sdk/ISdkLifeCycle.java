/*
 * Declares the activity callbacks an SDK helper receives; AbsSdkHelper implements each one,
 * keeping the activity given to onCreate and leaving the others empty.
 */
package com.alsatro.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

/**
 * The activity events that SDK helpers follow.
 */
public interface ISdkLifeCycle {
    void onCreate(Bundle savedInstanceState, Activity activity);
    void onStart();
    void onResume();
    void onPause();
    void onStop();
    void onDestroy();
    void onRestart();
    void onActivityResult(int requestCode, int resultCode, Intent data);
    /**
     * AbsSdkHelper returns false, leaving the key unhandled.
     */
    boolean onKeyDown(int keyCode, KeyEvent event);
    void onSaveInstanceState(Bundle outState);
}
