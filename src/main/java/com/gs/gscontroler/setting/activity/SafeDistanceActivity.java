/*
 * Screen for editing an inner and an outer safe-area rectangle, each with a length and a width,
 * drawn on a RobotShapeView and stored as four robot config parameters. After views are bound,
 * initViews creates the presenter, builds the 0.1-step wheel and the edit-text watcher, and loads
 * the shape and current config values. A dimension button records in type which of the four values
 * is being edited, syncs wheel and text to the shape's value and slides the wheel panel in. While
 * the panel is in, wheel and text keep each other and the shape in step, clamped to 0–15. Sure
 * slides the panel out and writes the wheel's selected value to the matching parameter, while
 * cancel reloads shape and config values and slides out.
 */
package com.gs.gscontroler.setting.activity;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.veldenia.commonutillib.util.ENUnitAdapterKt;
import com.gs.gscontroler.R;
import com.gs.gscontroler.base.BaseActivity;
import com.gs.gscontroler.base.BaseSubscriber;
import com.gs.gscontroler.bean.RobotShapeBean;
import com.gs.gscontroler.setting.presenterimpl.SafeDistancePresenterImpl;
import com.gs.gscontroler.setting.view.SafeDistanceView;
import com.gs.gscontroler.view.GsButton;
import com.gs.gscontroler.view.GsEditText;
import com.gs.gscontroler.view.GsTextView;
import com.gs.gscontroler.view.RobotShapeView;
import com.gs.gscontroler.view.wheelview.OnItemSelectedListener;
import com.gs.gscontroler.view.wheelview.WheelView;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

import java.util.ArrayList;
import java.util.Locale;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(2131689525)
public class SafeDistanceActivity extends BaseActivity implements SafeDistanceView {

    /**
     * Panel holding the wheel; it is hidden by shifting it right by its own right-edge coordinate
     * and shown by returning its translation to 0.
     */
    @ViewById
    LinearLayout ll_safe_distance_wheel;

    @ViewById
    RobotShapeView rsv_safe_distance_robot;

    @ViewById
    WheelView lv_safe_distance_wheel;

    @ViewById
    GsEditText et_safe_distance_value;

    /**
     * Labels for the four stored values; only setRobotShapeData and saveSafeDistanceData refresh
     * them, while wheel and text edits change just the shape view.
     */
    @ViewById
    GsTextView tv_safe_distance_inner_length, tv_safe_distance_inner_width, tv_safe_distance_outer_length, tv_safe_distance_outer_width;

    /**
     * True between an animation's start and end callbacks; doInnerAnim and doOuterAnim return
     * early while it is set, so a click during a 500 ms slide is dropped.
     */
    private boolean isOnAnim;

    private AnimatorListenerAdapter animListener;

    /**
     * Wheel labels, also the lookup table for getIndex and the source of the string saved by
     * saveSafeDistanceData.
     */
    private ArrayList<String> wheelData;

    /**
     * Held in a field so both sync callbacks can reattach it after detaching it from the wheel.
     */
    private OnItemSelectedListener mSelectedListener;

    private SafeDistancePresenterImpl mPresenter;

    /**
     * 0:none
     * 1:InnerLength
     * 2:InnerWidth
     * 3:OuterLength
     * 4:OuterWidth
     */
    private int type = 0;

    /**
     * Watcher on et_safe_distance_value; setText calls from onClick and onItemSelected also run
     * it, and it detaches the wheel listener internally so those calls do not loop back into
     * onItemSelected.
     */
    private TextWatcher mTextWatcher;

    private SetLengthWidthDialog setInnerDialog, setOuterDialog;

    @AfterViews
    void initViews() {
        // Created before getRobotShapeData, which calls into it.
        mPresenter = new SafeDistancePresenterImpl(this);
        initWheelView();
        getRobotShapeData();
    }

