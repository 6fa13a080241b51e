package com.veldenia.lockscreen

import com.veldenia.commonutillib.base.mvp.BasePresenter
import com.veldenia.commonutillib.base.mvp.BaseView
import com.veldenia.commonutillib.http.ProgressStatusData
import com.veldenia.gsservicesdkgenerate.RobotWorkStatus

/**
 * Pairs the lock screen presenter with the view it drives.
 */
interface LockScreenContract {
    interface Presenter: BasePresenter {
        fun verify(userName: String, pwd: String)
        fun threeHitsEvent()
        fun gestureEvent()
    }
    interface View: BaseView {
        /**
         * The Triple holds, in order, the progress status data, a string-to-string map and
         * the robot work status.
         */
        fun execTask(data: Triple<ProgressStatusData, Map<String, String>, RobotWorkStatus>)
        //Show countdown dialog
        fun showCountDownDialog()
        //Play contents
        fun playPicture()
        fun playVideo()
        fun playAudio()
        fun clearInput()
        //Update icons
        fun updateTemporaryMoveIcon(show: Boolean)
        fun updateWarningIcon(show: Boolean)
        //Show default picture
        fun showDefaultPicture()
    }
}
