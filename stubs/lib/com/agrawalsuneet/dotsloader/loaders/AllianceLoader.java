// Stand-in for dotsloader's AllianceLoader: a plain view that draws three filled circles.
package com.agrawalsuneet.dotsloader.loaders;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class AllianceLoader extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AllianceLoader(Context context) {
        this(context, null);
    }

    /**
     * Layout attributes are passed on but never read, and nothing animates; the library's loader
     * animates its dots.
     */
    public AllianceLoader(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth();
        float height = getHeight();
        float radius = Math.min(width / 6f, height / 2f) * 0.8f;
        if (radius <= 0) {
            return;
        }
        float cy = height / 2f;
        for (int i = 0; i < 3; i++) {
            canvas.drawCircle(width * (2 * i + 1) / 6f, cy, radius, paint);
        }
    }
}
