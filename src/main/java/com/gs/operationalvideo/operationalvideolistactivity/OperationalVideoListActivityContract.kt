/*
 * Declares the view and presenter roles for the video list; neither adds members beyond its base
 * interface.
 */
package com.gs.operationalvideo.operationalvideolistactivity

import com.veldenia.commonutillib.base.mvp.BasePresenter
import com.veldenia.commonutillib.base.mvp.BaseView

interface OperationalVideoListActivityContract {
    interface View: BaseView{

    }

    interface Presenter: BasePresenter{

    }
}
