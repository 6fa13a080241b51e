/*
 * MVP contract for the custom area parameter screen. It splits settings into configured and
 * not-yet-added lists, and adding a chosen list goes through the presenter.
 */
package com.gs.pathpointmanager.mapmanager.virtualobstacle.customarea

import com.veldenia.commonutillib.base.mvp.BasePresenter
import com.veldenia.commonutillib.base.mvp.BaseView
import com.veldenia.gsservicesdkgenerate.Setting

/**
 * 自定义区域参数设置MVP
 */
interface CustomAreaParamsSettingContract {
    /**
     * Declares no members of its own beyond `BaseView`.
     */
    interface View : BaseView {

    }

    interface Presenter : BasePresenter {
        /**
         * 已经配置的参数
         * @return MutableList<Setting>
         */
        fun getConfiguredParamsData(): List<Setting>

        /**
         * 未配置的参数
         * @return MutableList<Setting>
         */
        fun getNotAddedParamData(): List<Setting>

        /**
         * 添加设置的参数
         * @param params MutableList<Setting>
         */
        fun addParamsData(params: List<Setting>)
    }
}
