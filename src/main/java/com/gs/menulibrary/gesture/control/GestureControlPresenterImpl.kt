/*
 * Presenter named by the activity's annotation; its start step is empty.
 */
package com.gs.menulibrary.gesture.control

import com.veldenia.commonutillib.base.mvp.PresenterDelegate

class GestureControlPresenterImpl: PresenterDelegate<GestureControlContract.View>(), GestureControlContract.Presenter {

    override fun start() {

    }
}
