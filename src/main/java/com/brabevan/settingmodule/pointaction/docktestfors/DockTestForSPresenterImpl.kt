/*
 * The dock test activity's presenter has an empty start, because all the test logic runs in the
 * activity.
 */
package com.brabevan.settingmodule.pointaction.docktestfors

import com.veldenia.commonutillib.base.mvp.PresenterDelegate

class DockTestForSPresenterImpl : PresenterDelegate<DockTestForSContract.DockTestForSView>(), DockTestForSContract.DockTestForSPresenter {

    override fun start() {

    }
}
