/*
 * Handles the popup's confirm button by passing each click to the GsAspectX click hook as a
 * closure whose run calls onClickBody. onClickBody checks the name, maps the checked radio id to a
 * numeric point type, checks the LoRa address and function mask for types that need them, then
 * reports to the popup's OnSureBtnClickListener and closes the popup. Any failed check shows a
 * toast and leaves the popup open.
 */
package com.gs.gscontroler.view;

import android.text.TextUtils;
import android.view.View;

import com.veldenia.aspectjx.GsAspectX;
import com.veldenia.commonutillib.util.DhhKotlinKitKt;
import com.gs.gscontroler.R;
import com.gs.gscontroler.util.ToastUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class SureClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final CommonAddPointPop pop;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("CommonAddPointPop.java", SureClickListener.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.gs.gscontroler.view.SureClickListener", "android.view.View", "v", "", "void"), 247);
    }

    SureClickListener(CommonAddPointPop pop) {
        this.pop = pop;
    }

    @Override
    public void onClick(View v) {
        JoinPoint linkClosureAndJoinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
        GsAspectX aspectOf = GsAspectX.aspectOf();
        Object[] objArr = {this, v, linkClosureAndJoinPoint};
        // The order here must match the slots 0 to 2 that SureClickListenerClosure.run casts back.
        aspectOf.onClickHook(new SureClickListenerClosure(objArr).linkClosureAndJoinPoint(69648));
    }

    static final void onClickBody(SureClickListener clickListener, View v, JoinPoint joinPoint) {
        int pointType;
        // The name is trimmed first, so a name of only spaces counts as empty.
        String pointName = clickListener.pop.etAddpointName.getText().toString().trim();
        if (TextUtils.isEmpty(pointName)) {
            ToastUtil.showToast(R.string.name_is_empty);
        } else if ("Current".equals(pointName) || "current".equals(pointName)) {
            ToastUtil.showToast(R.string.point_name_is_not_current);
        } else {
            // Maps each radio id to the numeric point type used elsewhere, for example qr 11,
            // workstation 13 and maintenance 16. Any unlisted id falls back to 0, the same as
            // start point.
            int checkRadio = clickListener.pop.rgPopPointType.getCheckedRadioButtonId();
            if (checkRadio == R.id.start_point) {
                pointType = 0;
            } else if (checkRadio == R.id.navigate_point) {
                pointType = 2;
            } else if (checkRadio == R.id.charge_point) {
                pointType = 1;
            } else if (checkRadio == R.id.landmark_point) {
                pointType = 10;
            } else if (checkRadio == R.id.qr_point) {
                pointType = 11;
            } else if (checkRadio == R.id.workstation_point) {
                pointType = 13;
            } else if (checkRadio == R.id.rb_wait_elevator_point) {
                pointType = 7;
            } else if (checkRadio == R.id.maintenance_point) {
                pointType = 16;
            } else if (checkRadio == R.id.rb_workstation_wait_point) {
                pointType = 17;
            } else if (checkRadio == R.id.gc_rb_point_type_danger) {
                pointType = 19;
            } else if (checkRadio == R.id.on_call_point) {
                pointType = 20;
            } else {
                pointType = 0;
            }
            // 0 is View.VISIBLE, so the LoRa check applies only when the workstation LoRa row is
            // visible; checkInput already limits the text to hex, so this requires exactly 4 hex
            // digits.
            if (pointType == 13 && clickListener.pop.workstationLora.getVisibility() == 0) {
                String loraAddress = clickListener.pop.gc_et_lora_address.getText().toString();
                if (loraAddress == null || loraAddress.length() != 4) {
                    ToastUtil.showToast(DhhKotlinKitKt.getString(R.string.gc_str_point_edit_lora_tips));
                    return;
                }
            }
            // Only workstation and maintenance points must have at least one function bit set.
            if ((pointType == 16 || pointType == 13) && !clickListener.pop.checkPointFunctionAttrSelected(Integer.valueOf(clickListener.pop.pointFunAttr))) {
                return;
            }
            if (clickListener.pop.mOnSureBtnClickListener != null) {
                clickListener.pop.mOnSureBtnClickListener.onSureBtnClick(pointType, clickListener.pop.cb_is_mark_current_point.isChecked(), pointName);
            }
            // Called after the callback, since dismiss clears the name field and the other inputs.
            clickListener.pop.dismiss();
        }
    }
}
