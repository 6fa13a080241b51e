/*
 * A compound row inflated from layout_gstextinput, with a left label, an editable right field, a
 * unit label and two icons that start hidden. The setters change the texts, input type and icon
 * visibility. getValue returns the typed text through OnGetValue, the same interface GsTextSwitch
 * uses for its state.
 */
package com.gs.gscontroler.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.gs.gscontroler.R;
import com.gs.gscontroler.commonInter.OnGetValue;

/**
 * -------------------------
 * 描述:拥有图标，文本，图标的控件
 * --------------------------
 */

public class GsTextInput extends RelativeLayout implements OnGetValue {

    private ImageView iv_gs_textinput_left;
    private ImageView iv_gs_textinput_right;
    private GsTextView tv_gs_textinput_left;
    private GsEditText et_gs_textinput_right;
    private GsTextView tv_gs_textinput_unit;


    public GsTextInput(Context context) {
        super(context);
        init();
    }

    public GsTextInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GsTextInput(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public GsTextInput(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Inflates with this view as the root so the children attach to it directly. Every id looked
     * up below must exist in the layout, or the later setVisibility calls throw.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_gstextinput,this);

        iv_gs_textinput_left = (ImageView) findViewById(R.id.iv_gs_textinput_left);
        iv_gs_textinput_right = (ImageView) findViewById(R.id.iv_gs_textinput_right);
        tv_gs_textinput_left = (GsTextView) findViewById(R.id.tv_gs_textinput_left);
        et_gs_textinput_right = (GsEditText) findViewById(R.id.et_gs_textinput_right);
        tv_gs_textinput_unit = (GsTextView) findViewById(R.id.tv_gs_textinput_unit);
        // The icons start GONE, so they take no space until setLeftImageVisible or
        // setImageViewRight shows them.
        iv_gs_textinput_left.setVisibility(View.GONE);
        iv_gs_textinput_right.setVisibility(View.GONE);

    }

    public void setLeftStr(String text) {
        tv_gs_textinput_left.setText(text);
    }

    public void setRightStr(String text) {
        et_gs_textinput_right.setText(text);
    }

    /**
     * type takes InputType flags; for example, InputType.TYPE_CLASS_NUMBER limits the field to
     * digits.
     */
    public void setRightType(int type) {
        et_gs_textinput_right.setInputType(type);
    }

    /**
     * visibility must be one of View.VISIBLE, INVISIBLE or GONE.
     */
    public void setLeftImageVisible(int visibility) {
        iv_gs_textinput_left.setVisibility(visibility);
    }

    public void setImageViewRight(int visibility) {
        iv_gs_textinput_right.setVisibility(visibility);
    }

    @Override
    public String getValue() {
        // Returns the raw text, possibly empty, with no trimming or parsing.
        return et_gs_textinput_right.getText().toString();
    }

    public void setRightUnit(String unit){
        tv_gs_textinput_unit.setText(unit);
    }
}
