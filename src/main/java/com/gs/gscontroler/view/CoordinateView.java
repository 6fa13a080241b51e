/*
 * Draws a map point as an image view whose centre sits on a screen location, with an optional red
 * line from the centre for the point's angle plus the map rotation. The angle, rotation and arrow
 * setters invalidate the view so that onDraw repaints. The location setters store the point and
 * move the view, and onSizeChanged moves it again once the size is known. The remaining fields are
 * plain stored values.
 */
package com.gs.gscontroler.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * A named point on the map: its icon centred on the point's screen position, with an arrow for
 * its angle while the arrow is shown. imageViewX/imageViewY hold the point in image coordinates.
 */
public class CoordinateView extends AppCompatImageView {
    public float imageViewX;
    public float imageViewY;
    public String bindTaskName;
    public String bindTaskId;
    public String loraAddress;
    private final Paint arrowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String positionName;
    private float angle;
    private float matrixRotateAngle;
    private boolean showArrow;
    private boolean canInit;
    private int type;
    private int pointFunction;
    private int index;
    private float locationX;
    private float locationY;
    private final int mainImage;

    public CoordinateView(Context context, int drawableRes) {
        super(context);
        mainImage = drawableRes;
        setImageResource(drawableRes);
        arrowPaint.setColor(Color.RED);
        arrowPaint.setStrokeWidth(4);
    }

    public void setLocationX(float x) {
        locationX = x;
        // Subtracts half the width so that the view's centre lands on x: x 100 with width 40 gives
        // setX(80). Before layout the width is 0, so the offset stays wrong until onSizeChanged.
        setX(x - getWidth() / 2f);
    }

    public void setLocationY(float y) {
        locationY = y;
        setY(y - getHeight() / 2f);
    }

    public float getLocationX() {
        return locationX;
    }

    public float getLocationY() {
        return locationY;
    }

    public void setPositionViewX(float x) {
        setLocationX(x);
    }

    public void setPositionViewY(float y) {
        setLocationY(y);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Re-applies the stored location now that width and height are known, so the centring
        // offset is correct.
        setLocationX(locationX);
        setLocationY(locationY);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showArrow) {
            // Angle 0 points right; the map's own rotation is added, as for the robot icon.
            double radians = Math.toRadians(-angle + matrixRotateAngle);
            // The line is half the smaller side long, which keeps it inside the view: a 40 by 30
            // view gives r 15.
            float cx = getWidth() / 2f, cy = getHeight() / 2f, r = Math.min(cx, cy);
            canvas.drawLine(cx, cy, cx + r * (float) Math.cos(radians), cy + r * (float) Math.sin(radians), arrowPaint);
        }
    }

    public void setMatrixRotateAngle(float matrixRotateAngle) {
        this.matrixRotateAngle = matrixRotateAngle;
        invalidate();
    }

    public float getMatrixRotateAngle() {
        return matrixRotateAngle;
    }

    /** Shows another icon (a selected point's) until resumeMainImage puts the point's own back. */
    public void setMainImage(int drawableRes) {
        setImageResource(drawableRes);
    }

    public void resumeMainImage() {
        // mainImage is fixed in the constructor, so this restores the icon the view was created
        // with.
        setImageResource(mainImage);
    }

    public void setShowArrow(boolean showArrow) {
        this.showArrow = showArrow;
        invalidate();
    }

    public boolean isShowArrow() {
        return showArrow;
    }

    public void setAngle(float angle) {
        this.angle = angle;
        invalidate();
    }

    public float getAngle() {
        return angle;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }

    public String getPositionName() {
        return positionName;
    }

    public void setCanInit(boolean canInit) {
        this.canInit = canInit;
    }

    public boolean isCanInit() {
        return canInit;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setPointFunction(int pointFunction) {
        this.pointFunction = pointFunction;
    }

    public int getPointFunction() {
        return pointFunction;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
