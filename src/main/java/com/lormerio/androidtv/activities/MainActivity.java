/*
 * Runs the start screen: it loops a bundled intro clip, fades in sign-in, sign-up and a language
 * spinner after a delay, and opens RegisterLoginActivity with the page address and sign-up flag
 * chosen by the pressed button. onCreate binds the views, starts the clip and schedules the
 * delayed reveal. The delayed runnable fills the spinner and only then attaches this activity as
 * its selection listener. A selection sets both the AppSettings language and the locale, then
 * relabels the buttons, while Back ends the whole task and the process.
 */
package com.lormerio.androidtv.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.VideoView;

import com.lormerio.androidtv.R;
import com.lormerio.androidtv.service.LockService;

import app.adapters.DropDownAdapter;
import app.keys.LocaleHelper;
import app.keys.MessageToastKt;
import app.keys.NetworkChecker;
import app.keys.ServiceUtils;
import app.settings.AppSettings;
import app.settings.ScreenType;

import androidx.appcompat.app.AppCompatActivity;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class MainActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {
    public Button btnSignIn;
    public Button btnSignUp;
    public Spinner spinner;
    public VideoView videoView;


    @SuppressLint({"HardwareIds"})
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_main);
        ServiceUtils.setDetector(ScreenType.MAIN);
        Log.d("TAG", " isMyServiceRunning " + ServiceUtils.isServiceRunning(this, LockService.class));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Window window = getWindow();
            WindowInsetsController insetsController = window.getInsetsController();
            if (insetsController != null) {
                insetsController.hide(WindowInsets.Type.statusBars());
            }
        } else {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        // Order matters: playIntroVideo runs its runnable at once on this UI thread and needs
        // videoView bound, while the delayed reveal reads the buttons bound below only 1500 ms
        // later.
        bindSpinnerAndVideo();
        playIntroVideo();
        showButtonsDelayed();

        View findViewById = findViewById(R.id.btn_sign_in_main);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById<Button>(R.id.btn_sign_in_main)");
        btnSignIn = (Button) findViewById;

        View findViewById2 = findViewById(R.id.btn_create);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById<Button>(R.id.btn_create)");
        btnSignUp = (Button) findViewById2;

        // Both buttons share one intent, and each click overwrites url and isSignUp before
        // starting, so the values of the last click are the ones sent.
        Intent intent = new Intent(this, RegisterLoginActivity.class);


        Button signIn = this.btnSignIn;
        if (signIn == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnSignIn");
            throw null;
        }

        signIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // With no network, only the check_network toast is shown and the clip keeps
                // playing.
                if (NetworkChecker.isNetworkAvailable(MainActivity.this)) {
                    intent.putExtra("url", "https://portal.example/api/androidtv/generate/auth/page");
                    intent.putExtra("isSignUp", false);
                    // The clip is stopped before leaving; onResume starts it again on return.
                    MainActivity.this.getVideoView().stopPlayback();
                    MainActivity.this.startActivity(intent);
                } else {
                    Context applicationContext = MainActivity.this.getApplicationContext();
                    Intrinsics.checkNotNullExpressionValue(applicationContext, "applicationContext");
                    String string = MainActivity.this.getResources().getString(R.string.check_network);
                    Intrinsics.checkNotNullExpressionValue(string, "resources.getString(R.string.check_network)");
                    MessageToastKt.showLargeToast(applicationContext, string);
                }
            }
        });
        Button signUp = this.btnSignUp;
        if (signUp != null) {

            signUp.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    if (NetworkChecker.isNetworkAvailable(MainActivity.this)) {
                        intent.putExtra("url", "https://portal.example/api/androidtv/generate/register/page");
                        intent.putExtra("isSignUp", true);
                        MainActivity.this.getVideoView().stopPlayback();
                        MainActivity.this.startActivity(intent);
                    } else {
                        Context applicationContext = MainActivity.this.getApplicationContext();
                        Intrinsics.checkNotNullExpressionValue(applicationContext, "applicationContext");
                        String string = MainActivity.this.getResources().getString(R.string.check_network);
                        Intrinsics.checkNotNullExpressionValue(string, "resources.getString(R.string.check_network)");
                        MessageToastKt.showLargeToast(applicationContext, string);
                    }
                }
            });
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("btnSignUp");
            throw null;
        }
    }


    public final void bindSpinnerAndVideo() {
        View findViewById = findViewById(R.id.spinner);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(R.id.spinner)");
        this.spinner = (Spinner) findViewById;
        View findViewById2 = findViewById(R.id.videoView);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(R.id.videoView)");
        this.videoView = (VideoView) findViewById2;
    }

    public final void populateSpinner() {
        // The order of the three images fixes positions 0, 1 and 2, which onItemSelected maps to
        // ka, ru and en.
        List imageList = kotlin.collections.CollectionsKt.listOf(new Integer[]{R.drawable.georgia, R.drawable.russia, R.drawable.britain});
        DropDownAdapter customDropDownAdapter = new DropDownAdapter(this, imageList);
        Spinner spinner = this.spinner;
        if (spinner != null) {
            spinner.setAdapter(customDropDownAdapter);
            // The saved language is selected first, so the spinner's first report keeps it; with
            // none saved that is georgia.
            spinner.setSelection(Math.max(0, java.util.Arrays.asList("ka", "ru", "en").indexOf(
                    getSharedPreferences("Settings", MODE_PRIVATE).getString("My_lang", "ka"))));
            // A saved code outside the list gives indexOf -1, which Math.max clamps to 0, while
            // "en" gives 2. The listener is attached only after this selection.
            Spinner spinner2 = this.spinner;
            if (spinner2 != null) {
                spinner2.setOnItemSelectedListener(this);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("spinner");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("spinner");
            throw null;
        }
    }


    public final void playIntroVideo() {
        runOnUiThread(new Runnable() {
            @Override
            public final void run() {

                VideoView videoView = MainActivity.this.getVideoView();
                videoView.setVisibility(View.VISIBLE);


                // Each call sets the raw intro clip again, so on first launch this runs from both
                // onCreate and onResume.
                Uri uri = Uri.parse("android.resource://" + MainActivity.this.getPackageName() + "/" + R.raw.mars_intro);
                MainActivity.this.getVideoView().setVideoURI(uri);

                if (!MainActivity.this.getVideoView().isPlaying()) {
                    MainActivity.this.getVideoView().start();
                }
                Log.d("TAG", "MainActivity video started");
                // Restarting on completion loops the clip until a button calls stopPlayback.
                MainActivity.this.getVideoView().setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public final void onCompletion(MediaPlayer mediaPlayer) {
                        Log.d("TAG", "MainActivity video ended");
                        MainActivity.this.getVideoView().start();
                    }
                });

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("TAG", "MainActivity :onResume");
        playIntroVideo();
    }


    public final void showButtonsDelayed() {
        final Animation fadingInAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_in);

        Intrinsics.checkNotNullExpressionValue(fadingInAnimation, "fadingInAnimation");
        // Overrides the duration of the loaded fade_in to 2500 ms; the same Animation instance is
        // started on all three views.
        fadingInAnimation.setDuration(2500L);

        // Runs 1500 ms later on the main looper, after onCreate has bound the buttons. Focus goes
        // to sign-up, and the spinner is filled last.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public final void run() {


                MainActivity.this.getBtnSignIn().setVisibility(View.VISIBLE);
                MainActivity.this.getBtnSignUp().setVisibility(View.VISIBLE);

                MainActivity.this.getBtnSignUp().requestFocus();

                MainActivity.this.getBtnSignUp().startAnimation(fadingInAnimation);
                MainActivity.this.getBtnSignIn().startAnimation(fadingInAnimation);

                MainActivity.this.getSpinner().setVisibility(View.VISIBLE);
                MainActivity.this.getSpinner().startAnimation(fadingInAnimation);
                MainActivity.populateSpinnerFor(MainActivity.this);

            }
        }, 1500L);
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
        // Position 0 stores "ge" in AppSettings but passes "ka" to LocaleHelper, while positions 1
        // and 2 use the same code for both; any other position only relabels.
        if (i == 0) {
            AppSettings.Companion.setLanguage("ge");
            LocaleHelper.setLocale(this, "ka");
        } else if (i == 1) {
            AppSettings.Companion.setLanguage("ru");
            LocaleHelper.setLocale(this, "ru");
        } else if (i == 2) {
            AppSettings.Companion.setLanguage("en");
            LocaleHelper.setLocale(this, "en");
        }
        // Both labels are re-read from resources after the locale call.
        updateButtonLabels();
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
        Log.d("TAG", "loadlocale onNothingSelected : ");
        LocaleHelper.loadLocale(this);
    }

    public final void updateButtonLabels() {
        Button btn = this.btnSignIn;
        if (btn != null) {
            btn.setText(getResources().getString(R.string.sign_in));
            Button btn2 = this.btnSignUp;
            if (btn2 != null) {
                btn2.setText(getResources().getString(R.string.create_an_account));
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("btnSignUp");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("btnSignIn");
            throw null;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // finishAffinity closes the activities of this task, and System.exit then ends the
        // process.
        finishAffinity();
        System.exit(0);
    }

    public static final void populateSpinnerFor(MainActivity $this) {
        $this.populateSpinner();
    }


    /**
     * These getters end in the uninitialized check and throw null while the field is unset, for example before
     * onCreate binds it.
     */
    public final Button getBtnSignIn() {
        Button button = this.btnSignIn;
        if (button != null) {
            return button;
        }
        Intrinsics.throwUninitializedPropertyAccessException("btnSignIn");
        throw null;
    }

    public final Button getBtnSignUp() {
        Button button = this.btnSignUp;
        if (button != null) {
            return button;
        }
        Intrinsics.throwUninitializedPropertyAccessException("btnSignUp");
        throw null;
    }

    public final Spinner getSpinner() {
        Spinner spinner = this.spinner;
        if (spinner != null) {
            return spinner;
        }
        Intrinsics.throwUninitializedPropertyAccessException("spinner");
        throw null;
    }

    public final VideoView getVideoView() {
        VideoView videoView = this.videoView;
        if (videoView != null) {
            return videoView;
        }
        Intrinsics.throwUninitializedPropertyAccessException("videoView");
        throw null;
    }
}
