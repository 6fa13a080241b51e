/*
 * Screen contract that receives vision self-check results, delivered as a LaserPointBean.
 */
package com.gs.gscontroler.setting.view;

import com.gs.gscontroler.base.BaseView;
import com.gs.gscontroler.bean.LaserPointBean;

public interface ICameraView extends BaseView {
    /**
     * 获取视觉自检结果
     */
    void setLaserBean(LaserPointBean bean);
}
