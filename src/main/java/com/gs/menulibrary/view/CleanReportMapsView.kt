/*
 * Shows a cleaning report as horizontal map pages, with left/right buttons and a page counter.
 * setReportData stores the floors, and bindView turns them into pages for adapterReport. Each page
 * is either an overview panel, drawn as a nested grid by adapterPanelFloor, or one floor's map.
 * Pages change only through jumps from the buttons or panel taps, and each scroll reaches
 * scrollListener, which updates mapIndex, the counter, the buttons and the position listener. The
 * layout must be inflated before initRecyclerView and the button wiring touch its views.
 */
package com.gs.menulibrary.view

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.veldenia.commonutillib.util.click
import com.gs.menulibrary.R
import com.gs.menulibrary.taskreport.ReportFloorItem
import com.gs.menulibrary.taskreport.TYPE_FLOOR
import com.gs.menulibrary.taskreport.TYPE_PANEL
import com.gs.menulibrary.taskreport.ReportPanelItem
import kotlinx.android.synthetic.main.menu_layout_clean_report_view.view.*

class CleanReportMapsView : FrameLayout {

    // The last list given to setReportData, kept whole: the panel lists all of it, while map pages
    // exist only for floors with a picture.
    private var reportFloorItems: List<ReportFloorItem> = emptyList()

