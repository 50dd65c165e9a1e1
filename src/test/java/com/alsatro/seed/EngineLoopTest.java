/*
 * Drives a launched game through GameHost and reads the engine calls logged under the SeedEngine
 * tag. The tests check that frames start only once the surface arrives and stop with onStop, that
 * couldswap holds the clock, that resize and destroy each reach the engine once, that key and
 * touch times land on the tickCount scale, and that the accelerometer listener follows the
 * activity's lifecycle with its readings remapped by display rotation.
 */
package com.alsatro.seed;

import static android.os.Looper.getMainLooper;
import static com.alsatro.seed.GameHost.engineCalls;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.List;

/**
 * The frame loop, keys and touches, and tilt reach the engine stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class EngineLoopTest {
    @Test
    public void framesDriveTheEngineClockUntilStopped() {
        GameHost host = new GameHost();
        // With no surface the frame loop has not been started, so stepping the looper enters no
        // frame.
        host.runFrames(2);
        assertTrue("no frames before the view is ready", engineCalls("jniOnEnterFrame").isEmpty());

        // The first surfaceChanged marks the view ready and posts MESSAGE_ON_FRAME, which starts
        // the loop.
        host.giveSurface(800, 480);
        host.runFrames(3);
        List<String> frames = engineCalls("jniOnEnterFrame");
        assertEquals(3, frames.size());
        // Each frame logs the engine clock, which rises as the system clock is advanced 16 ms per
        // frame.
        assertTrue(Double.parseDouble(frames.get(0)) < Double.parseDouble(frames.get(2)));

        host.controller.pause().stop();
        // After onStop no frame message is left on the main looper.
        assertTrue("onStop ends the loop", shadowOf(getMainLooper()).isIdle());
        // Starting again resumes the loop without a new surface, so two more frames make five.
        host.controller.start();
        host.runFrames(2);
        assertEquals(5, engineCalls("jniOnEnterFrame").size());

        Main main = host.game;
        // While couldswap is false, frames neither advance tickCount nor call jniOnEnterFrame.
        main.couldswap = false;
        double clock = main.tickCount();
        host.runFrames(3);
        assertEquals(clock, main.tickCount(), 0);
        assertEquals("frames while couldswap is false do not reach the engine", 5, engineCalls("jniOnEnterFrame").size());

        // The view is already ready, so this size only reports a resize, with density 1.
        host.view().surfaceChanged(null, 0, 1024, 600);
        assertEquals("[1024 600 1.000000]", engineCalls("jniViewResized").toString());
        // This call clears viewReady, so the null-holder call Main.onDestroy makes returns early.
        host.view().surfaceDestroyed(null);
        host.controller.pause().stop().destroy();
        assertEquals("onDestroy's second surfaceDestroyed does nothing", 1, engineCalls("jniViewDestroyed").size());
    }

    @Test
    public void keysAndTouchesArriveOnTheTickCountScale() {
        GameHost host = new GameHost();
        ShadowSystemClock.advanceBy(Duration.ofMillis(1500));
        // Every expected event time below is this tickCount plus the event's offset from t, in
        // seconds.
        double now = ((Main) host.game).tickCount();
        long t = SystemClock.uptimeMillis();

        // Key lines are action, key code and time: down is 0, up is 1, space is 62, and an event
        // 40 ms later shows as now + 0.04.
        host.game.dispatchKeyEvent(new KeyEvent(t, t, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SPACE, 0));
        host.game.dispatchKeyEvent(new KeyEvent(t, t + 40, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_SPACE, 0));
        assertEquals(List.of(String.format("0 62 %f", now), String.format("1 62 %f", now + 0.04)),
                engineCalls("jniOnKeyEvent"));

        // Touch lines are action, pointer id, time, x and y, with each event 10 ms after the
        // previous one.
        touch(host, t + 10, MotionEvent.ACTION_DOWN, 1);
        // Pointer down with index 1 in its bits logs action 5 for that pointer alone, id 7 at (30,
        // 40).
        touch(host, t + 20, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2);
        // A move logs one line per pointer, both stamped with the move's time.
        touch(host, t + 30, MotionEvent.ACTION_MOVE, 2);
        // With index bits 0, pointer up concerns pointer 0 only and logs action 6.
        touch(host, t + 40, MotionEvent.ACTION_POINTER_UP, 2);
        assertEquals(List.of(
                String.format("0 0 %f 10.000000 20.000000", now + 0.01),
                String.format("5 7 %f 30.000000 40.000000", now + 0.02),
                String.format("2 0 %f 10.000000 20.000000", now + 0.03),
                String.format("2 7 %f 30.000000 40.000000", now + 0.03),
                String.format("6 0 %f 10.000000 20.000000", now + 0.04)),
                engineCalls("jniOnTouchEvent"));
    }

    /** Pointer 0 is at (10, 20); the second finger has id 7 and is at (30, 40). */
    private static void touch(GameHost host, long time, int action, int pointers) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[pointers];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[pointers];
        for (int i = 0; i < pointers; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            // Ids 0 and 7 differ from the indexes 0 and 1, so the log shows the view sends pointer
            // ids, not indexes.
            properties[i].id = i * 7;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = 10 + 20 * i;
            coords[i].y = 20 + 20 * i;
        }
        // Precision is 1 and the remaining fields are 0.
        MotionEvent event = MotionEvent.obtain(time, time, action, pointers, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        // The view must report every touch as handled.
        assertTrue(host.view().dispatchTouchEvent(event));
        event.recycle();
    }

    @Test
    public void tiltIsRegisteredAndRemappedByRotation() {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        // The accelerometer is added before the game launches, so it exists from onCreate on.
        GameHost host = new GameHost();

        // Tilt starts off; turning it on registers the game activity as the accelerometer's
        // listener.
        assertFalse(Main.isAccelerateUsed());
        Main.setAccelerateUsed(true);
        assertTrue(Main.isAccelerateUsed());
        assertTrue(shadowOf(sensors).hasListener(host.game, accelerometer));
        // Pausing unregisters the listener, and resuming while tilt is on registers it again.
        host.controller.pause();
        assertFalse(shadowOf(sensors).hasListener(host.game));
        host.controller.resume();
        assertTrue("onResume registers again", shadowOf(sensors).hasListener(host.game, accelerometer));

        // Readings (10, 20, 98) reach the engine divided by 10 and remapped: (1, 2) at rotation 0,
        // and each quarter turn maps (x, y) to (y, -x) of the previous rotation, while z is always
        // 9.8.
        String[] expected = {"1.0 2.0", "2.0 -1.0", "-1.0 -2.0", "-2.0 1.0"};
        int[] rotations = {Surface.ROTATION_0, Surface.ROTATION_90, Surface.ROTATION_180, Surface.ROTATION_270};
        for (int i = 0; i < rotations.length; i++) {
            shadowOf(host.game.getWindowManager().getDefaultDisplay()).setRotation(rotations[i]);
            // The reading is stamped 50 ms in the past, and the logged time must equal
            // wrapEventTime of uptime minus 50 ms.
            host.game.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                    .setValues(new float[] {10, 20, 98}).setTimestamp(SystemClock.elapsedRealtimeNanos() - 50_000_000).build());
            String[] xy = expected[i].split(" ");
            assertEquals(String.format("%f %f %f %f", Double.parseDouble(xy[0]), Double.parseDouble(xy[1]), 9.8,
                    ((Main) host.game).wrapEventTime(SystemClock.uptimeMillis() - 50)), engineCalls("jniOnAccelerateEvent").get(i));
        }

        // Turning tilt off removes the listener at once, without waiting for a pause.
        Main.setAccelerateUsed(false);
        assertFalse(Main.isAccelerateUsed());
        assertFalse(shadowOf(sensors).hasListener(host.game));
    }
}
