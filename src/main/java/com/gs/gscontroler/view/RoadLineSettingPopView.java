/*
 * Full-screen popup where the user enters a route width, a merge width and a one-way or two-way
 * direction. Two TextChangeWatchers rewrite the fields while the user types: width is held to at
 * most 10.0, merge width to at most half the width, and decimals are cut to one place. The fields
 * are package-private so RoadLineCommitClickListener, attached to the commit button, can read and
 * validate them and pass them to onCommitListener.
 */
package com.gs.gscontroler.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.veldenia.commonutillib.ui.view.GsRadioGroup;
import com.gs.gscontroler.R;
import com.gs.gscontroler.util.ToastUtil;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * 路线设置弹窗
 */

public class RoadLineSettingPopView extends PopupWindow {

    EditText widthEditText;
    EditText mergeText;
    GsRadioGroup gsRadioGroup;
    OnCommitListener onCommitListener;
    Context mContexts;

    public RoadLineSettingPopView(final Context context) {
        mContexts = context;

        View contentView = LayoutInflater.from(context).inflate(R.layout.gc_road_line_pop_view, null);
        setContentView(contentView);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);

        // 实例化一个透明的ColorDrawable
        setBackgroundDrawable(new ColorDrawable(0x00000000));

        gsRadioGroup = contentView.findViewById(R.id.gc_direction_group);
        widthEditText = contentView.findViewById(R.id.gc_width_edit_txt);
        mergeText = contentView.findViewById(R.id.gc_merge_width);
        // Each watcher registers itself in its constructor, so no reference to it needs to be
        // kept.
        new TextChangeWatcher(widthEditText);
        new TextChangeWatcher(mergeText);
        contentView.findViewById(R.id.gc_commit_btn).setOnClickListener(new RoadLineCommitClickListener(this, context));
    }

   /**
    * Applies rules across the two fields: a width edit may rewrite or disable mergeText, and a
    * merge edit is checked against the current width.
    */
   class TextChangeWatcher implements TextWatcher{

        String beforeText;

        EditText mView;
        public TextChangeWatcher(EditText editText){
            this.mView = editText;
            editText.addTextChangedListener(this);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Saved so that an out-of-range edit can roll back to the previous text.
            beforeText = s.toString().trim();
            // A width edit that inserts nothing, such as a deletion, disables merge input. It is
            // enabled again only when a later width value is parsed.
            if (mView == widthEditText && after == 0) {
                mergeText.setEnabled(false);
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Empty text is left as it is, with no formatting or rollback.
            if (s!=null && s.toString().trim().length() <= 0)
                return;

            try {
                String formatValue = s.toString().trim();
                double s1 = Double.parseDouble(formatValue);
                if (mView == widthEditText) {
                    if (s1 > 10.0) {//最大10.0 单位米
                        ToastUtil.showToast(mContexts.getString(R.string.gc_please_input_tips));
                        // s1 takes the previous value, and the text is rolled back only when that
                        // value is at most 10.0. An empty previous text fails to parse and ends in
                        // the tip toast.
                        s1 = Double.parseDouble(beforeText);
                        if (s1 <= 10.0) {
                            formatValue = beforeText;
                        }
                    }
                    // Width 1.5 disables merge and sets it to 0.75, which is cut to "0.7". Width
                    // 10.0, or any width above 2 while merge reads 0, sets merge to "1.0". Each
                    // such setText also runs the merge watcher.
                    mergeText.setEnabled(s1 > 2.0);
                    if (s1 <= 2.0) {
                        mergeText.setText(getFormatValue(s1 / 2 + ""));
                    } else if (s1 == 10.0 || (!mergeText.getText().toString().trim().isEmpty()
                            && Double.parseDouble(mergeText.getText().toString().trim()) == 0)){
                        mergeText.setText("1.0");
                    }
                } else {
                    // An empty or invalid width throws here and ends in the tip toast.
                    String widthStr = widthEditText.getText().toString().trim();
                    double width = Double.parseDouble(widthStr);
                    double mergeWidth = width/2 ;
                    double temp = Double.parseDouble(mergeWidth + "");
                    // Width 3 gives a limit of 1.5. Typing 1.6 shows the limit in a toast and
                    // restores the previous text if that was at most 1.5; otherwise it clears the
                    // field.
                    if (s1 > temp) {
                        ToastUtil.showToast(String.format(mContexts.getString(R.string.gc_road_net_merge_tips), temp));
                        if (TextUtils.isEmpty(beforeText)) {
                            formatValue = "";
                        } else if (Double.parseDouble(beforeText) > mergeWidth) {
                            formatValue = "";
                        } else {
                            formatValue = beforeText;
                        }
                    }
                }
                formatValue = getFormatValue(formatValue);

                // The listener is removed around setText so that writing the cleaned text does not
                // re-enter this watcher; the cursor is then moved to the end.
                mView.removeTextChangedListener(this);
                mView.setText(formatValue);

                mView.setSelection(mView.length());
                mView.addTextChangedListener(this);
            } catch (Exception e) {
                ToastUtil.showToast(mContexts.getString(R.string.gc_input_right_tips));
            }
        }

        /**
         * Only text with digits after a dot is reformatted, rounding down: "2.35" becomes "2.3".
         * "5." stays "5." because split drops the trailing empty part, so the user can still type
         * a dot. Locale.ENGLISH keeps the dot as the separator so the result parses again.
         */
        public String getFormatValue(String formatValue) {
            if (formatValue.split("\\.").length > 1) {
                DecimalFormat decimalFormat = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.ENGLISH));
                decimalFormat.setRoundingMode(RoundingMode.DOWN);
                formatValue = decimalFormat.format(Double.parseDouble(formatValue));
            }
            return formatValue;
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * Values are written in Double's string form, so 3.0 becomes "3.0", and they pass through the
     * watchers like typed input. A direction of true selects the two-way button.
     */
    public void setData(double width, double merge, boolean direction) {
        widthEditText.setText(width + "");
        mergeText.setText(merge + "");
        gsRadioGroup.checkNoEvent(direction ? R.id.gc_double_direction : R.id.gc_single_direction);
    }

    public void setOnCommitListener(OnCommitListener onCommitListener) {
        this.onCommitListener = onCommitListener;
    }


    /**
     * Called only with values that passed RoadLineCommitClickListener's checks; the popup is
     * dismissed after the call returns.
     */
    public interface OnCommitListener {
        /**
         * 点击提交
         *
         * @param width            宽度
         * @param merge            重合度
         * @param doubleDirection true为双向
         */
        void onCommitClick(double width, double merge, boolean doubleDirection);
    }
}
