/*
 * Defines the MVP contract for the cleaning-parameter settings screen. The view gets one setter
 * per setting, each taking a RobotParamList. The presenter turns a list of parameters into an
 * Observable stream, changes the press setting by index, and resets.
 */
package com.gs.cleanconfiguration.SCleanConfig

import com.veldenia.commonutillib.base.mvp.BasePresenter
import com.veldenia.commonutillib.base.mvp.BaseView
import com.veldenia.gsservicesdkgenerate.RobotParamList
import io.reactivex.Observable

interface SetParametersContract {
    interface View : BaseView {
        fun setCleanSpeed(para: RobotParamList)
        fun setCleanSuction(para: RobotParamList)
        fun setCleanPress(para: RobotParamList)
        fun setRollingBrushRpm(para: RobotParamList)
        fun setSideBrushRpm(para: RobotParamList)
        fun setCleanWater(para: RobotParamList)
    }

    interface Presenter : BasePresenter{
        fun updatePara(it: List<RobotParamList>): Observable<RobotParamList>
        fun changeCleanPress(index: Int)
        fun reset()
    }
}
