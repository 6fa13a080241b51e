/*
 * Names the panel's view and presenter types, adding no members to the base MVP interfaces.
 */
package com.veldenia.elevator.panel

import com.veldenia.commonutillib.base.mvp.BasePresenter
import com.veldenia.commonutillib.base.mvp.BaseView

interface PanelContract {
	
	interface  View: BaseView
	
	interface Presenter : BasePresenter
}
