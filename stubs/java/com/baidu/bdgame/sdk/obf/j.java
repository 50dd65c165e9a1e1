/*
 * Stand-in for the Baidu game SDK's account manager (part of a sign-in service that can't be had
 * here): it keeps the user of the last successful BDGameSDK.login.
 */
package com.baidu.bdgame.sdk.obf;

import android.content.Context;

import com.baidu.platformsdk.BDPlatformUser;

public class j {
    private static final j instance = new j();

    private BDPlatformUser loginUser;

    public static j a() {
        return instance;
    }

    /**
     * The logged-in BDPlatformUser, or null when nobody is logged in.
     */
    public Object g(Context context) {
        return loginUser;
    }

    public void setLoginUser(BDPlatformUser user) {
        loginUser = user;
    }
}
