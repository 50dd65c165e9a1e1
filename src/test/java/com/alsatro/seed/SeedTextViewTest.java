/*
 * Builds a SeedTextView over Main and checks three things: where it is placed in the content view,
 * that each setter returns true and changes the EditText it wraps, and that remove takes it down
 * again.
 */
package com.alsatro.seed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.text.method.PasswordTransformationMethod;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The text field that the engine puts over the game.
 */
@RunWith(RobolectricTestRunner.class)
public class SeedTextViewTest {
    @Test
    public void textFieldOverTheGame() {
        Main main = new GameHost().game;
        SeedTextView field = new SeedTextView(main, 10, 20, 200, 40);
        ViewGroup content = main.findViewById(android.R.id.content);
        // The field's layout is expected as the content view's second child, after the child
        // already at index 0.
        assertSame(field.layout, content.getChildAt(1));
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) field.editText.getLayoutParams();
        // The constructor arguments (10, 20, 200, 40) become the left margin, top margin, width
        // and height as they are, with no unit conversion.
        assertEquals(10, params.leftMargin);
        assertEquals(20, params.topMargin);
        assertEquals(200, params.width);
        assertEquals(40, params.height);

        assertTrue(field.setHint("Your name"));
        assertEquals("Your name", field.editText.getHint().toString());
        assertTrue(field.setFontSize(18));
        // Font size is taken in sp, so the expected pixel size is scaled by the display metrics;
        // the 0.01 delta allows for float rounding.
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, main.getResources().getDisplayMetrics()),
                field.editText.getTextSize(), 0.01);
        field.setPassWordMode(true);
        assertTrue(field.editText.getTransformationMethod() instanceof PasswordTransformationMethod);
        field.setPassWordMode(false);
        // Turning password mode off clears the transformation method to null rather than setting
        // another one.
        assertNull(field.editText.getTransformationMethod());
        assertTrue(field.setTextColor(10, 20, 30));
        assertEquals(Color.rgb(10, 20, 30), field.editText.getCurrentTextColor());
        // A colour value of 0 is expected to remove the background drawable altogether.
        assertTrue(field.setBackGroudColor(0));
        assertNull(field.editText.getBackground());

        // Before any text is set, getText is expected to give an empty string, not null.
        assertEquals("", field.getText());
        assertTrue(field.setText("Ann"));
        assertEquals("Ann", field.getText());
        assertTrue(field.setLuaRef(12));
        assertEquals(12, field.getLuaRef());

        assertTrue(field.remove());
        assertNull(field.layout.getParent());
        // remove is expected both to detach the layout from its parent and to empty it.
        assertEquals(0, field.layout.getChildCount());
    }
}
