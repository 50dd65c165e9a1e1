package com.alsatro.seed;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.PixelFormat;
import android.view.SurfaceHolder;

import com.alsatro.seedgame.SeedGame;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Does the host's part for the tests: starts the launcher activity, gives its SeedView a surface
 * and runs frames on the main looper. Robolectric creates no surface by itself.
 */
public final class GameHost {
    public static final String ENGINE = "SeedEngine";

    /**
     * setup runs create, start and resume, as a launch would.
     */
    public final ActivityController<SeedGame> controller = Robolectric.buildActivity(SeedGame.class).setup();
    public final SeedGame game = controller.get();

    public SeedView view() {
        // Main keeps the view in a static field.
        return Main.seedView;
    }

    public void giveSurface(int width, int height) {
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(view()).getFakeSurfaceHolder();
        // Robolectric's fake holder does not call surfaceCreated itself, so every callback gets it
        // here before the size.
        for (SurfaceHolder.Callback callback : holder.getCallbacks())
            callback.surfaceCreated(holder);
        // This reaches SeedView.surfaceChanged, whose first call starts the frame loop.
        holder.emitSurfaceChanged(PixelFormat.RGBA_8888, width, height);
    }

    /**
     * Each frame posts the next one at once, so the looper is stepped one task at a time, 16 ms
     * apart; idling it would never end while the view is ready.
     */
    public void runFrames(int count) {
        for (int i = 0; i < count; i++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
            shadowOf(getMainLooper()).runOneTask();
        }
    }

    /**
     * The messages logged under the tag so far.
     */
    public static List<String> log(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
            messages.add(item.msg);
        return messages;
    }

    /**
     * The engine calls of that name, each as its logged arguments.
     */
    public static List<String> engineCalls(String name) {
        List<String> calls = new ArrayList<>();
        for (String message : log(ENGINE)) {
            if (message.equals(name) || message.startsWith(name + " "))
                calls.add(message.substring(name.length()).trim());
        }
        return calls;
    }
}
