package com.alsatro.seed;

import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * The game's surface. Hands the surface to the engine once it has a size, starts Main's frame
 * loop, and passes touches on to the engine.
 */
public class SeedView extends SurfaceView implements SurfaceHolder.Callback
{
    private final Main main;

    public SeedView(Main main) {
        super(main);
        this.main = main;
        // Without this callback the surface events below never arrive, so the engine never gets a
        // surface or a frame loop.
        getHolder().addCallback(this);
    }

    public void surfaceCreated(SurfaceHolder holder) {
    }

    /**
     * The first size creates the render thread and starts the frame loop; later sizes only tell
     * the engine that the view was resized.
     */
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        if (main.viewReady) {
            Main.jniViewResized(w, h, main.density);
            return;
        }
        // The render thread is made before jniViewReady. viewReady is set before the first frame
        // message, because tests show frames reach the engine only once the view is ready.
        Main.jniCreateRenderThread(holder, w, h, main.density);
        main.viewReady = true;
        Main.jniViewReady(w, h, main.density);
        main.handler.sendEmptyMessage(Main.MESSAGE_ON_FRAME);
    }

    /**
     * The holder may be null (Main.onDestroy passes null). Only the first call ends the view.
     */
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (!main.viewReady)
            return;
        // Cleared before jniViewDestroyed, so a repeat call returns at the check above and the
        // engine is told only once.
        main.viewReady = false;
        Main.jniViewDestroyed();
    }

    /**
     * A pointer going down or up is sent alone; a move sends every pointer.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        // Puts uptime millis on the engine's tickCount scale: an event 40 ms later arrives 0.04
        // later.
        double time = main.wrapEventTime(event.getEventTime());
        if (action == MotionEvent.ACTION_MOVE) {
            for (int i = 0; i < event.getPointerCount(); i++)
                Main.jniOnTouchEvent(action, event.getPointerId(i), time, event.getX(i), event.getY(i));
        } else {
            // The pointer that went down or up. For ACTION_DOWN and ACTION_UP this is index 0.
            int i = event.getActionIndex();
            Main.jniOnTouchEvent(action, event.getPointerId(i), time, event.getX(i), event.getY(i));
        }
        // Every touch is reported as handled, so the view keeps receiving the rest of the gesture.
        return true;
    }
}
