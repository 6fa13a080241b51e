/*
 * Shows a pull-to-refresh, load-more list of health log entries, with the adapter and the loading
 * owned by the presenter. initView takes the presenter's adapter, binds it to hm_log_rv and sends
 * swipe gestures to refresh or loadMore before starting the presenter.
 */
package com.veldenia.healthmonitoring.healthlog

import android.content.Context
import android.content.Intent

import com.veldenia.commonutillib.base.mvp.BaseActivity
import com.veldenia.commonutillib.base.mvp.Presenter
import com.veldenia.healthmonitoring.R
import kotlinx.android.synthetic.main.hm_activity_health_log.*

//健康日志
@Presenter(HealthLogPresenterImpl::class)
class HealthLogActivity : BaseActivity<HealthLogContract.Presenter>(), HealthLogContract.View {
  // The presenter calls this after any load, so both indicators are stopped because the view does
  // not track which one is running.
  override fun refreshComplete() {
    refresh.finishRefresh()
    refresh.finishLoadMore()
  }

  override fun getLayoutID() = R.layout.hm_activity_health_log

  override fun initView() {
    setTitle(getString(R.string.hm_result_health_log))
    header.setColorSchemeColors(resources.getColor(R.color.hm_loading_head_colors))
    footer.setAnimatingColor(resources.getColor(R.color.hm_loading_foot_color))
    val adapter = presenter.buildAdapter()
    adapter.bindToRecyclerView(hm_log_rv)
    adapter.setEmptyView(R.layout.hm_empty_log)
    refresh.setOnRefreshListener {
      presenter.refresh()
    }
    refresh.setOnLoadMoreListener {
      presenter.loadMore()
    }
    refresh.setOnRefreshListener {
      presenter.refresh()
    }
    refresh.setOnLoadMoreListener {
      presenter.loadMore()
    }
    // Runs last, after the adapter and listeners are set up.
    presenter.start()
  }


  companion object {
    fun startActivity(context: Context) {
      context.startActivity(Intent(context, HealthLogActivity::class.java))
    }

  }
}
