/*
 * Sends key events to a signed-in HomeActivity and checks what reaches the page as
 * "javascript:emulate_key_android(<code>)" URLs, or how AppSettings.isMenuVisible changes. The
 * D-pad maps to 38, 40, 37 and 39, a short OK to 13 on key-up, and an OK held until its repeated
 * down carries FLAG_LONG_PRESS to 100. Digit, colour and media keys reach the page too, as does a
 * pressKey call from the page. The menu key opens and closes the menu; while it is open, the D-pad
 * goes to the menu, and LEFT and BACK close it.
 */
package app.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.KeyEvent;

import com.lormerio.androidtv.activities.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.javascript.MyJSInterface;
import app.settings.AppSettings;

@RunWith(RobolectricTestRunner.class)
public class RemoteKeysTest {
    /**
     * Down then up, then a looper idle so loads the keys post have run before the caller reads the
     * last URL.
     */
    private static void press(HomeActivity home, int code) {
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        ShadowLooper.idleMainLooper();
    }

    private static String key(int code) {
        return "javascript:emulate_key_android(" + code + ")";
    }

    @Test
    public void dpadAndOkGoToThePage() {
        HomeActivity home = Page.signedIn();
        int[][] keys = {{KeyEvent.KEYCODE_DPAD_UP, 38}, {KeyEvent.KEYCODE_DPAD_DOWN, 40},
                {KeyEvent.KEYCODE_DPAD_LEFT, 37}, {KeyEvent.KEYCODE_DPAD_RIGHT, 39}};
        for (int[] k : keys) {
            press(home, k[0]);
            assertEquals(key(k[1]), Page.last(home));
        }
        int ok = KeyEvent.KEYCODE_DPAD_CENTER;
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, ok));
        // OK sends nothing on key-down; the last URL is still the one from RIGHT.
        assertEquals(key(39), Page.last(home));
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, ok));
        assertEquals(key(13), Page.last(home));

        // A long OK: 100 on the repeated down, and no 13 on its key-up; the next OK sends 13 again.
        long t = SystemClock.uptimeMillis();
        home.dispatchKeyEvent(new KeyEvent(t, t, KeyEvent.ACTION_DOWN, ok, 0));
        // Same downTime, 600 ms later, repeat count 1 and FLAG_LONG_PRESS: the repeated down of a
        // held key.
        home.dispatchKeyEvent(new KeyEvent(t, t + 600, KeyEvent.ACTION_DOWN, ok, 1, 0, -1, 0, KeyEvent.FLAG_LONG_PRESS));
        assertEquals(key(100), Page.last(home));
        // The key-up after a long press sends no 13.
        home.dispatchKeyEvent(new KeyEvent(t, t + 700, KeyEvent.ACTION_UP, ok, 0));
        assertEquals(key(100), Page.last(home));
        // The long press does not stick: a plain OK sends 13 again.
        press(home, ok);
        assertEquals(key(13), Page.last(home));
    }

    @Test
    public void digitColourAndMediaKeysGoThroughKeyDispatcher() {
        HomeActivity home = Page.signedIn();
        MyJSInterface page = Page.bridge(home);
        page.playFromJS(PlaybackTest.LIVE);
        // Digit 1 goes as 49, red as 73, play/pause as 72.
        int[][] keys = {{KeyEvent.KEYCODE_1, 49}, {KeyEvent.KEYCODE_PROG_RED, 73}, {KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, 72}};
        for (int[] k : keys) {
            press(home, k[0]);
            assertEquals(key(k[1]), Page.last(home));
        }
        // pressKey returns at once; the key URL loads once the looper runs.
        assertEquals("true", page.pressKey(50));
        ShadowLooper.idleMainLooper();
        assertEquals(key(50), Page.last(home));
    }

    @Test
    public void menuLeftAndBackOpenAndCloseTheMenu() {
        HomeActivity home = Page.signedIn();
        press(home, KeyEvent.KEYCODE_MENU);
        assertTrue(AppSettings.isMenuVisible);
        // With the menu open the page gets no D-pad key, and LEFT closes the menu.
        press(home, KeyEvent.KEYCODE_DPAD_UP);
        assertFalse(Page.last(home).contains("emulate_key_android"));
        press(home, KeyEvent.KEYCODE_DPAD_LEFT);
        assertFalse(AppSettings.isMenuVisible);
        // LEFT on the TV screen never opens it.
        press(home, KeyEvent.KEYCODE_DPAD_LEFT);
        assertFalse(AppSettings.isMenuVisible);
        assertEquals(key(37), Page.last(home));

        press(home, KeyEvent.KEYCODE_MENU);
        // A second MENU closes the menu it opened.
        press(home, KeyEvent.KEYCODE_MENU);
        assertFalse(AppSettings.isMenuVisible);
        press(home, KeyEvent.KEYCODE_MENU);
        // BACK closes the open menu without sending anything; the last URL is still 37.
        press(home, KeyEvent.KEYCODE_BACK);
        assertFalse(AppSettings.isMenuVisible);
        assertEquals(key(37), Page.last(home));
        // BACK on the TV screen goes to the page as 8.
        press(home, KeyEvent.KEYCODE_BACK);
        assertEquals(key(8), Page.last(home));
    }
}
