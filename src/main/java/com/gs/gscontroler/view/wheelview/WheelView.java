package com.gs.gscontroler.view.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

/**
 * A vertical number wheel over min..max in steps, or over the given items: a drag moves the
 * selection one item per item height and tells the listener the new index. Without setNotLoop it
 * wraps around at both ends.
 */
public class WheelView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int min, step, count = 1, position;
    private boolean loop = true;
    private float lastY;
    private OnItemSelectedListener listener;
    private List<String> items;
    private String suffix = "";
    private int centerColor = Color.BLACK;
    private final Paint divider = new Paint();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        divider.setColor(Color.TRANSPARENT);
    }

    public void setItems(List<String> items) {
        this.items = items;
        setInterval(0, items.size() - 1, 1);
    }

    public void setItemSuffix(String suffix) {
        this.suffix = suffix;
    }

    public void setCenterTextColor(int color) {
        centerColor = color;
    }

    public void setDividerColor(int color) {
        divider.setColor(color);
    }

    /** Selects the item at this index, telling the listener when it changes. */
    public void setCurrentPosition(int position) {
        select(position);
    }

    public int getSelectedItem() {
        return position;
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
            paint.setColor(i == 0 ? centerColor : Color.GRAY);
            String text = items == null ? String.valueOf(min + index * step) : items.get(index) + suffix;
            canvas.drawText(text, getWidth() / 2f, getHeight() / 2f + i * h + h / 4, paint);
        }
        canvas.drawLine(0, getHeight() / 2f - h / 2, getWidth(), getHeight() / 2f - h / 2, divider);
        canvas.drawLine(0, getHeight() / 2f + h / 2, getWidth(), getHeight() / 2f + h / 2, divider);
    }
}