    private val mapViewLinearLayoutManager: LinearLayoutManager by lazy {
        object : LinearLayoutManager(context) {
            // Pages are switched only through the left/right buttons or the panel
            override fun canScrollHorizontally(): Boolean {
                return false
            }
        }.apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }
    }

    // Current adapter position. Position 0 is the panel whenever there is one, and both the scroll
    // listener and indexAdd/indexSub write it.
    private var mapIndex = 0
    private var positionChangeListener: (Int) -> Unit = {
    }

    // Count of map pages shown in the counter, not counting the panel. bindView sets it.
    private var effectiveSize = 1

    private val adapterReport: BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> =
        object : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(emptyList()) {
            init {
                // TYPE_PANEL is the overview panel of all floors; TYPE_FLOOR is a single floor's map
                // page.
                addItemType(TYPE_PANEL, R.layout.menu_item_report_rcv_panel)
                addItemType(TYPE_FLOOR, R.layout.menu_item_report_floor)
            }

            // The casts assume that TYPE_PANEL items are ReportPanelItem and TYPE_FLOOR items are
            // ReportFloorItem.
            override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
                when (item.itemType) {
                    TYPE_PANEL -> {
                        val panelItem = item as ReportPanelItem
                        val rcv = helper.getView<RecyclerView>(R.id.rcv_panel_report)
                        rcv.layoutManager = gridLayoutManagerPanel

                        // Holders are reused, so the nested adapter is attached only on the first
                        // bind of this RecyclerView. Later binds only replace its data.
                        if (rcv.adapter == null) {
                            adapterPanelFloor.bindToRecyclerView(rcv)
                            rcv.adapter = adapterPanelFloor
                        }
                        adapterPanelFloor.setNewData(panelItem.reportFloorItems)
                    }
                    TYPE_FLOOR -> {
                        val reportItem = item as ReportFloorItem
                        // The floor layout's root view must be an ItemReportMapView for this cast
                        // to succeed.
                        val reportMapView = helper.itemView as ItemReportMapView
                        val taskQueueLog = reportItem.taskQueueLog
                        reportMapView.setParam(
                            reportItem,
                            taskQueueLog.filterDirtyData,
                            taskQueueLog.enableGarbageDetect
                        )
                    }
                    else -> {
                    }
                }
            }

            // The column count is fixed on first use from the page count at that moment. With the
            // panel plus four or more maps (size 5 or more) the grid has 3 columns, otherwise 2,
            // and later data changes do not rebuild it.
            val gridLayoutManagerPanel: GridLayoutManager by lazy {
                if (data.size >= 5) {
                    GridLayoutManager(context, 3)
                } else {
                    GridLayoutManager(context, 2)
                }
            }
        }

    private val adapterPanelFloor: BaseQuickAdapter<ReportFloorItem, BaseViewHolder> =
        object : BaseQuickAdapter<ReportFloorItem, BaseViewHolder>(R.layout.menu_item_report_panel) {
            override fun convert(helper: BaseViewHolder, item: ReportFloorItem) {
                helper.setText(R.id.tv_floor_name, item.floorName)
                // Floors without a picture stay listed but are disabled, since they have no map
                // page to jump to.
                helper.itemView.isEnabled = !item.urlPic.isNullOrEmpty()
                helper.itemView.click {
                    moveToSelectedItem(item)
                }
                // Tile height follows the grid's measured width. For example, a width of 900 gives
                // 225 with five or more floors and 300 otherwise, and the height is 0 if the grid
                // is not yet measured.
                recyclerView?.let {
                    val w = it.measuredWidth
                    if (data.size >= 5) {
                        helper.itemView.layoutParams.height = w / 4
                    } else {
                        helper.itemView.layoutParams.height = w / 3
                    }
                }
            }
        }


    // Wires the buttons here directly, because onFinishInflate is not called when the view is
    // built in code.
    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.menu_layout_clean_report_view, this, true)
        initRecyclerView()
        setLeftRightSwitch()
    }

    // Used for XML inflation. Button wiring happens afterwards in onFinishInflate.
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context, attrs)
    }

    private fun init(context: Context, attrs: AttributeSet) {
        LayoutInflater.from(context).inflate(R.layout.menu_layout_clean_report_view, this, true)
        iniAttrs(context, attrs)
    }

    private fun iniAttrs(context: Context, attrs: AttributeSet) {
        initRecyclerView()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Pairs with addOnScrollListener in initRecyclerView.
        rcv_report_map_view.removeOnScrollListener(scrollListener)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        setLeftRightSwitch()
    }

    // Rebuilds the pages and returns to the first one. Four floors with three pictures give the
    // panel plus three maps, so the data size is 4 and effectiveSize is 3. A single floor becomes
    // a page on its own, with no panel, even if it has no picture. An empty list yields only the
    // panel.
    private fun bindView() {
        var tempData: List<MultiItemEntity> = emptyList()
        effectiveSize = 1
        if (reportFloorItems.size == 1) {
            tempData = reportFloorItems
        } else {
            // Overview panel first, then every floor that has a map picture
            reportFloorItems.filter { it.urlPic.isNotEmpty() }.let {
                effectiveSize = it.size
                tempData = listOf(ReportPanelItem(reportFloorItems)) + it
            }
        }

        adapterReport.setNewData(tempData)
        // Resets to the start so that an old mapIndex cannot point past the new list.
        mapViewLinearLayoutManager.scrollToPosition(0)
        // Button visibility follows the total page count, panel included.
        initLeftRightSwitch(tempData.size)
    }


    private fun initRecyclerView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Clips the card's children to its outline, which needs API 21.
            cv_clean.clipToOutline = true
        }
        val mListHelper = PagerSnapHelper()
        mListHelper.attachToRecyclerView(rcv_report_map_view)
        rcv_report_map_view.apply {
            adapter = adapterReport
            layoutManager = mapViewLinearLayoutManager
            addOnScrollListener(scrollListener)
        }
    }

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        @SuppressLint("SetTextI18n")
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // After a scrollToPositionWithOffset(index, 0) jump, the first visible position is
            // that index.
            mapIndex = mapViewLinearLayoutManager.findFirstVisibleItemPosition()
            // With a panel at 0, three maps read 1/3, 2/3 and 3/3. The counter is hidden on
            // position 0.
            tv_index.text = String.format("%d/%d", mapIndex, effectiveSize)
            if (mapIndex == 0) {
                tv_index.visibility = View.INVISIBLE
            } else {
                tv_index.visibility = View.VISIBLE
            }
            img_left.isEnabled = mapIndex != 0
            // The left button is disabled on the first page and the right button on the last,
            // although indexAdd and indexSub wrap around.
            img_right.isEnabled = mapIndex != adapterReport.data.size - 1
            // Fires on every scroll callback, so the listener may receive the same position more
            // than once.
            positionChangeListener(mapIndex)
        }
    }


    // Size 1 means a lone page, so both arrows are hidden and the counter stays. Larger sizes show
    // and enable both arrows.
    private fun initLeftRightSwitch(size: Int) {

        when (size) {
            0 -> {
                img_left.visibility = View.INVISIBLE
                img_right.visibility = View.INVISIBLE
                tv_index.visibility = View.INVISIBLE
            }
            1 -> {
                img_left.isEnabled = false
                img_right.isEnabled = false
                img_left.visibility = View.INVISIBLE
                img_right.visibility = View.INVISIBLE
                tv_index.visibility = View.VISIBLE
            }
            else -> {
                img_left.isEnabled = true
                img_right.isEnabled = true
                img_left.visibility = View.VISIBLE
                img_right.visibility = View.VISIBLE
                tv_index.visibility = View.VISIBLE
            }
        }

    }

    // Called when the view is inflated from XML, or from the single-argument constructor.
    private fun setLeftRightSwitch() {
        img_left.click {
            mapViewLinearLayoutManager.scrollToPositionWithOffset(indexSub(), 0)
        }
        img_right.click {
            mapViewLinearLayoutManager.scrollToPositionWithOffset(indexAdd(), 0)
        }
    }


    private fun indexAdd(): Int {
        // Wraps from the last page to 0: with 4 pages, index 3 goes to 0.
        mapIndex = if (mapIndex == adapterReport.data.size - 1) {
            0
        } else {
            mapIndex + 1
        }
        return mapIndex
    }

    private fun indexSub(): Int {
        // Wraps from 0 to the last page: with 4 pages, 0 goes to 3.
        mapIndex = if (mapIndex == 0) {
            adapterReport.data.size - 1
        } else {
            mapIndex - 1
        }
        return mapIndex
    }

    // Returns this so the call can be chained with notifyPositionChange.
    fun setReportData(reportFloorItems: List<ReportFloorItem>): CleanReportMapsView {
        this.reportFloorItems = reportFloorItems
        bindView()
        return this
    }

    // Replaces the single listener, which receives adapter positions in which 0 is the panel
    // whenever the list has more than one floor.
    fun notifyPositionChange(positionListener: (Int) -> Unit): CleanReportMapsView {
        positionChangeListener = positionListener
        return this
    }

    private fun moveToSelectedItem(item: ReportFloorItem) {
        // Floors without a picture have no page, so indexOf returns -1 and nothing scrolls.
        val index = adapterReport.data.indexOf(item)
        if (index >= 0) {
            mapViewLinearLayoutManager.scrollToPositionWithOffset(index, 0)
        }
    }

}
