/*
 * Checks Main's static bitmap helpers: decoding assets and files with an optional pixel config
 * named by a string, saving a bitmap and reading it back, copying a pixel array into a rectangle,
 * and drawing text into a bitmap sized to the measured text.
 */
package com.alsatro.seed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * Images in and out for the renderer, and text drawn into a bitmap.
 */
@RunWith(RobolectricTestRunner.class)
public class BitmapTest {
    private Main main;

    @Before
    public void launch() {
        // The launched game gives the Main whose tmp dir the save test writes to.
        main = new GameHost().game;
    }

    @Test
    public void bitmapsLoadSaveAndTakePixels() {
        // With no config the asset decodes as ARGB_8888; splash.png is expected to be 4 by 2 with
        // blue at (2, 0).
        Bitmap asset = Main.loadBitmapFromAssets("splash.png");
        assertEquals(Bitmap.Config.ARGB_8888, asset.getConfig());
        assertEquals(4, asset.getWidth());
        assertEquals(2, asset.getHeight());
        assertEquals(Color.BLUE, asset.getPixel(2, 0));
        // Pure yellow survives RGB_565 exactly, so the pixel can be compared without tolerance.
        Bitmap rgb565 = Main.loadBitmapFromAssets("splash.png", "RGB_565");
        assertEquals(Bitmap.Config.RGB_565, rgb565.getConfig());
        assertEquals(Color.YELLOW, rgb565.getPixel(1, 1));
        // A missing asset gives null rather than an exception.
        assertNull(Main.loadBitmapFromAssets("missing.png"));

        String path = new File(main.getTmpDir(), "shot.png").getPath();
        // PNG keeps every pixel, so the reloaded bitmap must match the asset exactly.
        Main.saveBitmap(asset, "PNG", path);
        Bitmap saved = Main.loadBitmapFromData(path);
        assertTrue(asset.sameAs(saved));
        assertEquals(Bitmap.Config.RGB_565, Main.loadBitmapFromData(path, "RGB_565").getConfig());
        assertNull(Main.loadBitmapFromData(new File(main.getTmpDir(), "missing.png").getPath()));

        Bitmap canvas = Bitmap.createBitmap(3, 3, Bitmap.Config.ARGB_8888);
        // Read as offset 0, stride 2, at (1, 1), 2 by 2: red goes to (1, 1), green to (2, 1), blue
        // to (1, 2) and white to (2, 2), while (0, 0) stays transparent.
        Main.bitmapSetPixels(canvas, new int[] {Color.RED, Color.GREEN, Color.BLUE, Color.WHITE}, 0, 2, 1, 1, 2, 2);
        assertEquals(Color.GREEN, canvas.getPixel(2, 1));
        assertEquals(Color.WHITE, canvas.getPixel(2, 2));
        assertEquals(0, canvas.getPixel(0, 0));
    }

    @Test
    public void textBitmapIsAsLargeAsTheMeasuredText() {
        // With an empty family the bitmap must match measurements made with Typeface.DEFAULT.
        assertTextBitmap(Main.createBitmapFromText("Score 42", "", 24, Typeface.BOLD), Typeface.DEFAULT, 24, "Score 42");
        assertTextBitmap(Main.createBitmapFromText("Game Over", "serif", 30, Typeface.BOLD),
                Typeface.create("serif", Typeface.BOLD), 30, "Game Over");
    }

    private static void assertTextBitmap(Bitmap bitmap, Typeface typeface, float size, String text) {
        Paint paint = new Paint();
        paint.setTypeface(typeface);
        paint.setTextSize(size);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // A zero width would let an empty bitmap pass the size checks, so the text must measure
        // wider than 0.
        assertTrue(paint.measureText(text) > 0);
        assertEquals((int) paint.measureText(text), bitmap.getWidth());
        // Height is the span from the font's top metric to its bottom metric, truncated to int.
        assertEquals((int) (metrics.bottom - metrics.top), bitmap.getHeight());
        int white = 0;
        for (int x = 0; x < bitmap.getWidth(); x++)
            for (int y = 0; y < bitmap.getHeight(); y++)
                if (bitmap.getPixel(x, y) == Color.WHITE) white++;
        // At least one white pixel shows the text was drawn, not just sized.
        assertTrue("the text is drawn in white", white > 0);
    }
}
