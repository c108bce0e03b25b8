/*
 * Starts HomeActivity in several states and checks the path it takes from start-up. A saved token
 * leads to the loaded config, the TV fragment after the splash, and a network monitor that toasts
 * when there is no network. A token the server rejects sends the app back to MainActivity and
 * clears the stored token. On a device that is not in TV mode an alert offering the mobile app is
 * shown instead.
 */
package com.lormerio.androidtv.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import com.lormerio.androidtv.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.TvHost;
import app.settings.AppSettings;
import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    // A saved token is accepted, the config loaded, after the splash the TV screen is added
    // and the network monitor checks every 10 s.
    @Test
    public void savedTokenLeadsToTheTvScreenAndTheNetworkMonitor() {
        ActivityController<HomeActivity> controller = TvHost.home();
        HomeActivity home = controller.get();
        // No language saved: the device's stays.
        assertNull(home.getSharedPreferences("Settings", 0).getString("My_lang", null));
        assertEquals(StandIn.SEED_TOKEN, AppSettings.getAuthToken());
        assertTrue(AppSettings.getPortalUrl(), AppSettings.getPortalUrl().startsWith("https://portal.example/"));
        // The black splash view is gone once the TV screen is in place.
        assertEquals(View.GONE, home.findViewById(R.id.black_view).getVisibility());
        assertTrue(home.tvFragment.isAdded());

        ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network makes the monitor's next check fail.
        shadowOf(cm).setActiveNetworkInfo(null);
        // Ten seconds cover one check of the monitor, which shows the check_network toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertFalse(AppSettings.isInternetAvailable());
        assertEquals(home.getString(R.string.check_network), ShadowToast.getTextOfLatestToast().toString());

        // Each config load (one a resume) restarts the one monitor, and it ends with the screen.
        home.showSplashThenHome();
        ShadowToast.reset();
        // Sixteen seconds cover a single 10 s check, so one monitor gives exactly one toast; a
        // second running monitor would add another.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        assertEquals(1, ShadowToast.shownToastCount());
        controller.pause().stop().destroy();
        ShadowToast.reset();
        // After destroy, a full 10 s period shows no toast, so the monitor stopped with the
        // screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void rejectedTokenGoesBackToTheWelcomeScreen() {
        Context context = TvHost.tv();
        // commit writes at once, before the activity reads the preferences.
        context.getSharedPreferences("main", Context.MODE_PRIVATE).edit()
                .putString("auth_token", "not-issued").putBoolean("isSignedIn", true).commit();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TvHost.waitFor(home::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // The stored token is reset to a single space.
        assertEquals(" ", AppSettings.getAuthToken());
    }

    @Test
    public void notOnATvShowsTheMobileAppAlert() {
        Context context = TvHost.tv();
        UiModeManager ui = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        // A normal UI mode makes HomeActivity show the alert rather than finish.
        shadowOf(ui).setCurrentModeType(Configuration.UI_MODE_TYPE_NORMAL);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        // The alert's positive button is the mobile-app choice.
        assertEquals("Mobile app", alert.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertFalse(home.isFinishing());
    }
}
