/*
 * Declares the view and presenter pair for the relay screen: the presenter sends relay commands,
 * and the view receives both relay states.
 */
package com.gs.menulibrary.lowercomputer

import com.veldenia.commonutillib.base.mvp.BasePresenter
import com.veldenia.commonutillib.base.mvp.BaseView
import com.veldenia.commonutillib.http.GsResponseBean
import com.veldenia.gsservicesdkgenerate.Relay
import io.reactivex.Observable

/**
 *
 * @Description: 下位机开关机重启设置
 */
interface LowerComputerContract {


    interface LowerComputerView : BaseView {

        /**
         * The pair holds KA1 first and KA2 second.
         */
        fun updateSwitchStatus(status: Pair<Boolean, Boolean>)
    }

    interface LowerComputerPresenter : BasePresenter {

        fun operateRelay(request: List<Relay>): Observable<GsResponseBean<Any>>
    }
}
