/*
 * Draws lidar hit points from a LaserPointBean as circles, in one of three modes fixed at
 * construction. NORMALTYPE maps grid points through a caller-supplied canvas matrix and can
 * overlay camera hits. CENTERTYPE scales by that matrix's scale and centres the map area.
 * SCALETYPE multiplies coordinates by scaleNum. Setters mostly only store data. In the non-scale
 * modes, redraws invalidate a rectangle that DegreeUtil derives from the view's global visible
 * rect and the internal matrix. Each mode flips y against a height, so larger grid y is drawn
 * higher.
 */
package com.gs.gscontroler.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.gs.gscontroler.bean.GridPositionBean;
import com.gs.gscontroler.bean.LaserPointBean;
import com.gs.gscontroler.bean.PathBean;
import com.gs.gscontroler.bean.WalkPathBean;
import com.gs.gscontroler.util.Debug;
import com.gs.gscontroler.util.DegreeUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Description:激光雷达画图
 */


public class LaserView extends View {

    public static final int NORMALTYPE = 0;
    public static final int CENTERTYPE = 1;//位置居中来画图
    public static final int SCALETYPE = 2;//缩放画图
    /**
     * Chosen once in initView. onDraw switches on it, and invalidate and postInvalidate treat
     * SCALETYPE differently from the other modes.
     */
    private int drawType = NORMALTYPE;
    /**
     * Multiplier used only by SCALETYPE drawing.
     */
    private int scaleNum = 2;
    /**
     * The radius is in drawing units, so in NORMALTYPE it is scaled by canvasMatrix too.
     */
    private int radius = 2;
    private Paint paint;
    private LaserPointBean laserBean;
    private List<PathBean> mPathBeen = new ArrayList<>();
    private List<WalkPathBean> walkedPath = new ArrayList<>();//已经规划过的路径
    private WalkPathBean currentWalkedPath = new WalkPathBean();//当前正在开始规划的一条路径
    private int mPos;
    private int mSize;
    private boolean isAvoiding = false;
    private Executor executor = Executors.newCachedThreadPool();
    private int width;
    private int height;
    /**
     * Used only to compute the invalidation rectangle. It is created as identity in initView, and
     * no shown setter replaces it.
     */
    private Matrix matrix;
    /**
     * Caller's matrix that maps grid coordinates to view pixels in NORMALTYPE. CENTERTYPE reads
     * only a scale from it.
     */
    private Matrix canvasMatrix;
    /**
     * Optional second hit set, drawn in orange over the laser hits, in NORMALTYPE only.
     */
    private LaserPointBean cameraBean;

    public LaserView(Context context) {
        super(context);
        initView(NORMALTYPE);

    }

    public LaserView(Context context, int drawType) {
        super(context);
        initView(drawType);

    }

