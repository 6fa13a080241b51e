/*
 * Keeps the wheel as initPosition plus a pixel offset, totalScrollY. The selected index is
 * initPosition plus totalScrollY over the row height, rounded, then wrapped or clamped. Drags
 * change the offset on the UI thread, while flings run as a task on a single-thread scheduled
 * executor every 10 ms. The main-looper handler turns message 1000 into a redraw and 2000 into
 * settle, which folds the offset into initPosition and reports the index. Row height follows the
 * view height through onSizeChanged.
 */
package com.gs.gscontroler.view.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * A vertical wheel of items: a drag scrolls it, a fling runs on (InertiaTimerTask), and when it
 * stops it settles on the nearest item and tells the listener its index (OnItemSelectedRunnable).
 * Without setNotLoop it wraps around at both ends. The items are strings (setItems) or the numbers
 * min..max in steps (setInterval).
 */
public class WheelView extends View {
    /**
     * Rows drawn at once, two above and two below the centre; also divides the height into rows.
     */
    private static final int VISIBLE_ITEMS = 5;

    /**
     * On the main looper, so messages sent from the executor thread redraw and settle on the UI
     * thread.
     */
    final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1000) {
                invalidate();
            } else if (msg.what == 2000) {
                settle();
            }
        }
    };
    /**
     * Not final: onDetachedFromWindow shuts it down and scrollBy builds a new one.
     */
    private ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    private ScheduledFuture<?> future;
    private final GestureDetector gestureDetector;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    List<String> items = new ArrayList<>();
    boolean isLoop = true;
    /**
     * Row height is this many text heights.
     */
    float lineSpacingMultiplier = 2f;
    int maxTextHeight;
    int initPosition;
    /**
     * Pixels scrolled past initPosition; positive values move toward later items.
     */
    int totalScrollY;
    OnItemSelectedListener onItemSelectedListener;
    private int min, step = 1;
    private String suffix = "";
    private int centerTextColor = Color.BLACK;
    private int dividerColor = Color.GRAY;
    private float lastY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new LoopViewGestureListener(this));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setItems(List<String> items) {
        this.items = items;
        invalidate();
    }

    public void setInterval(int min, int max, int step) {
        this.min = min;
        this.step = step;
        List<String> numbers = new ArrayList<>();
        // Example: min 0, max 10, step 3 gives 0, 3, 6, 9.
        for (int value = min; value <= max; value += step) {
            numbers.add(String.valueOf(value));
        }
        setItems(numbers);
    }

    public void setNotLoop() {
        isLoop = false;
    }

    public void setItemSuffix(String suffix) {
        this.suffix = suffix;
    }

    public void setCenterTextColor(int color) {
        centerTextColor = color;
    }

    public void setDividerColor(int color) {
        dividerColor = color;
    }

    public void setListener(OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    public int getCenterPosition() {
        return items.size() / 2;
    }

    /**
     * The item shown first, before any scroll.
     */
    public void setInitPosition(int position) {
        initPosition = position;
        totalScrollY = 0;
        invalidate();
    }

    /**
     * Moves to the item and tells the listener.
     */
    public void setCurrentPosition(int position) {
        // Stops a running fling first so it cannot move the wheel afterwards.
        cancelFuture();
        setInitPosition(position);
        itemSelected();
    }

    public void moveToCenterPosition() {
        setCurrentPosition(getCenterPosition());
    }

    /**
     * The value of the selected item of a setInterval wheel.
     */
    public int getCurrentSelectedVaule() {
        // Example: min 10, step 5 and selected index 2 give 20.
        return min + getSelectedItem() * step;
    }

    public int getSelectedItem() {
        // At least 1 so an empty list does not take a modulo by zero.
        int size = Math.max(items.size(), 1);
        // Float division, then rounding: with 40-pixel rows a scroll of 50 moves one item (1.25)
        // and 70 moves two (1.75).
        int index = initPosition + Math.round(totalScrollY / itemHeight());
        // Looping wraps negatives, e.g. index -1 of 5 items becomes 4; otherwise the index is
        // clamped to 0..size-1.
        return isLoop ? (index % size + size) % size : Math.max(0, Math.min(size - 1, index));
    }

    /**
     * Starts the fling at the given speed (pixels per second).
     */
    void scrollBy(float velocityY) {
        cancelFuture();
        if (executor.isShutdown()) {
            executor = Executors.newSingleThreadScheduledExecutor();
        }
        // No initial delay, then a run every 10 ms until cancelled.
        future = executor.scheduleWithFixedDelay(new InertiaTimerTask(this, velocityY), 0, 10, TimeUnit.MILLISECONDS);
    }

    void cancelFuture() {
        if (future != null && !future.isCancelled()) {
            future.cancel(true);
            future = null;
        }
    }

    private float itemHeight() {
        // At least 1 so the divisions stay finite before the first layout, while maxTextHeight is
        // still 0.
        return Math.max(lineSpacingMultiplier * maxTextHeight, 1);
    }

    /**
     * Snaps to the nearest item and reports it.
     */
    private void settle() {
        int index = getSelectedItem();
        // Example: initPosition 3, 90 pixels scrolled, 40-pixel rows: round(2.25) gives index 5,
        // and the offset returns to 0.
        initPosition = index;
        totalScrollY = 0;
        invalidate();
        itemSelected();
    }

    private void itemSelected() {
        if (onItemSelectedListener != null) {
            // Posted, so the listener runs after the current event or message is handled.
            post(new OnItemSelectedRunnable(this));
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Example: 500 pixels high gives text 50 high and rows 100 high, so the five rows fill the
        // view.
        maxTextHeight = (int) (h / (VISIBLE_ITEMS * lineSpacingMultiplier));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelFuture();
        executor.shutdown();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // An event the detector consumes skips the drag handling below.
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            cancelFuture();
            lastY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Moving the finger up lowers y and raises the scroll, moving toward later items.
            totalScrollY += (int) (lastY - event.getY());
            lastY = event.getY();
            if (!isLoop) {
                float itemHeight = itemHeight();
                // Keeps the centre between the first and last item: with 5 items, initPosition 2
                // and 40-pixel rows, the range is -80 to 80.
                totalScrollY = (int) Math.max(-initPosition * itemHeight, Math.min((items.size() - 1 - initPosition) * itemHeight, totalScrollY));
            }
            invalidate();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            settle();
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int size = items.size();
        if (size == 0) return;
        float h = itemHeight();
        float centerY = getHeight() / 2f;
        // The scroll left over inside the current row, e.g. 10 for a scroll of 50 with 40-pixel
        // rows; every row is drawn shifted up by it.
        float offset = totalScrollY - Math.round(totalScrollY / h) * h;
        int selected = getSelectedItem();
        paint.setTextSize(maxTextHeight);
        paint.setColor(dividerColor);
        canvas.drawLine(0, centerY - h / 2, getWidth(), centerY - h / 2, paint);
        canvas.drawLine(0, centerY + h / 2, getWidth(), centerY + h / 2, paint);
        for (int i = -VISIBLE_ITEMS / 2; i <= VISIBLE_ITEMS / 2; i++) {
            int index = selected + i;
            if (isLoop) {
                index = (index % size + size) % size;
            } else if (index < 0 || index >= size) {
                continue;
            }
            paint.setColor(i == 0 ? centerTextColor : Color.GRAY);
            // Adding a third of the text size moves the baseline down so the text sits near the
            // row centre.
            canvas.drawText(items.get(index) + suffix, getWidth() / 2f, centerY + i * h - offset + maxTextHeight / 3f, paint);
        }
    }
}
