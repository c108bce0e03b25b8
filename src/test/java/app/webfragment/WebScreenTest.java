/*
 * Opens web service screens from the menu's Applications dialog over a playing TV channel and
 * checks how HomeActivity and the page's VideoInterface bridge work together. openService builds
 * that starting point. The helpers read the page's WebView, which is absent when no web screen is
 * shown, and the last URL it loaded, through which calls to the page's JavaScript show up as
 * javascript: URLs. The confirm dialog raised by goBackToTV decides whether the TV screen comes
 * back, and the TV player must be playing again once it does.
 */
package app.webfragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.VideoView;

import com.lormerio.androidtv.R;
import com.lormerio.androidtv.activities.ExoPlayerActivity;
import com.lormerio.androidtv.activities.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.TvHost;
import app.javascript.MyJSInterface;
import app.javascript.VideoInterface;
import app.keys.ServiceUtils;
import app.settings.AppSettings;
import app.settings.ScreenType;
import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class WebScreenTest {
    /**
     * Played before the web screen opens, so that leaving the screen can be checked by the TV
     * player playing again.
     */
    private static final String LIVE = "https://portal.example/live/1.m3u8";

    /** The TV screen with the profile loaded and a live channel, then the menu's Applications pick. */
    private HomeActivity openService(int button) {
        HomeActivity home = TvHost.home().get();
        WebView tvPage = home.findViewById(R.id.tv_web_view);
        MyJSInterface tvBridge = (MyJSInterface) shadowOf(tvPage).getJavascriptInterface("MyJSInterface");
        tvBridge.setUserToken(StandIn.SEED_TOKEN);
        // The profile must have loaded before showMenu, since the menu opens only with a profile.
        TvHost.waitFor(() -> AppSettings.profileDataResponse != null);
        tvBridge.playFromJS(LIVE);
        home.showMenu();
        // The menu's buttons are added later, so the Applications button is waited for rather than
        // looked up at once.
        TvHost.waitFor(() -> home.findViewById(R.id.btn_apps) != null);
        home.findViewById(R.id.btn_apps).performClick();
        // The service buttons live in the dialog the Applications button opens, which is the
        // latest dialog.
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        TvHost.waitFor(() -> page(home) != null);
        return home;
    }

    private static WebView page(HomeActivity home) {
        // Null when no web screen is shown, which the tests use as the sign that the screen was
        // left.
        return home.findViewById(R.id.webView);
    }

    private static VideoInterface bridge(HomeActivity home) {
        return (VideoInterface) shadowOf(page(home)).getJavascriptInterface("VideoInterface");
    }

    private static void key(Object target, int code) {
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, code);
        // A dialog has its own window, so keys meant for it go to the dialog and not to the
        // activity; the idle then runs whatever the key posted.
        if (target instanceof Dialog) ((Dialog) target).dispatchKeyEvent(down);
        else ((HomeActivity) target).dispatchKeyEvent(down);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String url(HomeActivity home) {
        // The page's JavaScript is driven through loadUrl with javascript: URLs, so the last
        // loaded URL shows the latest call made to the page.
        return shadowOf(page(home)).getLastLoadedUrl();
    }

    private static Dialog confirmDialog(HomeActivity home) {
        // The page asks to go back; the dialog shows after the main looper runs the posted work.
        bridge(home).goBackToTV();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    // The page plays a video, asks to go back to the TV and is left for it.
    @Test
    public void adjaranetPlaysVideoAndGoesBackToTv() {
        HomeActivity home = openService(R.id.btn_adjaranet);
        assertEquals(ScreenType.ADJARANET, ServiceUtils.getDetector());
        // The page URL carries a mac query parameter.
        assertTrue(url(home).startsWith("https://portal.example/pages/adjaranet?mac="));
        // A link to another site does not open in the page's view; one on its own host does.
        WebViewClient client = page(home).getWebViewClient();
        // true means the WebView does not load the link itself.
        assertTrue(client.shouldOverrideUrlLoading(page(home), "https://elsewhere.example/"));
        assertFalse(client.shouldOverrideUrlLoading(page(home), "https://portal.example/pages/film"));

        bridge(home).startVideo("https://media.example/film.m3u8");
        // startVideo hands off to the main thread, so the started activity is awaited.
        TvHost.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(ExoPlayerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("https://media.example/film.m3u8", intent.getStringExtra("videoUrl"));

        Dialog dialog = confirmDialog(home);
        // RIGHT moves the focus to Yes, and select acts on the focused button like the remote's
        // OK.
        key(dialog, KeyEvent.KEYCODE_DPAD_RIGHT);
        home.select();
        TvHost.waitFor(() -> page(home) == null);
        assertFalse(dialog.isShowing());
        assertEquals(ScreenType.TV, ServiceUtils.getDetector());
        VideoView player = home.findViewById(R.id.tv_player);
        assertTrue(player.isPlaying());
        // The progress bar and the TV page are shown again once the web screen is gone.
        assertEquals(View.VISIBLE, home.progressBar.getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_web_view).getVisibility());
    }

    // LEFT / RIGHT move the focus; No (by the remote's OK or a click) only closes the dialog, the
    // dialog's own OK on Yes leaves the screen.
    @Test
    public void confirmDialogFocusMovesAndOkDecides() {
        HomeActivity home = openService(R.id.btn_geosaitebi);
        Dialog dialog = confirmDialog(home);
        key(dialog, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(dialog.findViewById(R.id.btn_yes).hasFocus());
        key(dialog, KeyEvent.KEYCODE_DPAD_LEFT);
        assertTrue(dialog.findViewById(R.id.btn_no).hasFocus());
        // OK on No closes the dialog, clears the dialog flag and keeps the same screen type and
        // page.
        home.select();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(AppSettings.isAlertDialogVisible);
        assertEquals(ScreenType.GEO_SAITEBI_SCREEN, ServiceUtils.getDetector());
        assertTrue(page(home).isShown());

        dialog = confirmDialog(home);
        dialog.findViewById(R.id.btn_no).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(page(home).isShown());

        dialog = confirmDialog(home);
        key(dialog, KeyEvent.KEYCODE_DPAD_RIGHT);
        // The dialog's own click needs both the key-down and the key-up of DPAD_CENTER; the click
        // on Yes fires on the up.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
        TvHost.waitFor(() -> page(home) == null);
        assertEquals(ScreenType.TV, ServiceUtils.getDetector());
    }

    // The menu over a web screen, BACK, remote typing and a language change, as the page sees them.
    @Test
    public void menuBackTypingAndLanguageReachThePage() {
        HomeActivity home = openService(R.id.btn_adjaranet);
        VideoInterface bridge = bridge(home);
        bridge.showMenu();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppSettings.isMenuVisible);
        // BACK closes the open menu and is not passed on to the page, so no goBack URL is loaded.
        key(home, KeyEvent.KEYCODE_BACK);
        assertFalse(AppSettings.isMenuVisible);
        assertNull(home.findViewById(R.id.btn_apps));
        assertFalse(url(home).contains("goBack"));
        // After BACK closed the menu, the page's next showMenu leaves it closed, and only the one
        // after opens it again.
        bridge.showMenu();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AppSettings.isMenuVisible);
        bridge.showMenu();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppSettings.isMenuVisible);
        key(home, KeyEvent.KEYCODE_BACK);

        // The first BACK closed the menu; this one, with no menu open, reaches the page as
        // goBack().
        key(home, KeyEvent.KEYCODE_BACK);
        assertEquals("javascript:goBack()", url(home));
        // Quotes and backslashes are escaped for the JavaScript string: a'b\ becomes 'a\'b\\'.
        home.typeText("a'b\\");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:addToSearchField('a\\'b\\\\')", url(home));
        // No idle is needed here: the call loads its URL at once.
        home.removeText();
        assertEquals("javascript:removeFromSearchField()", url(home));

        home.showMenu();
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.btn_language).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_eng).performClick();
        // Choosing English in the language dialog is passed on to the page as setLocale.
        assertEquals("javascript:setLocale('en')", url(home));
    }
}
