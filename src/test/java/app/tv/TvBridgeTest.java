/*
 * Drives MyJSInterface, the JavaScript bridge of the TV screen's page, and checks the static
 * AppSettings, AccountService and NetworkMessages fields it fills. A user token starts network
 * loads whose results arrive later, so the tests wait on those fields rather than on the call.
 * Menu changes are posted to the main looper and are read only after it is idled. The last test
 * blocks the exit at the end of rebootNOW so that the alarm it set can still be checked.
 */
package app.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.view.ViewGroup;

import com.lormerio.androidtv.R;
import com.lormerio.androidtv.activities.HomeActivity;
import com.lormerio.androidtv.activities.MainActivity;
import com.lormerio.androidtv.model.ProfileData;
import com.lormerio.androidtv.model.ProfileDataResponse;

import java.security.Permission;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLooper;

import app.TvHost;
import app.api.ApiClient;
import app.auth.AccountService;
import app.javascript.MyJSInterface;
import app.settings.AppSettings;
import app.settings.NetworkMessages;
import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class TvBridgeTest {
    @Test
    public void userTokenLoadsProfileTextsParamsAndRemoteThenPutLanguage() {
        // The field is static and may still hold texts from an earlier test; clearing it makes the
        // wait below end only once this token's texts have loaded.
        NetworkMessages.noNetworkMessage = null;
        HomeActivity home = TvHost.home().get();
        MyJSInterface page = Page.bridge(home);
        page.setUserToken(StandIn.SEED_TOKEN);
        assertEquals(StandIn.SEED_TOKEN, AppSettings.userToken);
        // Checked with no wait, so setUserToken sets the token and the Bearer header value within
        // the call itself.
        assertEquals("Bearer " + StandIn.SEED_TOKEN, AccountService.AUTH);
        // The texts, the socket token and the IP address each come from their own response, so all
        // three are awaited together before any of them is read.
        TvHost.waitFor(() -> NetworkMessages.noNetworkMessage != null && AppSettings.socketToken != null
                && "127.0.0.1".equals(AppSettings.ipAddress));
        assertEquals("ge", AppSettings.language);
        // With language ge, the no-network text comes from the ge texts; only their opening
        // characters are compared.
        assertTrue(NetworkMessages.noNetworkMessage.startsWith("\u10d8\u10dc\u10e2"));
        assertEquals("portal.example", AppSettings.socketUrl);
        assertEquals(StandIn.RELAY_PORT, AppSettings.socketPort);
        // The relay passes a phone's line on only to a registered box.
        TvHost.waitFor(() -> StandIn.phoneSend(AppSettings.socketToken, "command", "clear"));

        // The checks right after show that the language and the texts change within the call, with
        // no wait.
        page.putLanguage("en");
        assertEquals("en", AppSettings.language);
        assertEquals("No internet connection", NetworkMessages.noNetworkMessage);
        // An unknown language keeps the texts last applied.
        page.putLanguage("fr");
        assertEquals("No internet connection", NetworkMessages.noNetworkMessage);
    }

    // A token the server no longer knows: the profile and the remote's QR are refused, and the TV
    // screen goes on as it was.
    @Test
    public void refusedProfileAndRemoteChangeNothing() {
        HomeActivity home = TvHost.home().get();
        Page.bridge(home).setUserToken("expired-token");
        // A refusal leaves no field to wait on, so the wait is on the OkHttp dispatcher behind the
        // Retrofit client having no call still running.
        Dispatcher calls = ((OkHttpClient) ApiClient.INSTANCE.getRetrofit().callFactory()).dispatcher();
        TvHost.waitFor(() -> calls.runningCallsCount() == 0);
        // Response callbacks are posted to the main thread; idling runs them before the checks
        // that nothing changed.
        ShadowLooper.idleMainLooper();
        assertNull(AppSettings.profileDataResponse);
        assertNull(AppSettings.remoteControllerResponse);
        assertTrue(home.tvFragment.isAdded() && !home.isFinishing());
    }

    @Test
    public void showMenuTogglesTheMenuOnlyWithAnActiveProfile() {
        HomeActivity home = Page.signedIn();
        MyJSInterface page = Page.bridge(home);
        ViewGroup menu = home.findViewById(R.id.container_menu);
        // Each showMenu toggles the menu through the main looper, hence the idle before each
        // check; the container gains its one child on open and loses it on close.
        page.showMenu();
        ShadowLooper.idleMainLooper();
        assertTrue(AppSettings.isMenuVisible);
        assertEquals(1, menu.getChildCount());
        page.showMenu();
        ShadowLooper.idleMainLooper();
        assertFalse(AppSettings.isMenuVisible);
        assertEquals(0, menu.getChildCount());

        // With this profile response in place, showMenu leaves the menu closed and the container
        // empty.
        AppSettings.profileDataResponse = new ProfileDataResponse(new ProfileData("user", 1, "ge", "basic", 0), true);
        page.showMenu();
        ShadowLooper.idleMainLooper();
        assertFalse(AppSettings.isMenuVisible);
        assertEquals(0, menu.getChildCount());
    }

    @Test
    public void rebootSchedulesTheRestartThenExits() {
        HomeActivity home = TvHost.home().get();
        // Stops the path at System.exit: the test JVM must live on.
        SecurityManager exitBlocker = new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        };
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(exitBlocker);
        try {
            // Makes sure the blocker is installed before the call that ends in System.exit.
            assertSame(exitBlocker, System.getSecurityManager());
            Page.bridge(home).rebootNOW();
            fail("no exit");
        } catch (SecurityException e) {
            // The message shows that the exit status was 0.
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Restored in every case, so later code runs under the previous manager.
            System.setSecurityManager(before);
        }
        // The alarm was set before the exit: it is of type RTC and its PendingIntent starts
        // MainActivity.
        ScheduledAlarm restart = shadowOf((AlarmManager) home.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC, restart.type);
        assertEquals(MainActivity.class.getName(),
                shadowOf(restart.operation).getSavedIntent().getComponent().getClassName());
    }
}
