/*
 * Activity that forwards each lifecycle callback and every activity result to the SdkHelperManager
 * singleton, so SDK helpers follow this activity's state. onCreate hands the manager this activity
 * along with the saved state, and named helpers can later be fetched through getSdkHelper.
 */
package com.alsatro.seedgame;

import android.content.Intent;
import android.os.Bundle;

import com.alsatro.sdk.AbsSdkHelper;
import com.alsatro.sdk.SdkHelperManager;
import com.alsatro.seed.Main;
import com.alsatro.utils.SettingUtils;

public class SeedGame extends Main {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so the manager receives an activity whose base setup has
        // already run.
        SdkHelperManager.getInstance().onCreate(savedInstanceState, this);
    }
    
    @Override
    public void onStart() {
        super.onStart();
        
        SdkHelperManager.getInstance().onStart();
    }
    
    @Override
    public void onResume() {    
        super.onResume();
        
        SdkHelperManager.getInstance().onResume();
    }
    
    @Override
    public void onPause() {
        // Here the manager is notified before super.onPause, the reverse of the other callbacks,
        // which call super first.
        SdkHelperManager.getInstance().onPause();
        super.onPause();
    }
    
    @Override
    public void onStop() {
        super.onStop();
        
        SdkHelperManager.getInstance().onStop();
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        
        SdkHelperManager.getInstance().onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        SdkHelperManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }
    
    public AbsSdkHelper getSdkHelper(String sdkHelperName) {
        return SdkHelperManager.getInstance().getSdkHelper(sdkHelperName);
    }
    
    /**
     * Reads a meta-data value from the application's manifest.
     */
    public String getManifestMeta(String key) {
        // Reads through the application context rather than the activity.
        return SettingUtils.getMetaDataValue(key, this.getApplicationContext());
    }
}
