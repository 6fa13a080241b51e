/*
 * Shows the delay task list screen and acts as the View half of an MVP pair. Its presenter is
 * bound through the @Presenter annotation and holds the list data and selection. initView attaches
 * the presenter's adapter to the RecyclerView, routes each button either to a presenter call or to
 * AddTaskActivity, and only then calls presenter.start(). The presenter calls back through the
 * contract's View methods to switch between the empty and populated panels and to show or hide the
 * action buttons.
 */
package com.gs.delaytasksetting.delaytasklist

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView

import com.veldenia.commonutillib.base.mvp.BaseActivity
import com.veldenia.commonutillib.base.mvp.Presenter
import com.veldenia.commonutillib.rx.RxBus
import com.veldenia.commonutillib.ui.dialog.TipsDialog
import com.veldenia.commonutillib.util.click
import com.veldenia.gsdatalib.dialog.api.DelayTask
import com.gs.delaytasksetting.addtask.AddTaskActivity
import com.gs.delaytasksetting.R

@Presenter(DelayTaskListPresenterImpl::class)
class DelayTaskListActivity : BaseActivity<DelayTaskListContract.Presenter>(),DelayTaskListContract.View{
    /**
     * Built on first use and reused for every delete tap. Its confirm button is the only path in
     * this class to presenter.delete(), so deleting always needs confirmation.
     */
    private val tipsDialog:TipsDialog by lazy {
        TipsDialog.create(this).title(getString(R.string.timming_delay_task_delete_title)).content(getString(R.string.timming_delay_task_delete_tips))
            .setSureClickListener {
                presenter.delete()
            }
    }

    override fun getLayoutID(): Int {
        return R.layout.timming_activity_delay_task_list
    }

    override fun initView() {
        setTitle(getString(R.string.timming_delay_task_activity_title))
        // The adapter comes from the presenter, so the rows and their selection state live there
        // rather than in this activity.
        findViewById<RecyclerView>(R.id.timming_delay_task_list_recycler_view).setAdapter(presenter.initAdapter())
        findViewById<RecyclerView>(R.id.timming_delay_task_list_recycler_view).addItemDecoration(DividerItemDecoration(this,DividerItemDecoration.VERTICAL))
        findViewById<AppCompatImageView>(R.id.timming_delay_task_list_all_or_non).click {
            presenter.allOrNon()
        }
        findViewById<Button>(R.id.timming_delay_task_list_btn_delete).click {
            tipsDialog.show()
        }
        findViewById<Button>(R.id.timming_delay_task_list_btn_cancel).click {
            presenter.cancelSelect()
        }
        findViewById<Button>(R.id.timming_delay_task_list_btn_edit).click {
            // The task to edit is not put in the Intent. Instead, the presenter's selected item is
            // posted with RxBus.postStick under the key delayTaskData.
            startActivity(Intent(this, AddTaskActivity::class.java))
            RxBus.postStick("delayTaskData", presenter.getSelectData() as DelayTask)
        }
        findViewById<Button>(R.id.timming_delay_task_list_btn_add).click {
            startActivity(Intent(this, AddTaskActivity::class.java))
            // Posts an empty string instead of a DelayTask under the same key, so the value
            // received differs from the edit path.
            RxBus.postStick("delayTaskData", "")
        }
        // The button in the empty-list panel does exactly what the add button above does.
        findViewById<Button>(R.id.timming_delay_task_list_btn_add_none).click {
            startActivity(Intent(this, AddTaskActivity::class.java))
            RxBus.postStick("delayTaskData", "")
        }

        // Called last, once the adapter and every click listener are attached.
        presenter.start()
    }

    override fun initDataSize(size:Int){
        // A size of zero shows the non_data panel and hides the has_data panel. Any positive size
        // does the reverse.
        if(size>0){
            findViewById<LinearLayout>(R.id.timming_delay_task_list_has_data).visibility  = View.VISIBLE
            findViewById<LinearLayout>(R.id.timming_delay_task_list_non_data).visibility  = View.GONE
        }else{
            findViewById<LinearLayout>(R.id.timming_delay_task_list_has_data).visibility  = View.GONE
            findViewById<LinearLayout>(R.id.timming_delay_task_list_non_data).visibility  = View.VISIBLE
        }

    }

    override fun isAll(isAll:Boolean){
        // The selected state is set to the inverse of the argument, so isAll(true) leaves the icon
        // unselected.
        findViewById<AppCompatImageView>(R.id.timming_delay_task_list_all_or_non).isSelected = !isAll
    }

    override fun isEditAble(isAble:Boolean){
        findViewById<Button>(R.id.timming_delay_task_list_btn_edit).visibility = if(isAble)View.VISIBLE else View.GONE
    }
    override fun isAddAble(isAble: Boolean) {
        findViewById<Button>(R.id.timming_delay_task_list_btn_add).visibility = if(isAble)View.VISIBLE else View.GONE
    }

    override fun isCancelAble(isAble:Boolean){
        findViewById<Button>(R.id.timming_delay_task_list_btn_cancel).visibility = if(isAble)View.VISIBLE else View.GONE
    }
    override fun isDeleteAble(isAble:Boolean){
        findViewById<Button>(R.id.timming_delay_task_list_btn_delete).visibility = if(isAble)View.VISIBLE else View.GONE
    }
    /**
     * Hides the delete, edit, cancel and add buttons together. The add button in the empty-list
     * panel is left as it is.
     */
    override fun restore(){
        findViewById<Button>(R.id.timming_delay_task_list_btn_delete).visibility = View.GONE
        findViewById<Button>(R.id.timming_delay_task_list_btn_edit).visibility = View.GONE
        findViewById<Button>(R.id.timming_delay_task_list_btn_cancel).visibility = View.GONE
        findViewById<Button>(R.id.timming_delay_task_list_btn_add).visibility = View.GONE
    }

}
