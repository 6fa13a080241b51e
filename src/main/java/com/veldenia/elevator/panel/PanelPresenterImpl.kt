/*
 * Panel presenter whose start() does nothing, so it keeps no state.
 */
package com.veldenia.elevator.panel

import com.veldenia.commonutillib.base.mvp.PresenterDelegate

class PanelPresenterImpl:PresenterDelegate<PanelContract.View>(),PanelContract.Presenter{
	override fun start() {
	
	}
	
}
