/*
 * Builds the pages of the health manager pager. start fills the fragment list, and getAdapter
 * wraps that same list in a FragmentPagerAdapter. start must run before the adapter is used,
 * because the adapter reads mFragments directly and would otherwise report zero pages.
 */
package com.veldenia.healthmonitoring.manager

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import com.veldenia.commonutillib.base.GsCommSDK
import com.veldenia.commonutillib.base.mvp.PresenterDelegate
import com.veldenia.healthmonitoring.manager.history.HistoryWarnListFragment
import com.veldenia.healthmonitoring.manager.real.RealTimeWarnListFragment

class HealthManagerPresenterImpl :
        PresenterDelegate<HealthManagerContract.View>(),
        HealthManagerContract.Presenter {

    /**
     * Shared by start and every adapter from getAdapter, so calling start twice appends duplicate
     * pages.
     */
    val mFragments = mutableListOf<Fragment>()

    override fun start() {
        mFragments.add(RealTimeWarnListFragment())
        // The history page is added only when fakeAdvancedUser is set, so the pager holds either
        // one or two pages.
        if (GsCommSDK.fakeAdvancedUser) {
            mFragments.add(HistoryWarnListFragment())
        }
    }

    override fun getAdapter(): FragmentPagerAdapter {
        // The cast throws ClassCastException when context is not an AppCompatActivity.
        val activity = context as AppCompatActivity
        return object : FragmentPagerAdapter(activity.supportFragmentManager) {
            override fun getItem(position: Int): Fragment {
                return mFragments[position]
            }

            override fun getCount(): Int {
                return mFragments.size
            }

        }
    }
}
