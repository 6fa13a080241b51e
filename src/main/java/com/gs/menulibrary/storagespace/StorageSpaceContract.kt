/*
 * Defines the MVP pair: the view takes (available, total) gigabytes, and the presenter handles the
 * clear-cache and management taps.
 */
package com.gs.menulibrary.storagespace

import com.veldenia.commonutillib.base.mvp.BasePresenter
import com.veldenia.commonutillib.base.mvp.BaseView

interface StorageSpaceContract {

    interface View : BaseView {

        fun updateView(data: Pair<Int, Int>)
    }

    interface Presenter : BasePresenter {

        fun clearCache()

        fun managementLocaleData()
    }
}
