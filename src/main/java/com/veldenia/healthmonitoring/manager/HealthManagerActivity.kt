package com.veldenia.healthmonitoring.manager

import androidx.viewpager.widget.ViewPager
import com.veldenia.commonutillib.base.mvp.BaseActivity
import com.veldenia.commonutillib.base.mvp.Presenter
import com.veldenia.healthmonitoring.R

/**
 * The health manager screen: pages over the warning lists that HealthManagerPresenterImpl holds
 * (real-time, and history for advanced users).
 */
@Presenter(HealthManagerPresenterImpl::class)
class HealthManagerActivity : BaseActivity<HealthManagerContract.Presenter>(), HealthManagerContract.View {
    override fun getLayoutID() = R.layout.hm_activity_health_manager

    override fun initView() {
        setTitle(getString(R.string.hm_app_name))
        // start fills the fragment list that the adapter reads.
        presenter.start()
        findViewById<ViewPager>(R.id.hm_view_pager).adapter = presenter.getAdapter()
    }
}
