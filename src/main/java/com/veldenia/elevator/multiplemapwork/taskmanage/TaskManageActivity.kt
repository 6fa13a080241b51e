/*
 * Shows the cross-floor task management screen, with a task list whose adapter comes from the
 * presenter, a site dropdown, a create-task dialog and a map overlay for previewing one task
 * queue. The presenter is started in onStart and calls back into setSitesInfo, dispatchEvent and
 * previewTaskQueue. itemList and curItem are shared by the dropdown, the site label and
 * createTask, so the chosen site is always looked up as itemList[curItem].
 */
package com.veldenia.elevator.multiplemapwork.taskmanage

import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.veldenia.commonutillib.base.mvp.BaseActivity
import com.veldenia.commonutillib.base.mvp.Presenter
import com.veldenia.commonutillib.rx.bindonDestroy
import com.veldenia.commonutillib.ui.view.GsButton
import com.veldenia.commonutillib.ui.view.SVGTextView
import com.veldenia.commonutillib.ui.view.SelectedPopupWindow
import com.veldenia.commonutillib.util.click
import com.veldenia.commonutillib.util.infoToast
import com.veldenia.commonutillib.util.pt2pxInt
import com.veldenia.elevator.R
import com.veldenia.elevator.multiplemapwork.taskmanage.dialog.CreateMultiTaskDialog
import com.veldenia.gsservicesdkgenerate.SimpleSite
import com.veldenia.gsservicesdkgenerate.TaskQueues
import com.veldenia.gsview.base.GsMap

@Presenter(TaskManagePresenterImpl::class)
class TaskManageActivity: BaseActivity<TaskManageContract.Presenter>(), TaskManageContract.View {

    /**
     * Replaced whole by setSitesInfo and empty until the first call, which is why the dropdown and
     * createTask both check for emptiness first.
     */
    private var itemList: MutableList<SimpleSite> = mutableListOf()
    /**
     * Index into itemList, not a site reference. It is set from indexOf on an item click, which
     * yields -1 if the clicked item is not in the list.
     */
    private var curItem = 0

    /**
     * Assigned at the end of initView; the dropdown click handler only runs later, when it is
     * already set.
     */
    private var pop: SelectedPopupWindow<SimpleSite>? = null
    override fun getLayoutID(): Int {
        return R.layout.el_activity_task_select
    }

    override fun initView() {
        setTitle(getString(R.string.cross_floor_task_manage))
        findViewById<RecyclerView>(R.id.rv_task_list)
            .adapter = presenter.initAdapter()

        findViewById<GsButton>(R.id.btn_new_task).click {
            createTask()
        }

        findViewById<GsButton>(R.id.btn_task_create).click {
            createTask()
        }

        findViewById<AppCompatImageView>(R.id.btn_close_preview).click {
            // Shrinks and fades the overlay over 300 ms and only sets it GONE in the end action,
            // so it stays laid out while animating. The map is cleared at once, not after the
            // animation.
            findViewById<RelativeLayout>(R.id.rl_map_layout)
                .animate()
                .setDuration(300)
                .withEndAction { findViewById<RelativeLayout>(R.id.rl_map_layout).visibility = View.GONE }
                .alpha(0f)
                .scaleX(0f)
                .scaleY(0f)
                .start()
            findViewById<GsMap>(R.id.gs_map).clear()
        }

        findViewById<LinearLayout>(R.id.ll_site_name).click {
            if (itemList.isEmpty()) return@click

            // Toggles the popup: a second tap while it is open dismisses it. Otherwise the current
            // site is marked, the arrow is flipped and the list opens 11 pt below the site row.
            pop?.pop?.let {
                if (it.isShowing) {
                    it.dismiss()
                } else {
                    pop?.setSelected(itemList[curItem])
                    findViewById<AppCompatImageView>(R.id.img_arrow).rotation = 180f //图标旋转
                    it.showAsDropDown(findViewById<LinearLayout>(R.id.ll_site_name), 0, pt2pxInt(11f), Gravity.BOTTOM) //下拉 菜单
                }                }
        }

        //创建可选择的操作
        pop = object: SelectedPopupWindow<SimpleSite> (this, pt2pxInt(540), pt2pxInt(430f)){
            override fun getName(item: SimpleSite): String {
                return item.siteName
            }
            // Plain equality decides which entry the popup highlights as the current site.
            override fun itemSame(selected: SimpleSite?, item: SimpleSite): Boolean {
                return selected == item
            }

        }.setOnDismissListener {
            // Dismissal by any means resets the arrow that the opening tap rotated to 180.
            findViewById<AppCompatImageView>(R.id.img_arrow).rotation = 0f
        }.setOnItemClickListener { item, popupWindow ->
            curItem = itemList.indexOf(item)
            // The label updates after dismissal, so it always names the site last picked.
            popupWindow.dismiss()
            findViewById<SVGTextView>(R.id.site_name).text = item.siteName
        }
    }

