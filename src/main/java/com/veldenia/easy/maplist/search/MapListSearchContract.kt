/*
 * Declares an empty MVP contract for the map search screen's view and presenter.
 */
package com.veldenia.easy.maplist.search

import com.veldenia.commonutillib.base.mvp.BasePresenter
import com.veldenia.commonutillib.base.mvp.BaseView

interface MapListSearchContract {
    interface MapListSearchView : BaseView {
    }
    interface MapListSearchPresenter : BasePresenter {
    }
}
