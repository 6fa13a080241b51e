/*
 * Builds a popup form for adding or editing a map point: name, point type radio group, heading
 * angle seekbar, LoRa address, bound task label and four function-attribute checkboxes. The
 * constructor builds everything once through initView. Picking a point type toggles sections, and
 * for workstation and maintenance types with a map name it reloads the checkboxes. Checkbox
 * changes keep pointFunAttr as a bit mask over 1, 2, 4 and 65536, which SureClickListener checks
 * before calling OnSureBtnClickListener with type, mark flag and name. dismiss clears the form and
 * drops the RxBus and HTTP subscriptions so the same popup can be shown again.
 */
package com.gs.gscontroler.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.billy.cc.core.component.CC;
import com.veldenia.aspectjx.GsAspectX;
import com.veldenia.commonutillib.base.GsCommSDK;
import com.veldenia.commonutillib.rx.RxBus;
import com.veldenia.commonutillib.ui.dialog.CustomDialog;
import com.veldenia.commonutillib.util.DhhKotlinKitKt;
import com.gs.gscontroler.R;
import com.gs.gscontroler.base.BaseSubscriber;
import com.gs.gscontroler.bean.CommonResponseBean;
import com.gs.gscontroler.bean.PositionListBean;
import com.gs.gscontroler.http.GsUrl;
import com.gs.gscontroler.http.HttpHelper;
import com.gs.gscontroler.util.KUtilsHelp;
import com.gs.gscontroler.util.ToastUtil;
import com.gs.gscontroler.view.seekbar.GsSeekBar;
import com.gs.gscontroler.view.service.OtherService;

