/*
 * Declares the empty view and presenter interfaces that link the system settings screen to its
 * presenter.
 */
package com.gs.menulibrary.systemsettings

import com.veldenia.commonutillib.base.mvp.BasePresenter
import com.veldenia.commonutillib.base.mvp.BaseView

interface SystemSettingsContract {
  interface SystemSettingsPresenter : BasePresenter
  interface SystemSettingsView : BaseView
}
