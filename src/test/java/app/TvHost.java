package app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Looper;

import com.lormerio.androidtv.activities.HomeActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.keys.ServiceUtils;
import app.settings.AppSettings;
import standin.StandIn;

/** The host's part for the tests: the stand-in servers, a TV's UI mode, a signed-in box. */
public final class TvHost {
    private TvHost() {
    }

    /**
     * The app keeps its state in statics, which outlive a test in Robolectric's class loader: they
     * go back to their start values, as after AppSettings' static block.
     */
    public static void resetState() {
        try {
            for (Field field : AppSettings.class.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (!Modifier.isStatic(mod) || Modifier.isFinal(mod)) continue;
                Class<?> type = field.getType();
                field.set(null, type == boolean.class ? (Object) false : type == int.class ? (Object) 0 : null);
            }
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
        AppSettings.authToken = " ";
        AppSettings.ipAddress = " ";
        AppSettings.socketPort = 1;
        AppSettings.seekTime = 1000;
        AppSettings.isLive = true;
        AppSettings.isInternetAvailable = true;
        ServiceUtils.setDetector(null);
    }

    public static Context tv() {
        resetState();
        retrofitOnMainLooper();
        StandIn.start(new File("target/standin"));
        StandIn.reset();
        Context context = RuntimeEnvironment.getApplication();
        UiModeManager ui = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        shadowOf(ui).setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION);
        return context;
    }

    /**
     * Retrofit hands its callbacks to the main looper when it sees Android ("Dalvik"), on the
     * OkHttp thread elsewhere; it looks once, when its Platform class loads: let it see Android.
     */
    private static void retrofitOnMainLooper() {
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform", true, TvHost.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }

    /** Idles the main looper in steps until the condition holds (at most 20 s of waiting). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** HomeActivity on a TV with the seeded token saved, up to the TV screen. */
    public static ActivityController<HomeActivity> home() {
        Context context = tv();
        context.getSharedPreferences("main", Context.MODE_PRIVATE).edit()
                .putString("auth_token", StandIn.SEED_TOKEN).putBoolean("isSignedIn", true).commit();
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        waitFor(() -> home.tvFragment.isAdded());
        return controller;
    }
}
