/*
 * Defines the MVP contract for the manual-mode screen: the View takes status and clean-mode
 * pushes, and the Presenter takes item edits and commands.
 */
package com.gs.cleanconfiguration.manualmode40

import com.veldenia.commonutillib.base.mvp.BasePresenter
import com.veldenia.commonutillib.base.mvp.BaseView
import com.veldenia.gsservicesdkgenerate.CleanMode
import com.veldenia.gsservicesdkgenerate.KVData

interface ManualModeContract {
    interface View : BaseView {

        fun updateStatusView(cleaningWork: Boolean)

        fun setManualCleanModel(cleanMode: CleanMode)

    }

    interface Presenter : BasePresenter {

        fun updateCleanModelItem(configBean: KVData)

        /**
         * The activity shows its stop dialog only from inside this callback.
         */
        fun getCleaningStatus(callback: () -> Unit)

        fun stopClean()

        fun switchManual()
    }
}
