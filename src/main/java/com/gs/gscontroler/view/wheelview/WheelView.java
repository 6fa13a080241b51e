package com.gs.gscontroler.view.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A vertical number wheel over min..max in steps: a drag moves the selection one item per item
 * height and tells the listener the new index. Without setNotLoop it wraps around at both ends.
 */
public class WheelView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int min, step, count = 1, position;
    private boolean loop = true;
    private float lastY;
    private OnItemSelectedListener listener;

    public WheelView(Context context) {
        super(context);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setInterval(int min, int max, int step) {
        this.min = min;
        this.step = step;
        count = (max - min) / step + 1;
        invalidate();
    }

    public void setNotLoop() {
        loop = false;
    }

    public int getCenterPosition() {
        return count / 2;
    }

    public void setInitPosition(int position) {
        this.position = position;
        invalidate();
    }

    public void moveToCenterPosition() {
        select(getCenterPosition());
    }

    public void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public int getCurrentSelectedVaule() {
        return min + position * step;
    }

    private float itemHeight() {
        return Math.max(getHeight() / 5f, 1);
    }

    private void select(int index) {
        index = loop ? (index % count + count) % count : Math.max(0, Math.min(count - 1, index));
        if (index != position) {
            position = index;
            invalidate();
            if (listener != null) {
                listener.onItemSelected(position);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            int items = (int) ((lastY - event.getY()) / itemHeight());
            if (items != 0) {
                lastY -= items * itemHeight();
                select(position + items);
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = itemHeight();
        paint.setTextSize(h / 2);
        for (int i = -2; i <= 2; i++) {
            int index = position + i;
            if (loop) {
                index = (index % count + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
            canvas.drawText(String.valueOf(min + index * step), getWidth() / 2f, getHeight() / 2f + i * h + h / 4, paint);
        }
    }
}
