/*
 * Draws a battery-level indicator, laid out horizontally when orientation is 0 and vertically
 * otherwise. onMeasure caches the measured size, which the two drawing helpers use to derive the
 * border, fill and cap geometry. The setters update the charge, colour or charging flag and
 * request a redraw. One shared Paint is reconfigured by every drawing step, so each step sets its
 * own colour and style first.
 */
package com.veldenia.commonutillib.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class BatteryView extends View {

    /**
     * Charge percentage, clamped to 0..100 by setPower; starts at 70.
     */
    private int mPower = 70;
    /**
     * 0 selects the horizontal layout; any other value selects the vertical one.
     */
    private int orientation;
    private int width;
    private int height;
    private int mColor;
    private boolean isCharging;

    Paint paint = new Paint();

    public BatteryView(Context context) {
        super(context);
    }

    public BatteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The drawing code reads these cached sizes, not getWidth or getHeight.
        width = getMeasuredWidth();
        height = getMeasuredHeight();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (orientation == 0) {
            //1、画边框
            drawHorizontalBattery(canvas);

        } else {
            drawVerticalBattery(canvas);
        }
    }




    private void drawHorizontalBattery(Canvas canvas) {
        paint.setColor(mColor);
        paint.setStyle(Paint.Style.STROKE);
        // The border is a twentieth of the width, and the outline is inset by half the stroke so
        // it is not clipped. For width 200, the border is 10, the offset is 5, and the outline's
        // right edge is 185, leaving room for the cap.
        float borderWidth = width / 20.0f;
        float offset = borderWidth / 2;
        paint.setStrokeWidth(borderWidth);
        RectF rect = new RectF(offset, offset, width - borderWidth - offset, height - offset);
        paint.setColor(Color.WHITE);
        canvas.drawRect(rect, paint);

        //画电池的纹理部分

        canvas.save();
        // The scale is centred on the outline and shrinks the fill to 94% by 90%; restore undoes
        // it before the bolt and cap are drawn.
        canvas.scale(0.94f, 0.9f,rect.centerX(),rect.centerY());
        paint.setColor(Color.TRANSPARENT);
        canvas.drawRect(rect,paint);
        paint.setStrokeWidth(0);
        paint.setStyle(Paint.Style.FILL);

        // For width 200 and power 70, the fill's right edge is (200 - 20) * 0.7 = 126.
        float right = (width - borderWidth * 2) * mPower / 100.0f;
        RectF r = new RectF(borderWidth, borderWidth, right, height - borderWidth);
        if (mPower <= 20) {
            paint.setColor(Color.RED);
        } else {
            paint.setColor(Color.WHITE);
        }

        canvas.drawRect(r, paint);
        canvas.restore();


         if(isCharging) {
             paint.setColor(Color.GREEN);

             canvas.save();
             // The bolt is rotated 45 degrees about the view centre.
             canvas.rotate(45,width/2,height/2);

             // Lightning bolt, built with integer coordinates
             Path path2 = new Path();
             path2.moveTo(width / 2, 0);
             path2.lineTo(width / 5 * 2, height / 5 * 3);
             path2.lineTo(width / 2, height / 5 * 3);
             path2.lineTo(width / 2, height );
             path2.lineTo(width / 5 * 3, height / 5 * 2);
             path2.lineTo(width / 2, height / 5 * 2);
             path2.close();

             canvas.drawPath(path2,paint);

             canvas.restore();

         }

        // The cap fills the last borderWidth of the width and the middle half of the height.
        RectF battery_head = new RectF(width - borderWidth, height * 0.25f, width, height * 0.75f);
        paint.setColor(Color.WHITE);
        canvas.drawRect(battery_head,paint);

        String text = mPower + "%";
        if (mPower >= 50) {
            paint.setColor(Color.GREEN);
        }
        paint.setTextSize(width /3);
        
    }


    private void drawVerticalBattery(Canvas canvas) {

        paint.setColor(mColor);
        paint.setStyle(Paint.Style.STROKE);
        float borderWidth = height / 20.0f;
        float offset = borderWidth / 2;
        paint.setStrokeWidth(borderWidth);
        // The cap height is borderWidth rounded to the nearest pixel; for height 300, both are 15.
        int topCapHeight = (int) (borderWidth + 0.5f);

        RectF rect = new RectF(offset, offset + topCapHeight, width - offset, height - offset);
        canvas.drawRect(rect, paint);

        //画电池的纹理部分
        paint.setStrokeWidth(0);
        // This is the empty part above the fill. For height 300 and power 70, it is (300 - 15 -
        // 15) * 0.3 = 81, so the fill starts at y = 111.
        float top = (height - topCapHeight - borderWidth) * (100 - mPower) / 100.0f;
        RectF r = new RectF(borderWidth, topCapHeight + borderWidth + top, width - borderWidth, height - borderWidth);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(r, paint);
        RectF battery_head = new RectF(width / 4.0f, 0, width* 3/4.0f, topCapHeight);

        canvas.drawRect(battery_head, paint);


    }

    public void setPower(int power) {
        // The check compares the raw value before clamping.
        if (mPower == power) {
            return;
        }
        mPower = power;
        if(mPower < 0) {
            mPower = 0;
        }
        if(mPower>100){
            mPower =100;
        }
        // postInvalidate lets the power be updated from a non-UI thread.
        postInvalidate();
    }

    public void setColor(int color) {
        mColor = color;
        // Unlike the other setters, invalidate must be called on the UI thread.
        invalidate();
    }

    public boolean isCharging() {
        return isCharging;
    }

    public void setCharging(boolean charging) {
        isCharging = charging;
        postInvalidate();
    }

    public int getPower() {
        return mPower;
    }
}
