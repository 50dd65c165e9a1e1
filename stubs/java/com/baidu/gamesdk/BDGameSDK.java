/*
 * Stand-in for the Baidu game SDK (a sign-in service that can't be had here). init accepts only a
 * non-zero app id with a non-empty key; login then signs in a new user at once, with no account
 * screen, and makes an access token for that login.
 */
package com.baidu.gamesdk;

import android.content.Context;
import android.util.Log;

import com.baidu.bdgame.sdk.obf.j;
import com.baidu.platformsdk.BDPlatformUser;

import java.util.UUID;

public class BDGameSDK {
    static final String TAG = "BaiduGameSDK";

    public static final int RESULT_OK = 0;
    public static final int RESULT_INIT_FAILED = -10;
    public static final int RESULT_NOT_INITED = -21;

    private static boolean inited = false;
    private static String accessToken = null;

    public static void init(Context context, BDGameSDKSetting setting, IResponse<Void> response) {
        Log.d(TAG, "init appId=" + setting.appId + " domain=" + setting.domain + " orientation=" + setting.orientation);
        inited = setting.appId != 0 && setting.appKey != null && !setting.appKey.isEmpty();
        if (inited)
            response.onResponse(RESULT_OK, "init success", null);
        else
            response.onResponse(RESULT_INIT_FAILED, "invalid app id or app key", null);
    }

    public static void login(IResponse<Void> response) {
        Log.d(TAG, "login inited=" + inited);
        if (!inited) {
            response.onResponse(RESULT_NOT_INITED, "sdk not initialised", null);
            return;
        }
        String uid = String.valueOf(UUID.randomUUID().getMostSignificantBits() & Long.MAX_VALUE);
        accessToken = UUID.randomUUID().toString();
        j.a().setLoginUser(new BDPlatformUser(uid, UUID.randomUUID().toString(), "oauth" + uid,
                "player" + uid, "Player " + uid));
        response.onResponse(RESULT_OK, "login success", null);
    }

    /**
     * The access token of the current login, or null when nobody is logged in.
     */
    public static String getLoginAccessToken() {
        return accessToken;
    }

    public static void logout() {
        Log.d(TAG, "logout");
        accessToken = null;
        j.a().setLoginUser(null);
    }

    public static void destroy() {
        Log.d(TAG, "destroy");
        logout();
        inited = false;
    }
}
