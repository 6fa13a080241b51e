/*
 * Draws a robot footprint plus two measurement rectangles and their labels, all anchored at an
 * origin near the bottom of the view. onSizeChanged places the origin, works out how many
 * SCALE_SIZE units fit, and rebuilds the shapes. The setters update sizes and labels and recompute
 * one shared zoom. onDraw then draws the flipped outline, a blue inner and a red outer rectangle,
 * and the labels, mapping each meter to SCALE_SIZE pixels.
 */
package com.gs.gscontroler.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.veldenia.commonutillib.util.ENUnitAdapterKt;
import com.gs.gscontroler.R;
import com.gs.gscontroler.bean.RobotShapeBean;
import com.gs.gscontroler.bean.WorldPhitsBean;
import com.gs.gscontroler.util.Debug;
import com.gs.gscontroler.util.DensityUtil;

import java.util.List;

public class RobotShapeView extends View {

    private int TEXT_SIZE;
    private int SCALE_SIZE;//刻度的尺寸

    private Paint robotPaint;
    private TextPaint textPaint;
    private Path robotShapePath;
    private RobotShapeBean robotShapeBean;
    private int mWidth;
    private int mHeight;
    private List<WorldPhitsBean> mWorldPhits;

    private PointF originPoint = new PointF();//原点坐标（画布的小原点，非实际坐标原点）

    private RectF innerRectF;//内部蓝色矩形

    private RectF outerRectF;//外部红色矩形

    private float innerLength;//内部矩形长
    private float innerWidth;//内部矩形宽
    private float outerLength;//外部矩形长
    private float outerWidth;//外部矩形宽

    /**
     * Whole SCALE_SIZE units that fit above the origin (length) and across the view (width);
     * getScale uses them to bound the zoom.
     */
    private int maxLength;//最大长
    private int maxWidth;//最大宽

    private String innerLengthString;
    private String innerWidthString;
    private String outerLengthString;
    private String outerWidthString;

    private float innerTextLength;//内部测量长度字符
    private float innerTextWidth;//内部测量宽度字符

    private float scale = 1.0f;//键图的缩放比例
    public RobotShapeView(Context context) {
        super(context);
        initView();
    }

    public RobotShapeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public RobotShapeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // In the layout editor nothing is created, and onDraw and onSizeChanged also return early
        // there, so the null paints are never touched.
        if(isInEditMode()) {
            return;
        }
        robotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        robotPaint.setColor(Color.BLACK);
        robotPaint.setStyle(Paint.Style.STROKE);
        robotPaint.setStrokeWidth(DensityUtil.getDimen(R.dimen.x6));
        SCALE_SIZE = DensityUtil.getDimen(R.dimen.y100);
        TEXT_SIZE = DensityUtil.getDimen(R.dimen.x25);

        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(TEXT_SIZE);

