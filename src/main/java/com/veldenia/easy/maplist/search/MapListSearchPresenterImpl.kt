/*
 * Presenter for the search screen, which keeps no state and does nothing on start.
 */
package com.veldenia.easy.maplist.search

import com.veldenia.commonutillib.base.mvp.PresenterDelegate

class MapListSearchPresenterImpl :
    PresenterDelegate<MapListSearchContract.MapListSearchView>(), MapListSearchContract.MapListSearchPresenter {

    override fun start() {}
}
