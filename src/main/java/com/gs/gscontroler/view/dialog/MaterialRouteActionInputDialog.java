/*
 * Builds an edit dialog for one route action: onCreate lists the action's fields through
 * RouteActionTypeBean.changeVisibileList and adds one row per field, a text input for most types
 * and a switch for "bool", to a vertical container. Each row is stored in fieldsMap against its
 * FieldsChangeBean, and saveCurrentAction later copies each row's current value back into that
 * bean's FieldsBean. Labels come from the application's description map when it has an entry for
 * the name; otherwise the raw name is shown. The button text, delete listener and delete
 * visibility setters can run before or after onCreate, since each stores its value and also
 * applies it once the view exists.
 */
package com.gs.gscontroler.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.gs.gscontroler.R;
import com.gs.gscontroler.base.MainApplication;
import com.gs.gscontroler.bean.DescriptionBean;
import com.gs.gscontroler.bean.FieldsChangeBean;
import com.gs.gscontroler.bean.RouteActionTypeBean;
import com.gs.gscontroler.commonInter.OnCancelClick;
import com.gs.gscontroler.commonInter.OnGetValue;
import com.gs.gscontroler.commonInter.OnSureClick;
import com.gs.gscontroler.view.GsButton;
import com.gs.gscontroler.view.GsTextInput;
import com.gs.gscontroler.view.GsTextSwitch;
import com.gs.gscontroler.view.GsTextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Action1;

public class MaterialRouteActionInputDialog extends BaseDialog {

    private LinearLayout ll_item_route_action_input_actions;
    private RouteActionTypeBean routeActionTypeBean;
    private String sureText;
    private int deleteVisible = View.VISIBLE;
    private View.OnClickListener deleteListener;
    private GsButton btn_dialog_routeaction_input_sure;
    private GsButton btn_dialog_routeaction_input_cancel;
    private ImageView iv_dialog_routeaction_intpu_delete;
    /**
     * Keys are the field beans and values are the rows that edit them, typed as OnGetValue, so
     * both GsTextInput and GsTextSwitch serve as value sources here. LinkedHashMap keeps insertion
     * order, so saveCurrentAction writes values back in the same order the rows were built.
     */
    private Map<FieldsChangeBean, OnGetValue> fieldsMap;
    OnSureClick onSureClick;
    OnCancelClick onCancelClick;
    /**
     * Shared lookup from MainApplication, keyed by action or field name; an entry supplies a
     * string resource for the label and, for text rows, a name space passed on as the right-hand
     * unit.
     */
    private Map<String, DescriptionBean> descriptionBeanMap;
    private GsTextView tv_route_action_input_name;


    public MaterialRouteActionInputDialog(Context context, RouteActionTypeBean routeActionTypeBean) {
        this(context, R.style.AlertDialog, routeActionTypeBean);
    }

    public MaterialRouteActionInputDialog(Context context, int themeResId, RouteActionTypeBean routeActionTypeBean) {
        super(context, themeResId);
        this.routeActionTypeBean = routeActionTypeBean;
        // Default button label; onCreate applies whatever is stored here, so a setSureText call
        // made before the dialog is shown replaces it.
        sureText = getContext().getString(R.string.edit);
        fieldsMap = new LinkedHashMap<>();
        descriptionBeanMap = MainApplication.getInstance().getDescriptionMap();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_route_action_input);
        this.btn_dialog_routeaction_input_sure = findViewById(R.id.btn_dialog_routeaction_input_sure);
        this.btn_dialog_routeaction_input_cancel = findViewById(R.id.btn_dialog_routeaction_input_cancel);
        btn_dialog_routeaction_input_sure.setText(sureText);
        this.btn_dialog_routeaction_input_sure.setOnClickListener(new SureClickListener(this));
        // 取消的点击事件
        this.btn_dialog_routeaction_input_cancel.setOnClickListener(new CancelClickListener(this));
        // 删除图标
        iv_dialog_routeaction_intpu_delete = findViewById(R.id.iv_dialog_routeaction_intpu_delete);
        // Uses the listener and visibility stored by setDeleteListener and setDelectVisiable
        // before the view existed; visibility defaults to VISIBLE, and a null listener leaves the
        // icon with no click handler.
        iv_dialog_routeaction_intpu_delete.setOnClickListener(deleteListener);
        iv_dialog_routeaction_intpu_delete.setVisibility(deleteVisible);