    override fun setSitesInfo(sites: List<SimpleSite>) {
        itemList = sites.toMutableList()
        pop?.setItems(itemList)
        // curItem is kept across reloads, so it picks by position: with curItem 2, a new list of
        // five sites selects and labels the third one.
        pop?.setSelected(itemList[curItem])
        findViewById<SVGTextView>(R.id.site_name).text = itemList[curItem].siteName
    }

    override fun onStart() {
        super.onStart()
        // onStart runs each time the screen becomes visible again, so the presenter restarts and
        // the site list reloads.
        presenter.start()
    }

    override fun dispatchEvent(code: Int) {
        when (code) {
            // Empty-state view shrinks and fades out over 500 ms; only when it ends is it hidden
            // and the task list shown.
            TaskManageContract.GONE -> {
                findViewById<LinearLayout>(R.id.ll_task_empty)
                    .animate()
                    .setDuration(500)
                    .withEndAction {
                        findViewById<LinearLayout>(R.id.ll_task_empty).visibility = View.GONE
                        findViewById<RelativeLayout>(R.id.fl_task_list).visibility = View.VISIBLE
                    }
                    .scaleX(0f)
                    .scaleY(0f)
                    .alpha(0f)
                    .start()

            }

            // Visibility is swapped in the start action so the empty-state view is already visible
            // while it grows back to full size.
            TaskManageContract.VISIBLE -> {
                findViewById<LinearLayout>(R.id.ll_task_empty)
                    .animate()
                    .setDuration(500)
                    .withStartAction {
                        findViewById<RelativeLayout>(R.id.fl_task_list).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ll_task_empty).visibility = View.VISIBLE
                    }
                    .alpha(1f)
                    .scaleX(1f)
                    .scaleY(1f)
                    .start()
            }
            TaskManageContract.ADAPTER_CHANGED -> {
                findViewById<RecyclerView>(R.id.rv_task_list).layoutAnimation

            }
        }
    }

    override fun previewTaskQueue(task: TaskQueues) {
        findViewById<RelativeLayout>(R.id.rl_map_layout)
            .animate()
            .setDuration(300)
            .withStartAction { findViewById<RelativeLayout>(R.id.rl_map_layout).visibility = View.VISIBLE }
            .alpha(1f)
            .scaleX(1f)
            .scaleY(1f)
            .start()

        // The task queue view is added only after the map named by the task loads. The chain is
        // tied to a loading dialog and to this activity's destruction, and commit starts it.
        findViewById<GsMap>(R.id.gs_map).setMap(task.map_name).flatMap {
            it.addTaskQueueDataView(task.name)
        }.loadingDialog(this).bindonDestroy(this).commit()
    }

    /**
     * Three cases: no sites gives a toast; a valid index opens the dialog, whose name goes to the
     * presenter with the site's name and uuid; curItem -1 from a missed lookup gives the
     * select-site toast.
     */
    private fun createTask() {
        if (itemList.isEmpty()) {
            infoToast(getString(R.string.creat_site_first))
        } else if (curItem in 0 until itemList.size) {
            CreateMultiTaskDialog(this).setOnSureClickListener { name ->
                presenter.createTask(name, itemList[curItem].siteName, itemList[curItem].uuid)
            }.show()
        } else {
            infoToast(getString(R.string.select_site_first))
        }
    }

}
