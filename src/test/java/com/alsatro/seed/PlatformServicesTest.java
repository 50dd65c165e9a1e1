/*
 * Checks, under Robolectric, what a Main built by GameHost gives the engine: folder paths, a
 * locale tag, URL opening, logging, and native dialogs whose buttons call back into Lua through
 * integer references. Each dialog check goes through click, which presses a button on the latest
 * dialog and runs the main looper so that its callback has run before engineCalls is read.
 */
package com.alsatro.seed;

import static android.os.Looper.getMainLooper;
import static com.alsatro.seed.GameHost.engineCalls;
import static com.alsatro.seed.GameHost.log;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.List;
import java.util.Locale;

/**
 * Platform facts and URLs for the engine, and native dialogs that call back into Lua.
 */
@RunWith(RobolectricTestRunner.class)
public class PlatformServicesTest {
    @Test
    public void platformFactsAndUrls() {
        Main main = new GameHost().game;
        assertEquals(main.getFilesDir().toString(), main.getDataDir_2());
        assertEquals(main.getCacheDir().toString(), main.getTmpDir());
        // The native library folder is expected as the application's dataDir with "/lib" added,
        // not as a path read from elsewhere.
        assertEquals(main.getApplicationInfo().dataDir + "/lib", main.getNativeLibDir());

        File album = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "album");
        assertEquals(album.getPath(), main.getPicDir());
        // getPicDir is expected to create the album folder under the public DCIM folder, not only
        // to name it; the repeat call checks that the same path comes back once the folder exists.
        assertTrue(album.isDirectory());
        assertEquals("a later call gives the same folder", album.getPath(), main.getPicDir());

        Locale locale = Locale.getDefault();
        // The default locale is shared by the whole process, so the finally block puts it back for
        // later tests even when the assertion fails.
        try {
            Locale.setDefault(new Locale("fr", "CA"));
            assertEquals("fr-CA", main.getLocale());
        } finally {
            Locale.setDefault(locale);
        }

        // Robolectric records the started intent instead of opening a browser, so
        // getNextStartedActivity can take the intent that openURL sent.
        assertTrue(main.openURL("http://example.com/news"));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("http://example.com/news"), intent.getData());

        main.print_jstr("from lua");
        assertTrue(log("Seed").contains("from lua"));
    }

    @Test
    public void dialogButtonsCallLuaAndReleaseTheOtherReference() {
        Main main = new GameHost().game;
        main.nativeUIAlert("Saved", "Note");
        assertEquals("Saved", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        // The pressed button's reference is called and the dialog's other reference is released.
        // Confirm 3 has one reference, so 3 is called and nothing is released. For 4/5, negative
        // calls 5 and releases 4. For 6/7, positive calls 6 with "Bob" and releases 7. For 8/9,
        // negative calls 9 and releases 8. This gives the three lists asserted below.
        main.nativeUIConfirm("Quit?", "Exit", "Yes", 3);
        click(DialogInterface.BUTTON_POSITIVE);
        main.nativeUIConfirmCancel("Buy?", "Shop", "Yes", "No", 4, 5);
        click(DialogInterface.BUTTON_NEGATIVE);
        main.nativeUIInput("Name?", "Hero", "Ann", "OK", "Cancel", 6, 7);
        ((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText("Bob");
        click(DialogInterface.BUTTON_POSITIVE);
        main.nativeUIInput("Name?", "Hero", "Ann", "OK", "Cancel", 8, 9);
        click(DialogInterface.BUTTON_NEGATIVE);

        assertEquals(List.of("3", "5", "9"), engineCalls("jniCallRegistedLuaFunction"));
        assertEquals(List.of("6 Bob"), engineCalls("jniCallRegistedLuaFunctionWithStringParam"));
        assertEquals(List.of("4", "7", "8"), engineCalls("jniUnrefLuaInteger"));
    }

    private static void click(int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Requiring a showing dialog stops a click from landing on a dialog that was never shown
        // or was already dismissed.
        assertTrue(dialog.isShowing());
        dialog.getButton(button).performClick();
        // Button callbacks are posted to the main looper, so idling it runs them before the test
        // reads the recorded calls.
        shadowOf(getMainLooper()).idle();
    }
}
