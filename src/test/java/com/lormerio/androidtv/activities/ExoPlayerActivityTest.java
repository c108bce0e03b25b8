/*
 * Starts ExoPlayerActivity with the intent extra HomeActivity uses and checks how remote keys,
 * on-screen buttons, errors and lifecycle steps act on its player. The player is read from the
 * activity's player field, and playback state and the counts of milliseconds are read through its
 * methods after each key. A phone OK is a key-down followed by seekByFocusedButton, while the
 * box's own OK needs a key-down and a key-up to click the focused button.
 */
package com.lormerio.androidtv.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.TvHost;
import app.settings.AppSettings;
import d.b.a.a.a0;
import d.b.a.a.k1.q;
import d.b.a.a.k1.t;
import d.b.a.a.z0;

@RunWith(RobolectricTestRunner.class)
public class ExoPlayerActivityTest {
    private static final String URL = "https://media.example/film.m3u8";

    /** Started with the intent HomeActivity.playVideo builds. */
    private static ActivityController<ExoPlayerActivity> start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExoPlayerActivity.class)
                .putExtra("videoUrl", URL);
        // setup runs create, start and resume, so the player exists when the test reads it.
        return Robolectric.buildActivity(ExoPlayerActivity.class, intent).setup();
    }

    private static void key(ExoPlayerActivity activity, int code) {
        // Only a key-down is sent; most keys here act on it alone.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
    }

    private static Uri uri(t source) {
        return ((q) source).getUri();
    }

    @After
    public void resetState() {
        // Runs after each test, since the checks read static AppSettings fields.
        TvHost.resetState();
    }

    // Plays the url; pause / play keys, ±60 s seeks from the current position, BACK closes.
    @Test
    public void playsTheUrlAndTheRemoteKeysDriveIt() {
        ExoPlayerActivity activity = start().get();
        z0 player = activity.player;
        assertEquals(Uri.parse(URL), uri(player.getSource()));
        assertTrue(player.getPlayWhenReady());
        assertEquals(3, player.w());

        key(activity, KeyEvent.KEYCODE_MEDIA_PAUSE);
        assertFalse(player.getPlayWhenReady());
        key(activity, KeyEvent.KEYCODE_MEDIA_PLAY);
        assertTrue(player.getPlayWhenReady());
        // H toggles: the first press pauses and the second plays again.
        key(activity, KeyEvent.KEYCODE_H);
        assertFalse(player.getPlayWhenReady());
        key(activity, KeyEvent.KEYCODE_H);
        assertTrue(player.getPlayWhenReady());

        key(activity, KeyEvent.KEYCODE_MEDIA_FAST_FORWARD);
        key(activity, KeyEvent.KEYCODE_O);
        key(activity, KeyEvent.KEYCODE_O);
        // FAST_FORWARD and two O presses each add 60000: 3 × 60000 = 180000.
        assertEquals(180000, player.I());
        key(activity, KeyEvent.KEYCODE_MEDIA_REWIND);
        // REWIND and S each take 60000 off: 180000 → 120000 → 60000.
        assertEquals(120000, player.I());
        key(activity, KeyEvent.KEYCODE_S);
        assertEquals(60000, player.I());

        // BACK pauses, finishes the activity and clears the visibility flag.
        key(activity, KeyEvent.KEYCODE_BACK);
        assertFalse(player.getPlayWhenReady());
        assertTrue(activity.isFinishing());
        assertFalse(AppSettings.isExoPlayerVisible);
    }

    @Test
    public void errorRebuildsTheSourceAndTheEndCloses() {
        ExoPlayerActivity activity = start().get();
        z0 player = activity.player;
        t first = player.getSource();
        // Paused first, so the playWhenReady check below shows that the rebuild also resumes
        // playback.
        key(activity, KeyEvent.KEYCODE_MEDIA_PAUSE);
        player.fail(new a0("source error"));
        // After the error a new source object is built for the same URL.
        assertNotSame(first, player.getSource());
        assertEquals(Uri.parse(URL), uri(player.getSource()));
        assertEquals(3, player.w());
        assertTrue(player.getPlayWhenReady());
        assertFalse(activity.isFinishing());

        // Reaching the end finishes the activity and clears the visibility flag.
        player.reachEnd();
        assertTrue(activity.isFinishing());
        assertFalse(AppSettings.isExoPlayerVisible);
    }

    @Test
    public void leavingPausesAndStopReleases() {
        ActivityController<ExoPlayerActivity> controller = start();
        z0 player = controller.get().player;
        // Leaving only pauses; the player is kept until stop.
        controller.userLeaving();
        assertFalse(player.getPlayWhenReady());
        // stop releases the player and sets the activity's field to null.
        controller.pause().stop();
        assertTrue(player.isReleased());
        assertNull(controller.get().player);
    }

    /** OK from the phone remote: RemoteSocket sends a key-down, then asks for the focused button. */
    private static void phoneOk(ExoPlayerActivity activity) {
        key(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        activity.seekByFocusedButton();
    }

    // OK from the phone remote acts on the focused on-screen button, once per OK.
    @Test
    public void remoteOkActsOnTheFocusedButton() {
        ExoPlayerActivity activity = start().get();
        z0 player = activity.player;
        activity.btnForward.requestFocus();
        phoneOk(activity);
        phoneOk(activity);
        // Two OKs on forward give 2 × 60000 = 120000, so the key-down in each OK adds no seek of
        // its own.
        assertEquals(120000, player.I());
        activity.btnRew.requestFocus();
        phoneOk(activity);
        // One OK on rewind: 120000 − 60000 = 60000.
        assertEquals(60000, player.I());
        activity.btnPause.requestFocus();
        phoneOk(activity);
        assertFalse(player.getPlayWhenReady());
        activity.btnPlay.requestFocus();
        phoneOk(activity);
        assertTrue(player.getPlayWhenReady());
    }

    // OK on the box's own remote clicks the focused button, which the player's controller wires.
    @Test
    public void theBoxRemoteWorksTheOnScreenButtons() {
        ExoPlayerActivity activity = start().get();
        z0 player = activity.player;
        activity.btnForward.requestFocus();
        key(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        // The key-up completes the click on the focused forward button: one step of 60000.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
        assertEquals(60000, player.I());
        activity.btnPause.performClick();
        assertFalse(player.getPlayWhenReady());
    }
}
