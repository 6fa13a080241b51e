/*
 * Pairs the view and presenter types for the gesture control screen, adding no members.
 */
package com.gs.menulibrary.gesture.control

import com.veldenia.commonutillib.base.mvp.BasePresenter
import com.veldenia.commonutillib.base.mvp.BaseView

interface GestureControlContract {

    interface View: BaseView

    interface Presenter: BasePresenter
}
