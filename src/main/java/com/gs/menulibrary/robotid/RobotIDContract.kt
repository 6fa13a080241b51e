/*
 * Pairs the robot ID view with its presenter; the view receives the info map and a flag saying
 * whether to hide it.
 */
package com.gs.menulibrary.robotid

import com.veldenia.commonutillib.base.mvp.BasePresenter
import com.veldenia.commonutillib.base.mvp.BaseView

interface RobotIDContract {

    interface RobotIDPresenter : BasePresenter
    interface RobotIDView : BaseView {
        //更新设备信息
        fun updateView(info: Map<String,String>, isHide: Boolean)
    }
}
