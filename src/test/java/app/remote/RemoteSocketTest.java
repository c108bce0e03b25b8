package app.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;

import com.lormerio.androidtv.R;
import com.lormerio.androidtv.activities.ExoPlayerActivity;
import com.lormerio.androidtv.activities.HomeActivity;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowViewRootImpl;

import app.TvHost;
import app.javascript.MyJSInterface;
import app.javascript.VideoInterface;
import app.keys.ServiceUtils;
import app.settings.AppSettings;
import app.settings.ScreenType;
import app.webfragment.GeoSaitebiFragment;
import app.webfragment.NotificationFragment;
import standin.StandIn;

/** The phone drives the app through the relay socket. */
@RunWith(RobolectricTestRunner.class)
public class RemoteSocketTest {
    private HomeActivity home;
    private WebView tvPage;

    /** Home on a TV; the page hands over the user token and the box registers at the relay. */
    private MyJSInterface register() {
        // A TV is not in touch mode, and the window manager gives the top window focus.
        ShadowInstrumentation.getInstrumentation().setInTouchMode(false);
        home = TvHost.home().get();
        focus(home.getWindow());
        tvPage = home.tvFragment.getView().findViewById(R.id.tv_web_view);
        MyJSInterface bridge = (MyJSInterface) shadowOf(tvPage).getJavascriptInterface("MyJSInterface");
        bridge.setUserToken(StandIn.SEED_TOKEN);
        TvHost.waitFor(() -> AppSettings.socketToken != null);
        // A bad keycode is relayed once the box is registered; the box skips it and reads on.
        TvHost.waitFor(() -> StandIn.phoneSend(AppSettings.socketToken, "keycode", "abc"));
        return bridge;
    }

    private static void focus(Window window) {
        shadowOf(Looper.getMainLooper()).idle();
        ((ShadowViewRootImpl) Shadow.extract(window.getDecorView().getViewRootImpl())).callWindowFocusChanged(true);
    }

    private static void phone(String type, String data, BooleanSupplier until) {
        assertTrue(StandIn.phoneSend(AppSettings.socketToken, type, data));
        TvHost.waitFor(until);
    }

    private static BooleanSupplier loaded(WebView page, String url) {
        return () -> url.equals(shadowOf(page).getLastLoadedUrl());
    }

    private BooleanSupplier focused(int id) {
        return () -> home.findViewById(id).hasFocus();
    }

    @Test
    public void phoneKeysReachTheTvPageThroughKeyDispatcher() {
        register().playFromJS("https://portal.example/live/1.m3u8");
        phone("keycode", " 13 ", loaded(tvPage, "javascript:emulate_key_android(13)"));
        // A volume key goes to the window as a key event, not to the page; the loop reads on.
        assertTrue(StandIn.phoneSend(AppSettings.socketToken, "keycode", "24"));
        phone("keycode", "37", loaded(tvPage, "javascript:emulate_key_android(37)"));
    }

    @Test
    public void phoneWorksTheMenuItsDialogAndAWebScreen() {
        register().showMenu();
        TvHost.waitFor(() -> home.findViewById(R.id.btn_account) != null);
        // MenuFragment focuses "my account" while its view is detached; Robolectric reads touch
        // mode there from the framework default (a touch screen), so the test repeats that focus.
        home.findViewById(R.id.btn_account).requestFocus();
        phone("keycode", "40", focused(R.id.btn_television));
        phone("keycode", "40", focused(R.id.btn_apps));
        phone("keycode", "13", () -> AppSettings.isAppDialogVisible);
        Dialog apps = ShadowDialog.getLatestDialog();
        focus(apps.getWindow());
        phone("keycode", "39", () -> apps.findViewById(R.id.btn_geosaitebi).hasFocus());
        phone("keycode", "13", () -> ServiceUtils.getDetector() == ScreenType.GEO_SAITEBI_SCREEN && !apps.isShowing());
        assertFalse(AppSettings.isMenuVisible);

        WebView page = ((GeoSaitebiFragment) home.getSupportFragmentManager().findFragmentByTag("geoSaitebiFragment")).getWebView();
        phone("keycode", "8", loaded(page, "javascript:handleKeyPress('49')"));
        phone("text", "a", loaded(page, "javascript:addToSearchField('a')"));
        phone("text", " ", loaded(page, "javascript:addToSearchField('\b')"));
        phone("command", "", loaded(page, "javascript:removeFromSearchField()"));
        // The page asks whether to go back to TV; left focuses "no" and OK answers it.
        ((VideoInterface) shadowOf(page).getJavascriptInterface("VideoInterface")).goBackToTV();
        Dialog goBack = ShadowDialog.getLatestDialog();
        focus(goBack.getWindow());
        phone("keycode", "37", () -> goBack.findViewById(R.id.btn_no).hasFocus());
        phone("keycode", "13", () -> !goBack.isShowing() && !AppSettings.isAlertDialogVisible);
        phone("keycode", "68", loaded(page, "javascript:handleKeyPress('68')"));
        assertTrue(AppSettings.isMenuVisible);
    }

    @Test
    public void phoneKeysReachThePlayerAndTheNotificationScreen() {
        register();
        home.showFragment(new NotificationFragment(home), "notificationFragment");
        TvHost.waitFor(() -> ServiceUtils.getDetector() == ScreenType.NOTIFICATION_SCREEN);
        // Back on the notification screen goes through HomeActivity's key handling to live TV.
        phone("keycode", "8", loaded(tvPage, "javascript:goToLive()"));
        assertEquals(ScreenType.TV, ServiceUtils.getDetector());

        home.playVideo("https://portal.example/vod/1.mp4");
        ExoPlayerActivity player = Robolectric.buildActivity(ExoPlayerActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        focus(player.getWindow());
        View pause = player.findViewById(R.id.exo_pause);
        pause.requestFocus();
        // OK acts on the focused button: pause.
        phone("keycode", "13", () -> player.paused);
        phone("keycode", "8", () -> player.isFinishing() && !AppSettings.isExoPlayerVisible);
    }
}
