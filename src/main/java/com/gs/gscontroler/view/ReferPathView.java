/*
 * Draws one violet reference line built from a list of PathBean point lists. setReferPathData
 * resets the current line and starts a background chain: each point list is smoothed with
 * PartialRegressive, simplified with Douglas and turned into a Path. All the Paths are then merged
 * into one, which replaces mainPath and triggers a redraw. Drawing uses mMatrix, set either
 * directly or from a PinchImageView, and the image view also supplies the base and combined
 * matrices used to look up the current scale.
 */
package com.gs.gscontroler.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.veldenia.gsview.huge.PinchImageView;
import com.veldenia.gsview.util.Douglas;
import com.gs.gscontroler.R;
import com.gs.gscontroler.bean.PathBean;
import com.gs.gscontroler.util.DegreeUtil;
import com.gs.gscontroler.util.DensityUtil;
import com.gs.gscontroler.util.PartialRegressive;

import java.util.List;

import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ReferPathView extends View implements SweeperWidth4Path {

    /**
     * Stroke paint whose style and width init sets after creating it with initPaint.
     */
    private Paint mainPathPaint;
    /**
     * Merged reference path that is drawn
     */
    Path mainPath;
    /**
     * Base and combined matrices taken from the PinchImageView; they are used only to compute the
     * scale, not for drawing.
     */
    private Matrix preMatrix = new Matrix();
    private Matrix totalMatrix = new Matrix();
    private Matrix mMatrix = new Matrix();

    public ReferPathView(Context context) {
        super(context);
        mainPath = new Path();
        init();
    }

    public ReferPathView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mainPath = new Path();
        init();
    }

    public ReferPathView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mainPath = new Path();
        init();
    }

    private void init() {
        // initPaint sets FILL_AND_STROKE and a width from the x2 dimension. The next lines switch
        // to STROKE with width 15, so the path is drawn as a line and not filled.
        mainPathPaint = initPaint(getResources().getColor(R.color.already_path_violet));
        mainPathPaint.setStyle(Paint.Style.STROKE);
        mainPathPaint.setAntiAlias(true);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        mainPathPaint.setStrokeWidth(15);
        mainPathPaint.setStrokeJoin(Paint.Join.ROUND);
        mainPathPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * The width applies to the whole merged line.
     */
    @Override
    public void setSweeperWidth(float width, float auto_path_point_width) {
        mainPathPaint.setStrokeWidth(width);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The canvas matrix is replaced on every draw. An empty mainPath, as after reset or before
        // the first load, is skipped.
        canvas.setMatrix(mMatrix);
        if (!mainPath.isEmpty()) {
            canvas.drawPath(mainPath, mainPathPaint);
        }
    }

    public void setReferPathData(List<PathBean> pathData) {
        analyzePathOnBack(pathData);
    }


    /**
     * Smooths and compresses the paths on a background thread and merges them into mainPath
     */
    private void analyzePathOnBack(List<PathBean> pathData) {
        // The reset happens at once, so the old line is gone from any draw before the new one
        // arrives.
        mainPath.reset();
        rx.Observable.from(pathData)
                .map(new Func1<PathBean, List<PointF>>() {
                    @Override
                    public List<PointF> call(PathBean pathBean) {
                        return PartialRegressive.partialRegressive(pathBean.getPointFList());
                    }
                })
                .map(new Func1<List<PointF>, List<PointF>>() {
                    @Override
                    public List<PointF> call(List<PointF> pointFList) {
                        // If simplification throws, the smoothed points are used unsimplified
                        // instead of failing the whole chain.
                        try {
                            return Douglas.regressiveAndCompress(pointFList, 0.5);
                        } catch (Exception e) {
                            return pointFList;
                        }
                    }
                })
                .map(new Func1<List<PointF>, Path>() {
                    @Override
                    public Path call(List<PointF> pointFList) {
                        Path path = new Path();
                        for (int i = 0; i < pointFList.size(); i++) {
                            PointF pointF = pointFList.get(i);
                            if (i == 0) {
                                path.moveTo(pointF.x, pointF.y);
                            } else {
                                // quadTo with the control point equal to the end point draws a
                                // straight segment, so each path is a polyline through the points.
                                // A one-point list gives only a moveTo.
                                path.quadTo(pointF.x, pointF.y, pointF.x, pointF.y);
                            }
                        }
                        return path;
                    }
                })
                .toList()
                .map(new Func1<List<Path>, Path>() {
                    @Override
                    public Path call(List<Path> paths) {
                        Path path = new Path();
                        for (Path path1 : paths) {
                            // addPath appends each path as its own contours, so separate PathBeans
                            // stay unconnected.
                            path.addPath(path1);
                        }
                        return path;
                    }
                })
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<Path>() {
                    // The chain, including this assignment, runs on an io thread because of
                    // subscribeOn, which is why postInvalidate is used to request the redraw.
                    @Override
                    public void call(Path path) {
                        mainPath = path;
                        postInvalidate();
                    }
                });
    }

    /**
     * Scales a distance by the current scale matrix
     */
    private float getScaleDistance(float distance) {
        // The scale comes from the combined matrix; for example, a scale of 2 turns a distance of
        // 5 into 10.
        float scale = DegreeUtil.getScale(caculateScaleMatrix());
        return distance * scale;
    }

    @NonNull
    private Matrix caculateScaleMatrix() {
        // Result is totalMatrix with preMatrix pre-concatenated, so preMatrix is applied to points
        // first. preMatrix is applied only when it is non-null.
        Matrix tempMatrix = new Matrix(totalMatrix);
        if (preMatrix != null) {
            tempMatrix.preConcat(preMatrix);
        }
        return tempMatrix;
    }

    /**
     * Only stores the matrix and requests no redraw, so the caller has to invalidate.
     */
    public void setMatrix(final Matrix temp) {
        mMatrix = temp;
    }

    /**
     * Takes the matrices of the image view and redraws
     */
    public void setMatrix(PinchImageView pinchImageview) {
        // Of the three matrices taken from the image view, only mMatrix affects drawing.
        mMatrix = pinchImageview.getCurrentImageMatrix();
        preMatrix = pinchImageview.baseMatrix;
        totalMatrix = pinchImageview.getInnerAndBase();
        postInvalidate();
    }

    /**
     * init starts the view on a software layer; these two methods switch between the layer types.
     */
    public void openHardWare() {
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    public void closeHardWare() {
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * Shared paint factory with round joins and caps and a corner rounding radius of 10.
     */
    public static Paint initPaint(int color) {
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeWidth(DensityUtil.getDimen(R.dimen.x2));
        paint.setColor(color);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setPathEffect(new CornerPathEffect(10));
        return paint;
    }

}
