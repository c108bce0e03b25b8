/*
 * Shows a yes/no prompt that can be answered by a click, by the OK key through confirmSelection,
 * or after the D-pad arrows move focus between the two buttons. Yes calls closeScreens on the
 * listener before the dialog is dismissed, while No only dismisses it. Every closing path clears
 * the alert-dialog-visible flag in AppSettings, and this class only ever sets that flag to false.
 */
package app.account;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Button;

import com.lormerio.androidtv.R;

import app.callback.GlobalListener;
import app.remote.RemoteSocket;
import app.settings.AppSettings;

import java.util.Objects;

/**
 * Yes/no confirmation dialog. Both answers dismiss it and set portal-reachable to false; only yes
 * calls listener.closeScreens.
 */
public final class ExitConfirmDialog extends Dialog {

    public final GlobalListener listener;

    public Button btnYes;
    public Button btnNo;

    public ExitConfirmDialog(Context context, GlobalListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_alert_dialog);
        Log.d("TAG", "GoBackDialog ");
        // The buttons are looked up after setContentView, because before it findViewById returns
        // null and the listener setup below would fail.
        bindButtons();
        Objects.requireNonNull(getWindow());
        // requireNonNull makes a missing window fail here rather than inside the decor-view call,
        // and the decor view is passed only after the content view is set.
        RemoteSocket.initInputDialogConnection(getWindow().getDecorView());
    }

    public final void bindButtons() {
        btnYes = findViewById(R.id.btn_yes);
        btnNo = findViewById(R.id.btn_no);
        btnNo.setOnClickListener(view -> {
            dismiss();
            AppSettings.Companion.setAlertDialogVisible(false);
        });
        btnYes.setOnClickListener(view -> {
            // closeScreens runs before dismiss, so the listener acts while the dialog is still
            // showing.
            listener.closeScreens();
            dismiss();
            AppSettings.Companion.setAlertDialogVisible(false);
        });
    }

    public final void confirmSelection() {
        Log.d("TAG", "GoBackDialog actionForOkayKey");
        // The answer comes from which view holds focus, not from the yesSelected setting, so it
        // follows focus however it was moved. If neither button has focus, nothing is confirmed
        // and the dialog still closes.
        if (findViewById(R.id.btn_no).hasFocus()) {
            Log.d("TAG", "GoBackDialog btn no ");
        } else if (findViewById(R.id.btn_yes).hasFocus()) {
            listener.closeScreens();
        }
        dismiss();
        AppSettings.Companion.setAlertDialogVisible(false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d("TAG", "GoBackDialog onKeyDown: " + keyCode + "");
        switch (keyCode) {
            // Left focuses No and right focuses Yes. setYesSelected records that key choice, false
            // for No and true for Yes; focus moved any other way does not update it.
            case KeyEvent.KEYCODE_DPAD_LEFT:
                btnYes.clearFocus();
                btnNo.requestFocus();
                AppSettings.Companion.setYesSelected(false);
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                btnNo.clearFocus();
                btnYes.requestFocus();
                AppSettings.Companion.setYesSelected(true);
                break;
            case KeyEvent.KEYCODE_DPAD_CENTER:
                confirmSelection();
                break;
            // Z dismisses the dialog and ends the process, and System.exit does not return. The
            // throw keeps this branch from reaching the return below.
            case KeyEvent.KEYCODE_Z:
                dismiss();
                System.exit(0);
                throw new RuntimeException("System.exit returned normally, while it was supposed to halt JVM.");
        }
        // Every key, whether acted on above or not, also goes to the default Dialog handling.
        return super.onKeyDown(keyCode, event);
    }
}
