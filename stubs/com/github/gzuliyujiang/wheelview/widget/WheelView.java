// Stand-in for WheelPicker 4.x's wheel (com.github.gzuliyujiang:WheelView), which no registry here serves.
// Shows the chosen item in the middle with two neighbours on each side; dragging turns the wheel.
package com.github.gzuliyujiang.wheelview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends View {
    private static final int SIDE_ITEMS = 2;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float itemHeight;
    private List<?> data = new ArrayList<>();
    private int currentPosition;
    private float downY;
    private float offset;
    private boolean cyclic;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics()));
        paint.setTextAlign(Paint.Align.CENTER);
        itemHeight = paint.getTextSize() * 2;
    }

    public void setData(List<?> data) {
        this.data = data == null ? new ArrayList<>() : data;
        currentPosition = 0;
        requestLayout();
        invalidate();
    }

    /** Turns to position; a position outside the data is ignored. */
    public void setDefaultPosition(int position) {
        if (position < 0 || position >= data.size()) return;
        currentPosition = position;
        invalidate();
    }

    public void setDefaultValue(Object value) {
        setDefaultPosition(data.indexOf(value));
    }

    /** A cyclic wheel turns from its last item on to its first, and back. */
    public void setCyclicEnabled(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public Object getCurrentItem() {
        return data.isEmpty() ? null : data.get(currentPosition);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float textWidth = 0;
        for (Object item : data) textWidth = Math.max(textWidth, paint.measureText(String.valueOf(item)));
        int width = (int) (textWidth + itemHeight);
        int height = (int) (itemHeight * (SIDE_ITEMS * 2 + 1));
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        for (int i = -SIDE_ITEMS - 1; i <= SIDE_ITEMS + 1; i++) {
            int position = currentPosition + i;
            if (cyclic) position = Math.floorMod(position, data.size());
            if (position < 0 || position >= data.size()) continue;
            float y = centerY + i * itemHeight + offset;
            paint.setColor(i == 0 && offset == 0 ? Color.BLACK : Color.GRAY);
            canvas.drawText(String.valueOf(data.get(position)), getWidth() / 2f, y - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || data.isEmpty()) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                offset = event.getY() - downY;
                invalidate();
                break;
            // On release the library's wheel flings on at the finger's speed. This stub only snaps
            // to the nearest item, so a fast swipe turns the wheel no further than the finger
            // moved.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Dragging down shows earlier items: snap to the item nearest the middle.
                int steps = Math.round(offset / itemHeight);
                currentPosition = cyclic ? Math.floorMod(currentPosition - steps, data.size())
                        : Math.max(0, Math.min(data.size() - 1, currentPosition - steps));
                offset = 0;
                invalidate();
                break;
        }
        return true;
    }
}
