/*
 * Tests how the app reacts to screen-off and screen-on broadcasts and to the user leaving
 * HomeActivity, with LockService running. homeWithLockService builds HomeActivity, takes the
 * service intent it started, runs LockService's lifecycle by hand and lists it as running in the
 * shadow ActivityManager. screen() sends a broadcast and drains the main looper so receivers have
 * run before the assertions. nextStarted reads HomeActivity's activity-start queue. The outcomes
 * are read from static AppSettings flags (wasKilled, isExoPlayerVisible, isHomeButtonPressed),
 * which tests share.
 */
package app.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.lormerio.androidtv.R;

import com.lormerio.androidtv.activities.ExoPlayerActivity;
import com.lormerio.androidtv.activities.HomeActivity;
import com.lormerio.androidtv.service.LockService;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.TvHost;
import app.javascript.MyJSInterface;
import app.settings.AppSettings;

/** LockService and ScreenReceiver, screen on and off. */
@RunWith(RobolectricTestRunner.class)
public class ScreenServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<HomeActivity> controller;
    private HomeActivity home;

    /** Home on a TV starts LockService; the host runs it and reports it running from then on. */
    private void homeWithLockService() {
        controller = TvHost.home();
        home = controller.get();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(LockService.class.getName(), started.getComponent().getClassName());
        // Robolectric does not run a started service by itself; create() and startCommand (flags
        // 0, start id 1) run its onCreate and onStartCommand so whatever it sets up exists.
        Robolectric.buildService(LockService.class, started).create().startCommand(0, 1);
        // Robolectric reports no running services unless told; listing this one lets code that
        // asks whether LockService runs see it, which the last assertion of the second test relies
        // on.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = started.getComponent();
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(List.of(running));
    }

    private void screen(String action) {
        app.sendBroadcast(new Intent(action));
        // Broadcast receivers run on the main looper, so without this idle the flags below would
        // still hold their old values.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Each call consumes one queued start; it returns null when no activity was started since the
     * previous call.
     */
    private String nextStarted() {
        Intent next = shadowOf(home).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void screenOnStartsHomeAnewUnlessThePlayerIsOpen() {
        homeWithLockService();
        // Screen off sets wasKilled; the screen-on handling below clears it again.
        screen(Intent.ACTION_SCREEN_OFF);
        assertTrue(AppSettings.wasKilled);

        home.playVideo("https://portal.example/vod/1.mp4");
        assertEquals(ExoPlayerActivity.class.getName(), nextStarted());
        // The player was just started, so screen on must leave HomeActivity alone and start
        // nothing.
        screen(Intent.ACTION_SCREEN_ON);
        assertFalse(AppSettings.wasKilled);
        assertNull(nextStarted());
        assertFalse(home.isFinishing());

        AppSettings.isExoPlayerVisible = false; // the player was closed
        screen(Intent.ACTION_SCREEN_ON);
        // With no player shown, screen on starts a fresh HomeActivity and finishes the current
        // one.
        assertEquals(HomeActivity.class.getName(), nextStarted());
        assertTrue(home.isFinishing());
    }

    @Test
    public void homeButtonArmsTheScreenOffExitAndResumeDisarmsIt() {
        homeWithLockService();
        WebView tvPage = home.tvFragment.getView().findViewById(R.id.tv_web_view);
        ((MyJSInterface) shadowOf(tvPage).getJavascriptInterface("MyJSInterface")).playFromJS("https://portal.example/live/1.m3u8");
        // userLeaving() calls onUserLeaveHint, the path a Home button press takes, and that sets
        // isHomeButtonPressed.
        controller.pause().userLeaving().stop();
        // ScreenReceiver ends the process on screen off while this is set (not sent here).
        assertTrue(AppSettings.isHomeButtonPressed);
        // Coming back through resume clears the flag, so a later screen off does not end the
        // process.
        controller.restart().start().resume();
        assertFalse(AppSettings.isHomeButtonPressed);
        assertNull(shadowOf(app).getNextStartedService()); // LockService runs already
    }
}
