package com.alsatro.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

/**
 * Base of the SDK helpers: keeps the activity from onCreate and ignores the other events, so a
 * helper overrides only the ones its SDK needs.
 */
public abstract class AbsSdkHelper implements ISdkLifeCycle {
    protected Activity activity;

    @Override
    public void onCreate(Bundle savedInstanceState, Activity activity) {
        // Kept for the other callbacks. It stays null until onCreate has run.
        this.activity = activity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // false means this helper did not use the key.
        return false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }
}