    private void getRobotShapeData() {
        // The presenter delivers a RobotShapeBean to onNext; the bean goes to the shape view
        // first, then setRobotShapeData sets the inner and outer rectangles from the config
        // values.
        mPresenter.setData(null, new BaseSubscriber<RobotShapeBean>() {
            @Override
            public void onNext(RobotShapeBean robotShapeBean) {
                rsv_safe_distance_robot.setRobotShapeBean(robotShapeBean);
                setRobotShapeData();
            }
        });
    }

    /**
     * Wires the panel's slide state, its initial off-screen position, the wheel items and the
     * two-way sync between wheel and edit text; all of it touches bound views, so it must run
     * after binding.
     */
    private void initWheelView() {
        animListener = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                isOnAnim = false;
            }

            @Override
            public void onAnimationStart(Animator animation) {
                isOnAnim = true;
            }
        };

        ll_safe_distance_wheel.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // removeOnGlobalLayoutListener needs API 16.
            @TargetApi(16)
            @Override
            public void onGlobalLayout() {
                // Removing itself on the first pass makes this run once, after layout, when
                // getRight holds a real value; before layout it would be 0 and the panel would not
                // move.
                ll_safe_distance_wheel.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Start with the wheel panel moved off to the right
                ViewHelper.setTranslationX(ll_safe_distance_wheel, ll_safe_distance_wheel.getRight());
            }
        });

        wheelData = new ArrayList<>();

        // Builds labels "0.0", "0.1", "0.2" and so on in 0.1 steps; Locale.US keeps the dot as the
        // decimal separator, so getIndex and Float.valueOf agree on the format.
        for (float i = 0; i <= 15.1f; i += 0.1f) {
            wheelData.add(String.format(Locale.US, "%.1f", i));
        }

        lv_safe_distance_wheel.setItems(wheelData);
        lv_safe_distance_wheel.setItemSuffix("m");
        lv_safe_distance_wheel.setCenterTextColor(Color.RED);
        lv_safe_distance_wheel.setDividerColor(Color.BLACK);

        mSelectedListener = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // Re-selects the wheel at getIndex of the parsed label with the listener detached,
                // so setting the position here cannot call back into this method.
                float getPosition = 0.0f;
                String value = wheelData.get(index);

                try {
                    getPosition = Float.valueOf(value);
                    lv_safe_distance_wheel.setListener(null);
                    lv_safe_distance_wheel.setCurrentPosition(getIndex(getPosition));
                    lv_safe_distance_wheel.setListener(mSelectedListener);
                } catch (NumberFormatException e) {
                }

                // Setting the text also runs mTextWatcher, which re-syncs the wheel; any "ft"
                // returned by mUnit is removed so the field holds just the number.
                et_safe_distance_value.setText(ENUnitAdapterKt.mUnit(value).replace("ft", "").trim());

                float position = 0.0f;
                try {
                    position = Float.valueOf(value);
                } catch (NumberFormatException e) {
                }

                // Clamp to 0–15, so a value of 15.1 is drawn as 15.
                if (position < 0) {
                    position = 0;
                }

                if (position > 15) {
                    position = 15;
                }

                // type picks which rectangle side the preview updates; with type 0 nothing on the
                // shape changes.
                switch (type) {
                    case 1:
                        rsv_safe_distance_robot.setInnerRectLength(position);
                        break;
                    case 2:
                        rsv_safe_distance_robot.setInnerRectWidth(position);
                        break;
                    case 3:
                        rsv_safe_distance_robot.setOuterRectFLength(position);
                        break;
                    case 4:
                        rsv_safe_distance_robot.setOuterRectFWidth(position);
                        break;
                }
            }
        };
        lv_safe_distance_wheel.setListener(mSelectedListener);

        mTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty or non-numeric text, such as "" or "abc", leaves position at 0.
                String value = s.toString();
                float position = 0.0f;

                try {
                    position = Float.valueOf(value);
                } catch (NumberFormatException e) {
                }

                // Clamped to 0–15: typing "20" moves the wheel to the "15.0" entry and sets the
                // side to 15; "-3" gives "0.0" and 0.
                if (position < 0) {
                    position = 0;
                }

                if (position > 15) {
                    position = 15;
                }

                // Detached so this programmatic move cannot trigger onItemSelected, which would
                // set the text and re-enter this watcher.
                lv_safe_distance_wheel.setListener(null);
                lv_safe_distance_wheel.setCurrentPosition(getIndex(position));
                lv_safe_distance_wheel.setListener(mSelectedListener);

                switch (type) {
                    case 1:
                        rsv_safe_distance_robot.setInnerRectLength(position);
                        break;
                    case 2:
                        rsv_safe_distance_robot.setInnerRectWidth(position);
                        break;
                    case 3:
                        rsv_safe_distance_robot.setOuterRectFLength(position);
                        break;
                    case 4:
                        rsv_safe_distance_robot.setOuterRectFWidth(position);
                        break;
                }

            }
        };
        et_safe_distance_value.addTextChangedListener(mTextWatcher);
    }

    /**
     * Reads four config strings; the _0 paths hold the inner rectangle and the _1 paths the outer
     * one. A value that does not parse leaves that side at 0.0, and labels get the number with "
     * m" appended before mUnit, e.g. 1.5 gives "1.5 m".
     */
    private void setRobotShapeData() {
        String data = mPresenter.getConfigData("/strategy/laser_filter/safe_area_filter/length_0");
        float length_0 = 0.0f;

        try {
            length_0 = Float.valueOf(data);
        } catch (NumberFormatException e) {
        }

        data = mPresenter.getConfigData("/strategy/laser_filter/safe_area_filter/width_0");
        float width_0 = 0.0f;

        try {
            width_0 = Float.valueOf(data);
        } catch (NumberFormatException e) {
        }

        tv_safe_distance_inner_length.setText(ENUnitAdapterKt.mUnit(length_0 + " m"));
        tv_safe_distance_inner_width.setText(ENUnitAdapterKt.mUnit(width_0 + " m"));
        rsv_safe_distance_robot.setInnerRect(length_0, width_0);

        data = mPresenter.getConfigData("/strategy/laser_filter/safe_area_filter/length_1");
        float length_1 = 0.0f;

        try {
            length_1 = Float.valueOf(data);
        } catch (NumberFormatException e) {
        }

        data = mPresenter.getConfigData("/strategy/laser_filter/safe_area_filter/width_1");
        float width_1 = 0.0f;

        try {
            width_1 = Float.valueOf(data);
        } catch (NumberFormatException e) {
        }

        tv_safe_distance_outer_length.setText(ENUnitAdapterKt.mUnit(length_1 + " m"));
        tv_safe_distance_outer_width.setText(ENUnitAdapterKt.mUnit(width_1 + " m"));
        rsv_safe_distance_robot.setOuterRectF(length_1, width_1);
    }

    private void initInputDialog() {
        setInnerDialog = new SetLengthWidthDialog(this);
        setInnerDialog.setOnSureClickListener(new OnSureClickListener() {
            @Override
            public void onClick(String lengthStr, String widthStr) {
                tv_safe_distance_inner_length.setText(lengthStr + " m");
                tv_safe_distance_inner_width.setText(widthStr + " m");
                rsv_safe_distance_robot.setInnerRect(Float.valueOf(lengthStr), Float.valueOf(widthStr));
                mPresenter.modifyRobotParam("/strategy/laser_filter/safe_area_filter/length_0", "double", lengthStr);
                mPresenter.modifyRobotParam("/strategy/laser_filter/safe_area_filter/width_0", "double", widthStr);
            }
        });

        setOuterDialog = new SetLengthWidthDialog(this);
        setOuterDialog.setOnSureClickListener(new OnSureClickListener() {
            @Override
            public void onClick(String lengthStr, String widthStr) {
                tv_safe_distance_outer_length.setText(lengthStr + " m");
                tv_safe_distance_outer_width.setText(widthStr + " m");
                rsv_safe_distance_robot.setOuterRectF(Float.valueOf(lengthStr), Float.valueOf(widthStr));
                mPresenter.modifyRobotParam("/strategy/laser_filter/safe_area_filter/length_1", "double", lengthStr);
                mPresenter.modifyRobotParam("/strategy/laser_filter/safe_area_filter/width_1", "double", widthStr);
            }
        });
    }

    /**
     * The four dimension buttons set type to 1–4 and preload wheel and text from the shape's
     * current value before sliding the panel in; cancel and sure slide it out.
     */
    @Click({R.id.btn_safe_distance_inner_length, R.id.btn_safe_distance_inner_width, R.id.btn_safe_distance_outer_length, R.id.btn_safe_distance_outer_width,
            R.id.btn_safe_distance_cancel, R.id.btn_safe_distance_sure})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_safe_distance_inner_length:
                type = 1;
                // Example: an inner length of 2.3 moves the wheel to the "2.3" entry, while a
                // value with no entry, such as 20, moves it to the first.
                lv_safe_distance_wheel.setCurrentPosition(getIndex(rsv_safe_distance_robot.getInnerLength()));
                et_safe_distance_value.setText(ENUnitAdapterKt.mUnit(String.valueOf(rsv_safe_distance_robot.getInnerLength())).replace("ft", "").trim());
                doInnerAnim();
                break;

            case R.id.btn_safe_distance_inner_width:
                type = 2;
                lv_safe_distance_wheel.setCurrentPosition(getIndex(rsv_safe_distance_robot.getInnerWidth()));
                et_safe_distance_value.setText(ENUnitAdapterKt.mUnit(String.valueOf(rsv_safe_distance_robot.getInnerWidth())).replace("ft", "").trim());
                doInnerAnim();
                break;

            case R.id.btn_safe_distance_outer_length:
                type = 3;
                lv_safe_distance_wheel.setCurrentPosition(getIndex(rsv_safe_distance_robot.getOuterLength()));
                et_safe_distance_value.setText(ENUnitAdapterKt.mUnit(String.valueOf(rsv_safe_distance_robot.getOuterLength())).replace("ft", "").trim());
                doInnerAnim();
                break;

            case R.id.btn_safe_distance_outer_width:
                type = 4;
                lv_safe_distance_wheel.setCurrentPosition(getIndex(rsv_safe_distance_robot.getOuterWidth()));
                et_safe_distance_value.setText(ENUnitAdapterKt.mUnit(String.valueOf(rsv_safe_distance_robot.getOuterWidth())).replace("ft", "").trim());
                doInnerAnim();
                break;

            case R.id.btn_safe_distance_cancel:
                // Reloading re-applies the stored config to the shape, dropping preview edits made
                // with the wheel or text.
                getRobotShapeData();
                doOuterAnim();
                et_safe_distance_value.clearFocus();
                break;
            case R.id.btn_safe_distance_sure:
                // type is left as is, so saveSafeDistanceData still knows which side was being
                // edited.
                doOuterAnim();
                saveSafeDistanceData();
                break;
        }
    }

    /**
     * Saves only the side named by type. The label takes the shape view's value, while the
     * parameter gets the wheel's selected label string, e.g. "2.3". With type 0 nothing is saved.
     */
    private void saveSafeDistanceData() {
        switch (type) {
            case 1:
                tv_safe_distance_inner_length.setText(ENUnitAdapterKt.mUnit(rsv_safe_distance_robot.getInnerLength() + " m"));
                mPresenter.modifyRobotParam("/strategy/laser_filter/safe_area_filter/length_0", "double", wheelData.get(lv_safe_distance_wheel.getSelectedItem()));
                break;
            case 2:
                tv_safe_distance_inner_width.setText(ENUnitAdapterKt.mUnit(rsv_safe_distance_robot.getInnerWidth() + " m"));
                mPresenter.modifyRobotParam("/strategy/laser_filter/safe_area_filter/width_0", "double", wheelData.get(lv_safe_distance_wheel.getSelectedItem()));
                break;
            case 3:
                tv_safe_distance_outer_length.setText(ENUnitAdapterKt.mUnit(rsv_safe_distance_robot.getOuterLength() + " m"));
                mPresenter.modifyRobotParam("/strategy/laser_filter/safe_area_filter/length_1", "double", wheelData.get(lv_safe_distance_wheel.getSelectedItem()));
                break;
            case 4:
                tv_safe_distance_outer_width.setText(ENUnitAdapterKt.mUnit(rsv_safe_distance_robot.getOuterWidth() + " m"));
                mPresenter.modifyRobotParam("/strategy/laser_filter/safe_area_filter/width_1", "double", wheelData.get(lv_safe_distance_wheel.getSelectedItem()));
                break;
        }
    }

    /**
     * Looks a value up by its one-decimal label: 2.34 becomes "2.3" and maps to that entry's
     * index, while a miss such as 20 or -1 returns 0, the "0.0" entry.
     */
    public int getIndex(float value) {
        int index = wheelData.indexOf(String.format(Locale.US, "%.1f", value));
        return index < 0 ? 0 : index;
    }

    /**
     * Slides the panel right by its right-edge coordinate over 500 ms, back to the hidden position
     * set after the first layout.
     */
    private void doOuterAnim() {
        if (isOnAnim) {
            return;
        }
        ViewPropertyAnimator.animate(ll_safe_distance_wheel).translationX(ll_safe_distance_wheel.getRight()).setListener(animListener).setDuration(500).start();
    }

    /**
     * Slides the panel back in to its layout position.
     */
    private void doInnerAnim() {
        // Ignored while either slide runs, so repeated clicks cannot stack animations.
        if (isOnAnim) {
            return;
        }
        ViewPropertyAnimator.animate(ll_safe_distance_wheel).translationX(0).setListener(animListener).setDuration(500).start();
    }

    /**
     * Forwards teardown to the presenter's onDestory.
     */
    @Override
    public void destoryActivity() {
        mPresenter.onDestory();
    }

    /**
     * Dialog with length and width fields. Its views exist only after onCreate, so the cancel and
     * sure listeners are attached there through initView.
     */
    public static class SetLengthWidthDialog extends Dialog {

        OnSureClickListener mOnSureClickListener;

        GsEditText etDialogSetLength;
        GsEditText etDialogSetWidth;

        private GsButton btnCancel;
        private GsButton btnSure;

        public SetLengthWidthDialog(Context context) {
            this(context, R.style.CommonDialog);
        }

        private SetLengthWidthDialog(Context context, int theme) {
            super(context, theme);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            this.setContentView(R.layout.dialog_set_length_width);
            initView();
        }

        private void initView() {
            etDialogSetLength = (GsEditText) findViewById(R.id.et_dialog_set_length);
            etDialogSetWidth = (GsEditText) findViewById(R.id.et_dialog_set_width);
            btnCancel = (GsButton) findViewById(R.id.btn_cancel);
            btnSure = (GsButton) findViewById(R.id.btn_sure);

            btnCancel.setOnClickListener(new DialogCancelClickListener(this));

            btnSure.setOnClickListener(new DialogSureClickListener(this));
        }

        @Override
        public void dismiss() {
            // Both fields are cleared after hiding, so the next show starts empty.
            super.dismiss();
            etDialogSetLength.setText(null);
            etDialogSetWidth.setText(null);
        }

        /**
         * The registered listener receives the raw text of both fields; with none set, sure just
         * closes the dialog.
         */
        public void setOnSureClickListener(OnSureClickListener listener) {
            mOnSureClickListener = listener;
        }
    }

    /**
     * Callback for the dialog's sure button, given the unparsed length and width strings, both
     * non-empty when it is called.
     */
    public interface OnSureClickListener {
        void onClick(String lengthStr, String widthStr);
    }
}
