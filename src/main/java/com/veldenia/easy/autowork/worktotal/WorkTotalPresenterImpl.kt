/*
 * Presenter for that contract, built on PresenterDelegate, whose start does nothing.
 */
package com.veldenia.easy.autowork.worktotal

import com.veldenia.commonutillib.base.mvp.PresenterDelegate

class WorkTotalPresenterImpl :
	PresenterDelegate<WorkTotalContract.View>(), WorkTotalContract.Presenter {

	override fun start() {}
}
