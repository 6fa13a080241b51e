/*
 * Empty MVP contract that pairs the gesture screen's view and presenter types.
 */
package com.gs.menulibrary.gesture

import com.veldenia.commonutillib.base.mvp.BasePresenter
import com.veldenia.commonutillib.base.mvp.BaseView

interface GestureControlContract {

    interface View : BaseView {

    }

    interface Presenter : BasePresenter {

    }
}
