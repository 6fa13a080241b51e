/*
 * Screen contract that receives ultrasonic self-check results as an UltrasonicBean.
 */
package com.gs.gscontroler.setting.view;

import com.gs.gscontroler.base.BaseView;
import com.gs.gscontroler.bean.UltrasonicBean;

public interface UltrasonicView extends BaseView {
    /**
     * 超声自检
     */
    void setUltrasonicBean(UltrasonicBean bean);
}
