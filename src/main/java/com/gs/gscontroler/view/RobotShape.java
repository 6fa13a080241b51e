/*
 * Draws a robot outline as a closed black polyline from grid points. Each point's y is measured
 * down from the map's grid height. The point is then converted through a matrix that scales both
 * axes by scaleNum. The path closes back to the first point before one stroke draws it.
 */
package com.gs.gscontroler.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

import com.gs.gscontroler.bean.RobotShapeBean;
import com.gs.gscontroler.util.DegreeUtil;

public class RobotShape extends View {
    private Paint robotPaint;
    private RobotShapeBean robotShapeBean;
    /**
     * Uniform factor for the drawing matrix, 5 by default. setScaleNum takes an int, and the new
     * value is used the next time onDraw runs.
     */
    private float scaleNum = 5;

    public RobotShape(Context context) {
        super(context);
        initView();
    }

    public RobotShape(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public RobotShape(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public RobotShape(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView() {
        robotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        robotPaint.setColor(Color.BLACK);
        robotPaint.setStyle(Paint.Style.STROKE);
        robotPaint.setStrokeWidth(2f);
        setWillNotDraw(false);
    }

    public void setRobotShapeBean(RobotShapeBean robotShapeBean) {
        this.robotShapeBean = robotShapeBean;
        invalidate();
    }

    public void setScaleNum(int scaleNum) {
        this.scaleNum = scaleNum;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.robotShapeBean != null) {
            Path path = new Path();
            PointF oneP = new PointF();
            Matrix m = new Matrix();
            m.postScale(scaleNum, scaleNum);
            for (int i = 0; i < robotShapeBean.getGridPhits().size(); i++) {
                // Subtracting the grid y from the map's grid height flips it; with grid height
                // 200, a point at y 50 goes in as 150 before the matrix is applied.
                PointF pointF = DegreeUtil.changeAbslutePoint(robotShapeBean.getGridPhits().get(i).getX(), (robotShapeBean.getMapInfo().getGridHeight() - robotShapeBean.getGridPhits().get(i).getY()), m);
                if (i == 0) {
                    path.moveTo(pointF.x, pointF.y);
                    oneP.x = pointF.x;
                    oneP.y = pointF.y;
                } else {
                    path.lineTo(pointF.x, pointF.y);
                }
                // On the last point the path returns to the first. A single point gives a move
                // plus a zero-length line to itself, and an empty list draws nothing.
                if (i == robotShapeBean.getGridPhits().size() - 1) {
                    path.lineTo(oneP.x, oneP.y);
                }
            }
            canvas.drawPath(path, robotPaint);
        }
    }
}
