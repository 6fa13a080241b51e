/*
 * Declares the map-preview presenter and view pair; the view exposes a replaceable, mutable list
 * of available position data.
 */
package com.veldenia.easy.nav

import com.veldenia.commonutillib.base.mvp.BasePresenter
import com.veldenia.commonutillib.base.mvp.BaseView
import com.veldenia.gsservicesdkgenerate.AvailablePositionsData

class NavHomeMapPreviewContract {
    interface Presenter : BasePresenter

    interface View : BaseView {
        var availablePositionList: ArrayList<AvailablePositionsData>
    }
}
