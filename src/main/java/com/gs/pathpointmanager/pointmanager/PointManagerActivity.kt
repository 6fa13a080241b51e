/*
 * Lets the user add, move, edit and delete named, angled points on a map whose name arrives in the
 * intent, using a tap menu over the map and a right-side drawer form for name, type, angle and
 * bound task. The map loads asynchronously, and its commit callback stores the
 * PointEditManagerViewData that every point action goes through. A drawer or menu action first
 * calls a pre method on the view data, then builds an AddPosition from getPointInfo() and sends it
 * to the presenter. Only the commit callback of that request confirms the change on the view data
 * and restores the UI. The drawer's type labels come from the DrawerLayoutBean the presenter hands
 * to initDrawerLayout, so that bean must be set before the drawer or the type popup is used.
 */
package com.gs.pathpointmanager.pointmanager

import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.drawerlayout.widget.DrawerLayout.LOCK_MODE_LOCKED_CLOSED
import androidx.drawerlayout.widget.DrawerLayout.LOCK_MODE_LOCKED_OPEN

import com.veldenia.commonutillib.base.mvp.BaseActivity
import com.veldenia.commonutillib.base.mvp.Presenter
import com.veldenia.commonutillib.ui.view.CheckBox
import com.veldenia.commonutillib.ui.view.GsEditView
import com.veldenia.commonutillib.ui.view.SelectedPopupWindow
import com.veldenia.commonutillib.util.click
import com.veldenia.commonutillib.util.errorToast
import com.veldenia.commonutillib.util.pt2pxInt
import com.veldenia.gsservicesdkgenerate.AddPosition
import com.veldenia.gsview.base.GsMap
import com.veldenia.gsview.base.GsViewDataType
import com.veldenia.gsview.data.dynamic.CurrentPositionViewData
import com.veldenia.gsview.data.shape.PointEditManagerViewData
import com.veldenia.gsview.huge.PinchImageView
import com.veldenia.gsview.util.DegreeUtil
import com.gs.pathpointmanager.R
import com.gs.pathpointmanager.pointmanager.task.ChooseTaskActivity
import com.gs.pathpointmanager.view.TrimRockerView

@Presenter(PointManagerPresenterImpl::class)
class PointManagerActivity : BaseActivity<PointManagerContract.Presenter>(), PointManagerContract.View {
    /**
     * Assigned only in the map-loading commit callback at the end of initView; the add-point
     * button and the matrix listener check isInitialized before touching it.
     */
    lateinit var pointViewData: PointEditManagerViewData
    /**
     * Full-window overlay whose visibility alone shows or hides the point menu; popView is the
     * menu box positioned inside it.
     */
    private lateinit var popContent: View
    private lateinit var popView: View
    /**
     * Read once from the intent; when null, no map is loaded and the add button is hidden, while
     * several handlers dereference it with !!.
     */
    var mapName: String? = null
    /**
     * Its pointType map pairs a type id (key) with a label (value); the drawer shows labels, and
     * the code turns a label back into an id by searching this map.
     */
    lateinit var mDrawerLayoutBean: DrawerLayoutBean
    /**
     * Created on the first click on the type row and reused afterwards, with only its selection
     * refreshed.
     */
    var mPointTypePop: SelectedPopupWindow<Pair<Int, String>>? = null

    override fun getLayoutID() = R.layout.ppm_activity_point_manager

