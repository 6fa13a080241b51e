/*
 * Shared screen for both data-log tabs. initView starts the presenter, selects the 24-hour filter
 * and attaches the presenter's adapter to the list. It then wires the time, search, filter and
 * module controls and loads the first list. After that, the presenter updates this view through
 * the contract's setters, and subclasses supply the tab type and decide which module controls
 * appear.
 */
package com.gs.menulibrary.datalog.fragment

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.veldenia.commonutillib.base.mvp.BaseFragment
import com.veldenia.commonutillib.base.mvp.Presenter
import com.veldenia.commonutillib.ui.view.GsDividerItemDecoration
import com.veldenia.commonutillib.ui.view.visibleGone
import com.veldenia.commonutillib.util.click
import com.veldenia.commonutillib.util.normalToast
import com.gs.menulibrary.R

@Presenter(BaseDataLogListFragmentPresenterImpl::class)
abstract class BaseDateLogListFragment : BaseFragment<BaseDataLogListFragmentContract.Presenter>(), BaseDataLogListFragmentContract.View {
    /**
     * Order matters here: the presenter is started and given the 24-hour setting before any list
     * request, and the adapter is attached before the final getListData call fills it.
     */
    override fun initView() {
        this.presenter.start()
        val one_day_checkbox = getView()!!.findViewById<TextView>(R.id.one_day_checkbox)
        one_day_checkbox.setSelected(true)
        // The checkbox is marked selected first, so its state matches the 24-hour setting handed
        // to the presenter.
        presenter.set24HourData(true)
        val recycler_view = getView()!!.findViewById<RecyclerView>(R.id.recycler_view)
        recycler_view.setLayoutManager(LinearLayoutManager(this.getActivity()))
        recycler_view.setAdapter(presenter.initAdapter())
        val dividerItemDecoration = GsDividerItemDecoration(recycler_view.getContext(), RecyclerView.VERTICAL, false)
        dividerItemDecoration.setDrawable(recycler_view.getContext().resources.getDrawable(com.veldenia.commonutillib.R.drawable.common_util_pop_divider))
        recycler_view.addItemDecoration(dividerItemDecoration)

        getView()!!.findViewById<TextView>(R.id.start_time).click {
            this.presenter.showStartTimeDialog()
        }

        getView()!!.findViewById<TextView>(R.id.end_time).click {
            this.presenter.showEndTimeDialog()
        }

        getView()!!.findViewById<AppCompatImageView>(R.id.search_btn).click {
            // A request is made only when the presenter accepts the chosen start and end times;
            // otherwise a toast is shown and the list is left unchanged.
            if(presenter.isRihtSearchTime()) {
                // A custom time range replaces the 24-hour filter
                getView()!!.findViewById<TextView>(R.id.one_day_checkbox).setSelected(false)
                this.presenter.getListData()
            }else{
                normalToast(getString(R.string.menu_data_log_search_time))
            }
        }

        // Each tap flips the selected state, passes the new state to set24HourData and reloads the
        // list, so even deselecting triggers a new query.
        getView()!!.findViewById<TextView>(R.id.one_day_checkbox).click {
            if (getView()!!.findViewById<TextView>(R.id.one_day_checkbox).isSelected()) {
                getView()!!.findViewById<TextView>(R.id.one_day_checkbox).setSelected(false)
            } else {
                getView()!!.findViewById<TextView>(R.id.one_day_checkbox).setSelected(true)
            }
            this.presenter.set24HourData(getView()!!.findViewById<TextView>(R.id.one_day_checkbox).isSelected())
            this.presenter.getListData()
        }

        getView()!!.findViewById<LinearLayout>(R.id.module_layout).click {
            presenter.createModulePop(it,getView()!!.findViewById<AppCompatImageView>(R.id.svg_arrow))
        }

        this.presenter.getListData()
    }

    override fun getLayoutID(): Int {
        return R.layout.base_bag_log_list_fragment
    }

    override fun setStartTimeViewText(startTime: String) {
        getView()!!.findViewById<TextView>(R.id.start_time).setText(startTime)
    }

    override fun setEndTimeViewText(endTime: String) {
        getView()!!.findViewById<TextView>(R.id.end_time).setText(endTime)
    }

    /**
     * A true argument means the result is empty: the list frame is hidden and the empty text is
     * shown, and false does the reverse.
     */
    override fun upDateEmptyView(visibility: Boolean) {
        getView()!!.findViewById<FrameLayout>(R.id.fl_rv).visibility = visibleGone(!visibility)
        getView()!!.findViewById<TextView>(R.id.empty_view).visibility = if (visibility) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    override fun setModuleViewText(module: String) {
        getView()!!.findViewById<TextView>(R.id.module_text).setText(module)
    }

    /**
     * Does nothing by default; LogListFragment overrides it to show its module controls.
     */
    override fun updateModuleView() {

    }
}
