/*
 * A compound row from layout_gstextswitch with a left label, a SwitchButton on the right and two
 * icons that start hidden. setRightBool sets the switch state, and getValue reports it back as a
 * string through OnGetValue, the interface GsTextInput also implements.
 */
package com.gs.gscontroler.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gs.gscontroler.R;
import com.gs.gscontroler.commonInter.OnGetValue;
import com.veldenia.commonutillib.ui.view.SwitchButton;

public class GsTextSwitch extends RelativeLayout implements OnGetValue {

    private ImageView iv_gs_textswitch_left;
    private TextView tv_gs_textswitch_left;
    private SwitchButton sbtn_gs_textswitch_right;
    private ImageView iv_gs_textswitch_right;

    public GsTextSwitch(Context context) {
        super(context);
        init();
    }

    public GsTextSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GsTextSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public GsTextSwitch(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Every id must exist in layout_gstextswitch; both icons are hidden right after lookup, so a
     * missing icon view throws here.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_gstextswitch, this);
        iv_gs_textswitch_left = (ImageView) findViewById(R.id.iv_gs_textswitch_left);

        iv_gs_textswitch_right = (ImageView) findViewById(R.id.iv_gs_textswitch_right);

        tv_gs_textswitch_left = (TextView) findViewById(R.id.tv_gs_textswitch_left);

        sbtn_gs_textswitch_right = (SwitchButton) findViewById(R.id.sbtn_gs_textswitch_right);
        iv_gs_textswitch_right.setVisibility(GONE);
        iv_gs_textswitch_left.setVisibility(GONE);
    }

    public void setLeftStr(String text) {
        tv_gs_textswitch_left.setText(text);
    }

    public void setRightBool(boolean isChecked) {
        sbtn_gs_textswitch_right.setCheckedImmediately(isChecked);
    }

    /**
     * visible must be one of View.VISIBLE, INVISIBLE or GONE.
     */
    public void setLeftImageVisible(int visible) {
        iv_gs_textswitch_left.setVisibility(visible);
    }

    public void setRightImageVisible(int visible) {
        iv_gs_textswitch_right.setVisibility(visible);
    }

    @Override
    public String getValue() {
        if (sbtn_gs_textswitch_right.isChecked()) {
            return "true";
        } else
            return "false";
    }
}
