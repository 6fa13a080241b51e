/*
 * Pairs the brush-change view's display callbacks with the presenter's lift, lower and quit
 * commands for one MVP screen.
 */
package com.veldenia.easy.brush

import com.veldenia.commonutillib.base.mvp.BasePresenter
import com.veldenia.commonutillib.base.mvp.BaseView

class ChangeBrushContract {
    interface View: BaseView {
        fun showMoveStatus(moveStatus: BrushStatus)
        fun showRollerBrushStatus(brushStatus: Int)
        fun showRollerBrushTips(status: Int)
        fun showRollerBrushSubTips(brushStatus: BrushStatus)
        fun showMoveResult(moveResult: Int)
        /**
         * The presenter calls this when the device reports the idle status.
         */
        fun processFinished()
    }

    interface Presenter: BasePresenter {
        fun uplift()
        fun layDown()
        fun quitChange()
    }
}
