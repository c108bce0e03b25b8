// Stand-in for ExoPlayer's PlayerView: a FrameLayout that holds the player and a
// controller-shown flag.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import d.b.a.a.z0;

public class PlayerView extends FrameLayout {
    private z0 player;
    private boolean controllerShown;

    public PlayerView(Context context) {
        this(context, null);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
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
