/*
 * Base view for drawing a map layer. Its constructors switch to software rendering, subscribe to
 * activity lifecycle events, set up a red stroke paint and a black text paint, and then call the
 * subclass's init(). onDraw applies the shared matrix and, once map info is set, mirrors the
 * canvas vertically around the grid centre, so subclasses that call super draw in that flipped
 * grid space. The overridden invalidate and postInvalidate variants all check isRefreshUI() first,
 * while postInvalidateImmediately skips that check. Lifecycle events are delivered on the main
 * thread to overridable hooks.
 */
package com.gs.gsmap.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.gs.gscontroler.base.rxlifecycle.ActivityEvent;
import com.gs.gscontroler.base.rxlifecycle.RxLifecycle;
import com.gs.gsmap.bean.MapInfoBean;
import com.gs.gsmap.util.Util;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 绘制View的基类
 */
public abstract class BaseGsMapView extends View{

    /**
     * Stroke paint shared with subclasses: red, one dp wide, with round joins and caps.
     */
    protected Paint paint;
    protected TextPaint textPaint;
    /**
     * Stays null until setMapInfo is called, and onDraw skips the vertical flip while it is null.
     */
    protected MapInfoBean mapInfo;
    /**
     * Set on the canvas at every draw and also used by the region methods to work out the dirty
     * rect; setMatrix replaces it as a whole.
     */
    protected Matrix matrix = new Matrix();
    /**
     * One dp in pixels, computed once in initPaint; the text size is three times this value.
     */
    protected int dp1;
    /**
     * Reused buffer for getGlobalVisibleRect, so the region methods do not allocate a Rect on each
     * call.
     */
    private Rect viewSize = new Rect();

    public BaseGsMapView(Context context) {
        this(context, null);
    }

    public BaseGsMapView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseGsMapView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setLayerType(View.LAYER_TYPE_SOFTWARE,null);
        initLifecycle();//初始化生命周期
        initPaint();
        // Runs while the superclass constructor is still executing, so a subclass's own field
        // initializers have not run yet when init() is called.
        init();
    }

    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.RED);
        dp1 = dip2px(1);
        paint.setStrokeWidth(dp1);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);

        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(dp1 * 3);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // setMatrix replaces whatever matrix the canvas already had instead of concatenating with
        // it.
        canvas.setMatrix(matrix);
        if(mapInfo != null){
            // Mirrors y around the grid's centre; with a grid height of 100 the pivot is 50, so a
            // point at y=10 is drawn at y=90.
            canvas.scale(1f, -1f, mapInfo.getGridWidth()/2, mapInfo.getGridHeight()/2);
        }
    }

    public void setMatrix(Matrix matrix){
        // Keeps the caller's object rather than a copy, so later changes to that Matrix show up at
        // the next draw.
        this.matrix = matrix;
        invalidate();
    }

    public void setMapInfo(MapInfoBean mapInfo){
        this.mapInfo = mapInfo;
        invalidate();
    }

    /**
     * 只有当调用了{@link BaseGsMapView#isRefreshUI()}并且返回true时，才证明应该按照普通View来从而调用刷新UI的方法，否则不能调用如下系列方法。
     */
    @Override
    public void invalidate() {
        // When isRefreshUI() returns false, the redraw request is dropped.
        if(isRefreshUI()){
            super.invalidate();
        }
    }

    @Override
    public void postInvalidate() {
        if(isRefreshUI()){
            super.postInvalidate();
        }
    }

    /**
     * 不管{@link BaseGsMapView#isRefreshUI()}的返回值，直接刷新。
     */
    public void postInvalidateImmediately() {
        // Calls super directly, so the isRefreshUI() gate is not applied.
        super.postInvalidate();
    }

    public void invalidateRegion(){
        if(isRefreshUI()) {
            // Fills viewSize with this view's visible rect in global coordinates, then invalidates
            // only the rect that Util.getVisibleRect derives from it and the matrix.
            getGlobalVisibleRect(viewSize);
            Rect rect = Util.getVisibleRect(matrix, viewSize);
            // This goes through the overridden invalidate(Rect), which checks isRefreshUI() a
            // second time.
            invalidate(rect);
        }
    }

    @Override
    public void invalidate(Rect dirty) {
        if(isRefreshUI()){
            super.invalidate(dirty);
        }
    }

    public void postInvalidateRegion(){
        if(isRefreshUI()) {
            getGlobalVisibleRect(viewSize);
            Rect rect = Util.getVisibleRect(matrix, viewSize);
            // Routed through the overridden four-int postInvalidate, which is gated again, and can
            // be used from a non-UI thread.
            postInvalidate(rect.left, rect.top, rect.right, rect.bottom);
        }
    }

    @Override
    public void postInvalidate(int left, int top, int right, int bottom) {
        if(isRefreshUI()){
            super.postInvalidate(left, top, right, bottom);
        }
    }

    /**
     * Always true here; subclasses override it to suppress redraws.
     */
    public boolean isRefreshUI(){
        return true;
    }

    public abstract void clear();//清除所有

    protected abstract void init();//初始化

    protected void onCreate(){}

    protected void onStart(){}

    protected void onResume(){}

    protected void onPause(){}

    protected void onStop(){}

    protected void onDestroy(){}

    private void initLifecycle(){
        // Events are observed on the main thread, so the lifecycle hooks run there.
        RxLifecycle.with(this)
                .gsGetLifecycle()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ActivityEvent>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(ActivityEvent activityEvent) {
                        switch (activityEvent){
                            case onCreate:
                                onCreate();
                                break;
                            case onStart:
                                // Qualified because Subscriber has its own onStart(), and an
                                // unqualified call would invoke that method instead of the view's
                                // hook.
                                BaseGsMapView.this.onStart();
                                break;
                            case onResume:
                                onResume();
                                break;
                            case onPause:
                                onPause();
                                break;
                            case onStop:
                                onStop();
                                break;
                            case onDestory:
                                onDestroy();
                                // Ends the subscription after onDestroy, so no further events
                                // reach this view.
                                unsubscribe();
                                break;
                        }
                    }
                });
    }

    protected int dip2px(int dp){
        final float density = getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel; for example, a density of 2.75 and 1 dp gives 3.25, which
        // becomes 3.
        return (int)(dp * density + 0.5f);
    }
}