    public LaserView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(NORMALTYPE);
    }

    public LaserView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(NORMALTYPE);
    }

    private void initView(int drawType) {
        // matrix first: setLayerType invalidates, and invalidate() maps through matrix
        matrix = new Matrix();
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        this.drawType = drawType;
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.RED);
    }

    /**
     * Output buffer for getGlobalVisibleRect, reused by invalidate and postInvalidate so no Rect
     * is allocated per call.
     */
    Rect viewSize = new Rect();

    @Override
    public void invalidate() {
        // SCALETYPE repaints the whole view. The other modes repaint only the rectangle DegreeUtil
        // derives from the view's window-coordinate visible area and the matrix.
        if (drawType == SCALETYPE) {
            super.invalidate();
        } else {
            getGlobalVisibleRect(viewSize);
            Debug.d("LaserView", "viewSize: l = " + viewSize.left + ", t = " + viewSize.top + ", r = " + viewSize.right +
                    ", b = " + viewSize.bottom);
            Rect visibleRect = DegreeUtil.getVisibleRect(matrix, viewSize);
            invalidate(visibleRect);
        }
    }

    @Override
    public void postInvalidate() {
        if (drawType == SCALETYPE) {
            super.postInvalidate();
        } else {
            getGlobalVisibleRect(viewSize);
            Rect visibleRect = DegreeUtil.getVisibleRect(matrix, viewSize);
            Debug.d("LaserView", "post viewSize: l = " + viewSize.left + ", t = " + viewSize.top + ", r = " + viewSize.right +
                    ", b = " + viewSize.bottom);
            // Same rectangle as invalidate, but queued for the UI thread, so it may be called from
            // other threads.
            postInvalidate(visibleRect.left, visibleRect.top, visibleRect.right, visibleRect.bottom);
        }
    }

    public void onDestroy() {
        Debug.d("LaserView", "onDestroy");
    }

    /**
     * Full update for CENTERTYPE: width and height give the map area to centre and the height to
     * flip y against. Only CENTERTYPE redraws here; the other modes wait for a later invalidate.
     */
    public void setLaserBean(LaserPointBean laserBean, Matrix matrix, int width, int height) {
        this.canvasMatrix = matrix;
        this.laserBean = laserBean;
        this.width = width;
        this.height = height;
        if (drawType == CENTERTYPE) {
            invalidate();
        }
    }

    /**
     * Stores data without redrawing; the caller must invalidate.
     */
    public void setLaserBean(LaserPointBean laserPointBean) {
        this.laserBean = laserPointBean;
    }

    public void setCameraBean(LaserPointBean laserPointBean) {
        this.cameraBean = laserPointBean;
    }

    public void setPathBeen(List<PathBean> pathBeen) {
        this.mPathBeen = pathBeen;
    }

    public List<PathBean> getPathBeen() {
        return mPathBeen;
    }

    /**
     * Redraws at once, since NORMALTYPE positions and the CENTERTYPE scale both come from this
     * matrix.
     */
    public void setCanvasMatrix(Matrix matrix) {
        this.canvasMatrix = matrix;
        invalidate();
    }

    /**
     * Reused across CENTERTYPE frames and reset on each one before scale and translation are
     * applied.
     */
    Matrix scaleMatrix;

    @Override
    protected void onDraw(Canvas canvas) {
        switch (drawType) {
            case NORMALTYPE:
                draws(laserBean, canvas);
                break;
            case CENTERTYPE:
                drawCenter(laserBean, canvas);
                break;
            case SCALETYPE:
                drawCenter(scaleNum, canvas, laserBean);
                break;
        }
    }

    private void draws(LaserPointBean laserBean, Canvas canvas) {
        // Clears the previous frame first, so a missing bean or missing map info leaves the view
        // blank.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        if (laserBean == null || laserBean.getMapInfo() == null) {
            return;
        }
        if (laserBean.getGridPhits() != null && laserBean.getGridPhits().size() > 0) {
            canvas.save();
            // setMatrix replaces the canvas matrix rather than combining with it. restore brings
            // back the previous matrix.
            canvas.setMatrix(canvasMatrix);
            paint.setColor(Color.RED);
            for (GridPositionBean laser : laserBean.getGridPhits()) {
                // Flip against grid height: with height 400, a hit at y 10 is drawn at 390, then
                // mapped by canvasMatrix.
                canvas.drawCircle(laser.getX(), laserBean.getMapInfo().getGridHeight() - laser.getY(), radius, paint);
            }
            if (cameraBean != null && cameraBean.getGridPhits() != null && cameraBean.getGridPhits().size() > 0) {
                // The colour stays orange afterwards. Red is set again at the start of the next
                // NORMALTYPE frame, so setPaintColor has no lasting effect in this mode.
                paint.setColor(Color.argb(255, 255, 140, 0));
                for (GridPositionBean laser : cameraBean.getGridPhits()) {
                    // Camera hits use the laser bean's grid height, so both sets share one frame.
                    canvas.drawCircle(laser.getX(), laserBean.getMapInfo().getGridHeight() - laser.getY(), radius, paint);
                }
            }
            canvas.restore();
        }
    }


    private void drawCenter(int scaleNum, Canvas canvas, LaserPointBean laserBean) {
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        if (laserBean == null || laserBean.getMapInfo() == null) {
            return;
        }
        if (laserBean.getGridPhits() != null && laserBean.getGridPhits().size() > 0) {
            for (GridPositionBean laser : laserBean.getGridPhits()) {
                // Both axes are scaled after the flip: scaleNum 2, grid height 100 and a hit at
                // (5, 10) give (10, 180). No canvas matrix is applied.
                canvas.drawCircle(laser.getX() * (float) scaleNum, (this.laserBean.getMapInfo().getGridHeight() - laser.getY()) * (float) scaleNum, radius, paint);
            }
        }
    }

    private void drawCenter(LaserPointBean laserBean, Canvas canvas) {
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        if (laserBean == null || laserBean.getMapInfo() == null) {
            return;
        }
        if (this.laserBean.getGridPhits() != null && this.laserBean.getGridPhits().size() > 0) {
            if (canvas == null) {
                return;
            }

            if (scaleMatrix == null) {
                scaleMatrix = new Matrix();
            } else {
                scaleMatrix.reset();
            }
            // Only one scale value is read from canvasMatrix through DegreeUtil; the rest of that
            // matrix does not affect this mode.
            float scale = DegreeUtil.getScale(canvasMatrix);
            scaleMatrix.postScale(scale, scale);
            //计算初始原始图片的canvas的居中
            int cx = (int) ((getMeasuredWidth() - width * scale) / 2f);
            int cy = (int) ((getMeasuredHeight() - height * scale) / 2f);
            // Scale, then translate, so the offset is in view pixels. With measured size 800 by
            // 600, width 400, height 300 and scale 1.5, cx is 100 and cy is 75, which centres a
            // 600 by 450 area.
            scaleMatrix.postTranslate(cx, cy);
            canvas.save();
            canvas.setMatrix(scaleMatrix);
            for (GridPositionBean laser : this.laserBean.getGridPhits()) {
                // Here y is flipped against the height passed to setLaserBean, not against the map
                // info's grid height.
                canvas.drawCircle(laser.getX(), height - laser.getY(), radius, paint);
            }
            canvas.restore();
        }
    }

    public void clearWalkedPath() {
        mPos = mSize = 0;
        this.walkedPath.clear();
    }

    public void setScaleNum(int scaleNum) {
        this.scaleNum = scaleNum;
    }

    public void setPaintColor(int color) {
        paint.setColor(color);
    }

    /**
     * Orange, one-unit dots, the same colour camera hits get in NORMALTYPE.
     */
    public void setCameraViewMode() {
        paint.setColor(Color.argb(255, 255, 140, 0));
        radius = 1;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }
}
