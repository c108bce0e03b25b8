/*
 * Runs a full-screen player for the address passed in the "videoUrl" extra and maps remote-control
 * keys to play, pause, 60-second seeks and exit. onCreate binds the views and the address.
 * initializePlayer then builds the player and releasePlayer tears it down, at lifecycle points
 * chosen by g0.a, and releasePlayer keeps I() in playbackPosition so the next build starts from
 * it. buildMediaSource turns videoUrl into the source used at build time and again after each
 * reported error. The paused flag and the exo-player-visible flag in AppSettings are shared state
 * that the key handler, the listener and the lifecycle methods keep in step.
 */
package com.lormerio.androidtv.activities;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.google.android.exoplayer2.ui.PlayerView;
import com.lormerio.androidtv.R;

import app.remote.RemoteSocket;
import app.settings.AppSettings;

import androidx.appcompat.app.AppCompatActivity;

import d.b.a.a.a0;
import d.b.a.a.a1;
import d.b.a.a.k1.d0;
import d.b.a.a.k1.q;
import d.b.a.a.k1.t;
import d.b.a.a.m1.h_2;
import d.b.a.a.n0;
import d.b.a.a.o1.o;
import d.b.a.a.p0;
import d.b.a.a.p1.g0;
import d.b.a.a.q0;
import d.b.a.a.s;
import d.b.a.a.z0;

import kotlin.jvm.internal.Intrinsics;

public final class ExoPlayerActivity extends AppCompatActivity {
    /**
     * Null until initializePlayer runs and again after releasePlayer, which is why most uses check
     * it first.
     */
    public z0 player;

    public PlayerView playerView;


    /**
     * Carried across rebuilds: releasePlayer stores I() here and initializePlayer passes it to L;
     * it starts at 0.
     */
    public long playbackPosition;


    /**
     * onCreate replaces this value with the intent extra before onStart or onResume builds the
     * player.
     */
    public String videoUrl  = "https://bitdash-a.akamaihd.net/content/MI201109210084_1/m3u8s/f08e80da-bf1d-4e3d-8899-f0f6155f6efa.m3u8";

    /**
     * Records the last pause or resume request even when no player exists, so the H key toggles
     * from it.
     */
    public boolean paused;

