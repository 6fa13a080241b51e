/*
 * Presenter for the map preview whose start does nothing, so it loads no data.
 */
package com.veldenia.easy.nav

import com.veldenia.commonutillib.base.mvp.PresenterDelegate

class NavHomeMapPreviewPresenterImpl : PresenterDelegate<NavHomeMapPreviewContract.View>(),
    NavHomeMapPreviewContract.Presenter {
    override fun start() {

    }

}
