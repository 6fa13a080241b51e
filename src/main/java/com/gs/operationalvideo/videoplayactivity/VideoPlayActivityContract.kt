/*
 * Defines the calls between the video screen and its presenter: the presenter pushes the file to
 * play, and the view reads the current name and forwards prev/next taps.
 */
package com.gs.operationalvideo.videoplayactivity

import com.veldenia.commonutillib.base.mvp.BasePresenter
import com.veldenia.commonutillib.base.mvp.BaseView

interface VideoPlayActivityContract {

    interface View : BaseView {

        fun changeVideo(resourcesPath: String, fileName: String)

    }

    interface Presenter : BasePresenter {

        val currentFileName: String

        fun playNextVideo()

        fun playPreVideo()

    }

}
