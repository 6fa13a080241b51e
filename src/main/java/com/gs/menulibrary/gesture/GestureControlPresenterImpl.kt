/*
 * Presenter for the gesture screen; start does nothing because the switch listeners save their own
 * state.
 */
package com.gs.menulibrary.gesture

import com.veldenia.commonutillib.base.mvp.PresenterDelegate

class GestureControlPresenterImpl : PresenterDelegate<GestureControlContract.View>(),
    GestureControlContract.Presenter {
    
    override fun start() {
    
    }
}