        ll_item_route_action_input_actions = findViewById(R.id.ll_item_route_action_input_actions);
        tv_route_action_input_name = findViewById(R.id.tv_route_action_input_name);

        // Header label is the description resource when the map has the action's name, otherwise
        // the name itself.
        DescriptionBean descriptionBean = descriptionBeanMap.get(routeActionTypeBean.getName());
        if (descriptionBean != null) {
            tv_route_action_input_name.setText(getContext().getString(descriptionBean.getDescription()));
        } else {
            tv_route_action_input_name.setText(routeActionTypeBean.getName());
        }
        createView();
    }

    private void createView() {
        List<FieldsChangeBean> fieldsChangeBeanList = RouteActionTypeBean.changeVisibileList(routeActionTypeBean);
        final List<View> list = new ArrayList<>();
        // Cleared first so a repeated build does not keep entries from an earlier one.
        fieldsMap.clear();
        for (int i = 0; i < fieldsChangeBeanList.size(); i++) {

            FieldsChangeBean fieldsChangeBean = fieldsChangeBeanList.get(i);
            DescriptionBean descriptionBean = descriptionBeanMap.get(fieldsChangeBean.getName());
            // The field type picks the row kind; "object" fields get no row and no fieldsMap
            // entry, so saveCurrentAction leaves their values untouched.
            switch (fieldsChangeBean.getFieldsBean().getType()) {

                case "string":
                    GsTextInput gsTextInput = descriptionBean != null ? initGsTextInput(getContext().getString(descriptionBean.getDescription()), fieldsChangeBean.getFieldsBean().getValue(), descriptionBean.getNameSpace()) : initGsTextInput(fieldsChangeBean.getName(), fieldsChangeBean.getFieldsBean().getValue());
                    fieldsMap.put(fieldsChangeBean, gsTextInput);
                    list.add(gsTextInput);
                    break;
                case "int":
                case "int32":
                case "int64":
                    gsTextInput = descriptionBean != null ? initGsTextInput(getContext().getString(descriptionBean.getDescription()), fieldsChangeBean.getFieldsBean().getValue(), descriptionBean.getNameSpace()) : initGsTextInput(fieldsChangeBean.getName(), fieldsChangeBean.getFieldsBean().getValue());
                    // Signed integer keyboard, so a minus sign is allowed; the unsigned types
                    // below use a plain number class and the float types add the decimal flag.
                    gsTextInput.setRightType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
                    fieldsMap.put(fieldsChangeBean, gsTextInput);
                    list.add(gsTextInput);
                    break;
                case "uint32":
                case "uint64":
                    gsTextInput = descriptionBean != null ? initGsTextInput(getContext().getString(descriptionBean.getDescription()), fieldsChangeBean.getFieldsBean().getValue(), descriptionBean.getNameSpace()) : initGsTextInput(fieldsChangeBean.getName(), fieldsChangeBean.getFieldsBean().getValue());
                    gsTextInput.setRightType(InputType.TYPE_CLASS_NUMBER);
                    fieldsMap.put(fieldsChangeBean, gsTextInput);
                    list.add(gsTextInput);
                    break;
                case "double":
                case "float":
                    gsTextInput = descriptionBean != null ? initGsTextInput(getContext().getString(descriptionBean.getDescription()), fieldsChangeBean.getFieldsBean().getValue(), descriptionBean.getNameSpace()) : initGsTextInput(fieldsChangeBean.getName(), fieldsChangeBean.getFieldsBean().getValue());
                    gsTextInput.setRightType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                    fieldsMap.put(fieldsChangeBean, gsTextInput);
                    list.add(gsTextInput);
                    break;
                case "bool":
                    // 开关
                    GsTextSwitch gsTextSwitch = descriptionBean != null ? initGsTextSwitch(getContext().getString(descriptionBean.getDescription()), fieldsChangeBean.getFieldsBean().getValue()) : initGsTextSwitch(fieldsChangeBean.getName(), fieldsChangeBean.getFieldsBean().getValue());
                    fieldsMap.put(fieldsChangeBean, gsTextSwitch);
                    list.add(gsTextSwitch);
                    break;
                case "object":
                    break;
                // Any type not listed above, including an unexpected spelling, is edited as plain
                // text.
                default:
                    // 默认是 string
                    gsTextInput = descriptionBean != null ? initGsTextInput(getContext().getString(descriptionBean.getDescription()), fieldsChangeBean.getFieldsBean().getValue(), descriptionBean.getNameSpace()) : initGsTextInput(fieldsChangeBean.getName(), fieldsChangeBean.getFieldsBean().getValue());
                    fieldsMap.put(fieldsChangeBean, gsTextInput);
                    list.add(gsTextInput);
                    break;
            }
        }

        // Rows are added to the container in list order, which is the order changeVisibileList
        // returned the fields.
        Observable.from(list).subscribe(new Action1<View>() {
            @Override
            public void call(View view) {
                ll_item_route_action_input_actions.addView(view);
            }
        });
    }

    /**
     * Changes the FieldsChangeBean objects held in fieldsMap in place; before onCreate the map is
     * empty, so the call has no effect.
     */
    public void saveCurrentAction() {
        Iterator it = fieldsMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            FieldsChangeBean fieldsChangeBean = (FieldsChangeBean) entry.getKey();
            OnGetValue onGetValue = (OnGetValue) entry.getValue();
            fieldsChangeBean.getFieldsBean().setValue(onGetValue.getValue());
        }
    }

    public void setOnSureClick(OnSureClick onSureClick) {
        this.onSureClick = onSureClick;
    }

    public void setOnCancelClick(OnCancelClick onCancelClick) {
        this.onCancelClick = onCancelClick;
    }

    /**
     * Updates the button only once onCreate has found it; the stored text is applied at creation
     * otherwise.
     */
    public void setSureText(String sureText) {
        if (btn_dialog_routeaction_input_sure != null) {
            btn_dialog_routeaction_input_sure.setText(sureText);
        }
        this.sureText = sureText;
    }

    public void setDeleteListener(View.OnClickListener deleteListener) {
        //图标
        if (iv_dialog_routeaction_intpu_delete != null) {
            iv_dialog_routeaction_intpu_delete.setOnClickListener(deleteListener);
        }
        this.deleteListener = deleteListener;
    }

    /**
     * Expects a View visibility constant; like the other setters it updates the icon now if it
     * exists and keeps the value for onCreate.
     */
    public void setDelectVisiable(int deleteVisible) {
        if (iv_dialog_routeaction_intpu_delete != null) {
            iv_dialog_routeaction_intpu_delete.setVisibility(deleteVisible);
        }
        this.deleteVisible = deleteVisible;
    }

    private GsTextInput initGsTextInput(String leftStr, String rightStr) {
        // Rows for fields without a description entry get an empty unit string.
        return initGsTextInput(leftStr, rightStr, "");
    }

    private GsTextInput initGsTextInput(String leftStr, String rightStr, String rightUnit) {
        GsTextInput gsTextInput = new GsTextInput(getContext());
        gsTextInput.setLeftStr(leftStr);
        gsTextInput.setLeftImageVisible(View.GONE);
        gsTextInput.setImageViewRight(View.GONE);
        gsTextInput.setRightStr(rightStr);
        gsTextInput.setRightUnit(rightUnit);
        gsTextInput.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        ));
        return gsTextInput;
    }

    private GsTextSwitch initGsTextSwitch(String leftStr, String rightStr) {
        // An empty value is shown as off; Boolean.valueOf is true only for "true" in any letter
        // case, so "TRUE" switches on while "1" or "yes" switch off, and a null value also passes
        // through as off.
        String rightStrCopy = "".equals(rightStr) ? "false" : rightStr;
        GsTextSwitch gsTextSwitch = new GsTextSwitch(getContext());
        gsTextSwitch.setLeftStr(leftStr);
        gsTextSwitch.setRightBool(Boolean.valueOf(rightStrCopy));
        gsTextSwitch.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        ));
        return gsTextSwitch;
    }

}
