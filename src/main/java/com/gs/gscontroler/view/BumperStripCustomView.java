/*
 * Custom view that draws a protector status: each grid hit point as a small green dot, then a
 * larger red dot over every hit whose matching character in the status data is '0'. Setting a
 * status invalidates the view, and each onDraw rebuilds the scale matrix from scaleNum.
 */
package com.gs.gscontroler.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.View;

import com.gs.gscontroler.bean.ProtectorStatusBean;
import com.gs.gscontroler.util.DegreeUtil;

public class BumperStripCustomView extends View {

    private ProtectorStatusBean protectorStatusBean;

    private Paint pathPaint;

    private Paint stripPaint;

    private boolean isRunning = false;

    private float scaleNum = 1;

    private SurfaceHolder holder;

    public BumperStripCustomView(Context context) {
        super(context);
        initView();
    }

    public BumperStripCustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public BumperStripCustomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pathPaint.setColor(Color.GREEN);
        pathPaint.setStrokeWidth(3);
        pathPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        stripPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        stripPaint.setStrokeWidth(5);
        stripPaint.setColor(Color.RED);
        stripPaint.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    public void setProtectorStatusBean(ProtectorStatusBean robotStatusBean) {
        this.protectorStatusBean = robotStatusBean;
        this.invalidate();
    }

    /**
     * Takes effect on the next draw; it does not invalidate by itself.
     */
    public void setScaleNum(int scaleNum) {
        this.scaleNum = scaleNum;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawViews(canvas);
    }

    private void drawViews(Canvas canvas) {
        // nothing to draw until a status has been set
        if (protectorStatusBean == null) {
            return;
        }
        // Pure scale with no translation, handed to DegreeUtil.changeAbslutePoint for each point.
        Matrix matrix = new Matrix();
        matrix.postScale(scaleNum, scaleNum);
        for (int i = 0; i < protectorStatusBean.getGridPhits().size(); i++) {
            // y is flipped against the grid height first: with height 200, a hit at y 50 is passed
            // as 150.
            PointF tempPoint = DegreeUtil.changeAbslutePoint(protectorStatusBean.getGridPhits().get(i).getX(),
                    protectorStatusBean.getMapInfo().getGridHeight() - protectorStatusBean.getGridPhits().get(i).getY(), matrix
            );
            canvas.drawCircle(tempPoint.x, tempPoint.y,
                    3, pathPaint);
        }
        canvas.save();
        String realStateData = protectorStatusBean.getData();
        // getBytes uses the default charset; for ASCII digits each byte is one character, so byte
        // i pairs with hit i.
        byte[] dataBytes = realStateData.getBytes();

        for (int i = 0; i < dataBytes.length; i++) {
            // "0".hashCode() is 48, the char code of '0', so this tests each byte for the digit
            // zero; the size check skips data characters beyond the last hit point.
            if (dataBytes[i] == "0".hashCode() && protectorStatusBean.getGridPhits().size() > i) {
                PointF tempPoint = DegreeUtil.changeAbslutePoint(protectorStatusBean.getGridPhits().get(i).getX(),
                        protectorStatusBean.getMapInfo().getGridHeight() - protectorStatusBean.getGridPhits().get(i).getY(), matrix
                );
                canvas.drawCircle(tempPoint.x, tempPoint.y,
                        5, stripPaint);
            }
        }
        canvas.restore();
    }



}
