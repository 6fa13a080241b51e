/*
 * Builds a compound control with a selectable left label, an optional switch icon beside it, and a
 * right block that holds plus and minus buttons and two text lines. Texts and a top drawable for
 * the label are read once from XML attributes and applied in initData; setters then change single
 * parts. Clicks on plus and minus go straight to caller listeners. A label click is wrapped in
 * LeftLabelClickListener, which reports the label's selected state, so setLeftSelect decides what
 * that callback receives.
 */
package com.gs.gscontroler.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.gs.gscontroler.R;
import com.gs.gscontroler.commonInter.OnSureClick;

public class ControlPlusView extends RelativeLayout {
    /**
     * Package-private so that LeftLabelClickListener can read the selected state of this view.
     */
    GsTextView tv_control_layout_left;
    private ImageView iv_control_layout_right_plus;
    private ImageView iv_control_layout_right_sub;
    private LinearLayout ll_control_layout_right;
    private GsTextView tv_control_layout_right_top_text;
    private GsTextView tv_control_layout_right_bottom_text;
    private ImageView iv_control_layout_left_switch;
    private Drawable leftTvDrawable2Top;
    private String leftTvText;
    private String rightTvTopText;
    private String rightTvBottomText;

    public ControlPlusView(Context context) {
        this(context, null);
    }


    public ControlPlusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ControlPlusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Every constructor funnels here, so inflation and attribute reads happen once per
        // instance.
        initViews(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ControlPlusView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context, attrs, defStyleAttr);
    }

    private void initViews(Context context, AttributeSet attrs, int defStyleAttr) {
        // Inflates with this view as root and attaches the children, so the casts below rely on
        // the layout declaring these ids with these view types.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_control_plus, this);
        tv_control_layout_left = (GsTextView) findViewById(R.id.tv_control_layout_left);
        tv_control_layout_right_top_text = (GsTextView) findViewById(R.id.tv_control_layout_right_top_text);
        tv_control_layout_right_bottom_text = (GsTextView) findViewById(R.id.tv_control_layout_right_bottom_text);
        iv_control_layout_right_plus = (ImageView) findViewById(R.id.iv_control_layout_right_plus);
        iv_control_layout_right_sub = (ImageView) findViewById(R.id.iv_control_layout_right_sub);
        iv_control_layout_left_switch = (ImageView) findViewById(R.id.iv_control_layout_left_switch);
        ll_control_layout_right = (LinearLayout) findViewById(R.id.ll_control_layout_right);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ControlPlusView);
        // The drawable is null when the attribute is absent; initData then leaves the label
        // without a top icon.
        leftTvDrawable2Top = typedArray.getDrawable(R.styleable.ControlPlusView_leftTvDrawable);
        leftTvText = typedArray.getString(R.styleable.ControlPlusView_leftTvText);
        rightTvTopText = typedArray.getString(R.styleable.ControlPlusView_rightTvTopText);
        rightTvBottomText = typedArray.getString(R.styleable.ControlPlusView_rightTvBottomText);

        // Recycled before initData, which uses only the values already copied into fields.
        typedArray.recycle();
        initData();
    }

    private void initData() {
        tv_control_layout_left.setText(leftTvText);
        if (leftTvDrawable2Top != null) {
            // setCompoundDrawables draws nothing without bounds, so the bounds are first set to a
            // third of the intrinsic size; a 96 by 96 drawable is drawn at 32 by 32.
            leftTvDrawable2Top.setBounds(0, 0, leftTvDrawable2Top.getIntrinsicWidth() / 3, leftTvDrawable2Top.getIntrinsicHeight() / 3);
            tv_control_layout_left.setCompoundDrawables(null, leftTvDrawable2Top, null, null);
        }

        tv_control_layout_right_top_text.setText(rightTvTopText);
        tv_control_layout_right_bottom_text.setText(rightTvBottomText);
    }

    public void setRightTopText(String text) {
        tv_control_layout_right_top_text.setText(text);
    }

    public void setRightBottomText(String text) {
        tv_control_layout_right_bottom_text.setText(text);
    }

    public void setLeftTvText(String text) {
        tv_control_layout_left.setText(text);
    }

    public void setPlusOnClick(OnClickListener listener) {
        iv_control_layout_right_plus.setOnClickListener(listener);
    }

    public void setSubOnClick(OnClickListener listener) {
        iv_control_layout_right_sub.setOnClickListener(listener);
    }

    /**
     * A null callback returns early and leaves any earlier listener in place.
     */
    public void setLeftTvClick(OnSureClick click) {
        if (click == null) {
            return;
        }
        // The listener keeps this view so it can read the label's selected state at click time.
        tv_control_layout_left.setOnClickListener(new LeftLabelClickListener(this, click));
    }

    public void setLeftSelect(boolean select) {
        tv_control_layout_left.setSelected(select);
    }

    public void setLeftSwitchVisible(int switchVisible) {
        iv_control_layout_left_switch.setVisibility(switchVisible);
    }

    public void setLeftSwitchSrc(int id) {
        iv_control_layout_left_switch.setImageResource(id);
    }

    public void setLeftSwitch(int visible, int id) {
        iv_control_layout_left_switch.setVisibility(visible);
        iv_control_layout_left_switch.setImageResource(id);
    }


    public void setRightTopVisiable(int visible) {
        tv_control_layout_right_top_text.setVisibility(visible);
    }

    public void setLeftTvDrawable2Left(int id) {
        Drawable drawable = getResources().getDrawable(id);
        // Scaled to a third as in initData; this call also clears any top drawable on the label.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth() / 3, drawable.getIntrinsicHeight() / 3);
        tv_control_layout_left.setCompoundDrawables(drawable, null, null, null);
    }

    public void setLeftTvDrawable2Top(int id) {
        // Unlike the left variant, this uses the full intrinsic size, and it clears any left
        // drawable on the label.
        tv_control_layout_left.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(id), null, null);
    }

    public void setRightLLVisiable(int visible) {
        ll_control_layout_right.setVisibility(visible);
    }
}
