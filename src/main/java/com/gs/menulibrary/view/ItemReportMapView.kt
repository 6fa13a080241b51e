/*
 * Shows one floor's cleaning map inside a report list item. setParam stores the floor item and a
 * copy of its garbage points, sets the title, loads the map, shows the help link only for
 * inspection tasks, and swaps the description texts in test mode. A floor whose picture URL is
 * empty counts as not run and gets the not-cleaned panel. Otherwise the garbage points go to the
 * map's ScalePointView layer and the map image loads asynchronously, tied to this view's
 * lifecycle. On failure a retry panel appears, and tapping it reloads from the stored item and
 * points.
 */
package com.gs.menulibrary.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat

import com.veldenia.commonutillib.rx.bindonDestroy
import com.veldenia.commonutillib.rx.commitWithError
import com.veldenia.commonutillib.ui.dialog.CustomDialog
import com.veldenia.commonutillib.util.click
import com.veldenia.commonutillib.util.getString
import com.veldenia.commonutillib.util.reset
import com.veldenia.gsservicesdkgenerate.DiryPointDetail
import com.veldenia.map.GlideMapDrawable
import com.veldenia.map.ScalePointView
import com.gs.menulibrary.R
import com.gs.menulibrary.taskreport.ReportFloorItem

import kotlinx.android.synthetic.main.menu_layout_item_map_view.view.*

/**
 * 清扫地图列表Item地图
 */
class ItemReportMapView(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private var reportFloorItem: ReportFloorItem? = null
    // Refilled by setParam so the retry click can reload with the same points after the caller's
    // list is gone.
    private var mGarbageList = mutableListOf<DiryPointDetail>()

    init {
        init(context)
    }

    private fun init(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.menu_layout_item_map_view, this, true)
        // Retry does nothing before setParam, since reportFloorItem is still null; the spinner is
        // shown again because both load outcomes hide it.
        ll_load_failed.click {
            reportFloorItem?.let {
                pb_loading.visibility = View.VISIBLE
                loadCleanMapView(it, mGarbageList)
            }
        }
        tv_help.click {
            //弹出帮助dialog
            showHelpDialog()
        }

    }

    /**
     * 设置参数
     * @param reportFloorItem ReportFloorItem
     * @param garbageList List<DiryPointDetail>
     */
    fun setParam(reportFloorItem: ReportFloorItem, garbageList: List<DiryPointDetail>, isInspectionTask: Boolean) {
        this.reportFloorItem = reportFloorItem
        mGarbageList.reset(garbageList)
        tv_title.text = reportFloorItem.floorName
        loadCleanMapView(reportFloorItem, garbageList)

        // INVISIBLE rather than GONE, so the help link keeps its space and the title row layout
        // does not shift between task types.
        tv_help.visibility = if (isInspectionTask) View.VISIBLE else View.INVISIBLE
        setDescription()
    }

    /**
     * 加载楼层清扫路径
     * @param reportFloor ReportFloorItem
     * @param garbageList List<DiryPointDetail>
     */
    private fun loadCleanMapView(reportFloor: ReportFloorItem, garbageList: List<DiryPointDetail>) {
        ll_load_failed.visibility = View.GONE

        // An empty urlPic is the only sign that the floor never ran; there is no image to fetch in
        // that case.
        if (isTaskNotClean(reportFloor)) {
            loadNotCleanView()
        } else {
            loadFloorCleanMapView(reportFloor.urlPic, garbageList)
        }
    }

    /**
     * 判断楼层没有运行
     * @param reportFloor ReportFloorItem
     * @return Boolean
     */
    private fun isTaskNotClean(reportFloor: ReportFloorItem):Boolean{
        return reportFloor.urlPic.isEmpty()
    }

    /**
     * 加载区域未清扫界面
     */
    private fun loadNotCleanView() {
        pb_loading.visibility = View.GONE
        ll_not_clean.visibility = View.VISIBLE
    }

    /**
     * 加载楼层清扫地图界面
     * @param url String
     * @param garbageList List<DiryPointDetail>
     */
    private fun loadFloorCleanMapView(url: String, garbageList: List<DiryPointDetail>) {

        // The map's layer list must hold a ScalePointView, because first throws
        // NoSuchElementException when nothing matches.
        val scalePoint = task_gs_map.layerLayout.first { it is ScalePointView }
                as ScalePointView
        scalePoint.setData(garbageList)
        task_gs_map.visibility = View.VISIBLE

        // Success shows the map on the normal background; failure switches to the error colour,
        // hides the map and shows the retry panel.
        GlideMapDrawable.getDrawable(url)
                .bindonDestroy(this)   //与本View同生命周期
                .commitWithError({
                    pb_loading.visibility = View.GONE
                    setBackgroundColor(ContextCompat.getColor(context, R.color.menu_report_map_bg))
                    task_gs_map.setMap("", it)
                }, {
                    pb_loading.visibility = View.GONE
                    setBackgroundColor(ContextCompat.getColor(context, R.color.menu_report_error_color))
                    ll_load_failed.visibility = View.VISIBLE
                    task_gs_map.visibility = View.GONE
                })
    }

    /**
     * 显示帮助dialog
     */
    private fun showHelpDialog() {
        CustomDialog.create(context, R.layout.menu_help_dialog)
                .onViewCreatedListener { dialog, contentView ->
                    contentView.findViewById<AppCompatImageView>(R.id.menu_aiv_help_cancel)
                            .click {
                                dialog.dismiss()
                            }
                }
                .run {
                    // Neither back nor an outside tap closes the dialog, so the cancel icon is the
                    // only way out.
                    setCanceledOnTouchOutside(false)
                    setCancelable(false)
                    show()
                }
    }

    /**
     * 设置没有清扫描都提示语标题
     */
    private fun setDescription(){
        // Only the "test" mode changes the texts; any other mode, or a null log or mode, keeps the
        // texts from the layout.
        reportFloorItem?.taskQueueLog?.runningMode?.let {
            when(it){
                "test" -> {
                    tv_des_clean.text = getString(R.string.menu_test_run_area)
                    tv_des_not_clean.text = getString(R.string.menu_test_not_run_area)

                }
                else ->{
                    //保持默认
                }
            }
        }
    }
}
