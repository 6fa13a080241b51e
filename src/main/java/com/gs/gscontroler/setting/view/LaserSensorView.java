/*
 * Screen contract that receives laser self-check results as a LaserPointBean.
 */
package com.gs.gscontroler.setting.view;

import com.gs.gscontroler.base.BaseView;
import com.gs.gscontroler.bean.LaserPointBean;

public interface LaserSensorView extends BaseView {
    /**
     * 激光自检结果回调
     */
    void setLaserBean(LaserPointBean bean);

}
