/*
 * Follows the sign-in by code from the welcome screen through RegisterLoginActivity to
 * HomeActivity. The activity shows an activation URL and its QR image, then polls for the code's
 * status: the first poll, at 10 s, fails because the code is not yet confirmed, and a retry is
 * queued on the activity's handler. Once the code is confirmed, the retry 15 s later succeeds,
 * stores a new token and opens HomeActivity.
 */
package com.lormerio.androidtv.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormerio.androidtv.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.TvHost;
import app.settings.AppSettings;
import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    // Sign in from the welcome screen; the first status poll fails (code not yet confirmed),
    // the retry 15 s later succeeds once the phone confirmed the code.
    @Test
    public void signInByCodeKeepsPollingUntilConfirmedThenOpensHome() {
        TvHost.tv();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // 1500 ms lets the sign-in button appear before it is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        main.getBtnSignIn().performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Built with the intent MainActivity started, so it gets the page URL and the isSignUp
        // flag.
        RegisterLoginActivity signIn = Robolectric.buildActivity(RegisterLoginActivity.class, intent).setup().get();

        TextView url = signIn.findViewById(R.id.tv_url);
        // The activation URL arrives from the network and is waited for.
        TvHost.waitFor(() -> url.getText().toString().contains("/activate/"));
        ImageView qr = signIn.findViewById(R.id.qrImage);
        // A width above zero shows that a QR bitmap was drawn.
        assertTrue(((BitmapDrawable) qr.getDrawable()).getBitmap().getWidth() > 0);

        // First poll after 10 s: it fails and a retry is queued on the activity's handler.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // The queued retry is a message with what 0 on the activity's handler.
        TvHost.waitFor(() -> signIn.getHandler().hasMessages(0));
        assertFalse(signIn.isFinishing());

        // The code is confirmed through the URL shown on screen.
        assertTrue(StandIn.confirmCode(url.getText().toString()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        TvHost.waitFor(signIn::isFinishing);

        SharedPreferences prefs = signIn.getSharedPreferences("main", 0);
        String token = prefs.getString("auth_token", null);
        assertTrue(prefs.getBoolean("isSignedIn", false));
        // A new token replaces the one seeded at start, and AppSettings holds the same value as
        // the preferences.
        assertNotEquals(StandIn.SEED_TOKEN, token);
        assertEquals(token, AppSettings.getAuthToken());
        assertTrue(AppSettings.getBaseApi(), AppSettings.getBaseApi().startsWith("https://portal.example/"));
        assertEquals(HomeActivity.class.getName(),
                shadowOf(signIn).getNextStartedActivity().getComponent().getClassName());
    }
}
