/*
 * Starts MainActivity, the welcome screen, and checks its intro, its buttons and its language
 * choice. The intro video starts at once, while the sign-in and sign-up buttons and the language
 * spinner appear after 1.5 s, which is why most tests advance the main looper by that much first.
 * Each button opens RegisterLoginActivity with its own page URL and an isSignUp flag, unless there
 * is no network. The chosen language sets both AppSettings and the resource configuration and is
 * kept for the next start.
 */
package com.lormerio.androidtv.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.VideoView;

import com.lormerio.androidtv.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.settings.AppSettings;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity startAndWait() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // 1500 ms matches the delay before the buttons show.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        return activity;
    }

    // The intro plays, and after 1.5 s both buttons and the spinner show.
    @Test
    public void welcomeScreenPlaysIntroThenShowsButtons() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        VideoView video = activity.findViewById(R.id.videoView);
        // The intro comes from the app's raw resource.
        assertEquals("android.resource://com.lormerio.androidtv/" + R.raw.mars_intro,
                shadowOf(video).getVideoURIString());
        assertEquals(org.robolectric.shadows.ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
        // Before the delay the sign-in button is hidden; INVISIBLE and GONE are both accepted.
        assertEquals(View.INVISIBLE == activity.getBtnSignIn().getVisibility() || View.GONE == activity.getBtnSignIn().getVisibility(), true);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(View.VISIBLE, activity.getBtnSignIn().getVisibility());
        assertEquals(View.VISIBLE, activity.getBtnSignUp().getVisibility());
        assertEquals(View.VISIBLE, activity.getSpinner().getVisibility());
    }

    @Test
    public void signInAndSignUpOpenTheRegistrationScreenWithTheirPage() {
        MainActivity activity = startAndWait();
        activity.getBtnSignIn().performClick();
        Intent signIn = shadowOf(activity).getNextStartedActivity();
        assertEquals(RegisterLoginActivity.class.getName(), signIn.getComponent().getClassName());
        assertEquals("https://portal.example/api/androidtv/generate/auth/page", signIn.getStringExtra("url"));
        // The default passed is true, so a missing extra would also fail here.
        assertFalse(signIn.getBooleanExtra("isSignUp", true));

        activity.getBtnSignUp().performClick();
        Intent signUp = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://portal.example/api/androidtv/generate/register/page", signUp.getStringExtra("url"));
        // The default passed is false, for the same reason.
        assertTrue(signUp.getBooleanExtra("isSignUp", false));
    }

    @Test
    public void withoutNetworkSignInOnlyShowsTheNetworkToast() {
        MainActivity activity = startAndWait();
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, a click starts nothing and only shows the toast.
        shadowOf(cm).setActiveNetworkInfo(null);
        activity.getBtnSignIn().performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.check_network), ShadowToast.getTextOfLatestToast().toString());
    }

    // The second flag switches the app to Russian.
    @Test
    public void choosingTheSecondFlagSwitchesToRussian() {
        MainActivity activity = startAndWait();
        activity.getSpinner().setSelection(1);
        // The idle runs the spinner's selection listener.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("ru", AppSettings.getLanguage());
        // The locale of the resource configuration changes too, so the button texts switch.
        assertEquals("ru", activity.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals("Войти", activity.getBtnSignIn().getText().toString());
        assertEquals("Создать аккаунт", activity.getBtnSignUp().getText().toString());

        // The next start keeps it.
        MainActivity again = startAndWait();
        // The idle lets the new start apply the saved language before its text is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Войти", again.getBtnSignIn().getText().toString());
    }
}
