// Stand-in for ExoPlayer's PlayerView: a FrameLayout that holds the player and a
// controller-shown flag, and does its controller's part: the exo_rew, exo_play, exo_pause and
// exo_ffwd buttons inside it play, pause, and rewind or fast forward by 60 s steps.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import d.b.a.a.z0;

public class PlayerView extends FrameLayout {
    /** The rewind and fast forward step, the one the app's own seeks use. */
    private static final long STEP_MS = 60000;

    private z0 player;
    private boolean controllerShown;

    public PlayerView(Context context) {
        this(context, null);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        control("exo_rew", () -> player.L(player.I() - STEP_MS));
        control("exo_play", () -> player.e(true));
        control("exo_pause", () -> player.e(false));
        control("exo_ffwd", () -> player.L(player.I() + STEP_MS));
    }

    /** A click on the controller's button with this id acts on the player, once there is one. */
    private void control(String id, Runnable action) {
        View button = findViewById(getResources().getIdentifier(id, "id", getContext().getPackageName()));
        if (button != null) {
            button.setOnClickListener(v -> {
                if (player != null) {
                    action.run();
                }
            });
        }
    }

    public void setPlayer(z0 player) {
        this.player = player;
    }

    public z0 getPlayer() {
        return player;
    }

    /** Shows the controller. */
    public void F() {
        controllerShown = true;
    }

    public boolean isControllerShown() {
        return controllerShown;
    }
}
