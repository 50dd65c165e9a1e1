package com.bridetra.platform;

import android.content.Context;

/**
 * Holds what the platform code needs from its caller: the application context and the app's id
 * and key on the platform.
 */
public final class PlatformManager {
    /**
     * Created eagerly, so getInstance never returns null. Its fields stay null until init has run.
     */
    private static final PlatformManager instance = new PlatformManager();

    private Context context;
    private String appId;
    private String appKey;

    private PlatformManager() {
    }

    public static PlatformManager getInstance() {
        return instance;
    }

    /**
     * Called once by the platform's caller before any request is built.
     */
    public void init(Context context, String appId, String appKey) {
        // The application context is kept instead of the caller's, so an activity passed in is not
        // held after it ends.
        this.context = context.getApplicationContext();
        this.appId = appId;
        this.appKey = appKey;
    }

    public Context getContext() {
        return context;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }
}
