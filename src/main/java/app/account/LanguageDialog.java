/*
 * Lets the user pick English, Georgian or Russian from three buttons, with focus starting on the
 * button for the stored language. A click and the OK key run the same steps: store the app's code,
 * set and reload the locale, send the language through AccountService, refresh texts, call back
 * into the listener and redisplay the dialog. The language-dialog-visible flag in AppSettings is
 * raised in onCreate and cleared only by dismissLanguageDialog, which the Left, Back and Z keys
 * use.
 */
package app.account;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.lormerio.androidtv.R;

import app.auth.AccountService;
import app.callback.GlobalListener;
import app.auth.LanguageHelper;
import app.keys.LocaleHelper;
import app.settings.AppSettings;
import app.remote.RemoteSocket;

import java.util.Objects;

/**
 * Language picker. The chosen code is stored with setLanguage and read back with getLanguage as
 * "en", "ge" or "ru". The OK key and a click both apply it.
 */
public final class LanguageDialog extends Dialog implements View.OnClickListener {

    public final Activity activity;
    public final GlobalListener listener;

    public Button btnEnglish;
    public Button btnGeorgian;
    public Button btnRussian;

    public LanguageDialog(Context context, GlobalListener listener, Activity actv) {
        super(context);
        activity = actv;
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.language_dialog_layout);
        AppSettings.Companion.setLanguageDialogVisible(true);
        Log.d("TAG", "LanguageDialog ");
        LinearLayout settingsLayout = findViewById(R.id.settings_layout);
        btnEnglish = findViewById(R.id.btn_eng);
        btnGeorgian = findViewById(R.id.btn_geo);
        btnRussian = findViewById(R.id.btn_rus);
        // This runs after all three buttons are found, because it may focus any of them.
        highlightCurrentLanguage();
        btnEnglish.setOnClickListener(this);
        btnGeorgian.setOnClickListener(this);
        btnRussian.setOnClickListener(this);
        Objects.requireNonNull(getWindow());
        RemoteSocket.initInputDialogConnection(getWindow().getDecorView());
    }

    @SuppressLint("SetTextI18n")
    public final void highlightCurrentLanguage() {
        Log.d("TAG", "setLanguage : " + AppSettings.Companion.getLanguage() + " ");
        String language = AppSettings.Companion.getLanguage();
        // A null or unrecognised code focuses no button and changes no label.
        if (language != null) {
            switch (language) {
                case "ru":
                    btnRussian.requestFocus();
                    // Only the current language's button has its label rewritten, in that
                    // language's own script.
                    btnRussian.setText("Русский");
                    break;
                case "en":
                    btnEnglish.requestFocus();
                    btnEnglish.setText("English");
                    break;
                case "ge":
                    btnGeorgian.requestFocus();
                    btnGeorgian.setText("ქართული");
                    break;
            }
        }
    }

    public final void dismissLanguageDialog() {
        Log.d("TAG", "LanguageDialog dismissLanguageDialog");
        AppSettings.Companion.setLanguageDialogVisible(false);
        dismiss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d("TAG", "LanguageDialog onKeyDown keyCode: " + keyCode + " ");
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_BACK:
                dismissLanguageDialog();
                break;
            case KeyEvent.KEYCODE_DPAD_CENTER:
                confirmLanguageSelection();
                break;
            // Z clears the flag, calls onBackPressed on the listener and then ends the process, so
            // the throw is never reached.
            case KeyEvent.KEYCODE_Z:
                dismissLanguageDialog();
                listener.onBackPressed();
                System.exit(0);
                throw new RuntimeException("System.exit returned normally, while it was supposed to halt JVM.");
        }
        return super.onKeyDown(keyCode, event);
    }

    public final void confirmLanguageSelection() {
        Log.d("TAG", "LanguageDialog actionForOkayKey ");
        if (btnEnglish.hasFocus()) {
            Log.d("TAG", "LanguageDialog onClick btn_eng ");
            AppSettings.Companion.setLanguage("en");
            LocaleHelper.setLocale(activity, "en");
        } else if (btnGeorgian.hasFocus()) {
            Log.d("TAG", "LanguageDialog onClick btn_geo ");
            AppSettings.Companion.setLanguage("ge");
            // Georgian is stored as "ge" but the locale is set with "ka", so code that reads
            // getLanguage must expect "ge" rather than the locale code.
            LocaleHelper.setLocale(activity, "ka");
        } else if (btnRussian.hasFocus()) {
            Log.d("TAG", "LanguageDialog onClick btn_rus ");
            AppSettings.Companion.setLanguage("ru");
            LocaleHelper.setLocale(activity, "ru");
        }
        // When no button has focus, the stored language stays unchanged and these steps still run.
        LocaleHelper.loadLocale(activity);
        AccountService.putLanguage(listener);
        LanguageHelper.applyTexts();
        listener.onBackPressed();
        listener.showMenu();
        listener.changeAppsLanguage();
        // dismiss followed by show puts the dialog back on screen. Plain dismiss does not clear
        // the visible flag, so the flag stays true across this.
        dismiss();
        show();
    }

    @Override
    public void onClick(View view) {
        Log.d("TAG", "LanguageDialog onClick  ");
        // The id is boxed so that a null view gives a null id, which matches no button, and the
        // shared steps below still run. For example, a click on btn_geo stores "ge" and sets the
        // locale "ka".
        Integer id;
        if (view != null) {
            id = view.getId();
        } else {
            id = null;
        }
        if (id == null || id != R.id.btn_eng) {
            if (id == null || id != R.id.btn_geo) {
                if (id != null && id == R.id.btn_rus) {
                    Log.d("TAG", "LanguageDialog onClick btn_rus ");
                    AppSettings.Companion.setLanguage("ru");
                    LocaleHelper.setLocale(activity, "ru");
                }
            } else {
                Log.d("TAG", "LanguageDialog onClick btn_geo ");
                AppSettings.Companion.setLanguage("ge");
                LocaleHelper.setLocale(activity, "ka");
            }
        } else {
            Log.d("TAG", "LanguageDialog onClick btn_eng ");
            AppSettings.Companion.setLanguage("en");
            LocaleHelper.setLocale(activity, "en");
        }
        LocaleHelper.loadLocale(activity);
        AccountService.putLanguage(listener);
        LanguageHelper.applyTexts();
        listener.onBackPressed();
        listener.showMenu();
        listener.changeAppsLanguage();
        dismiss();
        show();
    }
}
