/*
 * Empty MVP contract pairing the mode-selection screen's presenter and view; neither interface
 * adds members to its base.
 */
package com.veldenia.manager.inspectioncreatemode

import com.veldenia.commonutillib.base.mvp.BasePresenter
import com.veldenia.commonutillib.base.mvp.BaseView

interface TaskCreateModeContract {

    interface Presenter : BasePresenter {}

    interface View : BaseView {}

}
