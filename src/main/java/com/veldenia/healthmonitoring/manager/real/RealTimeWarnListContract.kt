/*
 * Declares the two sides of a real-time warning list: the presenter loads, listens and filters,
 * and the view shows counts, the empty state and the filter choice.
 */
package com.veldenia.healthmonitoring.manager.real

import com.veldenia.commonutillib.base.mvp.BasePresenter
import com.veldenia.commonutillib.base.mvp.BaseView

interface RealTimeWarnListContract {

    interface View:BaseView{
        fun refreshComplete(errorCount:Int)
        fun configEmptyView(contactAdminEmptyView:Boolean)
        fun needFilter():Boolean
    }

    interface Presenter:BasePresenter{
        fun startListener()
        fun filterWarn()
    }
}
