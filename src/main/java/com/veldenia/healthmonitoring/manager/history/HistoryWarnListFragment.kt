/*
 * Shows the warning history as a list with pull-to-refresh and load-more. The presenter builds the
 * adapter, and the fragment binds it to the recycler view. A refresh asks the presenter for the
 * first page and a load-more asks for the next one. When data arrives, the presenter calls
 * refreshComplete.
 */
package com.veldenia.healthmonitoring.manager.history

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.veldenia.commonutillib.base.mvp.BaseFragment
import com.veldenia.commonutillib.base.mvp.Presenter
import com.veldenia.commonutillib.http.ErrorData
import com.veldenia.healthmonitoring.R
import kotlinx.android.synthetic.main.hm_history_warn_list_fragment.*

@Presenter(HistoryWarnListPresenterImpl::class)
class HistoryWarnListFragment : BaseFragment<HistoryWarnListContract.Presenter>(), HistoryWarnListContract.View {
    override fun getLayoutID(): Int { return R.layout.hm_history_warn_list_fragment  }

    override fun initView() {
        val adapter = presenter.initAdapter() as BaseQuickAdapter<ErrorData, BaseViewHolder>
        adapter.bindToRecyclerView(hm_history_recycler_view)
        adapter.setEmptyView(R.layout.hm_empty_log)
        refresh.setOnRefreshListener { presenter.getHistoryWarnList(true) }
        refresh.setOnLoadMoreListener{ presenter.getHistoryWarnList(false) }
        header.setColorSchemeColors(resources.getColor(R.color.hm_loading_head_colors))
        footer.setAnimatingColor(resources.getColor(R.color.hm_loading_foot_color))
        // Loads page 1 once at start, since no refresh gesture has happened yet.
        presenter.getHistoryWarnList(true)
    }

    override fun refreshComplete() {
        // Both are finished because this one callback follows either a refresh or a load-more, and
        // nothing says which one ran.
        refresh.finishRefresh()
        refresh.finishLoadMore()
    }
}
