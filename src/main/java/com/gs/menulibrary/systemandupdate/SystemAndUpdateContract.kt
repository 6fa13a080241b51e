/*
 * Defines what the system-and-update screen's presenter and view exchange: the presenter toggles a
 * switcher, checks versions, sets units and language, and the view shows the switcher state and
 * current language.
 */
package com.gs.menulibrary.systemandupdate

import com.veldenia.commonutillib.base.mvp.BasePresenter
import com.veldenia.commonutillib.base.mvp.BaseView

import io.reactivex.Observable

interface SystemAndUpdateContract {

    interface SystemAndUpdatePresenter : BasePresenter {

        fun updateSwitcher(state: Boolean)

        /**
         * 检查是否有新版本
         */
        fun hasNewVersion(): Observable<Boolean>

        /**
         * The contract does not fix the emitted value type; the caller subscribes to it.
         */
        fun setUnit(unit: Int): Observable<Any>
        /**
         * 设置语言
         */
        fun setLocal(): Observable<Boolean>
    }

    interface SystemAndUpdateView : BaseView {

        fun showCESwitcher(state: Boolean)

        /**
         * 当前语言
         */
        fun setCurrentLanguage(language: String)
    }

}
