/*
 * Draws a set of separate line segments as a thin black dashed stroke with rounded corners, under
 * a transform matrix supplied from outside. Setting the segment list builds a new Path on a
 * background thread. The result is posted back to the UI thread and swapped in only if the list
 * reference is still the one last set, and then the view redraws. onDraw installs the stored
 * matrix on the canvas first and draws nothing while the path is empty.
 */
package com.gs.gscontroler.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposePathEffect;
import android.graphics.CornerPathEffect;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.gs.gscontroler.util.ThreadScheduler;

import java.util.List;

/**
 * 虚线
 */
public class DottedLineView extends View {

    private Paint paint;

    private Path path;
    private List<DottedLineBean> dottedLinePoints;

    /**
     * Installed on the canvas at the start of every onDraw, so segment coordinates are in the
     * space this matrix maps to the screen; setMatrix replaces it.
     */
    private Matrix matrix = new Matrix();

    public DottedLineView(Context context) {
        super(context);
        path = new Path();
        initView();
    }

    public DottedLineView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        path = new Path();
        initView();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.setMatrix(matrix);
        if (!path.isEmpty()) {
            canvas.drawPath(path, paint);
        }
    }

    private void initView() {
        setLayerType(LAYER_TYPE_SOFTWARE, null);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // One dash period is 4 + 8 = 12 units, and the phase of 2 starts drawing partway into the
        // first dash.
        DashPathEffect dpe = new DashPathEffect(new float[]{4, 8}, 2);//实线长度，空白长度，偏移量
        CornerPathEffect cornerPathEffect = new CornerPathEffect(5);
        // ComposePathEffect applies the inner effect (the dashes) first and then the outer one
        // (corner rounding) to the result.
        ComposePathEffect composePathEffect = new ComposePathEffect(cornerPathEffect, dpe); //把两种效果整一起
        paint.setPathEffect(composePathEffect);
    }

    private void createPath() {
        // The list reference is captured so the posted step can compare it by identity; editing
        // the same list in place and setting it again still counts as current.
        final List<DottedLineBean> points = dottedLinePoints;
        ThreadScheduler.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                final Path newPath = new Path();
                for (DottedLineBean bean : points) {
                    PointF startPoint = bean.getStartPoint();
                    PointF endPoint = bean.getEndPoint();
                    // PointF.length() is 0 only at the origin, so a segment with either end at
                    // (0,0) is left out; for example (0,0)→(10,5) draws nothing.
                    if (startPoint.length() != 0 && endPoint.length() != 0) {
                        newPath.moveTo(startPoint.x, startPoint.y);
                        newPath.lineTo(endPoint.x, endPoint.y);
                    }
                }
                // The path is built off the UI thread on its own, then handed to onDraw on the UI
                // thread, unless newer points have been set meanwhile.
                post(new Runnable() {
                    @Override
                    public void run() {
                        // Drops a result whose source list was replaced while it was being built,
                        // so an older, slower build cannot overwrite a newer path.
                        if (points == dottedLinePoints) {
                            path = newPath;
                            invalidate();
                        }
                    }
                });
            }
        });

    }


    public List<DottedLineBean> getDottedLinePoints() {
        return dottedLinePoints;
    }

    public void setDottedLinePoints(List<DottedLineBean> dottedLinePoints) {
        this.dottedLinePoints = dottedLinePoints;
        createPath();
    }


    @Override
    public Matrix getMatrix() {
        return matrix;
    }


    /**
     * Only mapMatrix is stored as the drawing matrix; it takes effect on the redraw that
     * invalidate schedules.
     */
    public void setMatrix(Matrix mapMatrix, Matrix matrix, int width, int height) {
        this.matrix = mapMatrix;
        invalidate();
    }

    /**
     * One segment, drawn from startPoint to endPoint in the coordinates the view's matrix maps.
     */
    public static class DottedLineBean {
        private PointF startPoint;
        private PointF endPoint;

        public PointF getStartPoint() {
            return startPoint;
        }

        public void setStartPoint(PointF startPoint) {
            this.startPoint = startPoint;
        }

        public PointF getEndPoint() {
            return endPoint;
        }

        public void setEndPoint(PointF endPoint) {
            this.endPoint = endPoint;
        }
    }


}
