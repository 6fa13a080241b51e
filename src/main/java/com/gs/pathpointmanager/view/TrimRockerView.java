/*
 * Four-arrow pad that inflates a layout with up, down, left and right images and reports which one
 * was tapped to an OnPressedListener. onClick does not handle the click directly. It builds a join
 * point for the call, packs the view, the clicked view and the join point into an OnClickClosure,
 * and passes that to GsAspectX.onClickHook. The listener is reached only when that closure's run
 * calls onClickAroundBody.
 */
package com.gs.pathpointmanager.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.veldenia.aspectjx.GsAspectX;
import com.gs.pathpointmanager.R;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * description ：地图查看上下左右移动的
 */
public class TrimRockerView extends FrameLayout implements View.OnClickListener {

    /**
     * Describes the onClick method signature; it is built once when the class loads and reused for
     * every click's join point.
     */
    private static JoinPoint.StaticPart onClickStaticPart = null;
    private OnPressedListener mOnPressedListener;

    static {
        initStaticParts();
    }

    // 为onClick的执行创建切点信息
    private static void initStaticParts() {
        Factory factory = new Factory("TrimRockerView.java", TrimRockerView.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.gs.pathpointmanager.view.TrimRockerView",
                        "android.view.View", "v", "", "void"), 44);
    }

    public TrimRockerView(Context context) {
        this(context, null);
    }

    public TrimRockerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TrimRockerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView(){
        inflate(getContext(), R.layout.ppm_view_point_manager_trim_rocker_view,this);
        ImageView up = findViewById(R.id.iv_rocker_view_up);
        ImageView down = findViewById(R.id.iv_rocker_view_down);
        ImageView left = findViewById(R.id.iv_rocker_view_left);
        ImageView right = findViewById(R.id.iv_rocker_view_right);

        up.setOnClickListener(this);
        down.setOnClickListener(this);
        left.setOnClickListener(this);
        right.setOnClickListener(this);
    }

    static final void onClickAroundBody(TrimRockerView view, View v, JoinPoint point) {
        // With no listener set the click is ignored, and ids other than the four arrows fall
        // through without effect.
        if(view.mOnPressedListener == null) return;
        int id = v.getId();
        if(id == R.id.iv_rocker_view_up){
            view.mOnPressedListener.onUpPressed();
        }else if(id == R.id.iv_rocker_view_down){
            view.mOnPressedListener.onDownPressed();
        }else if(id == R.id.iv_rocker_view_left){
            view.mOnPressedListener.onLeftPressed();
        }else if(id == R.id.iv_rocker_view_right){
            view.mOnPressedListener.onRightPressed();
        }
    }

    // 点击经由GsAspectX的切面处理后再执行
    @Override
    public void onClick(View v) {
        // Records this view as both the executing object and the target, with the clicked view as
        // the only argument.
        JoinPoint point = Factory.makeJP(onClickStaticPart, this, this, v);
        GsAspectX aspect = GsAspectX.aspectOf();
        // This order must match the casts in OnClickClosure.run.
        Object[] args = {this, v, point};
        aspect.onClickHook(new OnClickClosure(args).linkClosureAndJoinPoint(69648));
    }

    /**
     * Passing null is allowed, and clicks are then dropped by onClickAroundBody.
     */
    public void setOnPressedListener(OnPressedListener onPressedListener) {
        this.mOnPressedListener = onPressedListener;
    }

    public interface OnPressedListener{
        void onUpPressed();

        void onDownPressed();

        void onLeftPressed();

        void onRightPressed();
    }
}
