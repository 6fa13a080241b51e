/*
 * Shows a pull-to-refresh list of error data, using an adapter that the presenter builds. initView
 * binds the adapter and connects refresh and the filter toggle to the presenter, then starts
 * loading and listening. refreshComplete and configEmptyView update the count line and the empty
 * view. needFilter reports the filter layer's selected state.
 */
package com.veldenia.healthmonitoring.manager.real

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.veldenia.commonutillib.base.mvp.BaseFragment
import com.veldenia.commonutillib.base.mvp.Presenter
import com.veldenia.commonutillib.http.ErrorData
import com.veldenia.commonutillib.util.click
import com.veldenia.healthmonitoring.R
import com.scwang.smartrefresh.header.MaterialHeader
import com.scwang.smartrefresh.layout.SmartRefreshLayout

@Presenter(RealTimeWarnListPresenterImpl::class)
class RealTimeWarnListFragment:BaseFragment<RealTimeWarnListContract.Presenter>(),RealTimeWarnListContract.View {

    lateinit var adapter:BaseQuickAdapter<ErrorData,BaseViewHolder>
    override fun getLayoutID()=R.layout.hm_real_time_warn_list_fragment
    override fun initView() {
        // The presenter builds the adapter, so this cast must match the type it returns, and this
        // line must run before anything below uses adapter.
        adapter = presenter.initAdapter() as BaseQuickAdapter<ErrorData,BaseViewHolder>
        adapter.bindToRecyclerView(view!!.findViewById(R.id.hm_real_time_recycler_view))
        // configEmptyView later edits this empty layout, so the layout must contain the result
        // text and both images.
        adapter.setEmptyView(R.layout.hm_layout_health_ok)
        view!!.findViewById<SmartRefreshLayout>(R.id.refresh).setOnRefreshListener {
            presenter.start()
        }
        view!!.findViewById<MaterialHeader>(R.id.header).setColorSchemeColors(resources.getColor(R.color.hm_loading_head_colors))
        view!!.findViewById<LinearLayout>(R.id.hm_filter_layer).click {
            // The selected state flips before filterWarn runs, so needFilter already reports the
            // new choice when filtering happens.
            view!!.findViewById<LinearLayout>(R.id.hm_filter_layer).isSelected =
                !view!!.findViewById<LinearLayout>(R.id.hm_filter_layer).isSelected
            presenter.filterWarn()
        }
        // The same start() call also serves pull-to-refresh.
        presenter.start()
        presenter.startListener()
    }

    override fun refreshComplete(errorCount:Int) {
        // The count goes into the hm_result_exception format string, and finishRefresh then ends
        // the pull indicator, including one started by the refresh listener.
        view!!.findViewById<TextView>(R.id.hm_real_warn_count).text = String.format(getString(R.string.hm_result_exception),errorCount)
        view!!.findViewById<SmartRefreshLayout>(R.id.refresh).finishRefresh()
    }

    override fun configEmptyView(contactAdminEmptyView:Boolean) {
        adapter.emptyView.findViewById<TextView>(R.id.hm_health_tv_result).apply {
            val img1 = adapter.emptyView.findViewById<View>(R.id.hm_health_img1)
            val img2 = adapter.emptyView.findViewById<View>(R.id.hm_health_img2)
            // Both images are hidden first, so exactly one of them shows after the branch,
            // whatever state came before.
            img1.visibility = View.GONE
            img2.visibility = View.GONE
            if (contactAdminEmptyView){
                img2.visibility = View.VISIBLE
                setText(R.string.hm_result_health_contact_manager)
            }else{
                img1.visibility = View.VISIBLE
                setText(R.string.hm_result_health_ok)
            }
        }
    }

    override fun needFilter() = view!!.findViewById<LinearLayout>(R.id.hm_filter_layer).isSelected

}
