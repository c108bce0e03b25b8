/*
 * Starts the app as a TV would show it, prints the texts and buttons that are visible and writes
 * the screen as a PNG image. The StandIn servers are started first, the UI mode is set to
 * television, and MainActivity is launched. Six seconds of main-looper time pass before the view
 * tree is read. Native graphics mode makes drawing the decor view produce real pixels for the
 * image.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.lormerio.androidtv.activities.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import standin.StandIn;

/**
 * The host's part of the start: a TV's UI mode, the stand-in servers, then the launcher activity.
 * Prints the visible texts and buttons and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        // The servers start before the activity, whose first calls go to them.
        StandIn.start(new File("target/standin"));
        Context context = RuntimeEnvironment.getApplication();
        UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        // Television mode is set before launch so the activity starts as on a TV.
        shadowOf(uiModeManager).setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION);
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Six seconds cover the intro delay and the fade-ins.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6000));
        View root = activity.getWindow().getDecorView();
        print(root);
        // The bitmap takes the decor view's laid-out size.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to target/screen.png");
    }

    // Prints the shown texts and buttons; the fade-ins have run their time, so they are cleared.
    private static void print(View view) {
        view.clearAnimation();
        // A hidden view hides its whole subtree, so its children are skipped too.
        if (!view.isShown()) return;
        // Button is tested first because a Button is also a TextView.
        if (view instanceof Button) System.out.println("[button] " + ((Button) view).getText());
        else if (view instanceof TextView) System.out.println("[text] " + ((TextView) view).getText());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
