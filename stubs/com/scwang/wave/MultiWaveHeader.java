// Stand-in for MultiWaveHeader (com.scwang.wave), which no registry here serves:
// a level gauge filled up to the progress with a moving wave on top.
package com.scwang.wave;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

public class MultiWaveHeader extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private float progress;

    public MultiWaveHeader(Context context) {
        this(context, null);
    }

    public MultiWaveHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0x993F9FE0);
    }

    /** The filled share of the height, 0 to 1. */
    public void setProgress(float progress) {
        this.progress = Math.max(0f, Math.min(1f, progress));
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        if (width == 0 || progress == 0f) return;
        float level = height * (1 - progress);
        float amplitude = Math.min(height * 0.05f, 6 * getResources().getDisplayMetrics().density);
        double shift = (SystemClock.uptimeMillis() % 2000) / 2000.0 * 2 * Math.PI;
        // Two waves, half a turn apart, drawn over each other.
        for (int wave = 0; wave < 2; wave++) {
            path.reset();
            path.moveTo(0, height);
            for (int x = 0; x <= width; x += 4) {
                path.lineTo(x, (float) (level + amplitude * Math.sin(2 * Math.PI * x / width + shift + wave * Math.PI)));
            }
            path.lineTo(width, height);
            path.close();
            canvas.drawPath(path, paint);
        }
        postInvalidateOnAnimation();
    }
}
