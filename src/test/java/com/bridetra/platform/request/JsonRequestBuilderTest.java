/*
 * Builds JSON request bodies from shared platform state and checks their fields. initPlatform sets
 * that state before every test: the app id and key, ANDROID_ID, two stored preference strings, and
 * a logout. baiduLogin signs a user in through BDGameSDK and reads it back from j. Which identity
 * a request carries depends on whether a user is logged in at build time.
 */
package com.bridetra.platform.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;

import com.baidu.bdgame.sdk.obf.j;
import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.BDGameSDKSetting;
import com.baidu.mtjstatsdk.StatSDKService;
import com.baidu.platformsdk.BDPlatformUser;
import com.bridetra.platform.PlatformManager;
import com.bridetra.platform.net.NetworkUtil;
import com.bridetra.platform.util.PreferenceUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/**
 * The platform's request bodies.
 */
@RunWith(RobolectricTestRunner.class)
public class JsonRequestBuilderTest {
    private final JsonRequestBuilder builder = new JsonRequestBuilder();
    private Application app;

    @Before
    public void initPlatform() {
        app = RuntimeEnvironment.getApplication();
        // The appid and appkey fields come from this init, so it must happen before any request is
        // built.
        PlatformManager.getInstance().init(app, "app-1", "key-1");
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        PreferenceUtil.getInstance(app).putString("91sessionId", "s-91");
        PreferenceUtil.getInstance(app).putString("dkuserid", "dk-9");
        // BDGameSDK keeps its login in static fields, so logging out here stops a user from an
        // earlier test leaking into this one.
        BDGameSDK.logout();
    }

    /**
     * A non-zero app id and a non-empty key are needed for login to succeed. The callbacks run
     * synchronously, so the logged-in user can be read straight after.
     */
    private BDPlatformUser baiduLogin() {
        BDGameSDKSetting setting = new BDGameSDKSetting();
        setting.setAppID(1001);
        setting.setAppKey("test-key");
        BDGameSDK.init(app, setting, (code, desc, data) -> { });
        BDGameSDK.login((code, desc, data) -> assertEquals(0, code));
        // g returns Object, so the cast is needed; it holds the user that login just created.
        return (BDPlatformUser) j.a().g(app);
    }

    @Test
    public void baseRequestsCarryDeviceAndAppFacts() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI"); // Robolectric's shadow leaves the name unset
        shadowOf(connectivity).setActiveNetworkInfo(wifi);
        JSONObject status = new JSONObject(builder.buildStatusRequest());
        assertEquals("60", status.get("tag"));
        assertEquals("2.2.0", status.get("version"));
        assertEquals(Build.MODEL, status.get("ua"));
        assertEquals("android" + Build.VERSION.RELEASE, status.get("os"));
        assertEquals("1.0", status.get("gameversion"));
        assertEquals("baidu", status.get("channel"));
        assertEquals("WIFI", status.get("connecttype"));
        assertEquals("app-1", status.get("appid"));
        assertEquals("key-1", status.get("appkey"));
        assertEquals("s-91", status.get("sessionid"));
        assertEquals("a1b2c3", status.get("androidid"));
        // The pattern accepts either an empty string (the empty first alternative) or four
        // dot-separated numbers.
        assertTrue(status.getString("ipaddress").matches("|\\d+\\.\\d+\\.\\d+\\.\\d+"));
        // bdcuid comes from the ANDROID_ID set in initPlatform, so the test computes the expected
        // value the same way.
        assertEquals(StatSDKService.getCuid(app), status.get("bdcuid"));
        assertFalse(status.has("app_secret"));
        assertFalse("no app may read the device id", status.has("imei"));
        String udid = status.getString("udid");
        // Building a second request must give the same udid, so it is generated once and kept.
        assertEquals("the udid is kept", udid, new JSONObject(builder.buildStatusRequest()).get("udid"));

        JSONObject welfare = new JSONObject(builder.buildWelfareRequest("m1", "dk-1", 3, "gold"));
        assertEquals("58", welfare.get("tag"));
        assertEquals(3, welfare.get("type"));
        assertEquals("gold", welfare.get("welfareinfo"));
        assertEquals(udid, welfare.get("udid"));

        // With no active network, connecttype falls back to NetworkUtil.NONE.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // Before login the statistics request has no tag, and its sessionid falls back to the
        // stored preference value "s-91".
        JSONObject anonymous = new JSONObject(builder.buildStatisticsRequest("st-1"));
        assertEquals(NetworkUtil.NONE, anonymous.get("connecttype"));
        assertFalse(anonymous.has("tag"));
        assertEquals("s-91", anonymous.get("sessionid"));

        // After login the same request gains a tag, and both sessionid and userid become the
        // user's uid.
        BDPlatformUser user = baiduLogin();
        JSONObject statistics = new JSONObject(builder.buildStatisticsRequest("st-1"));
        assertEquals("104", statistics.get("tag"));
        assertEquals(user.getUid(), statistics.get("sessionid"));
        assertEquals(user.getUid(), statistics.get("userid"));
        assertEquals("st-1", statistics.get("statisticsid"));
        assertEquals("opengame", statistics.get("product_key"));
    }

    @Test
    public void sessionRequestsCarryTheSignedInUser() throws Exception {
        BDPlatformUser user = baiduLogin();
        JSONObject session = new JSONObject(builder.buildSessionRequest());
        // A length of 5 shows the session request carries only the user fields, with none of the
        // device facts.
        assertEquals(5, session.length());
        // Here sessionid is the user's BDUSS, not the uid used by the statistics request.
        assertEquals(user.getBaiduBDUSS(), session.get("sessionid"));
        assertEquals("dk-9", session.get("duokuid"));
        assertEquals(user.getBaiduOAuthUid(), session.get("uid"));
        assertEquals(user.getBaiduAccountName(), session.get("uname"));
        assertEquals(user.getDisplayName(), session.get("displayname"));

        JSONObject lottery = new JSONObject(builder.buildLotteryRequest(2, "L-1", "C-1", "Gold card", 50));
        // Ten fields in total. Beside the six checked below, four more are present that the test
        // does not inspect.
        assertEquals(10, lottery.length());
        assertEquals(user.getBaiduBDUSS(), lottery.get("sessionid"));
        assertEquals(2, lottery.get("quarry"));
        assertEquals("L-1", lottery.get("lottaryid"));
        assertEquals("C-1", lottery.get("cardid"));
        assertEquals("Gold card", lottery.get("title"));
        assertEquals(50, lottery.get("cost"));
    }

    @Test
    public void stateRequestsCarryOnlyTheirNumbers() {
        // Comparing whole strings pins both the key order and the absence of any shared device or
        // app fields. None of these builders need a login.
        assertEquals("{\"state_code\":1,\"user_id\":\"u-1\",\"user_name\":\"Ann\",\"user_sessionid\":\"s-1\"}",
                builder.buildStateUserRequest(1, "u-1", "Ann", "s-1"));
        assertEquals("{\"state_code\":4}", builder.buildStateRequest(4));
        assertEquals("{\"init_state\":0}", builder.buildInitStateRequest(0));
    }
}
