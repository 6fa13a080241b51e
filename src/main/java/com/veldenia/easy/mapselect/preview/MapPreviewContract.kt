/*
 * The presenter accepts a map name to load, and the view later learns whether loading succeeded,
 * along with a map name.
 */
package com.veldenia.easy.mapselect.preview

import com.veldenia.commonutillib.base.mvp.BasePresenter
import com.veldenia.commonutillib.base.mvp.BaseView

interface MapPreviewContract {
    interface View : BaseView {
        fun robotMapChanged(succeed: Boolean, mapName: String)
    }

    interface Presenter : BasePresenter {
        fun changeRobotMap(mapName: String)
    }
}
