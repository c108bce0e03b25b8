/*
 * Drives the page's MyJSInterface calls against the TV screen's VideoView and reads the results
 * from ShadowVideoView, the player's layout params, AppSettings flags and the last URL loaded into
 * the page. Rewind and forward step frame by frame in real time, so the helpers advance the main
 * looper and the wall clock together in 10 ms steps. They read each time the app sends to the page
 * by parsing the "javascript:setPlayerTime(<t>)" URL. The network test instead moves looper time
 * in 10 s jumps while swapping the active NetworkInfo.
 */
package app.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowVideoView.PAUSE;
import static org.robolectric.shadows.ShadowVideoView.START;
import static org.robolectric.shadows.ShadowVideoView.STOP;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import com.lormerio.androidtv.R;
import com.lormerio.androidtv.activities.HomeActivity;
import com.squareup.picasso.PicassoProvider;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import app.TvHost;
import app.javascript.MyJSInterface;
import app.settings.AppSettings;

/** The page's player calls, frame-by-frame rewind and forward, and the network monitor. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {
    static final String LIVE = "https://portal.example/live/1.m3u8";
    static final String ARCHIVE = "https://portal.example/archive/1.m3u8";
    static final String FRAMES = "https://portal.example/frames/year/month/day/hour/minute/second.png";
    /**
     * Start time given to clickRewind and clickForward; the times the page gets are T plus whole
     * steps of the speed divided by 1000, so a speed of 7000 gives steps of 7.
     */
    static final long T = 1700000000L;
    /**
     * time() strips this prefix and the closing parenthesis to read the number.
     */
    static final String SET_TIME = "javascript:setPlayerTime(";

    @Test
    public void thePageDrivesThePlayer() {
        HomeActivity home = TvHost.home().get();
        MyJSInterface page = Page.bridge(home);
        VideoView player = Page.player(home);
        ShadowVideoView video = shadowOf(player);
        page.playFromJS(LIVE);
        assertEquals(LIVE, video.getVideoURIString());
        assertEquals(START, video.getCurrentVideoState());
        assertEquals(View.VISIBLE, home.progressBar.getVisibility());
        // Robolectric never prepares the video, so the test fires the prepared listener itself;
        // only then does the progress bar hide.
        video.getOnPreparedListener().onPrepared(null);
        assertEquals(View.GONE, home.progressBar.getVisibility());
        page.pauseTvPlayer();
        assertEquals(PAUSE, video.getCurrentVideoState());
        page.playTvPlayer();
        assertEquals(START, video.getCurrentVideoState());
        // pauseAndPlayTvPlayer toggles: from START it pauses, from PAUSE it starts.
        page.pauseAndPlayTvPlayer();
        assertEquals(PAUSE, video.getCurrentVideoState());
        page.pauseAndPlayTvPlayer();
        assertEquals(START, video.getCurrentVideoState());
        page.stopPlayer();
        assertEquals(STOP, video.getCurrentVideoState());

        // Archive urls come as "<url> <h:m>" and play from minute m of the hour.
        page.playArchiveUrl(ARCHIVE + " 10:30", "10:30", LIVE);
        assertEquals(ARCHIVE, video.getVideoURIString());
        // "10:30" gives minute 30, so the position is 30 × 60000 = 1800000 ms.
        assertEquals(30 * 60000, player.getCurrentPosition());
        assertFalse(AppSettings.isLive);
        page.setNextHourArchiveUrl(ARCHIVE + "?next 11:00", "11:00", "1700000000");
        assertEquals(ARCHIVE + "?next", video.getVideoURIString());
        // "11:00" gives minute 0, so playback starts at 0.
        assertEquals(0, player.getCurrentPosition());
        page.setPreviousHourArchiveUrl(ARCHIVE + "?prev 9:45", "9:45", "1699996400");
        assertEquals(ARCHIVE + "?prev", video.getVideoURIString());
        // "9:45" gives 45 × 60000 = 2700000 ms.
        assertEquals(45 * 60000, player.getCurrentPosition());
        page.goLive();
        assertEquals(LIVE, video.getVideoURIString());
        assertEquals(0, player.getCurrentPosition());
        assertTrue(AppSettings.isLive);
        page.playUrlTvPlayer(LIVE + "?2");
        assertEquals(LIVE + "?2", video.getVideoURIString());
    }

    /**
     * "player" makes the video full width; "epg" and "tv" each shrink it to two fifths of its
     * parent in the top end corner, and the loop checks both after a large state.
     */
    @Test
    public void setPlaceSizesThePlayer() {
        HomeActivity home = TvHost.home().get();
        MyJSInterface page = Page.bridge(home);
        View player = Page.player(home);
        View screen = (View) player.getParent();
        for (String small : new String[]{"epg", "tv"}) {
            page.setPlace("player");
            // The looper is drained before the layout params are read.
            ShadowLooper.idleMainLooper();
            assertTrue(AppSettings.isPlayerLarge);
            assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, player.getLayoutParams().width);
            page.setPlace(small);
            ShadowLooper.idleMainLooper();
            assertFalse(small, AppSettings.isPlayerLarge);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) player.getLayoutParams();
            // Guards the next checks: with a parent not yet laid out, two fifths of 0 would pass
            // them; a 1920×1080 parent gives 768×432.
            assertTrue(params.width > 0);
            assertEquals(screen.getWidth() * 2 / 5, params.width);
            assertEquals(screen.getHeight() * 2 / 5, params.height);
            assertEquals(Gravity.TOP | Gravity.END, params.gravity);
        }
    }

    /**
     * Returns HomeActivity already playing LIVE, the state rewind and forward start from.
     */
    private static HomeActivity playingLive() {
        HomeActivity home = TvHost.home().get();
        // Android creates the manifest's providers at process start; Robolectric only on demand.
        Robolectric.setupContentProvider(PicassoProvider.class);
        Page.bridge(home).playFromJS(LIVE);
        return home;
    }

    /** Waits for the page to get a time other than {@code before}; returns it. */
    private static long nextTime(HomeActivity home, long before) throws InterruptedException {
        // At most 2000 steps of 10 ms, about 20 s of looper and real time.
        for (int i = 0; i < 2000; i++) {
            // Other loads such as key URLs can come last, so only a setPlayerTime URL counts, and
            // only with a time other than before.
            if (Page.last(home).startsWith(SET_TIME) && time(home) != before) return time(home);
            step();
        }
        throw new AssertionError("the page got no new time");
    }

    private static long time(HomeActivity home) {
        // "javascript:setPlayerTime(1699999993)" yields 1699999993.
        String url = Page.last(home);
        return Long.parseLong(url.substring(SET_TIME.length(), url.length() - 1));
    }

    /**
     * A newer frame load cancels the one under way, so not every tick's frame lands: the time
     * went whole steps from T, at least one, at most one a 500 ms tick.
     */
    private static void assertSteps(long time, int step, long since) {
        // For 1699999986 with step -7: -14 / -7 = 2 steps, remainder 0, and 2 is within bounds
        // only if at least 1000 ms have passed since the start.
        long steps = (time - T) / step;
        assertEquals(0, (time - T) % step);
        assertTrue(steps >= 1 && steps <= (SystemClock.uptimeMillis() - since) / 500);
    }

    /** Once a load under way has landed, the page gets nothing more: the stepping has stopped. */
    private static void assertStopped(HomeActivity home) throws InterruptedException {
        // The first 100 steps let a load already under way land; after about:blank, a further 100
        // steps (about two 500 ms ticks) would replace it if the stepping had not stopped.
        for (int i = 0; i < 200; i++) {
            if (i == 100) Page.web(home).loadUrl("about:blank");
            step();
        }
        assertEquals("about:blank", Page.last(home));
    }

    /** 10 ms of the looper's time and as much real time, in which the frame loads run. */
    private static void step() throws InterruptedException {
        // Looper time runs the scheduled ticks; the sleep gives the loads real time. Either alone
        // would stall the other.
        ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        Thread.sleep(10);
    }

    @Test
    public void rewindStepsBackFrameByFrameUntilPlay() throws InterruptedException {
        HomeActivity home = playingLive();
        MyJSInterface page = Page.bridge(home);
        ImageView frame = home.tvFragment.getView().findViewById(R.id.rewind_image);
        // A speed of 7000 makes each step go back 7 from T.
        page.setRewindSpeed(7000);
        // Taken before clickRewind so the elapsed time bounds every step counted since.
        long start = SystemClock.uptimeMillis();
        page.clickRewind(FRAMES, T);
        // Rewind pauses the live video and shows frames in the image view instead.
        assertEquals(PAUSE, shadowOf(Page.player(home)).getCurrentVideoState());
        assertEquals(View.VISIBLE, frame.getVisibility());
        long first = nextTime(home, T);
        assertSteps(first, -7, start);
        assertNotNull(frame.getDrawable());
        long second = nextTime(home, first);
        assertSteps(second, -7, start);
        assertTrue(second < first);

        // The second argument is seconds: 90 gives a position of 90000 ms.
        page.clickPlay(ARCHIVE, 90);
        assertEquals(ARCHIVE, shadowOf(Page.player(home)).getVideoURIString());
        assertEquals(90000, Page.player(home).getCurrentPosition());
        assertEquals(START, shadowOf(Page.player(home)).getCurrentVideoState());
        assertEquals(View.INVISIBLE, frame.getVisibility());
        assertFalse(AppSettings.isRewinding);
        assertStopped(home);
    }

    @Test
    public void forwardStepsAheadPlayFromJsStopsItAndAMissingFrameGoesLive() throws InterruptedException {
        HomeActivity home = playingLive();
        MyJSInterface page = Page.bridge(home);
        // A speed of 5000 makes each step go 5 ahead of T.
        page.setForwardSpeed(5000);
        long start = SystemClock.uptimeMillis();
        page.clickForward(FRAMES, T);
        assertTrue(AppSettings.isForwarding);
        assertSteps(nextTime(home, T), 5, start);

        // playFromJS ends forwarding and restarts the video; no step lands after it.
        page.playFromJS(LIVE);
        assertFalse(AppSettings.isForwarding);
        assertEquals(START, shadowOf(Page.player(home)).getCurrentVideoState());
        assertStopped(home);

        // No frame exists at this URL, so the app asks the page to go to live TV.
        page.clickForward("https://portal.example/no-frames/second.png", T);
        TvHost.waitFor(() -> "javascript:goToLive()".equals(Page.last(home)));
        // The page answers with goLive, and that clears isForwarding.
        page.goLive();
        assertFalse(AppSettings.isForwarding);
    }

    /** Runs a bridge call as WebView makes it on a TV: on its own "JavaBridge" thread. */
    private static void fromThePage(Runnable call) throws InterruptedException {
        // join() ensures the call has returned before the checks, so a null URI afterwards shows
        // the call only posted its work to the main looper.
        Thread bridge = new Thread(call, "JavaBridge");
        bridge.start();
        bridge.join();
    }

    @Test
    public void callsFromThePagesThreadPlayOnTheMainThread() throws InterruptedException {
        HomeActivity home = TvHost.home().get();
        Robolectric.setupContentProvider(PicassoProvider.class);
        MyJSInterface page = Page.bridge(home);
        ShadowVideoView video = shadowOf(Page.player(home));
        ImageView frame = home.tvFragment.getView().findViewById(R.id.rewind_image);
        fromThePage(() -> page.playFromJS(LIVE));
        assertNull(video.getVideoURIString());
        ShadowLooper.idleMainLooper();
        assertEquals(LIVE, video.getVideoURIString());
        assertEquals(START, video.getCurrentVideoState());

        fromThePage(() -> page.clickRewind(FRAMES, T));
        // The rewind is posted too: nothing shows until the main looper runs it.
        assertEquals(View.INVISIBLE, frame.getVisibility());
        ShadowLooper.idleMainLooper();
        assertEquals(PAUSE, video.getCurrentVideoState());
        assertEquals(View.VISIBLE, frame.getVisibility());
        // Frames still load when the rewind started from another thread.
        nextTime(home, T);
        assertNotNull(frame.getDrawable());
    }

    @Test
    public void offlinePausesAndDisablesOnlineReplaysTheChannel() {
        HomeActivity home = TvHost.home().get();
        MyJSInterface page = Page.bridge(home);
        page.playFromJS(LIVE);
        // An archive is playing when the network drops; after reconnecting the player gets the
        // channel's LIVE URL, not the archive.
        page.playArchiveUrl(ARCHIVE + " 10:30", "10:30", LIVE);
        ConnectivityManager manager = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        ShadowConnectivityManager network = shadowOf(manager);
        // Kept to put the network back later.
        NetworkInfo online = manager.getActiveNetworkInfo();
        // A null active network is how the monitor sees no connection.
        network.setActiveNetworkInfo(null);
        // The monitor looks every 10 s from the moment the TV screen was shown.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals(home.getString(R.string.check_network), ShadowToast.getTextOfLatestToast());
        assertEquals(PAUSE, shadowOf(Page.player(home)).getCurrentVideoState());
        assertFalse(Page.web(home).isEnabled());
        // While offline, pressKey refuses the key with "false"; online it returns "true".
        assertEquals("false", page.pressKey(49));

        network.setActiveNetworkInfo(online);
        // The next 10 s check sees the network and replays the channel.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals(LIVE, shadowOf(Page.player(home)).getVideoURIString());
        assertEquals(START, shadowOf(Page.player(home)).getCurrentVideoState());
        assertTrue(Page.web(home).isEnabled());
    }
}
