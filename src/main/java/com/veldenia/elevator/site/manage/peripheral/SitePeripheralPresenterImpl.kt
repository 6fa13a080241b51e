/*
 * Implements the peripheral presenter contract through PresenterDelegate typed to its view, and
 * its start() does nothing.
 */
package com.veldenia.elevator.site.manage.peripheral

import com.veldenia.commonutillib.base.mvp.PresenterDelegate

class SitePeripheralPresenterImpl : SitePeripheralContract.SitePeripheralPresenter,
    PresenterDelegate<SitePeripheralContract.SitePeripheralView>() {
    override fun start() {
    }

}
