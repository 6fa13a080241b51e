/*
 * Declares the empty view and presenter interfaces that link the home screen to its presenter.
 */
package com.veldenia.easy.sline.home

import com.veldenia.commonutillib.base.mvp.BasePresenter
import com.veldenia.commonutillib.base.mvp.BaseView

class SLineHomeContract {

    interface SLineHomeView : BaseView

    interface SLineHomePresenter : BasePresenter
}
