/*
 * Contract for the health manager screen: the view adds nothing to BaseView, and the presenter
 * only supplies the pager adapter.
 */
package com.veldenia.healthmonitoring.manager

import androidx.fragment.app.FragmentPagerAdapter
import com.veldenia.commonutillib.base.mvp.BasePresenter
import com.veldenia.commonutillib.base.mvp.BaseView

interface HealthManagerContract {

    interface View : BaseView {
    }

    interface Presenter : BasePresenter {

        fun getAdapter(): FragmentPagerAdapter

    }

}
