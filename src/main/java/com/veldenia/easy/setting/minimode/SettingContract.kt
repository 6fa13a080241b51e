/*
 * Defines the view/presenter contract for the minimalist-mode setting, which the presenter reads
 * and writes as Observable<Boolean> streams.
 */
package com.veldenia.easy.setting.minimode

import com.veldenia.commonutillib.base.mvp.BasePresenter
import com.veldenia.commonutillib.base.mvp.BaseView
import io.reactivex.Observable

interface SettingContract {
    interface View : BaseView

    interface Presenter : BasePresenter {
        open fun getMinimalistMode(): Observable<Boolean>
        open fun updateMinmalistMode(enable: Boolean): Observable<Boolean>
    }
}
