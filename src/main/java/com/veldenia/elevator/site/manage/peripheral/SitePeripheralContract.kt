/*
 * Pairs empty view and presenter interfaces that only extend the shared MVP base types.
 */
package com.veldenia.elevator.site.manage.peripheral

import com.veldenia.commonutillib.base.mvp.BasePresenter
import com.veldenia.commonutillib.base.mvp.BaseView

interface SitePeripheralContract {
    interface SitePeripheralView: BaseView {
    }

    interface SitePeripheralPresenter: BasePresenter {
    }
}
