/*
 * Builds a floating panel from one inflated layout and switches which of its widgets are shown
 * according to a mode number. setContentType hides everything, records the mode in contentType,
 * and then shows and fills the widgets that mode uses from a SuspensionWindowBean. The four click
 * listener classes created in initView read contentType, etInput, asSpinner and mListener
 * directly, which is why those fields are package-private. Button taps reach the caller only
 * through the SuspensionWindowListener set with setmListener.
 */
package com.gs.gscontroler.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatSpinner;

import com.gs.gscontroler.R;
import com.gs.gscontroler.bean.SuspensionWindowBean;
import com.gs.gscontroler.commonInter.SuspensionWindowListener;

/**
 * 悬浮窗
 */
public class SuspensionWindowView extends FrameLayout {

    //  ModeNormal、ModeDoubleSelect和ModeSingleSelect显示
    private GsTextView tvContent;

    //  ModeDoubleSelect、ModeSingleSelect、ModeInput和ModePullSelect
    private GsTextView tvTitle;

    //  ModeNormal和ModeSingleSelect 单个按钮
    private GsButton btnSingle;

    //  双按钮布局，下拉选择及箭头只在ModePullSelect中显示
    AppCompatSpinner asSpinner;
    private GsButton btnDoubleCancel;
    private GsButton btnDoubleSure;
    private RelativeLayout rlDoubleBtnLayout;
    private ImageView ivArrow;

    //  ModeInput
    GsEditText etInput;

    //  ModeLoading
    private GsTextView tvLoad;
    private LinearLayout llLoad;

    /**
     * 正常普通模式 单个按钮
     */
    public static final int MODENORMAL = 0;
    /**
     * 双选项模式，标题 内容 两个按钮
     */
    public static final int MODEDOUBLESELECT = 1;
    /**
     * 单选项模式  无spinner 单个按钮
     */
    public static final int MODESINGLESELECT = 2;
    /**
     * 加载模式   提示一条信息，无按钮
     */
    public static final int MODELOADING = 3;
    /**
     * 输入模式   无spinner  edittext 两个按钮
     */
    public static final int MODEINPUT = 4;

    /**
     * 下拉选择模式 spinner 两个按钮
     */
    public static final int MODEPULLSELECT = 5;

    /**
     * Current mode, one of the MODE constants or whatever integer setContentType last received;
     * DoubleSureClickListener switches on it to decide what to send. It starts as MODENORMAL,
     * although no widget is shown until setContentType runs.
     */
    int contentType = 0;

    private View contentView;

    /**
     * Receiver for the three button callbacks; it may stay null, in which case those click
     * listeners do nothing.
     */
    SuspensionWindowListener mListener;

    public SuspensionWindowView(Context context) {
        super(context);
        initView();
    }

