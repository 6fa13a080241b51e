/*
 * Pairs an equipment level presenter, which takes a list of robot parameters to update, with a
 * view adding nothing to BaseView.
 */
package com.gs.cleanconfiguration.cleanconfiguration.fragments40.equipmentlevel

import com.veldenia.commonutillib.base.mvp.BasePresenter
import com.veldenia.commonutillib.base.mvp.BaseView
import com.veldenia.gsservicesdkgenerate.RobotParamList

interface EquipmentLevelContract {

    interface Presenter : BasePresenter {
        fun updateRobotParams(data: List<RobotParamList>)
    }

    interface View : BaseView {
    }
}
