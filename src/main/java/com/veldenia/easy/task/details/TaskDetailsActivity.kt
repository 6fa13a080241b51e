/*
 * Shows one task queue's details: its map with the queue drawn on it, its cleaned area, a list of
 * names and a total name. The presenter is started from initView and fills the screen through the
 * four View callbacks. The left and right arrows ask the presenter to step to the previous or next
 * entry. When it reports that no step was possible, a tip toast is shown.
 */
package com.veldenia.easy.task.details

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.veldenia.commonutillib.base.mvp.BaseActivity
import com.veldenia.commonutillib.base.mvp.Presenter
import com.veldenia.commonutillib.util.click
import com.veldenia.commonutillib.util.getSub2
import com.veldenia.commonutillib.util.infoToast
import com.veldenia.easy.R
import com.veldenia.gsservicesdkgenerate.TaskQueues
import com.veldenia.gsview.base.GsMap
import com.veldenia.map.MapType
import kotlinx.android.synthetic.main.easy_activity_task_details.*

@Presenter(TaskDetailsPresenterImpl::class)
class TaskDetailsActivity : BaseActivity<TaskDetailsContract.Presenter>(), TaskDetailsContract.View {
    override fun getLayoutID(): Int {
        return R.layout.easy_activity_task_details

    }

    override fun initView() {
        setTitle(getString(R.string.easy_task_details_activity_title))
        presenter.start()
        click(easy_aim_task_details_left) {
            // changePre returns false when there is no earlier entry, so the user gets a "first
            // already" tip instead of a silent tap.
            if (!presenter.changePre()) {
                infoToast(getString(R.string.easy_task_details_already_first_tips))
            }
        }
        click(easy_aim_task_details_right) {
            if (!presenter.changeNext()) {
                infoToast(getString(R.string.easy_task_details_already_last_tips))
            }
        }
    }

    override fun updateView(bean: TaskQueues) {
        // The map is loaded in BEAUTIFY style and the queue overlay named bean.name is chained
        // onto it; commit() ends the chain.
        easy_map_task_details.setMap(bean.map_name, MapType.BEAUTIFY).flatMap {
            it.addTaskQueueDataView(bean.name)
        }.commit()
        // Label and value are joined by a full-width colon, and the value from getSub2 is suffixed
        // with m².
        easy_tv_task_details_area.text =
            "${getString(R.string.menu_operator_actual_cleaning_area)}：${bean.total_area.getSub2()}m²"
    }

    override fun setAdapter(adapter: RecyclerView.Adapter<*>) {
        easy_rv_task_details_name.adapter = adapter
    }

    override fun setTotalName(name: String) {
        easy_tv_task_details_name.text = name
    }

    // Both arrows are always shown or hidden together, and GONE also frees their layout space.
    override fun setChooseMarkVisibility(isVisibility: Boolean) {
        if (isVisibility) {
            easy_aim_task_details_left.visibility = View.VISIBLE
            easy_aim_task_details_right.visibility = View.VISIBLE
        } else {
            easy_aim_task_details_left.visibility = View.GONE
            easy_aim_task_details_right.visibility = View.GONE
        }
    }
}
