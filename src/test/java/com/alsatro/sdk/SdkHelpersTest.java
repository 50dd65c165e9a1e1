/*
 * Launches the game through GameHost and checks the SDK helpers that scripts reach by name. It
 * covers lookup and manifest meta-data, Baidu login, switch and logout answered through a Lua
 * callback proxy, TalkingData analytics as logged under the TalkingData tag, and JPush following
 * the activity's resume and pause.
 */
package com.alsatro.sdk;

import static com.alsatro.seed.GameHost.log;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.alsatro.luajava.ProxyObject;
import com.alsatro.luajava_callback.BaiDuLoginCallback;
import com.alsatro.sdk.baidu.BaiduSDKHelper;
import com.alsatro.sdk.jpush.JPushSDKHelper;
import com.alsatro.sdk.talkingdata.TalkingDataHelper;
import com.alsatro.seed.GameHost;
import com.alsatro.seedgame.SeedGame;
import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.BDGameSDKSetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Scripts find the SDK helpers that the game created, and use them.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkHelpersTest {
    @Test
    public void scriptsFindHelpersAndManifestSettings() {
        // Lookups by talkingdata, JPush, BAIDU and baidu all find a helper, so names match
        // regardless of case; an unknown or null name gives null.
        SeedGame game = new GameHost().game;
        assertTrue(game.getSdkHelper("talkingdata") instanceof TalkingDataHelper);
        assertTrue(game.getSdkHelper("JPush") instanceof JPushSDKHelper);
        assertTrue(game.getSdkHelper("BAIDU") instanceof BaiduSDKHelper);
        assertNull(game.getSdkHelper("weixinshare"));
        assertNull(game.getSdkHelper("facebook"));
        assertNull(game.getSdkHelper(null));

        // getManifestMeta reads application meta-data, where CHANNEL is expected to be baidu; an
        // absent key yields null.
        assertEquals("baidu", game.getManifestMeta("CHANNEL"));
        assertNull(game.getManifestMeta("NO_SUCH_KEY"));
    }

    @Test
    public void baiduLoginLogoutAndSwitch() throws Exception {
        SeedGame game = new GameHost().game;
        BaiduSDKHelper baidu = (BaiduSDKHelper) game.getSdkHelper("baidu");
        BaiDuLoginCallback callback = (BaiDuLoginCallback) ProxyObject.createProxy(
                new String[] {BaiDuLoginCallback.class.getName()}, 21);
        // Before any successful BDGameSDK.init, login still calls afterLogin, with no arguments.
        baidu.login(callback);
        assertEquals("the placeholder credentials fail init", List.of("invokeProxyFunction 21 afterLogin []"), log("LuaJava"));

        BDGameSDKSetting setting = new BDGameSDKSetting();
        setting.setAppID(1001);
        setting.setAppKey("test-key");
        // The init callback asserts success, result code 0.
        BDGameSDK.init(game, setting, (code, desc, data) -> assertEquals(0, code));
        // After init, login hands the access token to afterLogin.
        baidu.login(callback);
        String token = BDGameSDK.getLoginAccessToken();
        assertNotNull(token);
        // Switching account replaces the token, and afterLogin receives the new one.
        baidu.switchAccount(callback);
        String switched = BDGameSDK.getLoginAccessToken();
        assertNotEquals(token, switched);
        assertEquals(List.of("invokeProxyFunction 21 afterLogin []", "invokeProxyFunction 21 afterLogin [" + token + "]",
                "invokeProxyFunction 21 afterLogin [" + switched + "]"), log("LuaJava"));

        // Logout clears the SDK's token.
        baidu.logout();
        assertNull(BDGameSDK.getLoginAccessToken());
    }

    @Test
    public void analyticsReachTalkingData() {
        TalkingDataHelper talkingData = (TalkingDataHelper) new GameHost().game.getSdkHelper("talkingdata");
        // Setting level and gender before setAccount logs no account line.
        talkingData.setAccountLevel(2);
        talkingData.setGender("male");
        assertTrue("setters before setAccount do nothing", log("TalkingData").stream().noneMatch(m -> m.startsWith("account")));

        // From here the log is compared line by line, starting at setAccount u1.
        talkingData.setAccount("u1", "registered", "s1", "Ann");
        // Numeric account values are truncated: level 3.9 logs 3 and age 20.5 logs 20.
        talkingData.setAccountLevel(3.9);
        talkingData.setAge(20.5);
        talkingData.setGender("female");
        // Account type and gender are logged upper-cased; an unknown value throws
        // IllegalArgumentException and logs nothing.
        talkingData.setAccountType("qq");
        talkingData.setAccountName("Bob");
        assertThrows(IllegalArgumentException.class, () -> talkingData.setAccountType("pirate"));
        assertThrows(IllegalArgumentException.class, () -> talkingData.setGender("robot"));

        // Amounts are logged as doubles, so 60 shows as 60.0; a purchase of 2.7 swords at 100 logs
        // count 2 and 100.0, and using 1.9 potions logs 1.
        talkingData.onChargeRequest("o1", "gems", 6.0, "CNY", 60, "alipay");
        talkingData.onChargeSuccess("o1");
        talkingData.onReward(5, "quest");
        talkingData.onItemPurchase("sword", 2.7, 100);
        talkingData.onItemUse("potion", 1.9);
        talkingData.onMissionBegin("m1");
        talkingData.onMissionCompleted("m1");
        talkingData.onMissionFailed("m2", "timeout");
        // This key is added before createCustomEventData and never reaches an event.
        talkingData.addCustomEventDataKeyValue("dropped", 1);
        talkingData.createCustomEventData();
        talkingData.addCustomEventDataKeyValue("level", 3);
        talkingData.addCustomEventDataKeyValue("hero", "Ann");
        // The first event sends the two keys collected; the second sends an empty map, so the data
        // is cleared once sent.
        talkingData.onCustomEvent("boss");
        talkingData.onCustomEvent("boss");

        // subList skips whatever was logged under the tag before setAccount.
        List<String> events = log("TalkingData");
        assertEquals(List.of("setAccount u1", "account u1 accountType REGISTERED", "account u1 gameServer s1",
                "account u1 accountName Ann", "account u1 level 3", "account u1 age 20", "account u1 gender FEMALE",
                "account u1 accountType QQ", "account u1 accountName Bob",
                "currency onChargeRequest o1 gems 6.0 CNY 60.0 alipay", "currency onChargeSuccess o1",
                "currency onReward 5.0 quest", "item onPurchase sword 2 100.0", "item onUse potion 1",
                "mission onBegin m1", "mission onCompleted m1", "mission onFailed m2 timeout",
                "onEvent boss {hero=Ann, level=3}", "onEvent boss {}"),
                events.subList(events.indexOf("setAccount u1"), events.size()));
    }

    @Test
    public void jpushFollowsTheActivity() {
        GameHost host = new GameHost();
        // JPush logs init and debug mode once at launch, then one line per resume and pause, each
        // naming the package.
        host.controller.pause().resume();
        String app = host.game.getPackageName();
        assertEquals(List.of("init " + app, "setDebugMode false", "onResume " + app, "onPause " + app, "onResume " + app),
                log("JPush"));
    }
}
