/*
 * Each test builds a signed-in HomeActivity through TvHost and primes the TV page's bridge in
 * openMenu. It then works the menu with key presses or clicks, idling the main looper after each
 * so dialog and fragment changes can be checked at once. Results are read from views, AppSettings
 * flags, SharedPreferences, the fragment manager and the URL last loaded into the TV WebView.
 * TvResources turns off default touch mode so requestFocus works while screens are built. The
 * default Locale is put back after each test because the language test changes it.
 */
package app.menu;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lormerio.androidtv.R;
import com.lormerio.androidtv.activities.HomeActivity;
import com.lormerio.androidtv.activities.MainActivity;

import java.time.Duration;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import app.TvHost;
import app.TvResources;
import app.account.LanguageDialog;
import app.account.ServiceSelectDialog;
import app.account.UserAccountDialog;
import app.auth.AccountService;
import app.auth.LanguageHelper;
import app.javascript.MyJSInterface;
import app.keys.ServiceUtils;
import app.settings.AppSettings;
import app.settings.NetworkMessages;
import app.settings.ScreenType;
import app.webfragment.*;
import standin.StandIn;

/** The menu on the TV screen and its dialogs, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TvResources.class)
public class MenuTest {
    /**
     * Captured when the test instance is built, before the test body can change the default.
     */
    private final Locale locale = Locale.getDefault();
    private ActivityController<HomeActivity> controller;
    private HomeActivity home;

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    @Test
    public void myAccountShowsTheAccountAndLogsOut() {
        openMenu();
        key(KeyEvent.KEYCODE_DPAD_CENTER); // the first button has the focus
        UserAccountDialog dialog = (UserAccountDialog) ShadowDialog.getLatestDialog();
        // Waits for the balance, which is filled in once the profile request returns.
        TvHost.waitFor(() -> text(dialog, R.id.tv_balance).equals("12.5"));
        assertEquals("100042 N. B. Basic TV", text(dialog, R.id.tv_billing) + " " + text(dialog, R.id.tv_initials)
                + " " + text(dialog, R.id.tv_package));
        assertTrue(AppSettings.isUserAccountDialogVisible);
        // BACK both closes the dialog and clears isUserAccountDialogVisible.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(dialog.isShowing() || AppSettings.isUserAccountDialogVisible);

        // A logout the server refuses (a token it no longer knows) changes nothing.
        click(R.id.btn_account);
        UserAccountDialog again = (UserAccountDialog) ShadowDialog.getLatestDialog();
        // Only the in-memory token changes; the saved one stays the seed token, which the next
        // assertion checks.
        AppSettings.authToken = "expired-token";
        again.logoutButton.performClick();
        // The refused logout shows nothing on screen, so the test waits for its log line instead.
        TvHost.waitFor(() -> ShadowLog.getLogsForTag("TAG").stream().anyMatch(l -> l.msg.startsWith("userLogOut errorResponse")));
        assertEquals(StandIn.SEED_TOKEN, home.getSharedPreferences("main", 0).getString("auth_token", null));
        assertTrue(again.isShowing() && menuShown() && !home.isFinishing());

        AppSettings.authToken = StandIn.SEED_TOKEN;
        again.logoutButton.requestFocus();
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        TvHost.waitFor(home::isFinishing);
        // After logout the saved token is a single space, the same value resetState gives
        // AppSettings.authToken.
        assertEquals(" ", home.getSharedPreferences("main", 0).getString("auth_token", null));
        assertFalse(home.getSharedPreferences("main", 0).getBoolean("isSignedIn", true));
        assertFalse(again.isShowing() || AppSettings.isUserAccountDialogVisible || menuShown());
        // Logout finishes HomeActivity and starts MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void languageSwitchesEverywhere() {
        openMenu();
        // The profile's callback loads the texts.
        TvHost.waitFor(() -> LanguageHelper.jsonObject != null);
        // The stand-in's profile says "ge".
        assertEquals("ჩემი ანგარიში", text(home, R.id.btn_account));
        ok(R.id.btn_language);
        LanguageDialog dialog = (LanguageDialog) ShadowDialog.getLatestDialog();
        // The Georgian button, matching the current language, has the focus when the dialog opens.
        assertTrue(dialog.btnGeorgian.hasFocus());
        assertEquals("ქართული", dialog.btnGeorgian.getText().toString());

        dialog.btnEnglish.performClick();
        // The page learns the choice through a javascript: call, which is what the wait watches
        // for.
        TvHost.waitFor(() -> "javascript:setLocale('en')".equals(pageUrl()));
        assertEquals("en", AppSettings.language);
        assertEquals("en", Locale.getDefault().getLanguage());
        assertEquals("No internet connection", NetworkMessages.getNoNetworkMessage());
        assertTrue(dialog.isShowing() && menuShown());
        // The menu came back in the chosen language.
        assertEquals("My account", text(home, R.id.btn_account));
        // Clearing the cached profile and fetching it again shows that the server now stores "en".
        AppSettings.profileDataResponse = null;
        AccountService.INSTANCE.fetchProfile();
        TvHost.waitFor(() -> AppSettings.profileDataResponse != null);
        assertEquals("en", AppSettings.profileDataResponse.getData().getLocale());
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

        // OK on Georgian: stored as "ge", the locale is "ka".
        ok(R.id.btn_language);
        ((LanguageDialog) ShadowDialog.getLatestDialog()).btnGeorgian.requestFocus();
        // OK on the focused button covers the key path; the English choice above used
        // performClick.
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        TvHost.waitFor(() -> "javascript:setLocale('ge')".equals(pageUrl()));
        assertEquals("ge", AppSettings.language);
        assertEquals("ka", Locale.getDefault().getLanguage());
    }

    @Test
    public void infoShowsTheBox() {
        openMenu();
        ok(R.id.btn_info);
        Dialog info = ShadowDialog.getLatestDialog();
        // The three fields are joined with spaces so that one assertion checks all of them.
        assertEquals(AppSettings.macAddress + " 127.0.0.1 1.7",
                text(info, R.id.tv_mac) + " " + text(info, R.id.tv_ip) + " " + text(info, R.id.tv_version));
        key(KeyEvent.KEYCODE_DPAD_CENTER); // goes to the dialog, which ignores it
        assertSame(info, ShadowDialog.getLatestDialog());
        // A left key press, unlike OK, dismisses the info dialog and clears isInfoDialogVisible.
        info.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        assertFalse(info.isShowing() || AppSettings.isInfoDialogVisible);
    }

    @Test
    public void applicationsOpenTheirScreens() {
        openMenu();
        ok(R.id.btn_apps);
        ServiceSelectDialog apps = (ServiceSelectDialog) ShadowDialog.getLatestDialog();
        apps.btnAdjaranet.requestFocus();
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        // Opening a service adds its fragment under a fixed tag, and the later checks look it up
        // by that tag.
        Fragment adjaranet = home.getFragmentManager().findFragmentByTag("adjaranet");
        assertTrue(adjaranet instanceof AdjaraNetFragment && adjaranet.isAdded());
        assertEquals(ScreenType.ADJARANET, ServiceUtils.getDetector());
        assertEquals(R.drawable.logo_adjaranet, logo());
        assertFalse(apps.isShowing() || AppSettings.isAppDialogVisible || menuShown());

        // The screen already shown: only the dialog and the menu close.
        key(KeyEvent.KEYCODE_MENU);
        click(R.id.btn_apps);
        ServiceSelectDialog again = (ServiceSelectDialog) ShadowDialog.getLatestDialog();
        again.btnAdjaranet.performClick();
        // Idling runs any main-looper work the click queued before the checks.
        idle(0);
        // Choosing the service already shown keeps the same fragment instance rather than adding a
        // new one.
        assertSame(adjaranet, home.getFragmentManager().findFragmentByTag("adjaranet"));
        assertFalse(again.isShowing() || menuShown());

        key(KeyEvent.KEYCODE_MENU);
        click(R.id.btn_apps);
        ((ServiceSelectDialog) ShadowDialog.getLatestDialog()).btnGeoSaitebi.performClick();
        idle(0);
        assertTrue(home.getFragmentManager().findFragmentByTag("geoSaitebiFragment") instanceof GeoSaitebiFragment);
        assertEquals(R.drawable.geosaitebi_1, logo());
        // Switching to the other service removes the first fragment.
        assertFalse(adjaranet.isAdded());
        key(KeyEvent.KEYCODE_MENU); // closing the menu over it finds it under its tag
        key(KeyEvent.KEYCODE_MENU);
        assertFalse(menuShown());
    }

    @Test
    public void notificationsAndSpeedTestGoBackToLiveTv() {
        openMenu();
        click(R.id.btn_notification);
        NotificationFragment messages = (NotificationFragment) home.getFragmentManager().findFragmentByTag("notificationFragment");
        // The screen's WebView loaded exactly notificationUrl, with nothing appended.
        assertEquals(AppSettings.notificationUrl, shadowOf(messages.webView).getLastLoadedUrl());
        assertFalse(menuShown());
        assertBackGoesLive(messages);

        key(KeyEvent.KEYCODE_MENU);
        ok(R.id.btn_check_speed);
        SpeedTestFragment speed = (SpeedTestFragment) home.getFragmentManager().findFragmentByTag("speedCheckFragment");
        assertEquals(AppSettings.speedTestUrl, shadowOf(speed.webView).getLastLoadedUrl());
        WebSettings settings = speed.webView.getSettings();
        assertTrue(settings.getJavaScriptEnabled() && settings.getDomStorageEnabled() && settings.getUseWideViewPort()
                && settings.getLoadWithOverviewMode() && settings.supportZoom() && settings.getBuiltInZoomControls());
        assertBackGoesLive(speed);

        // A configuration change while a screen shows: the TV screen starts over.
        key(KeyEvent.KEYCODE_MENU);
        click(R.id.btn_notification);
        // recreate destroys this activity and builds a new one, so home is fetched again.
        controller.recreate();
        home = controller.get();
        TvHost.waitFor(() -> home.tvFragment.isAdded());
        // The recreated activity does not bring the notification screen back.
        assertNull(home.getFragmentManager().findFragmentByTag("notificationFragment"));
    }

    /**
     * Loads about:blank into the TV page first, so pageUrl afterwards shows only what BACK made it
     * load. The progress bar must go from GONE to VISIBLE.
     */
    private void assertBackGoesLive(Fragment screen) {
        tvPage().loadUrl("about:blank");
        assertEquals(View.GONE, home.progressBar.getVisibility());
        key(KeyEvent.KEYCODE_BACK);
        assertFalse(screen.isAdded());
        assertEquals(ScreenType.TV, ServiceUtils.getDetector());
        assertEquals("javascript:goToLive()", pageUrl());
        assertEquals(View.VISIBLE, home.progressBar.getVisibility());
    }

    @Test
    public void connectRemoteShowsTheQrFor20Seconds() throws Exception {
        openMenu();
        ImageView qr = home.findViewById(R.id.qr_image);
        TextView count = home.findViewById(R.id.tv_countDown);
        click(R.id.btn_connect_remote);
        assertTrue(qr.getVisibility() == View.VISIBLE && count.getVisibility() == View.VISIBLE && AppSettings.isConnectRemoteVisible);
        String device = Settings.Secure.getString(home.getContentResolver(), Settings.Secure.ANDROID_ID);
        // The QR text is the token, host:port and ANDROID_ID, joined by single spaces.
        assertEquals(StandIn.SEED_TOKEN + " portal.example:7777 " + device, decode(qr));
        idle(1000);
        // The countdown starts at 20 and reads 19 after one second.
        assertEquals("19", count.getText().toString());
        ok(R.id.btn_connect_remote); // pressed again
        assertFalse(qr.getVisibility() == View.VISIBLE || AppSettings.isConnectRemoteVisible);

        // Shown again 5 s later, it gets its whole 20 s.
        idle(5000);
        click(R.id.btn_connect_remote);
        idle(15000);
        // Shown again at 6 s, the QR is still up at 21 s. That is past the point where the first
        // showing's 20 s would have run out, so the earlier timer was cancelled.
        assertEquals(View.VISIBLE, qr.getVisibility());
        idle(5000);
        // At 26 s, 20 s after the new showing, the QR, the countdown and the flag are all cleared.
        assertFalse(qr.getVisibility() == View.VISIBLE || count.getVisibility() == View.VISIBLE || AppSettings.isConnectRemoteVisible);

        // While it shows, closing the menu only hides the QR; the next close closes the menu.
        click(R.id.btn_connect_remote);
        key(KeyEvent.KEYCODE_MENU);
        assertFalse(qr.getVisibility() == View.VISIBLE || AppSettings.isConnectRemoteVisible);
        assertTrue(menuShown());
        key(KeyEvent.KEYCODE_MENU);
        assertFalse(menuShown());
        // The screen closes within the 20 s: the hide still pending finds no activity.
        controller.pause().stop().destroy();
        // The test passes if running the pending hide after the activity is destroyed throws
        // nothing.
        idle(20000);
    }

    @Test
    public void televisionClosesTheMenuAndReturnsToTv() {
        openMenu();
        ok(R.id.btn_television);
        // The Television button closes the menu and clears isMenuVisible.
        assertFalse(menuShown() || AppSettings.isMenuVisible);

        key(KeyEvent.KEYCODE_MENU);
        click(R.id.btn_check_speed);
        Fragment speed = home.getFragmentManager().findFragmentByTag("speedCheckFragment");
        key(KeyEvent.KEYCODE_MENU);
        click(R.id.btn_television);
        // From another screen, Television removes that screen and sends the page back to live.
        assertFalse(speed.isAdded() || menuShown());
        assertEquals(ScreenType.TV, ServiceUtils.getDetector());
        assertEquals("javascript:goToLive()", pageUrl());

        // Leaving the app with the menu open closes it, though its state is saved by then.
        key(KeyEvent.KEYCODE_MENU);
        controller.pause().saveInstanceState(new Bundle()).stop();
        // Idling lets any close queued by pause or stop run before the checks.
        idle(0);
        assertFalse(menuShown() || AppSettings.isMenuVisible);
    }

    /** The TV screen: the page hands over the user token and plays a channel; then MENU. */
    private void openMenu() {
        controller = TvHost.home();
        home = controller.get();
        // The bridge is looked up under the name TvFragment registers it with.
        MyJSInterface page = (MyJSInterface) shadowOf(tvPage()).getJavascriptInterface("MyJSInterface");
        page.setUserToken(StandIn.SEED_TOKEN);
        page.playFromJS("https://portal.example/live/1");
        // All three responses must be loaded before the menu opens.
        TvHost.waitFor(() -> AppSettings.profileDataResponse != null && AppSettings.socketUrl != null
                && AppSettings.stbParamsResponse != null);
        key(KeyEvent.KEYCODE_MENU);
    }

    private void key(int code) {
        // Sends down and then up as a real press would, then idles so work posted by the key runs.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        idle(0);
    }

    /** D-pad to the button, then OK. */
    private void ok(int button) {
        home.findViewById(button).requestFocus();
        key(KeyEvent.KEYCODE_DPAD_CENTER);
    }

    /**
     * Calls the click listener directly, skipping focus and key handling.
     */
    private void click(int button) {
        home.findViewById(button).performClick();
        idle(0);
    }

    private boolean menuShown() {
        // The menu counts as shown only while a fragment sits in container_menu and is added.
        Fragment menu = home.getFragmentManager().findFragmentById(R.id.container_menu);
        return menu != null && menu.isAdded();
    }

    private WebView tvPage() {
        return home.findViewById(R.id.tv_web_view);
    }

    private String pageUrl() {
        // Includes javascript: calls, so it shows the last command the app sent to the page.
        return shadowOf(tvPage()).getLastLoadedUrl();
    }

    private int logo() {
        // The logo is checked only while the loading image is visible. The result is the resource
        // id its background drawable was created from.
        assertEquals(View.VISIBLE, home.findViewById(R.id.waitImage).getVisibility());
        return shadowOf(home.findViewById(R.id.loading_logo).getBackground()).getCreatedFromResId();
    }

    private static String text(Object holder, int id) {
        // Takes a Dialog or a HomeActivity; any other holder fails the cast.
        View view = holder instanceof Dialog ? ((Dialog) holder).findViewById(id) : ((HomeActivity) holder).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    private static void idle(long ms) {
        // Moves the main looper's clock forward by ms, running the tasks due by then; 0 runs only
        // what is due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static String decode(ImageView qr) throws Exception {
        Bitmap bitmap = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // Reads the bitmap's ARGB pixels, binarizes them and decodes a QR code; the reader throws
        // when none is found.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)))).getText();
    }
}
