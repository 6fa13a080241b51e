/*
 * Pairs a view that is given NoticeStatus pushes with a presenter whose stopDetect returns an
 * Observable that callers must subscribe to.
 */
package com.brabevan.settingmodule.pointaction.actionpointadd

import com.veldenia.commonutillib.base.mvp.BasePresenter
import com.veldenia.commonutillib.base.mvp.BaseView
import com.veldenia.commonutillib.http.NoticeStatus
import io.reactivex.Observable

interface ActionPointAddContract {
    interface View : BaseView {
        fun receiveCode(noticeData: NoticeStatus)
    }

    interface Presenter : BasePresenter {
        fun stopDetect(): Observable<String>
    }
}