    public SuspensionWindowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SuspensionWindowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflating with this as root attaches the layout's children to the view and returns the
        // view itself, so contentView is this and the lookups below search the inflated children.
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.layout_suspension_window, this);

        tvTitle = contentView.findViewById(R.id.tv_suspension_title);
        tvContent = contentView.findViewById(R.id.tv_suspension_content);
        asSpinner = contentView.findViewById(R.id.as_suspension_select);
        btnDoubleCancel = contentView.findViewById(R.id.btn_suspension_cancel);
        btnDoubleSure = contentView.findViewById(R.id.btn_suspension_sure);
        btnSingle = contentView.findViewById(R.id.btn_suspension_single_button);
        etInput = contentView.findViewById(R.id.et_suspension_input);
        rlDoubleBtnLayout = contentView.findViewById(R.id.rl_suspension_doublebtn_layout);
        tvLoad = contentView.findViewById(R.id.tv_suspension_load);
        llLoad = contentView.findViewById(R.id.ll_suspension_loading);
        ivArrow = contentView.findViewById(R.id.iv_suspension_arrow);

        //  设置箭头点击事件
        ivArrow.setOnClickListener(new SpinnerArrowClickListener(this));

        initListener();

        //  消除所有控件
        dismissAllViews();
    }

    /**
     * Each button gets its own listener object holding this view, so callbacks reach mListener as
     * it is at tap time rather than at setup.
     */
    private void initListener() {
        btnSingle.setOnClickListener(new SingleButtonClickListener(this));

        btnDoubleCancel.setOnClickListener(new DoubleCancelClickListener(this));

        btnDoubleSure.setOnClickListener(new DoubleSureClickListener(this));
    }

    /**
     * Sets the eight mode-dependent sections to GONE, which takes them out of layout instead of
     * only hiding them. setContentType calls it first so widgets from an earlier mode do not stay
     * on screen.
     */
    private void dismissAllViews() {
        tvTitle.setVisibility(GONE);
        tvContent.setVisibility(GONE);
        asSpinner.setVisibility(GONE);
        btnSingle.setVisibility(GONE);
        etInput.setVisibility(GONE);
        llLoad.setVisibility(GONE);
        rlDoubleBtnLayout.setVisibility(GONE);
        ivArrow.setVisibility(GONE);
    }

    /**
     * 设置界面显示的内容
     */
    public void setContentType(int type, SuspensionWindowBean bean) {
        //  先消除所有控件可见性
        dismissAllViews();

        // Stored before the switch, so even an unlisted type is kept and later makes the confirm
        // button send nothing.
        contentType = type;

        // Each case reads only the bean fields its mode shows; for example, MODELOADING reads only
        // getLoading, while MODEPULLSELECT reads the title, both button labels and the spinner
        // items. The bean must be non-null for types 0 to 5.
        switch (type) {
            case MODENORMAL:
                //  tv_content  btn_single
                tvContent.setVisibility(VISIBLE);
                tvContent.setText(bean.getContent());
                btnSingle.setVisibility(VISIBLE);
                btnSingle.setText(bean.getSingleBtn());
                break;
            case MODEDOUBLESELECT:
                //  tv_title   tv_content  rl_double_button_layout
                tvContent.setVisibility(VISIBLE);
                tvTitle.setVisibility(VISIBLE);
                rlDoubleBtnLayout.setVisibility(VISIBLE);
                btnDoubleSure.setText(bean.getDoubleSure());
                btnDoubleCancel.setText(bean.getDoubleCancel());
                tvTitle.setText(bean.getTitle());
                tvContent.setText(bean.getContent());
                break;
            case MODESINGLESELECT:
                //  tv_title    btn_single  tv_content
                tvContent.setVisibility(VISIBLE);
                tvTitle.setVisibility(VISIBLE);
                tvTitle.setText(bean.getTitle());
                tvContent.setText(bean.getContent());
                btnSingle.setVisibility(VISIBLE);
                btnSingle.setText(bean.getSingleBtn());
                break;
            case MODELOADING:
                //  ll_loading  tv_load
                llLoad.setVisibility(VISIBLE);
                tvLoad.setText(bean.getLoading());
                break;
            case MODEINPUT:
                //  tv_title    rl_double_button_layout     et_input
                tvTitle.setVisibility(VISIBLE);
                tvTitle.setText(bean.getTitle());
                etInput.setVisibility(VISIBLE);
                rlDoubleBtnLayout.setVisibility(VISIBLE);
                btnDoubleSure.setText(bean.getDoubleSure());
                btnDoubleCancel.setText(bean.getDoubleCancel());
                break;
            case MODEPULLSELECT:
                //  tv_title    rl_double_button_layout as_select    iv_arrow
                tvTitle.setVisibility(VISIBLE);
                tvTitle.setText(bean.getTitle());
                rlDoubleBtnLayout.setVisibility(VISIBLE);
                btnDoubleSure.setText(bean.getDoubleSure());
                btnDoubleCancel.setText(bean.getDoubleCancel());
                asSpinner.setVisibility(VISIBLE);
                ivArrow.setVisibility(VISIBLE);
                // A new adapter is built on every call and replaces the previous item list, so
                // items from an earlier pull-select never remain.
                ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext()
                        , android.R.layout.simple_list_item_1, bean.getSpinner());
                asSpinner.setAdapter(adapter);
                break;
            default:
                break;
        }
    }

    public SuspensionWindowListener getmListener() {
        return mListener;
    }

    /**
     * Replaces any earlier listener; passing null silences all three button handlers.
     */
    public void setmListener(SuspensionWindowListener mListener) {
        this.mListener = mListener;
    }

    public int getContentType() {
        return contentType;
    }
}
