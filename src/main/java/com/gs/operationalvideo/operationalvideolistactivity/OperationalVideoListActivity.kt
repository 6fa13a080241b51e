/*
 * Shows operational videos under the user-manual title; the presenter named by @Presenter supplies
 * the list adapter and loads its data.
 */
package com.gs.operationalvideo.operationalvideolistactivity

import androidx.recyclerview.widget.RecyclerView

import com.veldenia.commonutillib.base.mvp.BaseActivity
import com.veldenia.commonutillib.base.mvp.Presenter
import com.gs.operationalvideo.R

@Presenter(OperationalVideoListActivityPresenterImpl::class)
class OperationalVideoListActivity :BaseActivity<OperationalVideoListActivityContract.Presenter>(),OperationalVideoListActivityContract.View{
    override fun getLayoutID(): Int {
        return R.layout.ov_activity_operational_video_list
    }

    override fun initView() {
        setTitle(getString(R.string.menu_system_settings_user_manual))
        // Must come before start(), because start's callback fills the adapter that initAdapter
        // creates here.
        findViewById<RecyclerView>(R.id.ov_activity_video_list_view).adapter = getPresenter().initAdapter()
        getPresenter().start()
    }
}