    public ImageButton btnRew;
    public ImageButton btnPlay;
    public ImageButton btnPause;
    public ImageButton btnForward;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exo_player);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // Keep the screen ON



        Log.d("TAG", "generateRegistrationPage : onSuccess");
        // On R and above the status bar is hidden through the insets controller; below that the
        // full-screen window flag is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowInsetsController insetsController = getWindow().getInsetsController();
            if (insetsController != null) {
                insetsController.hide(WindowInsets.Type.statusBars());
            }
        } else {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        Log.d("TAG", "ExoPlayerActivity  onCreate ");

        // Set to true here; set back to false when the listener reports state 4 or when Back is
        // pressed.
        AppSettings.Companion.setExoPlayerVisible(true);


         // String.valueOf turns a missing extra into the text "null", so videoUrl is never null
         // after this.
         videoUrl = String.valueOf(getIntent().getStringExtra("videoUrl"));

        View findViewById = findViewById(R.id.exo_rew);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(R.id.exo_rew)");
        btnRew = (ImageButton) findViewById;

        View findViewById2 = findViewById(R.id.exo_play);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(R.id.exo_play)");
        btnPlay = (ImageButton) findViewById2;

        View findViewById3 = findViewById(R.id.exo_pause);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(R.id.exo_pause)");
        btnPause = (ImageButton) findViewById3;

        View findViewById4 = findViewById(R.id.exo_ffwd);
        Intrinsics.checkNotNullExpressionValue(findViewById4, "findViewById(R.id.exo_ffwd)");
        btnForward = (ImageButton) findViewById4;

        View findViewById5 = findViewById(R.id.player_view);
        Intrinsics.checkNotNullExpressionValue(findViewById5, "findViewById(R.id.player_view)");
        // playerView has to be bound here, before onStart, because initializePlayer calls
        // setPlayer on it and buildMediaSource reads its context.
        playerView = (PlayerView) findViewById5;

        Window window = this.getWindow();

        RemoteSocket.initInputConnection(window.getDecorView(), ExoPlayerActivity.this);

    }
    public final void initializePlayer() {
        // Each call builds a fresh player and replaces the field.
        player = new z0.b_2(this)
                .a();
        playerView.setPlayer(player);
        player.e(true);
        // Starts from the value saved by the last releasePlayer, or 0 on the first build.
        player.L(playbackPosition);
        // The source comes from the current videoUrl; the listener below is attached only after
        // this call.
        player.u0(buildMediaSource(), false, false);

        player.i(new q0.a_2() {


            @Override
            public void v(a1 timeline, Object manifest, int reason) {
                Intrinsics.checkNotNullParameter(timeline, "timeline");
            }

            @Override
            public void q(d0 trackGroups, h_2 trackSelections) {
                Intrinsics.checkNotNullParameter(trackGroups, "trackGroups");
                Intrinsics.checkNotNullParameter(trackSelections, "trackSelections");

                Log.v("TAG", "Listener-onTracksChanged...");
            }

            @Override
            public void i(boolean isLoading) {
                Log.v("TAG", "Listener-onLoadingChanged...isLoading:" + isLoading);
            }

            @Override
            public void f(boolean playWhenReady, int playbackState) {
                Log.v("TAG", "Listener-onPlayerStateChanged..." + playbackState);

                // Only state 4 is acted on: it clears the visible flag and finishes the activity;
                // every other state is only logged.
                switch (playbackState) {
                    case 4:
                        //finish Activity
                        AppSettings.Companion.setExoPlayerVisible(false);
                        ExoPlayerActivity.this.finish();
                        break;
                }

            }

            @Override
            public void y(int repeatMode) {
            }

            @Override
            public void t(boolean shuffleModeEnabled) {
            }

            @Override
            public void A(a0 error) {
                Intrinsics.checkNotNullParameter(error, "error");

                Log.v("TAG", "Listener-onPlayerError... " + error);
                // On an error the same player is kept: M() is called, a newly built source for the
                // same videoUrl goes to t0, and e(true) is called again, each time an error is
                // reported.
                player.M();
                player.t0(buildMediaSource());
                player.e(true);
            }

            @Override
            public void k(int reason) {
            }

            @Override
            public void x(n0 playbackParameters) {
                Intrinsics.checkNotNullParameter(playbackParameters, "playbackParameters");
            }

            @Override
            public void c() {
            }

            @Override
            public void F(a1 timeline, int reason) {
                // These three callbacks pass straight to the static helpers in p0, together with
                // this listener.
                p0.j(this, timeline, reason);
            }

            @Override
            public void J(boolean isPlaying) {
                p0.a(this, isPlaying);
            }

            @Override
            public void e(int reason) {
                p0.d(this, reason);
            }

        });

    }

    @Override
    public void onStart() {
        super.onStart();
        // When g0.a is 24 or more, the player lives from onStart to onStop; onResume and onPause
        // handle the lower values.
        if (g0.a >= 24) {
            initializePlayer();
        }
        Log.d("TAG", "onStart :ExoPlayerActivity");

    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("TAG", "onResume :ExoPlayerActivity");
        AppSettings.Companion.setHomeButtonPressed(false);
        // Below 24 the player is built here and released in onPause.
        if (g0.a < 24) {
            initializePlayer();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (g0.a < 24) {
            releasePlayer();
        }
        Log.d("TAG", "onPause :ExoPlayerActivity");
    }

    @Override
    public void onStop() {
        super.onStop();
        if (g0.a >= 24) {
            releasePlayer();
        }
        Log.d("TAG", "onStop :ExoPlayerActivity");

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("TAG", "onDestroy :ExoPlayerActivity");

    }

    public final void releasePlayer() {
        // Returns at once when no player exists, so a second call does nothing.
        if (player == null) {
            return;
        }
        player.q();
        // I() is read before D() and v0(), so the live player supplies the saved value; clearing
        // the field afterwards makes the null checks elsewhere skip it.
        playbackPosition = player.I();
        player.D();
        player.v0();
        this.player = null;
    }

    public final t buildMediaSource() {
        FrameLayout playerView = this.playerView;
        Context applicationContext;
        if (playerView != null) {
            applicationContext = playerView.getContext();
        } else {
            // throw null raises a NullPointerException if the uninitialized check returns, so no source can be built
            // before onCreate binds playerView.
            Intrinsics.throwUninitializedPropertyAccessException("playerView");
            throw null;
        }
        FrameLayout playbackPosition2 = this.playerView;
        String userAgent;
        if (playbackPosition2 != null) {
            userAgent = g0.T(applicationContext, playbackPosition2.getContext().getString(R.string.app_name));
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("playerView");
            throw null;
        }
        Intrinsics.checkNotNullExpressionValue(userAgent, "Util.getUserAgent(player\u2026tring(R.string.app_name))");
        // Each call builds a new factory and source from the current videoUrl, which lets the
        // error handler call it again.
        o dataSourceFactory = new o(userAgent);
        q mediaSource = new q.b_2(dataSourceFactory).b(Uri.parse(videoUrl), null, null);
        Intrinsics.checkNotNullExpressionValue(mediaSource, "mediaSource");
        return mediaSource;
    }


    /**
     * Pairs with onResume: leaving pauses playback and sets the home-button flag true, and coming
     * back sets it false.
     */
    @Override
    public void onUserLeaveHint() {
        super.onUserLeaveHint();
        Log.d("TAG", "onUserLeaveHint :ExoPlayerActivity");
        pausePlayback();
        AppSettings.Companion.setHomeButtonPressed(true);


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        Log.d("TAG", "keyCode: " + keyCode + " ");
        Log.d("TAG", " exo currentFocus  " + getCurrentFocus());

        long playerTime = 0;


        z0 player = this.player;
        // checkNotNull throws when no player exists, for example after onStop has released it, so
        // a player must be built for any key to be handled.
        Intrinsics.checkNotNull(player);
        // Every seek is relative to this single reading: with playerTime 90000, the forward keys
        // seek to 150000 and the rewind keys to 30000.
        playerTime = player.I();

        switch (keyCode) {

            case KeyEvent.KEYCODE_MEDIA_PLAY:
                resumePlayback();
                break;
            // H toggles from the paused flag, not from the player's own state.
            case KeyEvent.KEYCODE_H:
                if (paused) {
                    resumePlayback();
                } else {
                    pausePlayback();
                }
                break;
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                pausePlayback();
                break;

            case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
//                click on Forward
                s s = this.player;
                if (s != null) {
                    s.L(playerTime + 60000);
                    break;
                }
                break;
            case KeyEvent.KEYCODE_MEDIA_REWIND:
//                click on Back
                s s2 = this.player;
                if (s2 != null) {
                    s2.L(playerTime - 60000);
                    break;
                }
                break;
            // O and S repeat the same 60000 seeks as fast-forward and rewind.
            case KeyEvent.KEYCODE_O:
                s forwardPlayer = this.player;
                if (forwardPlayer != null) {
                    forwardPlayer.L(playerTime + 60000);
                    break;
                }
                break;
            case KeyEvent.KEYCODE_S:
                s rewindPlayer = this.player;
                if (rewindPlayer != null) {
                    rewindPlayer.L(playerTime - 60000);
                    break;
                }
                break;

            case KeyEvent.KEYCODE_BACK:
                // Back still falls through to F() and super.onKeyDown below, after finish has been
                // requested.
                AppSettings.Companion.setExoPlayerVisible(false);
                pausePlayback();
                finish();

                break;
        }

        // Every key, handled or not, ends here: F() is called on the view and the return value
        // comes from the superclass.
        PlayerView playerView = this.playerView;
        if (playerView != null) {
            playerView.F();
            return super.onKeyDown(keyCode, event);
        }
        Intrinsics.throwUninitializedPropertyAccessException("playerView");
        throw null;
    }

    public final void resumePlayback() {
        // The flag changes even when player is null, so the next H press still flips the state.
        paused = false;
        z0 player = this.player;
        if (player != null) {
            player.e(true);
        }
        z0 player2 = this.player;
        if (player2 != null) {
            player2.w();
        }
    }

    public final void pausePlayback() {
        paused = true;
        z0 player = this.player;
        if (player != null) {
            player.e(false);
        }
        z0 player2 = this.player;
        if (player2 != null) {
            player2.w();
        }
    }



    public final void seekByFocusedButton() {

        // The runnable runs on the UI thread. Only the first focused button in the order rewind,
        // play, pause, forward acts, and its seek uses I() read at that moment.
        runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                if (ExoPlayerActivity.getBtnRew(ExoPlayerActivity.this).hasFocus()) {
                    s s = player;
                    if (s != null) {
                        z0 player3 = player;
                        Intrinsics.checkNotNull(player3);
                        s.L(player3.I() - 60000);
                    }
                } else if (ExoPlayerActivity.getBtnPlay(ExoPlayerActivity.this).hasFocus()) {
                    ExoPlayerActivity.playVideo(ExoPlayerActivity.this);
                } else if (ExoPlayerActivity.getBtnPause(ExoPlayerActivity.this).hasFocus()) {
                    ExoPlayerActivity.pauseVideo(ExoPlayerActivity.this);
                } else if (ExoPlayerActivity.getBtnForward(ExoPlayerActivity.this).hasFocus()) {
                    s s2 = player;
                    if (s2 != null) {
                        z0 forwardPlayer = player;
                        Intrinsics.checkNotNull(forwardPlayer);
                        s2.L(forwardPlayer.I() + 60000);
                    }
                }
            }
        });

    }

    /**
     * These static accessors end in the uninitialized check and throw null when called before onCreate binds the
     * buttons.
     */
    public static final ImageButton getBtnRew(ExoPlayerActivity $this) {
        ImageButton imageButton = $this.btnRew;
        if (imageButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnRew");
            throw null;
        }
        return imageButton;
    }

    public static final ImageButton getBtnPlay(ExoPlayerActivity $this) {
        ImageButton imageButton = $this.btnPlay;
        if (imageButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnPlay");
            throw null;
        }
        return imageButton;
    }

    public static final ImageButton getBtnPause(ExoPlayerActivity $this) {
        ImageButton imageButton = $this.btnPause;
        if (imageButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnPause");
            throw null;
        }
        return imageButton;
    }

    public static final ImageButton getBtnForward(ExoPlayerActivity $this) {
        ImageButton imageButton = $this.btnForward;
        if (imageButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnForward");
            throw null;
        }
        return imageButton;
    }

    public static final z0 getPlayer(ExoPlayerActivity $this) {
        // Unlike the button getters, this does no check and may return null.
        return $this.player;
    }

    public static final void pauseVideo(ExoPlayerActivity $this) {
        $this.pausePlayback();
    }

    public static final t getMediaSource(ExoPlayerActivity $this) {
        return $this.buildMediaSource();
    }

    public static final void playVideo(ExoPlayerActivity $this) {
        $this.resumePlayback();
    }
}