    override fun initView() {
        setTitle(getString(R.string.ppm_point_manager_title))
        findViewById<GsMap>(R.id.ppm_map).isMapAutoUpdate = false
        this.mapName = intent.getStringExtra("mapName")
        // Back first stops the scan through the presenter and finishes only inside the commit
        // callback.
        getBackView().click {
            getPresenter().stopScanServer().commit {
                finish()
            }
        }
        // A zero (transparent) scrim leaves the map beside the open drawer undimmed.
        findViewById<DrawerLayout>(R.id.ppm_point_manager_drawer_layout).setScrimColor(0)
        initPopView()
        // Locked closed, the drawer cannot be swiped open; the listener swaps the lock on each
        // open and close, so only openDrawer and closeDrawer calls in this class move it.
        findViewById<DrawerLayout>(R.id.ppm_point_manager_drawer_layout).setDrawerLockMode(LOCK_MODE_LOCKED_CLOSED)
        findViewById<DrawerLayout>(R.id.ppm_point_manager_drawer_layout).addDrawerListener(object : DrawerLayout.SimpleDrawerListener() {
            override fun onDrawerOpened(drawerView: View) {
                findViewById<DrawerLayout>(R.id.ppm_point_manager_drawer_layout).setDrawerLockMode(LOCK_MODE_LOCKED_OPEN)
            }

            override fun onDrawerClosed(drawerView: View) {
                findViewById<DrawerLayout>(R.id.ppm_point_manager_drawer_layout).setDrawerLockMode(LOCK_MODE_LOCKED_CLOSED)
            }
        })
        findViewById<Button>(R.id.ppm_btn_point_manager_drawer_layout_cancel).click {
            // Discards the pending point in the view data before closing, so the map does not keep
            // an unsaved marker.
            pointViewData.cancelAddedPoint()
            findViewById<DrawerLayout>(R.id.ppm_point_manager_drawer_layout).closeDrawer(GravityCompat.END)
        }
        findViewById<Button>(R.id.ppm_btn_point_manager_drawer_layout_sure).click {
            // Both a non-blank name and a non-blank type label are required; otherwise a toast is
            // shown and nothing is sent.
            if (findViewById<GsEditView>(R.id.ppm_edit_point_manager_drawer_layout_point_name).text.toString().isBlank() || findViewById<AppCompatTextView>(R.id.ppm_tv_point_manager_drawer_layout_point_type).text.isNullOrBlank()) {
                errorToast(getString(R.string.ppm_edit_point_tips))
                return@click
            }
            // Reverse lookup of the displayed, trimmed label in pointType: if it equals the value
            // of entry 11, pointType becomes 11. With no match it stays 0, and if labels repeat
            // the last matching entry wins, because map visits every entry.
            var pointType = 0
            val pointInfo = pointViewData.getPointInfo()
            mDrawerLayoutBean.pointType.map {
                if (it.value == findViewById<AppCompatTextView>(R.id.ppm_tv_point_manager_drawer_layout_point_type).text.toString().trim()) pointType = it.key
            }
            // Fields come from getPointInfo() (third as a Double, first and second as Ints) plus
            // the map name, the typed name and the resolved type.
            val position = AddPosition(pointInfo.third.toDouble(), pointInfo.first.toInt(), pointInfo.second.toInt(), mapName!!, findViewById<GsEditView>(R.id.ppm_edit_point_manager_drawer_layout_point_name).text.toString(), pointType)
            // Modes 0, 1 and 2 each send a different request, and any other value does nothing. In
            // every branch the view data is confirmed and the drawer closed only inside the commit
            // callback.
            when (pointViewData.operatePointType) {
                0 -> getPresenter().addPoint(position).commit {
                    pointViewData.confirmAddPoint(findViewById<GsEditView>(R.id.ppm_edit_point_manager_drawer_layout_point_name).text.toString(), pointType)
                    findViewById<DrawerLayout>(R.id.ppm_point_manager_drawer_layout).closeDrawer(GravityCompat.END)
                }
                // The update is keyed by the selected point's current name, and confirmUpdatePoint
                // gets both old and new names so a rename can still find the point.
                1 -> getPresenter().updatePoint(pointViewData.selectPoint!!.name, position).commit {
                    pointViewData.confirmUpdatePoint(pointViewData.selectPoint!!.name, findViewById<GsEditView>(R.id.ppm_edit_point_manager_drawer_layout_point_name).text.toString(), pointType)
                    findViewById<DrawerLayout>(R.id.ppm_point_manager_drawer_layout).closeDrawer(GravityCompat.END)
                }
                // Mode 2 sends no coordinates; the presenter receives only name, map and type.
                2 -> getPresenter().addCurrentPoint(findViewById<GsEditView>(R.id.ppm_edit_point_manager_drawer_layout_point_name).text.toString(), mapName!!, pointType).commit {
                    pointViewData.confirmAddPoint(findViewById<GsEditView>(R.id.ppm_edit_point_manager_drawer_layout_point_name).text.toString(), pointType)
                    findViewById<DrawerLayout>(R.id.ppm_point_manager_drawer_layout).closeDrawer(GravityCompat.END)
                }
            }
        }
        findViewById<Button>(R.id.ppm_btn_point_manager_add_point).click {
            // Ignores taps until the map has loaded and the view data exists.
            if (!this@PointManagerActivity::pointViewData.isInitialized) return@click
            pointViewData.preAddPoint()
            updateDrawerBean()
            findViewById<DrawerLayout>(R.id.ppm_point_manager_drawer_layout).openDrawer(GravityCompat.END)
        }
        // The popup is as wide as the type row and 320pt tall, converted to pixels.
        findViewById<LinearLayout>(R.id.ppm_ll_point_manager_point_type).click {
            if (mPointTypePop == null) {
                mPointTypePop = PointTypePop(
                        this,
                        findViewById<LinearLayout>(R.id.ppm_ll_point_manager_point_type).width,
                        pt2pxInt(320f),
                        R.layout.ppm_view_point_edit_pop_content,
                        R.layout.ppm_view_point_edit_pop_item
                )
                        .setOnDismissListener {
                            findViewById<AppCompatImageView>(R.id.ppm_aiv_point_manager_drawer_layout_point_type).rotation = 0f
                        }
                        .setItems(mDrawerLayoutBean.pointType.map { Pair<Int, String>(it.key, it.value) })
                        .setSelected(mDrawerLayoutBean.pointType.map { Pair<Int, String>(it.key, it.value) }.first())
                        .setOnItemClickListener { item, popupWindow ->
                            popupWindow.dismiss()
                            findViewById<AppCompatTextView>(R.id.ppm_tv_point_manager_drawer_layout_point_type).text = item.second
                            // Only charge points (type 11) can be bound to a task
                            findViewById<LinearLayout>(R.id.ppm_ll_point_manager_drawer_layout_related_task_name).visibility = if (item.first == 11) {
                                // Type 11 calls resetBindingTask(false) and shows the presenter's
                                // current task name; every other type calls resetBindingTask(true)
                                // and hides the task row.
                                getPresenter().resetBindingTask(false)
                                findViewById<AppCompatTextView>(R.id.ppm_tv_point_manager_drawer_layout_related_task_name).text = getPresenter().getCurrentTaskBean()?.taskName
                                VISIBLE
                            } else {
                                getPresenter().resetBindingTask(true)
                                GONE
                            }
                        }
            } else {
                mPointTypePop?.setSelected(mDrawerLayoutBean.pointType.mapNotNull { if (it.value == findViewById<AppCompatTextView>(R.id.ppm_tv_point_manager_drawer_layout_point_type).text.toString()) Pair<Int, String>(it.key, it.value) else null }.first())
            }
            // A second click on the row closes an open list instead of reopening it.
            mPointTypePop?.pop?.run {
                if (isShowing) dismiss()
                else {
                    findViewById<AppCompatImageView>(R.id.ppm_aiv_point_manager_drawer_layout_point_type).rotation = 180f
                    showAsDropDown(findViewById<LinearLayout>(R.id.ppm_ll_point_manager_point_type), 0, 10, Gravity.BOTTOM)
                }
            }
        }
        findViewById<SeekBar>(R.id.ppm_seek_point_manager_drawer_layout_value).apply {
            // Angles run from 0 to 360 inclusive. The listener ignores fromUser, so progress set
            // from code (updateDrawerBean, initDrawerLayout) also updates the label and calls
            // setAddedPointAngle whenever the value changes.
            max = 360
            setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                    this@PointManagerActivity.findViewById<TextView>(R.id.ppm_tv_point_manager_drawer_layout_value).text = "$progress°"
                    pointViewData.setAddedPointAngle(progress)
                }

                override fun onStartTrackingTouch(seekBar: SeekBar?) {}

                override fun onStopTrackingTouch(seekBar: SeekBar?) {}
            })
        }
        findViewById<CheckBox>(R.id.ppm_check_point_manager_current_position).setOnCheckedChangeListener(object : CheckBox.OnCheckedChangeListener {
            override fun onCheckedChanged(box: CheckBox, isChecked: Boolean) {
                // INVISIBLE rather than GONE keeps the drawer layout from shifting while the angle
                // controls are unused.
                findViewById<LinearLayout>(R.id.ppm_linear_point_manager_drawer_layout_angle).visibility = if (isChecked) View.INVISIBLE else VISIBLE
                if (isChecked) {
                    // Requires a non-null current position from the map's current-point view data;
                    // the map is scrolled by the returned pair before the view data switches to
                    // the current-point mode.
                    val pair = pointViewData.getMarkCurrentDiff((findViewById<GsMap>(R.id.ppm_map)
                            .viewDataMap[GsViewDataType.CURRENT_POINT.value] as CurrentPositionViewData).getCurrentPosition()!!)
                    findViewById<GsMap>(R.id.ppm_map).mapView.scrollBy(pair.first, pair.second)
                    pointViewData.preAddCurrentPoint()
                } else {
                    pointViewData.preAddPoint()
                }
            }
        })


        // Each rocker direction maps to a movePoint code: left 0, up 1, right 2, down 3.
        findViewById<TrimRockerView>(R.id.ppm_rock_point_manager_move).setOnPressedListener(object : TrimRockerView.OnPressedListener {
            override fun onRightPressed() {
                pointViewData.movePoint(2)
            }

            override fun onLeftPressed() {
                pointViewData.movePoint(0)
            }

            override fun onDownPressed() {
                pointViewData.movePoint(3)
            }

            override fun onUpPressed() {
                pointViewData.movePoint(1)
            }
        })
        // Commits a move: only coordinates and angle come from getPointInfo(), while map name,
        // name and type stay those of the selected point.
        findViewById<Button>(R.id.ppm_btn_point_manager_sure).click {
            val pointInfo = pointViewData.getPointInfo()
            val position = AddPosition(pointInfo.third.toDouble(),
                    pointInfo.first.toInt(),
                    pointInfo.second.toInt(),
                    pointViewData.selectPoint!!.mapName,
                    pointViewData.selectPoint!!.name,
                    pointViewData.selectPoint!!.type
            )
            if (getPresenter().getBindingTaskName(position.name) == null) {
                getPresenter().updatePoint(pointViewData.selectPoint!!.name, position).commit {
                    pointViewData.confirmMovePoint()
                    // Hides the move panel and brings back the add button, undoing what the menu's
                    // move action set up.
                    findViewById<LinearLayout>(R.id.ppm_linear_point_manager_move).visibility = GONE
                    findViewById<Button>(R.id.ppm_btn_point_manager_add_point).visibility = VISIBLE
                }
            } else {
                getPresenter().updatePoint(pointViewData.selectPoint!!.name, position).commit {
                    pointViewData.confirmMovePoint()
                    findViewById<LinearLayout>(R.id.ppm_linear_point_manager_move).visibility = GONE
                    findViewById<Button>(R.id.ppm_btn_point_manager_add_point).visibility = VISIBLE
                }
            }
        }
        findViewById<Button>(R.id.ppm_btn_point_manager_cancel).click {
            findViewById<LinearLayout>(R.id.ppm_linear_point_manager_move).visibility = GONE
            findViewById<Button>(R.id.ppm_btn_point_manager_add_point).visibility = VISIBLE
            // Cancel restores the UI at once and lets the view data drop the unsaved move.
            pointViewData.cancelMove()
        }
        findViewById<AppCompatTextView>(R.id.ppm_tv_point_manager_drawer_layout_related_task_name).click {
            Intent(this, ChooseTaskActivity::class.java).apply {
                // The task chooser gets the same map name; this class hears of the chosen task
                // only through updateTaskName.
                putExtra("mapName", mapName)
                startActivity(this)
            }
        }
        findViewById<GsMap>(R.id.ppm_map).mapView.addOuterMatrixChangedListener(object : PinchImageView.OuterMatrixChangedListener {
            override fun onOuterMatrixChanged(view: PinchImageView) {
                if (this@PointManagerActivity::pointViewData.isInitialized) {
                    // Keeps the rocker turned by the same angle as the view data's matrix, updated
                    // on every map matrix change.
                    findViewById<TrimRockerView>(R.id.ppm_rock_point_manager_move).rotation = DegreeUtil.getMatrixRotateAngle(pointViewData.mMatrix)
                }
            }
        })

        if (mapName != null) {
            // Chain: load the map by name, add the point-edit layer, then in commit add the
            // current-position layer, keep the view data and route point taps to showPopView at
            // the tap coordinates.
            findViewById<GsMap>(R.id.ppm_map)
                    .setMap(mapName!!)
                    .flatMap { it.addPointEditManagerDataView() }
                    .commit {
                        findViewById<GsMap>(R.id.ppm_map).addCurrentDataView()
                        pointViewData = it
                        it.setOnClickPointListener {
                            pointInfo, x, y ->
                            showPopView(pointInfo.type, x, y)
                        }
                    }
        } else {
            findViewById<Button>(R.id.ppm_btn_point_manager_add_point).visibility = GONE
        }
        // Presenter start runs after all listeners are wired, while the map may still be loading.
        getPresenter().start()
    }

    private fun initPopView() {
        // Inflates against a throwaway LinearLayout with attachToRoot false so the root gets
        // layout params without being attached there.
        popContent = LayoutInflater.from(this).inflate(R.layout.ppm_view_point_manager_pop, LinearLayout(this), false)
        // Tapping anywhere on the overlay outside the menu closes it.
        popContent.findViewById<FrameLayout>(R.id.ppm_point_manager_pop_content).click { dismissPopView() }
        popView = popContent.findViewById(R.id.ppm_point_manager_pop_view)
        popView.findViewById<TextView>(R.id.ppm_tv_point_manager_pop_view_move).click {
            findViewById<LinearLayout>(R.id.ppm_linear_point_manager_move).visibility = VISIBLE
            findViewById<Button>(R.id.ppm_btn_point_manager_add_point).visibility = GONE
            // Moving swaps the add button for the move panel with its rocker and confirm and
            // cancel buttons.
            pointViewData.preMovePoint()
            dismissPopView()
        }
        popView.findViewById<TextView>(R.id.ppm_tv_point_manager_pop_view_edit).click {
            dismissPopView()
            pointViewData.preUpdate()
            updateDrawerBean()
            findViewById<DrawerLayout>(R.id.ppm_point_manager_drawer_layout).openDrawer(GravityCompat.END)
        }
        popView.findViewById<TextView>(R.id.ppm_tv_point_manager_pop_view_delete).click {
            // Deletes only with a selected point, and removes it from the view data and closes the
            // menu only after the commit callback.
            if (pointViewData.selectPoint != null) {
                getPresenter().deletePoint(pointViewData.selectPoint!!).commit {
                    pointViewData.deletePoint()
                    dismissPopView()
                }
            }
        }
        // The overlay covers the whole window on top of the content view.
        window.addContentView(popContent, ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT))
        // Hidden in a posted runnable rather than at once; showPopView centres on popView.width
        // and height, which stay 0 for a view never laid out.
        popContent.post {
            popContent.visibility = GONE
        }
    }

    /**
     * Shows the menu centred on the tapped point, offering Move only for movable types.
     */
    internal fun showPopView(pointType: Int, posShowX: Float, popShowY: Float) {
        popContent.visibility = VISIBLE
        // Points of type 1, 11 and 13 cannot be moved
        if (pointType != 1 && pointType != 11 && pointType != 13) {
            popView.findViewById<TextView>(R.id.ppm_tv_point_manager_pop_view_move).visibility = VISIBLE
        } else {
            popView.findViewById<TextView>(R.id.ppm_tv_point_manager_pop_view_move).visibility = GONE
        }
        // Width uses integer division, height a float half: a tap at x 500 with width 201 gives x
        // = 500 - 100 = 400.
        popView.x = (posShowX - popView.width / 2)
        popView.y = (popShowY - popView.height * 0.5f)
    }

    internal fun dismissPopView() {
        popContent.visibility = GONE
    }

    /**
     * Prepares the drawer for the current mode. The current-position box is unchecked without
     * firing its listener, so the view data's mode is not switched back by the reset.
     */
    private fun updateDrawerBean() {
        findViewById<CheckBox>(R.id.ppm_check_point_manager_current_position).setCheckNotEvent(false)
        findViewById<LinearLayout>(R.id.ppm_linear_point_manager_drawer_layout_angle).visibility = VISIBLE
        when (pointViewData.operatePointType) {
            // New point: blank name, first type label, angle 0, task row hidden and type
            // selectable.
            0 -> {
                findViewById<GsEditView>(R.id.ppm_edit_point_manager_drawer_layout_point_name).setText("")
                findViewById<AppCompatTextView>(R.id.ppm_tv_point_manager_drawer_layout_point_type).text = mDrawerLayoutBean.pointType.entries.first().value
                findViewById<TextView>(R.id.ppm_tv_point_manager_drawer_layout_value).text = "0°"
                findViewById<SeekBar>(R.id.ppm_seek_point_manager_drawer_layout_value).progress = 0
                findViewById<LinearLayout>(R.id.ppm_ll_point_manager_drawer_layout_related_task_name).visibility = GONE
                findViewById<LinearLayout>(R.id.ppm_ll_point_manager_point_type).setClickable(true)
            }
            1 -> {
                findViewById<GsEditView>(R.id.ppm_edit_point_manager_drawer_layout_point_name).setText(pointViewData.selectPoint!!.name)
                // Falls back to the navigation label when the point's type id is not in pointType.
                findViewById<AppCompatTextView>(R.id.ppm_tv_point_manager_drawer_layout_point_type).text = mDrawerLayoutBean.pointType[pointViewData.selectPoint!!.type] ?: this.getString(R.string.ppm_point_type_navigation)
                findViewById<TextView>(R.id.ppm_tv_point_manager_drawer_layout_value).text = "${pointViewData.pointAngle}°"
                findViewById<SeekBar>(R.id.ppm_seek_point_manager_drawer_layout_value).progress = pointViewData.pointAngle
                // Type is locked while editing an existing point.
                findViewById<LinearLayout>(R.id.ppm_ll_point_manager_point_type).setClickable(false)
                if (pointViewData.selectPoint!!.type == 11) {
                    // With no task bound to this charge point, the binding is reset first, so the
                    // task row then shows whatever getBindingTaskName returns, possibly null.
                    if (getPresenter().getBindingTaskName(pointViewData.selectPoint!!.name) == null) {
                        getPresenter().resetBindingTask(false)
                    }
                    findViewById<LinearLayout>(R.id.ppm_ll_point_manager_drawer_layout_related_task_name).visibility = VISIBLE
                    findViewById<AppCompatTextView>(R.id.ppm_tv_point_manager_drawer_layout_related_task_name).text = getPresenter().getBindingTaskName(pointViewData.selectPoint!!.name)
                } else {
                    findViewById<LinearLayout>(R.id.ppm_ll_point_manager_drawer_layout_related_task_name).visibility = GONE
                }
            }
            else -> errorToast("点操作状态不对")
        }
    }

    /**
     * Called by the presenter to supply type labels and defaults. The first pointType entry must
     * exist, and setting progress here fires the seek bar listener if the value changes.
     */
    override fun initDrawerLayout(drawBean: DrawerLayoutBean) {
        this.mDrawerLayoutBean = drawBean
        findViewById<GsEditView>(R.id.ppm_edit_point_manager_drawer_layout_point_name).setText(drawBean.pointName)
        findViewById<AppCompatTextView>(R.id.ppm_tv_point_manager_drawer_layout_point_type).text = drawBean.pointType.entries.first().value
        findViewById<AppCompatTextView>(R.id.ppm_tv_point_manager_drawer_layout_related_task_name).text = getPresenter().getCurrentTaskBean()?.taskName
        findViewById<SeekBar>(R.id.ppm_seek_point_manager_drawer_layout_value).progress = drawBean.pointDirection
        findViewById<TextView>(R.id.ppm_tv_point_manager_drawer_layout_value).text = "${drawBean.pointDirection}°"
    }

    /**
     * Shows the task name the presenter reports for the drawer's task row.
     */
    override fun updateTaskName(name: String) {
        findViewById<AppCompatTextView>(R.id.ppm_tv_point_manager_drawer_layout_related_task_name).text = name
    }

    override fun synchronizeLocation(isLocation: Boolean) {
        // The current-position option row is shown only while isLocation is true.
        findViewById<LinearLayout>(R.id.ppm_linear_point_manager_drawer_layout_current).visibility = if (isLocation) VISIBLE else GONE
    }

    /**
     * Popup list of (type id, label) pairs: labels are displayed, and items match the selection by
     * label alone, so a null selection never matches.
     */
    class PointTypePop(context: Context, width: Int, height: Int, contentResId: Int, itemResId: Int) : SelectedPopupWindow<Pair<Int, String>>(
            context,
            width,
            height,
            contentResId,
            itemResId
    ) {
        override fun getName(item: Pair<Int, String>) = item.second

        override fun itemSame(selected: Pair<Int, String>?, item: Pair<Int, String>) = selected?.second == item.second
    }
}
