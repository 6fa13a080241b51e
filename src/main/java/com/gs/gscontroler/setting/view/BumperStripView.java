/*
 * Screen contract that receives bumper-strip self-check results as a ProtectorStatusBean.
 */
package com.gs.gscontroler.setting.view;

import com.gs.gscontroler.base.BaseView;
import com.gs.gscontroler.bean.ProtectorStatusBean;

public interface BumperStripView extends BaseView {
    /**
     * 自检结果回调
     */
    void setProtectorStatusBean(ProtectorStatusBean bean);
}
