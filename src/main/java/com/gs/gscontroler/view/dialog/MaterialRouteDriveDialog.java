/*
 * Shows a single-choice dialog: onCreate turns each SingleSelectBean in dataList into a
 * RadioButton whose id is its list index, pre-checks the one whose type equals defaultType, and
 * shows a checkbox that starts checked. The sure button's listener comes from setSureListener, and
 * each selection change stores the chosen id in the button's tag for that listener to read.
 * getSingleValue maps the checked id back to the list entry. Most setters store their value and
 * also update the view if onCreate has already run.
 */
package com.gs.gscontroler.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.gs.gscontroler.R;
import com.gs.gscontroler.util.DensityUtil;
import com.gs.gscontroler.view.GsButton;

import java.util.List;

/**
 * 单选
 */

public class MaterialRouteDriveDialog extends BaseDialog {

    private GsButton btn_single_select_and_check_sure;
    private RadioGroup rg_single_select_routespeed;
    private AppCompatCheckBox cb_single_select_and_check_box;
    /**
     * The value -1 is kept unless given; a defaultType that matches no bean's type leaves every
     * option unchecked.
     */
    private int defaultType = -1;
    private String checkBoxText = "";
    private boolean isShowCheckBox = true;
    private List<SingleSelectBean> dataList;

    public MaterialRouteDriveDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected MaterialRouteDriveDialog(Context context, boolean canceledOnTouchOutside, DialogInterface.OnCancelListener cancelClickText) {
        super(context, canceledOnTouchOutside, cancelClickText);
    }

    // dataList 数据，defaultType,默认值
    public MaterialRouteDriveDialog(Context context, List<SingleSelectBean> dataList, int defaultType) {
        this(context, R.style.AlertDialog);
        this.dataList = dataList;
        this.defaultType = defaultType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_single_and_check_select);

        rg_single_select_routespeed = findViewById(R.id.rg_single_select_and_check_routespeed);
        cb_single_select_and_check_box = findViewById(R.id.cb_single_select_and_check_box);
        btn_single_select_and_check_sure = findViewById(R.id.btn_single_select_and_check_sure);

        cb_single_select_and_check_box.setText(checkBoxText);
        // The checkbox starts checked on each creation, whatever its state was before.
        cb_single_select_and_check_box.setChecked(true);
        if (!isShowCheckBox) {
            cb_single_select_and_check_box.setVisibility(View.GONE);
        }
        if (dataList != null && dataList.size() != 0) {
            for (int i = 0; i < dataList.size(); i++) {
                SingleSelectBean singleSelectBean = dataList.get(i);
                // 15 dp converted to pixels, used as padding on all four sides of each option.
                int densityInt = DensityUtil.dip2px(getContext(), 15);
                RadioButton radioButton = new RadioButton(getContext());
                // The id equals the list index, starting at 0; getSingleValue and the button tag
                // rely on this to map a checked id straight back to dataList.
                radioButton.setId(i);
                radioButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                radioButton.setPadding(densityInt, densityInt, densityInt, densityInt);
                if (singleSelectBean.getType() == defaultType) {
                    radioButton.setChecked(true);
                }
                radioButton.setText(singleSelectBean.getValue());
                rg_single_select_routespeed.addView(radioButton);
            }
        }
        //  设置确定点击事件
        btn_single_select_and_check_sure.setOnClickListener(onSureClick);

        rg_single_select_routespeed.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // The tag holds the checked id, which is the list index; it is set only on
                // changes, and the listener is attached after the default option was checked, so
                // that preselection leaves the tag unset.
                btn_single_select_and_check_sure.setTag(i);
            }
        });

    }

    public void setCheckBoxVisiable(boolean isShowCheckBox) {
        if (cb_single_select_and_check_box != null) {
            if (isShowCheckBox) {
                cb_single_select_and_check_box.setVisibility(View.VISIBLE);
            } else {
                cb_single_select_and_check_box.setVisibility(View.GONE);
            }
        }
        this.isShowCheckBox = isShowCheckBox;
    }

    private View.OnClickListener onSureClick;

    public void setSureListener(View.OnClickListener listener) {
        this.onSureClick = listener;
        if (btn_single_select_and_check_sure != null) {
            btn_single_select_and_check_sure.setOnClickListener(listener);
        }
    }

    public void setDefaultType(int defaultType) {
        this.defaultType = defaultType;
    }

    /**
     * Reads the checkbox directly, so it is only valid after onCreate has found it.
     */
    public boolean isChecked() {
        return cb_single_select_and_check_box.isChecked();
    }

    // 获得单选按钮值
    public SingleSelectBean getSingleValue() {
        // Returns a placeholder with type 0 and empty text when the list is empty or nothing is
        // checked, since the group reports -1 in that case.
        if (dataList.size() == 0 || rg_single_select_routespeed.getCheckedRadioButtonId() < 0) {
            return new SingleSelectBean(0, "");
        } else {
            return dataList.get(rg_single_select_routespeed.getCheckedRadioButtonId());
        }
    }

    // 复选框文字
    public void setCheckBoxText(String checkBoxText) {
        this.checkBoxText = checkBoxText;
        if (cb_single_select_and_check_box != null) {
            cb_single_select_and_check_box.setText(checkBoxText);
        }
    }

    // checkbox 是否可见
    public void setCbVisible(int visiable) {
        // Unlike the other setters this one stores nothing and acts on the view directly, so it
        // only works after onCreate.
        cb_single_select_and_check_box.setVisibility(visiable);
    }

    /**
     * One option: type is compared with defaultType to choose the preselection, and value is the
     * button's text.
     */
    public static class SingleSelectBean {
        private int type;
        private String value;

        public SingleSelectBean(int type, String value) {
            this.type = type;
            this.value = value;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

}