import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.Pair;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CommonAddPointPop extends PopupWindow {

    private Context mContext;

    GsEditText etAddpointName;
    RadioGroup rgPopPointType;
    private GsTextView tv_is_mark_current_point;
    CheckBox cb_is_mark_current_point;
    private CheckBox cb_can_init;
    private TextView help;
    View workstationLora;
    private TextView control_tv_point_qr_task_name;
    private OtherService mService;

    public String getBindingTaskId() {
        return mBindingTaskId;
    }

    /**
     * Set from the task chooser event in showAsDropDown, and set back to null on an empty task
     * name and in dismiss.
     */
    private String mBindingTaskId;

    public void setBindingTaskId(String mBindingTaskId) {
        this.mBindingTaskId = mBindingTaskId;
    }

    private LinearLayout gc_ll_lora_address;
    EditText gc_et_lora_address;
    private LinearLayout ll_seekbar_container;
    private GsSeekBar seekbarMapeditAngle;

    private GsButton btnSure;
    private GsButton btnCancel;

    /**
     * Even when true, setEdit hides the mark checkbox in edit mode.
     */
    private boolean isShowMarkCurrentPoint;
    private String editMapName;
    /**
     * One instance is shared by all four checkboxes, and it is attached only after their checked
     * state is set, so setChecked calls made by the code do not change pointFunAttr.
     */
    private final PointAttrCheckedChangeListener pointAttrCheckedChangeListener;
    private HorizontalScrollView hslPointFunAttr;
    private CheckBox cbLowPower, cbClearWaterEmpty, cbFailureStandby, cbWasteWaterFull;
    public boolean isEdit() {
        return isEdit;
    }

    /**
     * 设置编辑模式,
     * 如果为编辑,mark当前点的checkbox隐藏;如果为新增,默认勾选可初始化
     * @param edit 是否为编辑这个点
     */
    public void setEdit(boolean edit) {
        // In edit mode the mark-current-point row is hidden even if the constructor asked to show
        // it.
        isEdit = edit;
        if (!isEdit && isShowMarkCurrentPoint) {
            tv_is_mark_current_point.setVisibility(View.VISIBLE);
            cb_is_mark_current_point.setVisibility(View.VISIBLE);
        } else {
            tv_is_mark_current_point.setVisibility(View.GONE);
            cb_is_mark_current_point.setVisibility(View.GONE);
        }

        if (!isEdit) {
            // Edit mode leaves can-init untouched because edit() sets it from the point itself.
            cb_can_init.setChecked(true);
        }
    }

    private boolean isEdit = false;

    /**
     * Live from showAsDropDown until dismiss, or until the next show replaces it.
     */
    private Disposable mTaskDisposable;
    /**
     * Holds the position-list request for maintenance points; it is cancelled on every type change
     * and on dismiss, so a late reply cannot overwrite checkboxes for another type.
     */
    private Subscription mSubscription;

    public CommonAddPointPop(Context context, boolean isShowMarkCurrentPoint, String editMapName) {
        super(context);
        this.editMapName = editMapName;
        this.mContext = context;
        this.isShowMarkCurrentPoint = isShowMarkCurrentPoint;
        mService = HttpHelper.getInstance().createService(OtherService.class, GsUrl.ROBOT_HTTP_URL, 30);
        // Must exist before initView, because setFirstButtonChecked can fire the type listener,
        // which attaches this listener to the checkboxes.
        pointAttrCheckedChangeListener = new PointAttrCheckedChangeListener(this);
        initView();
    }

    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);

        // Disposing the old listener first stops repeated shows from stacking task-choice
        // handlers.
        if (mTaskDisposable != null && !mTaskDisposable.isDisposed()) {
            mTaskDisposable.dispose();
        }
        //任务选择之后的回调事件监听
        mTaskDisposable = RxBus.toListener(1000, Pair.class).subscribe(pair -> {
            if (pair.getFirst().equals("")) {
                control_tv_point_qr_task_name.setText(null);
                mBindingTaskId = null;
            } else {
                control_tv_point_qr_task_name.setText((String) pair.getFirst());
                mBindingTaskId = (String) pair.getSecond();
            }
        });


    }

    private void initView() {
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable plus outside-touchable lets a tap outside the window close the popup.
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        View contentView = View.inflate(mContext, R.layout.pop_add_point, null);
        // Elevator visibility must be set before setFirstButtonChecked, which picks the first
        // visible button.
        configRobotPointType(contentView);
        // The checkbox views must be found before the type listener first fires, because its
        // branches use hslPointFunAttr and the checkboxes.
        initPointFunAttrView(contentView);
        // Uses the same view id as gc_ll_lora_address, so the two fields point to one view.
        workstationLora = contentView.findViewById(R.id.gc_ll_lora_address);
        rgPopPointType = contentView.findViewById(R.id.rg_pop_point_type);
        KUtilsHelp.INSTANCE.showPointLayout(rgPopPointType);
        tv_is_mark_current_point = contentView.findViewById(R.id.tv_pop_is_current_point);
        cb_is_mark_current_point = contentView.findViewById(R.id.cb_pop_is_current_point);
        cb_can_init = contentView.findViewById(R.id.cb_pop_can_init);
        help = contentView.findViewById(R.id.help);

        control_tv_point_qr_task_name = contentView.findViewById(R.id.control_tv_point_qr_task_name);
        // Opens the task chooser for the current map; the chosen task comes back through the RxBus
        // listener set up in showAsDropDown.
        control_tv_point_qr_task_name.setOnClickListener(view -> {
            CC.obtainBuilder("PathAndPointManager")
                    .setContext(mContext)
                    .setActionName("ChooseTaskActivity")
                    .addParam("mapName", editMapName)
                    .build()
                    .call();
        });

        gc_ll_lora_address = contentView.findViewById(R.id.gc_ll_lora_address);
        gc_et_lora_address = contentView.findViewById(R.id.gc_et_lora_address);
        gc_et_lora_address.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change checks the whole new text. A non-hex character shows a toast and the
                // inserted range start..start+count is deleted. Example: "1A" plus typed "G" gives
                // "1AG" with start 2 and count 1, so "G" is removed. That deletion fires this
                // method again with count 0, and the remaining "1A" passes.
                if (!checkInput(s.toString())) {
                    ToastUtil.showToast(DhhKotlinKitKt.getString(R.string.gc_str_common_add_point_pop_lora_tips));
                    gc_et_lora_address.getText().delete(start, start + count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        if (isShowMarkCurrentPoint) {
            tv_is_mark_current_point.setVisibility(View.VISIBLE);
            cb_is_mark_current_point.setVisibility(View.VISIBLE);
        }

        // The type listener runs on user picks, on setFirstButtonChecked and on edit()'s
        // performClick.
        rgPopPointType.setOnCheckedChangeListener((group, checkedId) -> {
            //电梯点需要给出提示
            if (checkedId == R.id.rb_wait_elevator_point) {
                ToastUtil.showToast(R.string.add_elevator_point_tips);
            }
            // Cancels any maintenance request still pending from the previous type.
            if (mSubscription != null && !mSubscription.isUnsubscribed()) {
                mSubscription.unsubscribe();
            }

            // Function attributes appear only when a map name was given. Maintenance clears the
            // mask to 0 until the position list arrives and configMaintenancePointFunctionAttrView
            // sets it.
            if (checkedId == R.id.maintenance_point && editMapName != null) {
                hslPointFunAttr.setVisibility(View.VISIBLE);
                control_tv_point_qr_task_name.setVisibility(View.GONE);
                resetPointFunctionAttrView();
                pointFunAttr = 0;
                getMaintenanceOptions();
            } else if (checkedId == R.id.workstation_point && editMapName != null) {
                hslPointFunAttr.setVisibility(View.VISIBLE);
                control_tv_point_qr_task_name.setVisibility(View.GONE);
                resetPointFunctionAttrView();
                configWorkStationPointFunctionAttrView();
            } else if (checkedId == R.id.qr_point && editMapName != null) {
                hslPointFunAttr.setVisibility(View.GONE);
                // The task label's visibility for QR points is left to KUtilsHelp.
                KUtilsHelp.INSTANCE.qrPointBindTask(control_tv_point_qr_task_name);
            } else {
                hslPointFunAttr.setVisibility(View.GONE);
                control_tv_point_qr_task_name.setVisibility(View.GONE);
            }
        });

        //刚开始的时候对第一个选择的按钮进行选择事件的下发，让展开的区域显示不同的内容
        setFirstButtonChecked();

        //==============初始化滑动角度的进度条============================
        ll_seekbar_container = contentView.findViewById(R.id.ll_seekbar_container);
        // The angle seekbar spans 0 to 360 in steps of 10 and starts at 0; dismiss and edit()
        // reapply the same settings.
        seekbarMapeditAngle = new GsSeekBar(mContext, 0);
        ll_seekbar_container.addView(seekbarMapeditAngle);
        seekbarMapeditAngle.setInterval(0, 360);
        seekbarMapeditAngle.setSteps(10);
        seekbarMapeditAngle.setStartLocation(0);

        etAddpointName = contentView.findViewById(R.id.et_addpoint_name);
        btnCancel = contentView.findViewById(R.id.btn_cancel);
        btnSure = contentView.findViewById(R.id.btn_sure);
        // Both click listeners keep a reference to this popup and read its fields directly.
        btnSure.setOnClickListener(new SureClickListener(this));
        btnCancel.setOnClickListener(new CancelClickListener(this));
        this.setContentView(contentView);
        help.setOnClickListener(view -> {
            // The help dialog's only action, tv_i_see, closes it.
            CustomDialog customDialog = new CustomDialog(mContext, R.layout.dialog_help_recommend_safe_area);
            customDialog.onViewCreatedListener((dialog, customDialogView) -> {
                customDialogView.findViewById(R.id.tv_i_see).setOnClickListener(view1 -> {
                    dialog.dismiss();
                });
                return null;
            }).show();
        });
    }

    /**
     * 设置默认选中的按钮的点击时间，
     * 让第一个按钮选中会下发对应的事件，因此可以多种放入的控件显示需要在选择监听中对应的书写一次
     */
    private void setFirstButtonChecked() {
        //遍历查询找到需要可视的第一个button选中
        for (int i = 0; i < rgPopPointType.getChildCount(); i++) {
            View child = rgPopPointType.getChildAt(i);
            // Hidden buttons, such as the elevator button when elevators are disabled, are skipped
            // so a hidden type is never preselected.
            if (child instanceof RadioButton && child.getVisibility() == View.VISIBLE) {
                ((RadioButton) child).setChecked(true);
                break;
            }
        }
    }

    // 初始化点位功能属性
    private void initPointFunAttrView(View contentView) {
        hslPointFunAttr = contentView.findViewById(R.id.hsl_point_fun_attr);
        cbLowPower = contentView.findViewById(R.id.cb_low_power);
        cbClearWaterEmpty = contentView.findViewById(R.id.cb_clear_water_empty);
        cbWasteWaterFull = contentView.findViewById(R.id.cb_waste_water_full);
        cbFailureStandby = contentView.findViewById(R.id.cb_failure_standby);
    }

    private void configRobotPointType(View view) {
        // 是否显示等电梯点
        if (GsCommSDK.INSTANCE.getRobotFeatures().isElevatorEnabled()) {
            view.findViewById(R.id.rb_wait_elevator_point).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.rb_wait_elevator_point).setVisibility(View.GONE);
        }
    }

    @Override
    public void dismiss() {
        // These resets run before super.dismiss so the next show starts with an empty form.
        etAddpointName.setText(null);
        seekbarMapeditAngle.setSeekBarWeightXY(0L);
        cb_is_mark_current_point.setChecked(false);
        // Re-selecting the first type can fire the type listener and start a maintenance request;
        // the unsubscribe below runs after it and cancels that request.
        setFirstButtonChecked();
        gc_ll_lora_address.setVisibility(View.GONE);
        gc_et_lora_address.setText(null);
        control_tv_point_qr_task_name.setText(null);
        mBindingTaskId = null;

        //重置多选进度条
        seekbarMapeditAngle.setInterval(0, 360);
        seekbarMapeditAngle.setSteps(10);
        seekbarMapeditAngle.setStartLocation(0);

        if (mTaskDisposable != null && !mTaskDisposable.isDisposed()) {
            mTaskDisposable.dispose();
        }

        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }

        super.dismiss();
        // Runs after super.dismiss. resetPointFunctionAttrView removes the listener before
        // unchecking, so clearing the boxes does not change the mask or show the empty-selection
        // toast.
        resetPointFunAttrDefault();
        resetPointFunctionAttrView();

    }

    public GsSeekBar getSeekbar() {
        return seekbarMapeditAngle;
    }

    public CheckBox getCheckBox() {
        return this.cb_is_mark_current_point;
    }

    public GsButton getBtnCancel() {
        return this.btnCancel;
    }

    public boolean canInit() {
        return cb_can_init.isChecked();
    }

    public int getPointFunAttr() {
        return pointFunAttr;
    }

    public String getBindingTaskName() {
        return control_tv_point_qr_task_name.getText().toString();
    }

    /**
     * Turns a checkbox toggle into a bit (1, 2, 4 or 65536) and adds it to or removes it from the
     * popup's pointFunAttr, passing through the GsAspectX check hook.
     */
    static class PointAttrCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
        private static JoinPoint.StaticPart ajc$tjp_0 = null;
        /**
         * Holds the bit of the last toggled box; an unknown view id keeps the previous bit.
         */
        private int attr;
        private final CommonAddPointPop outer;

        static {
            ajc$preClinit();
        }

        private static void ajc$preClinit() {
            Factory factory = new Factory("CommonAddPointPop.java", PointAttrCheckedChangeListener.class);
            ajc$tjp_0 = factory.makeSJP("method-execution",
                    factory.makeMethodSig("1", "onCheckedChanged",
                            "com.gs.gscontroler.view.CommonAddPointPop$PointAttrCheckedChangeListener",
                            "android.widget.CompoundButton:boolean", "buttonView:isChecked", "", "void"), 576);
        }

        private PointAttrCheckedChangeListener(CommonAddPointPop outer) {
            this.outer = outer;
            this.attr = 0;
        }

        static final void onCheckedChangedBody(PointAttrCheckedChangeListener listener, CompoundButton buttonView,
                                               boolean isChecked, JoinPoint joinPoint) {
            int id = buttonView.getId();
            if (id == R.id.cb_low_power) {
                listener.attr = 1;
            } else if (id == R.id.cb_clear_water_empty) {
                listener.attr = 2;
            } else if (id == R.id.cb_waste_water_full) {
                listener.attr = 4;
            } else if (id == R.id.cb_failure_standby) {
                listener.attr = 65536;
            }

            CommonAddPointPop pop = listener.getOuter();
            // Example: with mask 65543, unchecking clear-water (bit 2) gives 65541, and checking
            // it again gives 65543.
            if (isChecked) {
                pop.pointFunAttr = pop.addFunctionAttr(pop.pointFunAttr, listener.attr);
            } else {
                pop.pointFunAttr = pop.removeFunctionAttr(pop.pointFunAttr, listener.attr);
            }
            // Only shows a toast when the mask reaches 0; it does not undo the uncheck.
            pop.checkPointFunctionAttrSelected(pop.pointFunAttr);
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, buttonView, Conversions.booleanObject(isChecked));
            GsAspectX aspectOf = GsAspectX.aspectOf();
            // isChecked is boxed through Conversions, and the order matches slots 0 to 3 in
            // PointAttrCheckedChangeListenerClosure.run.
            Object[] args = {this, buttonView, Conversions.booleanObject(isChecked), joinPoint};
            aspectOf.onCheckChangedHook(new PointAttrCheckedChangeListenerClosure(args).linkClosureAndJoinPoint(69648));
        }

        private CommonAddPointPop getOuter() {
            return outer;
        }
    }

    /**
     * Package-visible so SureClickListener can call it; it may be null, and then the point is not
     * reported.
     */
    OnSureBtnClickListener mOnSureBtnClickListener;

    public interface OnSureBtnClickListener {
        void onSureBtnClick(int pointType, boolean isMarkPoint, String pointName);
    }

    public void setOnSureBtnClickListener(OnSureBtnClickListener mOnSureBtnClickListener) {
        this.mOnSureBtnClickListener = mOnSureBtnClickListener;
    }

    /**
     * Empty text passes so the field can be cleared; otherwise every character must be a hex
     * digit, for example "0a1F" passes and "0x1F" fails.
     */
    static public boolean checkInput(String input_) {
        String reg;
        if (input_.isEmpty()) {
            return true;
        }
        Pattern pattern;
        reg = "^[A-Fa-f0-9]+$";
        pattern = Pattern.compile(reg);
        Matcher matcher = pattern.matcher(input_);
        boolean ok = matcher.find();
        if (!ok) {
            return false;
        }
        if (!matcher.group(0).equals(input_)) {
            return false;
        }

        return true;
    }

    public String getLoraAddress() {
        return gc_et_lora_address.getText().toString();
    }

    /**
     * The current function mask, read by SureClickListener and updated only by the checkbox
     * listener and the config methods.
     */
    int pointFunAttr = 0;
    /**
     * 65543 equals 65536 | 4 | 2 | 1, so a new workstation point starts with all four functions
     * checked; edit() replaces this with the point's stored mask.
     */
    private int pointFunAttrWorkStationPointInit = 65543;
    private int pointFunAttrMaintenancePointInit = 0;

    private void getMaintenanceOptions() {
        if (null == editMapName) return;
        // The request runs on the io scheduler and the reply is handled on the main thread, where
        // it is safe to touch the checkboxes.
        mSubscription = mService.getPositionList(editMapName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<CommonResponseBean<List<PositionListBean>>>() {
                    @Override
                    public void onNext(CommonResponseBean<List<PositionListBean>> commonResponseBean) {
                        // Only a successful reply updates the checkboxes; otherwise the server
                        // message is shown and they stay disabled and unchecked.
                        if (commonResponseBean.isSuccessed()) {
                            configMaintenancePointFunctionAttrView(commonResponseBean.getData());
                        } else {
                            ToastUtil.showToast(commonResponseBean.getMsg());
                        }
                    }
                });
    }

    /**
     * Listeners are detached first so the unchecks below never reach pointFunAttr.
     */
    private void resetPointFunctionAttrView() {
        cbLowPower.setOnCheckedChangeListener(null);
        cbClearWaterEmpty.setOnCheckedChangeListener(null);
        cbWasteWaterFull.setOnCheckedChangeListener(null);
        cbFailureStandby.setOnCheckedChangeListener(null);
        cbLowPower.setEnabled(false);
        cbClearWaterEmpty.setEnabled(false);
        cbWasteWaterFull.setEnabled(false);
        cbFailureStandby.setEnabled(false);
        cbLowPower.setChecked(false);
        cbClearWaterEmpty.setChecked(false);
        cbWasteWaterFull.setChecked(false);
        cbFailureStandby.setChecked(false);
    }

    private void setEnablePointFunctionAttrView(int attr) {
        // Each flag is a bit test; attr 65543 enables all four boxes, while attr 5 enables only
        // low power and waste-water.
        boolean lowPowerEnable = enableFunctionAttr(attr, 1);
        boolean clearWaterEmptyEnable = enableFunctionAttr(attr, 2);
        boolean wasteWaterFullEnable = enableFunctionAttr(attr, 4);
        boolean failureStandbyEnable = enableFunctionAttr(attr, 65536);

        cbLowPower.setEnabled(lowPowerEnable);
        cbClearWaterEmpty.setEnabled(clearWaterEmptyEnable);
        cbWasteWaterFull.setEnabled(wasteWaterFullEnable);
        cbFailureStandby.setEnabled(failureStandbyEnable);
    }

    private void setCheckedPointFunctionAttrView(int attr) {
        boolean lowPowerEnable = enableFunctionAttr(attr, 1);
        boolean clearWaterEmptyEnable = enableFunctionAttr(attr, 2);
        boolean wasteWaterFullEnable = enableFunctionAttr(attr, 4);
        boolean failureStandbyEnable = enableFunctionAttr(attr, 65536);

        cbLowPower.setChecked(lowPowerEnable);
        cbClearWaterEmpty.setChecked(clearWaterEmptyEnable);
        cbWasteWaterFull.setChecked(wasteWaterFullEnable);
        cbFailureStandby.setChecked(failureStandbyEnable);
    }

    private void configWorkStationPointFunctionAttrView() {
        // All four functions stay selectable for workstation points. Boxes are checked from the
        // start mask before the listener is attached, and the mask is then set directly to match.
        int attr = 65543;
        setEnablePointFunctionAttrView(attr);
        setCheckedPointFunctionAttrView(pointFunAttrWorkStationPointInit);
        setPointAttrCheckListener();
        pointFunAttr = pointFunAttrWorkStationPointInit;
    }

    private void configMaintenancePointFunctionAttrView(List<PositionListBean> list) {
        //判断哪些点已经添加了某个功能，如果某个功能已经被使用了就需要上锁，防止新增或者修改的时候有重复功能的点
        int attr = 0;
        // Builds the set of functions already used by other points on the map, so they cannot be
        // picked twice.
        for (PositionListBean positionListBean : list) {
            if (positionListBean.getType() == 1) {
                //有充电点时低电量功能不可以再选了
                attr |= 1;
            }

            // Workstation points always add their functions. Maintenance points add theirs unless
            // we are editing and the name matches the field, so the point being edited does not
            // lock its own functions.
            if (positionListBean.getType() == 13) {
                attr |= positionListBean.getPointFunction();
            } else if (positionListBean.getType() == 16
                    && (!isEdit || !positionListBean.getName().equals(etAddpointName.getText().toString()))) {
                attr |= positionListBean.getPointFunction();
            }
        }

        // Bits in use are disabled unless the edited point already owns them. Example: used = 1 |
        // 4 = 5 and start mask 4 gives ~5 | 4, which enables clear-water, waste-water and
        // failure-standby and disables low power.
        attr = pointFunAttrMaintenancePointInit | (~attr);
        setEnablePointFunctionAttrView(attr);
        // 维保点勾选其已有的功能
        setCheckedPointFunctionAttrView(pointFunAttrMaintenancePointInit);
        setPointAttrCheckListener();
        pointFunAttr = pointFunAttrMaintenancePointInit;
    }

    private void setPointAttrCheckListener() {
        cbLowPower.setOnCheckedChangeListener(pointAttrCheckedChangeListener);
        cbClearWaterEmpty.setOnCheckedChangeListener(pointAttrCheckedChangeListener);
        cbWasteWaterFull.setOnCheckedChangeListener(pointAttrCheckedChangeListener);
        cbFailureStandby.setOnCheckedChangeListener(pointAttrCheckedChangeListener);
    }

    /**
     * Returns false and shows a toast when no function is selected; SureClickListener uses the
     * result to stop the save.
     */
    final boolean checkPointFunctionAttrSelected(Integer pointFunAttr) {
        if (pointFunAttr == 0) {
            ToastUtil.showToast(R.string.info_select_less_one);
            return false;
        }
        return true;
    }

    /**
     * Restores the start masks that edit() may have overwritten, so the next add starts from the
     * defaults.
     */
    private void resetPointFunAttrDefault() {
        pointFunAttr = 0;
        pointFunAttrWorkStationPointInit = 65543;
        pointFunAttrMaintenancePointInit = 0;
    }

    /**
     * Loads an existing point into the form. The start masks are stored before the radio button is
     * clicked, because that click fires the type listener, which checks the boxes from those
     * masks.
     */
    public void edit(CoordinateView current) {
        //对一些特定类型的点位显示特定的内容，比如工作站点和维保点需要有点位功能的属性设置
        int type = current.getType();
        if (type == 13) {
            hslPointFunAttr.setVisibility(View.VISIBLE);
            control_tv_point_qr_task_name.setVisibility(View.GONE);
            pointFunAttrWorkStationPointInit = current.getPointFunction();
        } else if (type == 16) {
            hslPointFunAttr.setVisibility(View.VISIBLE);
            gc_ll_lora_address.setVisibility(View.GONE);
            control_tv_point_qr_task_name.setVisibility(View.GONE);
            pointFunAttrMaintenancePointInit = current.getPointFunction();
        } else if (type == 11) {
            hslPointFunAttr.setVisibility(View.GONE);
            gc_ll_lora_address.setVisibility(View.GONE);
            control_tv_point_qr_task_name.setVisibility(View.VISIBLE);
        } else {
            hslPointFunAttr.setVisibility(View.GONE);
            gc_ll_lora_address.setVisibility(View.GONE);
            control_tv_point_qr_task_name.setVisibility(View.GONE);
        }

        seekbarMapeditAngle.setInterval(0, 360);
        seekbarMapeditAngle.setSteps(10);
        // The angle is truncated to a whole degree, moved into 0..359 and rounded down to a
        // multiple of 10. Example: -45.7 becomes -45, then 315, then 310.
        int angle = (int) current.getAngle();
        angle %= 360;
        if (angle < 0) {
            angle += 360;
        }
        angle = Math.round(angle);
        seekbarMapeditAngle.setStartLocation(angle / 10 * 10);


        //设置当前选中
        View radioButton = rgPopPointType.findViewWithTag(String.valueOf(current.getType()));
        radioButton.performClick();
        etAddpointName.setText(current.getPositionName());
        cb_can_init.setChecked(current.isCanInit());
        // Only non-null values are copied, so fields keep whatever they held before.
        if (current.loraAddress != null) {
            gc_et_lora_address.setText(current.loraAddress);
        }
        if (current.bindTaskName != null) {
            control_tv_point_qr_task_name.setText(current.bindTaskName);
        }


    }

    public void setCanInitCheckListener(CompoundButton.OnCheckedChangeListener listener) {
        cb_can_init.setOnCheckedChangeListener(listener);
    }

    /**
     * 设置隐藏帮助布局是否可视化
     *
     * @param visibility 帮助图标的可见性
     */
    public void setHelpIconVisible(int visibility) {
        if (help != null) {
            help.setVisibility(visibility);
        }
    }

    private int addFunctionAttr(int functionAttr, int newFunctionAttr) {
        return functionAttr | newFunctionAttr;
    }

    /**
     * True only when every bit of testFunctionAttr is set in functionAttr.
     */
    private boolean enableFunctionAttr(int functionAttr, int testFunctionAttr) {
        return (functionAttr & testFunctionAttr) == testFunctionAttr;
    }

    private int removeFunctionAttr(int functionAttr, int removeFunctionAttr) {
        // Example: 65543 with bit 4 removed gives 65539.
        return functionAttr & (~removeFunctionAttr);
    }
}
