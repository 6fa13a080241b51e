/*
 * Screen contract for map removal; the caller supplies the ready-built CommonPop delete dialog.
 */
package com.gs.gscontroler.setting.view;

import com.gs.gscontroler.base.BaseView;
import com.gs.gscontroler.view.CommonPop;

public interface MapRemoveView extends BaseView {
    /**
     * 显示删除地图Dialog
     */
    void showPop(CommonPop dialog);
}