        robotShapePath = new Path();
        innerRectF = new RectF();
        outerRectF = new RectF();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if(isInEditMode() || robotShapeBean == null) {
            return;
        }
        // Scaling about the origin keeps that point fixed on screen while everything drawn
        // afterward grows or shrinks around it.
        canvas.scale(scale, scale, originPoint.x, originPoint.y);//缩放
        drawRobotShape(canvas);
        drawRectF(canvas);
        drawText(canvas);
    }

    private void drawRobotShape(Canvas canvas) {
        canvas.save();
        robotPaint.setColor(Color.BLACK);
        //Y轴和新坐标系的Y轴是反向的,所以需要反转下
        canvas.scale(1, -1, originPoint.x, originPoint.y);
        canvas.drawPath(robotShapePath, robotPaint);
        // Restoring here keeps the flip off the rectangles and labels, which are already laid out
        // upward from the origin.
        canvas.restore();
    }

    private void drawRectF(Canvas canvas) {
        robotPaint.setColor(Color.BLUE);
        // A zero width collapses the rectangle, so a vertical line is drawn from the origin up to
        // its top. A zero length likewise gets a horizontal line along the origin.
        if(innerWidth == 0 && innerLength != 0) {
            canvas.drawLine(originPoint.x, originPoint.y, originPoint.x, innerRectF.top, robotPaint);
        }
        if(innerWidth != 0 && innerLength == 0) {
            canvas.drawLine(innerRectF.left, originPoint.y, innerRectF.right, originPoint.y, robotPaint);
        }
        canvas.drawRect(innerRectF, robotPaint);

        robotPaint.setColor(Color.RED);
        if(outerWidth == 0 && outerLength != 0) {
            canvas.drawLine(originPoint.x, originPoint.y, originPoint.x, outerRectF.top, robotPaint);
        }
        if(outerWidth != 0 && outerLength == 0) {
            canvas.drawLine(outerRectF.left, originPoint.y, outerRectF.right, originPoint.y, robotPaint);
        }
        canvas.drawRect(outerRectF, robotPaint);
    }

    private void drawText(Canvas canvas) {
        if(innerLength != 0) {
            // Length labels sit half a text size to the right of their rectangle, near its
            // vertical middle. Width labels sit above the top edge, shifted left by half the
            // measured width text.
            canvas.drawText(innerLengthString, innerRectF.right + TEXT_SIZE / 2,
                    (innerRectF.top + innerRectF.bottom) / 2  + innerTextLength / 2, textPaint);
        }

        if(innerWidth != 0) {
            canvas.drawText(innerWidthString, originPoint.x  - innerTextWidth / 2,
                    innerRectF.top - TEXT_SIZE / 2, textPaint);
        }

        if(outerLength != 0) {
            canvas.drawText(outerLengthString, outerRectF.right + TEXT_SIZE / 2,
                    ( outerRectF.top +  outerRectF.bottom) / 2 + innerTextLength / 2, textPaint);
        }

        if(outerWidth != 0) {
            canvas.drawText(outerWidthString, originPoint.x - innerTextWidth / 2,
                    outerRectF.top - TEXT_SIZE / 2, textPaint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if(isInEditMode()) {
            return;
        }
        mHeight = getMeasuredHeight();
        mWidth = getMeasuredWidth();

        // The origin is centered horizontally and sits four fifths of the way down; a 1080 by 1500
        // view gives (540, 1200).
        originPoint = new PointF(mWidth / 2, mHeight * 4 / 5);

        // With SCALE_SIZE 100, that example fits 12 length units (1200 / 100) and 10 width units
        // (1080 / 100, truncated).
        maxLength = (int) (originPoint.y / SCALE_SIZE);
        maxWidth = mWidth / SCALE_SIZE;

        // The outline and both rectangles are rebuilt from the new origin, and the zoom is refit.
        convertInnerRectData();
        convertOuterRectData();
        if (robotShapeBean != null) {
            convertRobotShapeData();
        }
    }

    public void setRobotShapeBean(RobotShapeBean robotShapeBean) {
        this.robotShapeBean = robotShapeBean;
        // Before the first size change, the path is built around a (0, 0) origin; onSizeChanged
        // converts it again once the view has a size.
        if (this.robotShapeBean != null) {
            convertRobotShapeData();
        }
    }

    private void convertRobotShapeData() {
        if(robotShapeBean == null) {
            return;
        }
        Debug.d("RobotShapeView", "mHeight:" + mHeight);
        Debug.d("RobotShapeView", "mWidth:" + mWidth);
        mWorldPhits = robotShapeBean.getWorldPhits();
        robotShapePath = new Path();
        // Each point becomes origin plus point times SCALE_SIZE. With SCALE_SIZE 100 and origin
        // (540, 1200), the point (0.5, 1.2) lands at (590, 1320), and the flip in drawRobotShape
        // then moves it to y 1080, above the origin.
        for (int i = 0; i < mWorldPhits.size(); i++) {
            WorldPhitsBean worldPhitsBean = mWorldPhits.get(i);
            // World coordinates are mapped onto the canvas without altering the bean,
            // so repeated conversions (e.g. after a size change) stay correct.
            float x = (float) (worldPhitsBean.getX() * SCALE_SIZE + originPoint.x);
            float y = (float) (worldPhitsBean.getY() * SCALE_SIZE + originPoint.y);
            if ( i == 0) {
                robotShapePath.moveTo(x, y);
            } else {
                robotShapePath.lineTo(x, y);
            }
        }
        robotShapePath.close();
        invalidate();
    }

    public void setInnerRect(float length, float width) {
        // The label is the number plus " m", passed through ENUnitAdapterKt.mUnit; 1.5 goes in as
        // "1.5 m".
        innerLengthString = ENUnitAdapterKt.mUnit(length + " m");
        this.innerLength = length;
        innerWidthString = ENUnitAdapterKt.mUnit(width + " m");
        this.innerWidth = width;
        convertInnerRectData();
        // Label widths are measured with robotPaint and cached for positioning labels in drawText.
        innerTextLength = robotPaint.measureText(innerLengthString);
        innerTextWidth = robotPaint.measureText(innerWidthString);
        invalidate();
    }

    public void setInnerRectLength(float length) {
        // Keeps the current width and reruns the full update, including label text, label widths
        // and zoom.
        setInnerRect(length, this.innerWidth);
    }

    public void setInnerRectWidth(float width) {
        setInnerRect(this.innerLength, width);
    }

    private void convertInnerRectData() {
        // The rectangle is centered horizontally on the origin and rises from it. Width 2 and
        // length 3, with SCALE_SIZE 100 and origin (540, 1200), give left 440, top 900, right 640
        // and bottom 1200.
        innerRectF.set(originPoint.x - innerWidth * SCALE_SIZE / 2, originPoint.y - innerLength * SCALE_SIZE,
                originPoint.x + innerWidth * SCALE_SIZE / 2,originPoint.y);
        getScale();
    }

    public void setOuterRectF(float length, float width) {
        outerLengthString = ENUnitAdapterKt.mUnit(length + " m");
        this.outerLength = length;
        outerWidthString = ENUnitAdapterKt.mUnit(width + " m");
        this.outerWidth = width;
        Debug.d("RobotShapeView", "outerLength:" + this.outerLength);
        Debug.d("RobotShapeView", "outerWidth:" + this.outerWidth);
        convertOuterRectData();
        invalidate();
    }

    public void setOuterRectFLength(float length) {
        setOuterRectF(length, this.outerWidth);
    }

    public void setOuterRectFWidth(float width) {
        setOuterRectF(this.outerLength, width);
    }

    private void convertOuterRectData() {
        outerRectF.set(originPoint.x - outerWidth * SCALE_SIZE / 2, originPoint.y - outerLength * SCALE_SIZE,
                originPoint.x + outerWidth * SCALE_SIZE / 2,originPoint.y);
        getScale();
    }

    /**
     * The zoom is the largest factor at which the bigger of the two rectangles still fits within
     * maxWidth and maxLength, capped at 1.5. With maxWidth 10, maxLength 12 and a largest size of
     * 4 wide by 15 long, it is min(2.5, 0.8) = 0.8. A zero size gives Infinity in float division,
     * so only the other bound counts.
     */
    private void getScale() {
        try {
            float mLength = Math.max(innerLength, outerLength);
            float mWidth = Math.max(innerWidth, outerWidth);
            float scaleWidth = maxWidth / mWidth;
            float scaleLength = maxLength / mLength;
            scale = Math.min(scaleWidth, scaleLength);
            if(scale > 1.5f) {
                scale = 1.5f;
            }
        } catch (Exception e) {

        }
    }

    /**
     * The getters return the sizes last set, in meters, not the scaled pixel sizes.
     */
    public float getInnerLength() {
        return innerLength;
    }

    public float getInnerWidth() {
        return innerWidth;
    }

    public float getOuterLength() {
        return outerLength;
    }

    public float getOuterWidth() {
        return outerWidth;
    }
}
