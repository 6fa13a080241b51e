/*
 * Draws ultrasonic readings from an UltrasonicBean as green line segments with a red dot at each
 * end. setUltrasonicBean stores the data and calls invalidate, so onDraw later runs drawMe.
 * setScaleNum only changes the multiplier and does not redraw until the next invalidate.
 */
package com.gs.gscontroler.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.gs.gscontroler.bean.GridPositionBean;
import com.gs.gscontroler.bean.UltrasonicBean;

/**
 * 绘制超声数据线段的自定义view
 */
public class UltrasonicCustomView extends View {

    private UltrasonicBean ultrasonicBean;

    private Paint circlePaint;
    private Paint linePaint;

    /**
     * Multiplier from grid units to canvas units on both axes; it defaults to 1, so grid
     * coordinates map one-to-one.
     */
    private int scaleNum = 1;

    public UltrasonicCustomView(Context context) {
        super(context);
        initView();
    }

    public UltrasonicCustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public UltrasonicCustomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawMe(canvas);
    }

    private void initView() {
        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setColor(Color.RED);
        circlePaint.setStyle(Paint.Style.FILL_AND_STROKE);

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(Color.GREEN);
        linePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        linePaint.setStrokeWidth(3.0f);
    }

    public void setScaleNum(int scaleNum) {
        this.scaleNum = scaleNum;
    }

    public void setUltrasonicBean(UltrasonicBean bean) {
        this.ultrasonicBean = bean;
        this.invalidate();
    }

    private void drawMe(Canvas canvas) {
        //  数据未设置前不绘制
        if (ultrasonicBean == null) {
            return;
        }
        //  一条线段两个点，for循环直接＋2
        for (int i = 0; i < ultrasonicBean.getGridPhits().size(); i+=2) {
            GridPositionBean startBean = ultrasonicBean.getGridPhits().get(i);
            GridPositionBean endBean = ultrasonicBean.getGridPhits().get(i+1);

            float fax = startBean.getX() * scaleNum;
            // Y is flipped against the map's grid height because canvas Y grows downward; with a
            // grid height of 100, y of 20 and scaleNum of 2, fay = (100 - 20) * 2 = 160.
            float fay = (ultrasonicBean.getMapInfo().getGridHeight() - startBean.getY()) * scaleNum;

            float fbx = endBean.getX() * scaleNum;
            float fby = (ultrasonicBean.getMapInfo().getGridHeight() - endBean.getY()) * scaleNum;

            canvas.drawLine(fax, fay, fbx, fby, linePaint);

            // The circles are drawn after the line, so the end dots with a radius of 10 sit on top
            // of it.
            canvas.drawCircle(fax, fay, 10.0f, circlePaint);
            canvas.drawCircle(fbx, fby, 10.0f, circlePaint);
        }
    }

}
