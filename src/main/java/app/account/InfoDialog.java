/*
 * Shows the device MAC address, IP address and app version in a dialog and marks it visible in
 * AppSettings while it is open. Left, Back and Z all close it through closeDialog, which clears
 * that flag before dismissing, and Z also ends the process.
 */
package app.account;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import com.lormerio.androidtv.R;

import app.keys.ServiceUtils;
import app.remote.RemoteSocket;
import app.settings.AppSettings;

import java.util.Objects;

public final class InfoDialog extends Dialog {

    public InfoDialog(Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.info_dialog_layout);
        // The flag is raised as soon as the layout is set, and closeDialog is the only place here
        // that lowers it.
        AppSettings.Companion.setInfoDialogVisible(true);
        populateInfo();
        Objects.requireNonNull(getWindow());
        RemoteSocket.initInputDialogConnection(getWindow().getDecorView());
    }

    @SuppressLint("SetTextI18n")
    public final void populateInfo() {
        TextView tvMac = findViewById(R.id.tv_mac);
        tvMac.setText(AppSettings.Companion.getMacAddress());
        TextView tvIp = findViewById(R.id.tv_ip);
        tvIp.setText(AppSettings.Companion.getIpAddress());
        TextView tvVersion = findViewById(R.id.tv_version);
        Context context = tvVersion.getContext();
        tvVersion.setText(ServiceUtils.getVersionName(context));
    }

    public final void closeDialog() {
        AppSettings.Companion.setInfoDialogVisible(false);
        dismiss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Left and Back take the same path, and any other key leaves the dialog open.
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_BACK:
                closeDialog();
                break;
            case KeyEvent.KEYCODE_Z:
                closeDialog();
                System.exit(0);
                // This is never reached, because System.exit(0) ends the process first.
                throw new RuntimeException("System.exit returned normally, while it was supposed to halt JVM.");
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
}
