/*
 * Drives one whole run of the launcher activity through GameHost: surface, frames, then pause,
 * stop and destroy. Afterwards it checks the recorded native engine calls, with their arguments,
 * and the log lines written by the analytics, push and game SDK classes the activity uses.
 */
package com.alsatro.seedgame;

import static com.alsatro.seed.GameHost.engineCalls;
import static com.alsatro.seed.GameHost.log;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alsatro.seed.GameHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The start of the game: the host launches the manifest's launcher activity, gives it a
 * surface, runs frames, then pauses, stops and destroys it.
 */
@RunWith(RobolectricTestRunner.class)
public class SeedGameLaunchTest {
    @Test
    public void gameStartsRunsFramesAndShutsDown() {
        GameHost host = new GameHost();
        // An 800x480 surface is expected to reach the engine twice: jniCreateRenderThread receives
        // "holder 800 480 1.000000" and jniViewReady receives "800 480 1.000000".
        host.giveSurface(800, 480);
        host.runFrames(5);
        // Each lifecycle step is taken on its own, so every one-time shutdown call can be counted
        // exactly once below.
        host.controller.pause();
        host.controller.stop();
        host.controller.destroy();

        assertEquals("[delegate]", engineCalls("jniInit").toString());
        assertEquals(1, engineCalls("jniOnCreate").size());
        assertEquals("[holder 800 480 1.000000]", engineCalls("jniCreateRenderThread").toString());
        assertEquals("[800 480 1.000000]", engineCalls("jniViewReady").toString());
        assertEquals(5, engineCalls("jniOnEnterFrame").size());
        // Passing the call's name as the message names any shutdown call that was skipped or
        // repeated.
        for (String call : new String[] {"jniOnPause", "jniViewDestroyed", "jniOnStop", "jniOnDestroy", "jniUninit"})
            assertEquals(call, 1, engineCalls(call).size());

        assertTrue(log("Seed").containsAll(List.of(
                "CREATE : TalkingDataHelper", "CREATE : JPushSDKHelper", "CREATE : BaiduSDKHelper")));
        // The first TalkingData line must be init, so initialisation is logged before any resume
        // or pause.
        assertTrue(log("TalkingData").get(0).startsWith("init "));
        assertTrue(log("TalkingData").contains("onResume " + SeedGame.class.getName()));
        assertTrue(log("TalkingData").contains("onPause " + SeedGame.class.getName()));
        assertTrue(log("JPush").containsAll(List.of(
                "init com.quararia.zqlol.bd", "onResume com.quararia.zqlol.bd", "onPause com.quararia.zqlol.bd")));
        // The ad page is expected to get every lifecycle step, with the game SDK's destroy logged
        // as well.
        assertTrue(log("BaiduGameSDK").containsAll(List.of(
                "init appId=0 domain=RELEASE orientation=LANDSCAPE", "ActivityAdPage.onResume",
                "ActivityAdPage.onPause", "ActivityAdPage.onStop", "ActivityAdPage.onDestroy", "destroy")));
    }
}
