/*
 * Pairs the configuration detail screen with its presenter, whose only added duty is to hand over
 * the adapter of RobotParamList rows.
 */
package com.veldenia.ecobotconfig.configdetail

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.veldenia.commonutillib.base.mvp.BasePresenter
import com.veldenia.commonutillib.base.mvp.BaseView
import com.veldenia.gsservicesdkgenerate.RobotParamList

interface ConfigDetailContract {
    interface Presenter : BasePresenter {
        fun getAdapter(): BaseQuickAdapter<RobotParamList, BaseViewHolder>
    }

    interface View : BaseView
}
