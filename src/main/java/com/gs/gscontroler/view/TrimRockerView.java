/*
 * A four-way nudge pad that inflates a layout with up, down, left and right image buttons and
 * reports taps to an OnPressedListener. The view registers itself as the click listener for all
 * four buttons. onClick passes each tap through GsAspectX.onClickHook inside a
 * TrimRockerViewAjcClosure1, whose run calls onClick_aroundBody0 to map the tapped view's id to
 * one callback. Taps made before setOnPressedListener, or after it is set to null, are dropped.
 */
package com.gs.gscontroler.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.veldenia.aspectjx.GsAspectX;
import com.gs.gscontroler.R;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 微调
 */
public class TrimRockerView extends FrameLayout implements View.OnClickListener {

    /**
     * Join point description for onClick, built once when the class loads and shared by every
     * instance and tap.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("TrimRockerView.java", TrimRockerView.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.gs.gscontroler.view.TrimRockerView", "android.view.View",
                        "v", "", "void"), 44);
    }

    /**
     * The two shorter constructors chain to the three-argument one, so initView runs exactly once
     * per instance.
     */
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

    private void initView() {
        inflate(getContext(), R.layout.layout_trim_rocker_view, this);
        findViewById(R.id.iv_rocker_view_up).setOnClickListener(this);
        findViewById(R.id.iv_rocker_view_down).setOnClickListener(this);
        findViewById(R.id.iv_rocker_view_left).setOnClickListener(this);
        findViewById(R.id.iv_rocker_view_right).setOnClickListener(this);
    }

    static final void onClick_aroundBody0(TrimRockerView view, View v, JoinPoint point) {
        if(view.mOnPressedListener==null){
            return;
        }
        // An id matching none of the four arrows is ignored, so only the views registered in
        // initView trigger callbacks.
        int id = v.getId();
        if (id == R.id.iv_rocker_view_up) {
            view.mOnPressedListener.onUpPressed();
        } else if (id == R.id.iv_rocker_view_down) {
            view.mOnPressedListener.onDownPressed();
        } else if (id == R.id.iv_rocker_view_left) {
            view.mOnPressedListener.onLeftPressed();
        } else if (id == R.id.iv_rocker_view_right) {
            view.mOnPressedListener.onRightPressed();
        }
    }

    @Override
    public void onClick(View v) {
        JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, v);
        GsAspectX aspect = GsAspectX.aspectOf();
        Object[] args = {this, v, point};
        aspect.onClickHook(new TrimRockerViewAjcClosure1(args).linkClosureAndJoinPoint(69648));
    }

    /**
     * Set through setOnPressedListener and read on every tap, so replacing it takes effect on the
     * next click.
     */
    private OnPressedListener mOnPressedListener;

    public void setOnPressedListener(OnPressedListener mOnPressedListener) {
        this.mOnPressedListener = mOnPressedListener;
    }

    public interface OnPressedListener {
        void onUpPressed();

        void onDownPressed();

        void onLeftPressed();

        void onRightPressed();
    }
}
