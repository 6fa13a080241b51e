/*
 * Defines a presenter that takes a requested switch state and a view that is told which switch
 * state to display.
 */
package com.gs.menulibrary.displaysettings

import com.veldenia.commonutillib.base.mvp.BasePresenter
import com.veldenia.commonutillib.base.mvp.BaseView

interface DisplaySettingsContract {
    interface  DisplaySettingsPresenter:BasePresenter
    {
        fun  updateSignalSwitchStatus(on:Boolean)

    }

    interface DisplaySettingsView:BaseView
    {
        fun updateSignalSwitchStatus(on:Boolean)
    }
}
