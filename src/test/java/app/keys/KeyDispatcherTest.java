/*
 * Calls KeyDispatcher.handleKeyPress directly with a proxy PlayerListener. Each test checks the
 * returned string and which javascript URLs reach webViewLoadUrl once the main looper idles. Each
 * test sets the AppSettings flags it needs.
 */
package app.keys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.callback.PlayerListener;
import app.settings.AppSettings;

@RunWith(RobolectricTestRunner.class)
public class KeyDispatcherTest {
    private final List<String> titles = new ArrayList<>();
    // A PlayerListener that records what reaches webViewLoadUrl.
    private final PlayerListener listener = (PlayerListener) Proxy.newProxyInstance(
            PlayerListener.class.getClassLoader(), new Class<?>[]{PlayerListener.class},
            (proxy, method, args) -> {
                // Calls other than webViewLoadUrl are dropped and return null.
                if (method.getName().equals("webViewLoadUrl")) titles.add((String) args[0]);
                return null;
            });

    @After
    public void reset() {
        // These statics outlive a test in the same process, so a flag left set would leak into the
        // next test.
        AppSettings.isLoaded = false;
        AppSettings.isRewinding = false;
    }

    @Test
    public void keysAreRefusedUntilPlaybackIsReady() {
        // With isLoaded false the key is refused and nothing is posted, so idling delivers no URL.
        assertEquals("false", KeyDispatcher.handleKeyPress(49, listener));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(titles.isEmpty());
    }

    @Test
    public void aReadyKeyReachesThePageOnTheMainLooper() {
        AppSettings.isLoaded = true;
        assertEquals("true", KeyDispatcher.handleKeyPress(49, listener));
        // Still empty before idling: the dispatcher posts the page call to the main looper instead
        // of making it here.
        assertTrue(titles.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("javascript:emulate_key_android(49)"), titles);
        // The menu key reaches the page as the menu key.
        KeyDispatcher.handleKeyPress(68, listener);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:emulate_key_android(68)", titles.get(1));
    }

    @Test
    public void verticalAndChannelKeysAreRefusedWhileRewinding() {
        AppSettings.isLoaded = true;
        AppSettings.isRewinding = true;
        // Each of these four codes is refused while isRewinding is set; 37 still passes through.
        for (int code : new int[]{38, 40, 75, 76}) {
            assertEquals("false", KeyDispatcher.handleKeyPress(code, listener));
        }
        assertEquals("true", KeyDispatcher.handleKeyPress(37, listener));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("javascript:emulate_key_android(37)"), titles);
    }
}
