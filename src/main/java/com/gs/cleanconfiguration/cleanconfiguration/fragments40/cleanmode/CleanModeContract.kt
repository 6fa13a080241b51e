/*
 * Pairs a view that opens a rename dialog for a CleanMode with a presenter that updates or renames
 * that mode.
 */
package com.gs.cleanconfiguration.cleanconfiguration.fragments40.cleanmode

import com.veldenia.commonutillib.base.mvp.BasePresenter
import com.veldenia.commonutillib.base.mvp.BaseView
import com.veldenia.gsservicesdkgenerate.CleanMode
import io.reactivex.Observable

interface CleanModeContract {

    interface View : BaseView {
        /**
         * The fragment implements this by building and showing the rename dialog.
         */
        fun renameDialog(cleanMode: CleanMode)
    }

    interface Presenter : BasePresenter {
        //请求数据
        fun updateCleanMode(cleanMode: CleanMode): Observable<Any>?
        fun rename(cleanMode: CleanMode, newName: String, onSuccess: () -> Unit)
    }

}
