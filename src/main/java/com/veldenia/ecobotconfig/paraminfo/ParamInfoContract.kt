/*
 * Contract between the parameter-list screen and its presenter. The view adds no members, and the
 * presenter holds the parameters, the data loading, the adapter and saving edits.
 */
package com.veldenia.ecobotconfig.paraminfo

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.veldenia.commonutillib.base.mvp.BasePresenter
import com.veldenia.commonutillib.base.mvp.BaseView
import com.veldenia.gsservicesdkgenerate.RobotParamList

interface ParamInfoContract {
    interface View : BaseView

    interface Presenter : BasePresenter {
        fun setParams(scene: String, period: String, deep: Int, nameSpacePre: String = "" )

        fun fetchModeParamList()



        /**
         * Each adapter item is a whole List<RobotParamList>, not a single entry.
         */
        val adapter: BaseQuickAdapter<List<RobotParamList>, BaseViewHolder>

        fun updateEditParam()
    }
}
