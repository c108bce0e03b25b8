/*
 * Offers two image buttons that open either the AdjaraNet screen or the GeoSaitebi screen, chosen
 * by a click or by the OK key on the focused button. A choice closes the current screens, builds a
 * new fragment, shows its loading logo and then the fragment, unless ServiceUtils reports that
 * screen as already active. Every choice also removes the menu fragment passed in, closes the
 * dialog and marks the menu hidden in AppSettings.
 */
package app.account;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.ImageButton;

import com.lormerio.androidtv.R;

import app.callback.GlobalListener;
import app.keys.ServiceUtils;
import app.menu.MenuFragment;
import app.remote.RemoteSocket;
import app.settings.AppSettings;
import app.settings.ScreenType;
import app.webfragment.AdjaraNetFragment;
import app.webfragment.GeoSaitebiFragment;

import java.util.Objects;

/**
 * Dialog for choosing between the AdjaraNet and GeoSaitebi screens.
 * The chosen screen's fragment is created and shown through the GlobalListener.
 */
public final class ServiceSelectDialog extends Dialog {

    public ImageButton btnAdjaranet;
    public ImageButton btnGeoSaitebi;

    public final GlobalListener listener;
    public final MenuFragment fragment;

    /**
     * Each selection replaces the held fragment with a new instance, so the field keeps only the
     * last one built.
     */
    public AdjaraNetFragment adjaraNetFragment;
    public GeoSaitebiFragment geoSaitebiFragment;

    public ServiceSelectDialog(Context context,
                               GlobalListener listener, MenuFragment fragment) {
        super(context);
        this.listener = listener;
        this.fragment = fragment;
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.apps_dialog_layout);
        // The flag is raised here and lowered in closeDialog, which every closing path below uses.
        AppSettings.Companion.setAppDialogVisible(true);
        btnAdjaranet = findViewById(R.id.btn_adjaranet);
        btnAdjaranet.setOnClickListener(view -> selectAdjaranet());
        btnGeoSaitebi = findViewById(R.id.btn_geosaitebi);
        btnGeoSaitebi.setOnClickListener(view -> selectGeoSaitebi());
        Objects.requireNonNull(getWindow());
        RemoteSocket.initInputDialogConnection(getWindow().getDecorView());
    }

    public final void selectGeoSaitebi() {
        // When the detector already reports this screen, nothing is rebuilt, but the menu fragment
        // is still removed and the dialog is still closed.
        if (ServiceUtils.getDetector() != ScreenType.GEO_SAITEBI_SCREEN) {
            listener.closeScreens();
            geoSaitebiFragment = new GeoSaitebiFragment(listener);
            // requireNonNull turns a null drawable into an immediate exception instead of passing
            // null to showLoadingLogo.
            listener.showLoadingLogo(Objects
                    .requireNonNull(getContext()
                            .getDrawable(R.drawable.geosaitebi_1)));
            listener.showFragment(geoSaitebiFragment, "geoSaitebiFragment");
        }
        // The menu fragment is removed before the dialog closes and before the menu is marked
        // hidden.
        listener.removeFragment(fragment);
        closeDialog();
        AppSettings.Companion.setMenuVisible(false);
    }

    public final void selectAdjaranet() {
        if (ServiceUtils.getDetector() != ScreenType.ADJARANET) {
            listener.closeScreens();
            adjaraNetFragment = new AdjaraNetFragment(listener);
            listener.showLoadingLogo(Objects.requireNonNull(getContext()
                    .getDrawable(R.drawable.logo_adjaranet)));
            listener.showFragment(adjaraNetFragment, "adjaranet");
        }
        listener.removeFragment(fragment);
        closeDialog();
        AppSettings.Companion.setMenuVisible(false);
    }

    public final void closeDialog() {
        AppSettings.Companion.setAppDialogVisible(false);
        dismiss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d("TAG", "onKeyDown: " + keyCode + "");
        String TAG = "TAG";
        Log.d(TAG, "currentFocus  " + getCurrentFocus());
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_BACK:
                closeDialog();
                break;
            case KeyEvent.KEYCODE_DPAD_CENTER:
                handleOkKey();
                break;
            // Z closes the dialog, calls onBackPressed on the listener and ends the process, so
            // the throw below is never reached.
            case KeyEvent.KEYCODE_Z:
                closeDialog();
                listener.onBackPressed();
                System.exit(0);
                throw new RuntimeException("System.exit returned normally, while it was supposed to halt JVM.");
        }

        // Every key, including those acted on above, also goes to the default Dialog handling.
        return super.onKeyDown(keyCode, event);
    }

    public final void handleOkKey() {
        // If neither button has focus, the OK key does nothing and the dialog stays open.
        if (btnAdjaranet.hasFocus()) {
            selectAdjaranet();
        } else if (btnGeoSaitebi.hasFocus()) {
            selectGeoSaitebi();
        }
    }
}
