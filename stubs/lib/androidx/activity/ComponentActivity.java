// Stand-in for androidx.activity.ComponentActivity: an Activity whose back key goes first to
// its OnBackPressedDispatcher.
package androidx.activity;

import android.app.Activity;

@SuppressWarnings("deprecation")
public class ComponentActivity extends Activity {
    private final OnBackPressedDispatcher onBackPressedDispatcher = new OnBackPressedDispatcher();

    public final OnBackPressedDispatcher getOnBackPressedDispatcher() {
        return onBackPressedDispatcher;
    }

    @Override
    public void onBackPressed() {
        if (!onBackPressedDispatcher.onBackPressed()) {
            super.onBackPressed();
        }
    }
}
