/*
 * Runs the map editor, where the user draws terrain areas into the map's VirtualObstacleView,
 * places mark items in its MarkView, and creates or edits named points shown as CoordinateView
 * pins, then hands the result to the presenter to check and save. The editStep property is the
 * central state machine. Its setter rebuilds the bottom buttons, panels and edit pin for the
 * current controlMode and terrainShape, and almost every action ends by setting it: adding a
 * vertex, undo, done, starting or stopping a recording, and saving a point. setupMapView must run
 * before anything that touches markView or virtualObstacleView. setupRecyclers fills the terrain
 * and point grids and picks the starting terrainMode, which fixes the allowed shapes through
 * setGraphByTerrainMode. Map positions come from projecting the screen position of the edit pin,
 * or of the mapCenter view, through the image matrix. Saving and checking both fold the MarkView
 * data into a type-300 obstacle before calling the presenter.
 */
package com.veldenia.easy.mapedit

import android.annotation.SuppressLint
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.veldenia.commonutillib.base.mvp.BaseActivity
import com.veldenia.commonutillib.base.mvp.Presenter
import com.veldenia.commonutillib.base.tagInterface.WhiteTitleBar
import com.veldenia.commonutillib.ui.dialog.CommonProgressDialog
import com.veldenia.commonutillib.ui.view.SelectedPopupWindow
import com.veldenia.commonutillib.util.unitAdapter
import com.veldenia.easy.R
import com.veldenia.gsview.data.decelerations.MarkView
import com.gs.gscontroler.view.CoordinateView
import com.gs.gscontroler.view.SpecialAreaView
import com.gs.gscontroler.view.VirtualObstacleView
import java.io.Serializable
import java.util.ArrayList
import kotlinx.android.synthetic.main.easy_activity_map_edit.*
import rx.functions.Action1
import android.view.View
import android.widget.TextView
import com.veldenia.commonutillib.ui.view.rxClick
import com.veldenia.commonutillib.ui.view.visibleGoneViews
import com.veldenia.commonutillib.util.click
import com.veldenia.easy.dialog.MapEditCommonDialog
import com.veldenia.gsview.data.decelerations.DecelerationsIconItem
import com.veldenia.gsview.data.decelerations.GlassDoorItem
import com.veldenia.gsview.data.decelerations.TurnstileItem
import com.veldenia.gsview.data.decelerations.VoType
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.gs.gscontroler.view.GsImageView
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import com.billy.cc.core.component.CC
import com.veldenia.commonutillib.rx.RxBus
import com.veldenia.commonutillib.ui.view.rxCheckedChanges
import com.gs.gscontroler.view.seekbar.GsSeekBarInterface
import io.reactivex.schedulers.Schedulers
import kotlin.Pair
import com.veldenia.commonutillib.ui.dialog.CommonTextTipsDialog
import com.veldenia.commonutillib.ui.dialog.TipsDialog
import com.veldenia.commonutillib.ui.view.visibleGone
import com.veldenia.easy.dialog.AIOMapCheckDialog
import com.veldenia.gsservicesdkgenerate.Circles
import com.veldenia.map.GroundLampView
import com.veldenia.map.LayerLayout
import com.veldenia.map.WorkstationWaitView
import com.gs.gscontroler.bean.PositionListBean
import com.gs.gscontroler.mapmange.MapCheckResult
import com.gs.gscontroler.mapmange.SourceData
import com.gs.gscontroler.util.KUtilsHelp
import android.widget.CheckBox
import android.widget.EditText
import android.widget.PopupWindow
import android.widget.RadioGroup
import android.widget.ScrollView
import androidx.constraintlayout.widget.Group
import com.veldenia.commonutillib.base.GsCommSDK
import com.veldenia.commonutillib.ui.view.SVGTextView
import com.veldenia.commonutillib.util.AioHelper
import com.veldenia.commonutillib.util.warnToast
import com.veldenia.gsservicesdkgenerate.ElevatorArea
import com.gs.gscontroler.view.seekbar.GsSeekBar
import kotlin.math.roundToInt
import android.graphics.PointF
import android.graphics.RectF
import com.veldenia.commonutillib.detect.DetectInfo
import com.veldenia.commonutillib.detect.DetectSimilarPointHelper
import com.veldenia.commonutillib.util.infoToast
import com.veldenia.gsview.util.DegreeUtil
import com.gs.gscontroler.bean.VirtualObstacleBean
import java.util.Locale
import android.os.Bundle
import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.http.RxWebSocket
import com.veldenia.commonutillib.util.pt2pxInt
import com.veldenia.easy.dialog.AIOMapCheckStepOneDialog
import com.veldenia.easy.mapedit.MapEditActivity.TerrainShape.*
import com.gs.gscontroler.mapmange.service.RecordData
import android.graphics.Rect
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.veldenia.commonutillib.util.DeployModePostman
import com.gs.gscontroler.util.ColorUtils
import android.animation.ValueAnimator
import android.os.Build
import android.view.MotionEvent
import android.view.animation.OvershootInterpolator
import androidx.transition.Transition
import androidx.transition.TransitionManager
import com.veldenia.commonutillib.ui.view.gone
import com.veldenia.commonutillib.ui.view.show
import com.veldenia.gsdatalib.GsSDK
import com.veldenia.gsview.data.decelerations.MapGeoFeatures
import com.gs.gscontroler.commonInter.OnCommonReq
import com.gs.gscontroler.mapmange.Setting
import com.veldenia.gsview.huge.PinchImageView
import android.view.animation.LinearInterpolator
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.transition.Slide
import androidx.transition.TransitionSet
import com.veldenia.gsservicesdkgenerate.ElevatorAreasPost
import com.gs.gscontroler.mapmange.service.RecordSpecialAreaService
import com.gs.gscontroler.view.CommonPop

/**
 * The presenter is bound through the annotation, and the activity implements MapEditView so the
 * presenter can push map data, check results and progress back into these widgets.
 */
@Presenter(MapEditPresenterImpl::class)
class MapEditActivity : BaseActivity<MapEditContract.MapEditPresenter>(), MapEditContract.MapEditView, WhiteTitleBar {

    /**
     * Several literals in the code below carry these values. 2 is the terrain mode that triggers
     * rawTypeConfirmPop and blocks switching. 6, 14 and 15 add deceleration, turnstile and
     * glass-door mark items. 200 routes a recording to syncVirtualDataCustomArea. 300 is the
     * obstacle type that holds mark data. 101 triggers the ground lamp refresh in onResume.
     * Changing a constant here does not change those comparisons.
     */
    companion object {
        const val RAWMAPTYPE = 2
        const val MARKSLOPETYPE = 1
        const val RAWMAPTYPEUNKNOWN = 3
        const val CARPETS = 4   // 地毯
        const val DISPLAYAREA = 5
        const val DECELERATIONS = 6 // 慢区
        const val HIGHLIGHT = 7 // 线路沿线高亮
        const val ELEVATOR = 8 // 升降机
        const val ACCESSIBLE = 9
        const val TEMPCARPET = 10
        const val WHISTLE = 11 //声音提醒区域
        const val EXHIBITION = 12
        const val SILL = 13
        const val GLASS_DOOR = 15
        const val TURNSTILE = 14
        const val EDGES = 16
        const val VIRTUALOBSTACLTYPE = 400 //虚拟障碍物
        const val RECTDECELERATIONS = 300 //矩形：虚拟障碍物（慢区域）
        const val ORDINARY_VIRTUALOBSTACLTYPE = 0 // 普通虚拟障碍物
        const val SPECIAL_VIRTUALOBSTACLTYPE = 401 // 特殊虚拟障碍物
        const val PARKINGLOCK = 402  //停车锁
        const val GLASS = 100  //玻璃识别
        const val GROUNDLAMP = 101  //地面灯
        /**
         * 自定义区域
         */
        const val CUSTOMAREA = 200


        /**
         * The value -12 is the terrain mode whose line drawing and done() snap to RoadNetHelper
         * points, and it is the obstacle type that syncRoadNetInfo reads.
         */
        const val RODA_SUB_LINE_EDIT = -12
        /**
         * 道路子结构的路口编辑
         */
        const val RODA_SUB_CROSS_EDIT = -13

        /**
         * 直接用具体的RODA_SUB_LINE_EDIT和RODA_SUB_CROSS_EDIT
         */
        @Deprecated("直接用具体的RODA_SUB_LINE_EDIT和RODA_SUB_CROSS_EDIT")
        const val ROAD_EDIT = -11
    }

    /**
     * Indexed by ElevatorArea.orientation in updateElevatorAreaInfo, so 0 shows the front-door
     * text and 1 the back-door text; any other index shows an empty string because getOrNull
     * returns null.
     */
    internal val doorTypeOptions by lazy { listOf(getString(R.string.front_door), getString(R.string.back_door)) }

    /**
     * Assigned in setupMapView from the map view's mark layer; any access before initView has
     * called setupMapView throws.
     */
    internal lateinit var markView: MarkView
    /**
     * The duration of this transition also throttles clicks on viewControlLeftBg, so a second
     * toggle cannot start while the panel is still animating.
     */
    private val controlViewOpenCloseAnim by lazy { ControlViewOpenCloseAnim() }
    /**
     * Passed to anim() on every editStep change; showOrHideEditPin uses its duration as the start
     * delay of the pin fade, so the fade begins after the layout change.
     */
    private val editStepAnim by lazy { EditStepAnim() }
    /**
     * Task binding for a point. It is filled from the clicked or new point in
     * refreshEditPointViewStatus, replaced by the RxBus listener on channel 1000, and copied into
     * the saved PositionListBean.
     */
    private var bindTaskId: String? = null
    private var bindTaskName: String? = null
    /**
     * Non-null only while a new point is being placed. The point grid click creates it and adds it
     * to the map view; stepping back to 0 or leaving POINTS mode removes it again. While it is
     * set, pointClick ignores taps on existing points.
     */
    private var createCoordinateView: CoordinateView? = null
    /**
     * The existing point last tapped in POINTS mode. createOrUpdatePoint edits it when
     * createCoordinateView is null; setControlMode clears it when the mode changes away from
     * POINTS.
     */
    internal var clickCoordinateView: CoordinateView? = null
    private var isControlViewClose = false
    private var isMapLayerViewShowing = false
    /**
     * Taken from the map layer view in setupMapView and called with terrainMode each time a
     * terrain drawing reaches step 1.
     */
    private var mSyncVirTypeEmit: Action1<Int>? = null
    /**
     * Recording offset in centimetres, kept within -20..20 by setRecordOffset and reset to 0
     * whenever a RECORD shape enters step 0.
     */
    private var recordOffset = 0
    // Applies the edit step to the map view and the bottom controls
    internal var editStep = 0
        set(value) {
            // Steps below -1 are dropped without touching the UI. -1 means recording in terrain
            // mode, or a selected point that cannot be edited in points mode.
            if (value < -1) {
                return
            }
            // With the RECT shape in mode 6, shapes are added as mark items while the step stays
            // at 0. Any attempt to raise the step is discarded here before the field changes, so
            // no UI refresh happens either.
            if (controlMode == ControlMode.TERRAIN && value > 0 && terrainShape == TerrainShape.RECT && terrainMode == 6) {
                return
            }
            // The field is written before the refresh because every branch below reads editStep
            // rather than value.
            field = value
            mapView.imageView.canInterAction = true
            // Only steps -1, 0 and 1 reset the bottom bar: every child is hidden, re-enabled and
            // stripped of drawables. From step 2 upward the buttons built at step 1 stay as they
            // are, and only the pin is shown again.
            if (editStep in -1..1) {
                for (i in 0 until llBottom.childCount) {
                    val childView = llBottom.getChildAt(i)
                    childView.setVisibility(View.GONE)
                    childView.setEnabled(true)
                    if (childView is TextView) childView.setCompoundDrawables(null, null, null, null)
                }
            }
            // The top tip and the elevator info are hidden on every change; the step-1 branch for
            // new type 7 points shows the tip again, and the selection listener shows the elevator
            // info again.
            tvTipsTop.setVisibility(View.GONE)
            tv_elevator_info.setVisibility(View.GONE)
            anim(editStepAnim)

            // The pin is hidden first so that each branch decides on its own whether to show it
            // again.
            showOrHideEditPin(false)
            // The live location marker is shown only with a position fix on the map the robot is
            // using, and in terrain mode only when the shape is not RECORD.
            mapView.setLocation(systemBarView.hasLocation && isCurrentMap && (controlMode == ControlMode.POINTS || controlMode ==ControlMode.TERRAIN &&terrainShape != TerrainShape.RECORD))
            when (controlMode) {
                ControlMode.POINTS -> {//绘点位逻辑走这里
                    clickCoordinateView?.setShowArrow(false)
                    createCoordinateView?.setShowArrow(false)
                    ivUndo.setEnabled(false)
                    showOrHideEditPin(true)
                    btnBottom1.setVisibility(View.VISIBLE)
                    btnBottom2.setVisibility(View.VISIBLE)
                    btnBottom1.setDrawableLeft(R.drawable.easy_selector_map_edit_bottom_img_cancel)
                    btnBottom2.setDrawableLeft(R.drawable.easy_selector_map_edit_bottom_img_done)
                    btnBottom1.setText(getString(R.string.easy_map_edit_bottom_cancel))
                    btnBottom2.setText(getString(R.string.easy_map_edit_bottom_done))
                    // Exactly one of the three point panels is visible: the read-only notice at
                    // -1, the type grid at 0, and the edit form at 1.
                    visibleGoneViews(editStep == -1, groupPointEditUnable)
                    visibleGoneViews(editStep == 0, recyclerPoints)
                    visibleGoneViews(editStep == 1, scrollViewPointEdit)
                    when (editStep) {
                        -1 -> {
                            // Step -1 in points mode comes from pointClick when the tapped point's
                            // type is not in the type grid, so the point can be deleted but
                            // neither cancelled nor saved.
                            btnBottom1.setEnabled(false)
                            btnBottom2.setEnabled(false)
                        }
                        0 -> {
                            cbMarkCurrent.setChecked(false)
                            btnBottom2.setEnabled(false)
                            btnBottom1.setEnabled(false)
                            // Going back to 0 discards an unsaved new point by removing its view
                            // from the map, and it also forgets the tapped point.
                            if (createCoordinateView != null) {
                                mapView.removeView(createCoordinateView)
                                createCoordinateView = null
                            }
                            if (clickCoordinateView != null) {
                                clickCoordinateView = null
                            }
                        }
                        1 -> {
                            clickCoordinateView?.setShowArrow(true)
                            createCoordinateView?.setShowArrow(true)
                            refreshEditPointViewStatus()
                            // Panning the map is disabled while the point form is open, so the
                            // point stays where it was placed until it is saved or cancelled.
                            mapView.imageView.canInterAction = false
                            btnBottom2.setEnabled(true)
                            btnBottom1.setEnabled(true)
                            // Both click handlers are registered again each time step 1 is
                            // entered. Cancel returns to step 0, which discards a new point, and
                            // Done validates the form and saves.
                            btnBottom1.click {
                                editStep = 0
                            }
                            btnBottom2.click {
                                createOrUpdatePoint()
                            }
                            // The top tip appears only for a new type 7 point and only while the
                            // layer view is hidden; the initView listener toggles it when the
                            // layer view opens or closes.
                            if (!isMapLayerViewShowing && createCoordinateView != null && createCoordinateView?.type == 7) {
                                tvTipsTop.setVisibility(View.VISIBLE)
                                tvTipsTop.text = tvTipsTop.text.toString().unitAdapter(2)
                            }
                        }
                    }
                    // Delete is enabled only for an existing tapped point, whether editable (1) or
                    // read-only (-1); a new, unsaved point cannot be deleted.
                    ivDelete.setEnabled(if ((editStep == 1 || editStep == -1) && clickCoordinateView != null) true else false)
                }

                else -> {
                    // Undo is enabled once the drawing has at least one vertex, that is, from step
                    // 1 upward.
                    ivUndo.setEnabled(editStep > 0)
                    when (editStep) {
                        -1 -> {//开始记录
                            // During a recording the only action is Stop, which calls stopRecord
                            // and returns the step to 0 when the stop succeeds.
                            ivBottomInfo.visibility = View.VISIBLE
                            btnBottom1.setVisibility(View.VISIBLE)
                            btnBottom1.setText(R.string.easy_map_edit_bottom_stop_record)
                            btnBottom1.click { stopRecord() }
                        }
                        0 -> {
                            when {
                                terrainShape == TerrainShape.RECORD -> {
                                    // Entering step 0 with RECORD always resets the offset to 0
                                    // and the side to right, so no setting carries over from an
                                    // earlier recording.
                                    resetRecordParams()
                                    llBottomRecord1.setVisibility(View.VISIBLE)
                                    llBottomRecord2.setVisibility(View.VISIBLE)
                                    tvBottomRecord1.setVisibility(View.VISIBLE)
                                    tvBottomRecord3.setVisibility(View.VISIBLE)
                                    // The plus and minus buttons move the offset by 1 cm;
                                    // setRecordOffset rejects anything beyond ±20 and disables the
                                    // button at each end.
                                    ivBottomPlus.rxClick(100).commit {
                                        setRecordOffset(recordOffset + 1)
                                    }
                                    ivBottomMinus.rxClick(100).commit {
                                        setRecordOffset(recordOffset - 1)
                                    }
                                    llBottomRecord1.click {
                                        recordPop.pop.showAsDropDown(llBottomRecord1)
                                    }
                                    ivBottomInfo.click {
                                        MapEditCommonDialog(this, MapEditCommonDialog.DialogType.RecordTips).show()
                                    }

                                    ivBottomInfo.visibility = View.VISIBLE
                                    btnBottom1.setVisibility(View.VISIBLE)
                                    btnBottom1.setText(R.string.easy_map_edit_bottom_start_record)

                                    btnBottom1.click { startRecord() }
                                }
                                // In this mode a rectangle is a mark item added straight to
                                // markView, and the editStep guard keeps the step at 0.
                                terrainMode == 6 && terrainShape == TerrainShape.RECT -> {//减速带
                                    btnBottom1.setVisibility(View.VISIBLE)
                                    btnBottom1.setText(R.string.easy_map_edit_bottom_add_deceleration)
                                    btnBottom1.click {
                                        markView.addMarkItem(VoType.decelerations, DecelerationsIconItem())
                                    }
                                }
                                // Turnstiles and glass doors are also mark items; turnstiles can
                                // later be edited, because the markView selection listener enables
                                // ivEditTerrain only for a TurnstileItem.
                                terrainMode == 14 -> {//拦闸
                                    btnBottom1.setVisibility(View.VISIBLE)
                                    btnBottom1.setText(getString(R.string.add_turnstile))
                                    btnBottom1.click {
                                        markView.addMarkItem(VoType.turnstile, TurnstileItem(null))
                                    }
                                }
                                terrainMode == 15 -> {//玻璃门
                                    btnBottom1.setVisibility(View.VISIBLE)
                                    btnBottom1.text = getString(R.string.add_glass_door)
                                    btnBottom1.click {
                                        markView.addMarkItem(VoType.glass_door, GlassDoorItem())
                                    }
                                }
                                else -> {
                                    showOrHideEditPin(true)
                                    btnBottom1.setVisibility(View.VISIBLE)
                                    btnBottom2.setVisibility(View.VISIBLE)
                                    btnBottom1.setDrawableLeft(R.drawable.easy_selector_map_edit_bottom_img_start)
                                    btnBottom2.setDrawableLeft(R.drawable.easy_selector_map_edit_bottom_img_done)
                                    btnBottom1.setText(getString(R.string.easy_map_edit_bottom_start))
                                    btnBottom2.setText(getString(R.string.easy_map_edit_bottom_done))

                                    // Done is disabled until drawing has started. Start (relabelled
                                    // Line to from step 1 on) adds a point at the pin.
                                    btnBottom2.setEnabled(false)
                                    btnBottom1.click(ElevatorAreaAdd(this))
                                }
                            }
                        }
                        // Step 1 means the first vertex or the circle centre exists. Done commits
                        // the shape through done(). Circles get no Line-to button because the
                        // radius follows the pin as the map moves (see updatePointLocation).
                        1 -> {
                            mSyncVirTypeEmit?.call(terrainMode)
                            showOrHideEditPin(true)
                            btnBottom2.setVisibility(View.VISIBLE)
                            btnBottom2.setDrawableLeft(R.drawable.easy_selector_map_edit_bottom_img_done)
                            btnBottom2.click { done() }
                            if (terrainShape != TerrainShape.CIRCLE) {
                                btnBottom1.setVisibility(View.VISIBLE)
                                btnBottom1.setDrawableLeft(R.drawable.easy_selector_map_edit_bottom_img_line_to)
                                btnBottom1.setText(getString(R.string.easy_map_edit_bottom_line_to))
                            }

                        }
                        else -> showOrHideEditPin(true)
                    }
                }
            }
        }
    @JvmName("applyEditStep") internal fun setEditStep(value: Int) { editStep = value }
    /**
     * The selected terrain type. It decides which shapes setGraphByTerrainMode offers, the mark
     * mode given to virtualObstacleView, the record key, and how done() and checkBeforeChange
     * behave.
     */
    internal var terrainMode = 0
    //左1右2
    private var recordPosition = 2

    internal var mapName = ""
    private var mapId = ""
    /**
     * Created on first use; showUpdate shows it, update() sets its progress or dismisses it, and
     * dismissProgress closes it.
     */
    private val materialProgressDialog by lazy {
        CommonProgressDialog(this)
            .content(R.string.easy_map_edit_updating_path)
            .showProgress(true)
            .showContentSub(false)
            .showButton(false) as CommonProgressDialog
    }
    private val recordApi by lazy { RecordApiProvider()() }
    private val recordTipsDialog by lazy { RecordTipsDialogProvider(this)() }
    internal lateinit var virtualObstacleView: VirtualObstacleView
    private lateinit var specialAreaView: SpecialAreaView
    private var pointFunAttrMaintenancePointInit: Int = 0
    private val recordPop: SelectedPopupWindow<String> by lazy { RecordPopProvider(this)() }
    private val elevatorPop by lazy { ElevatorPopFactory(this)() }
    internal val virtualSubInfoPop by lazy { TerrainSubInfoPopProvider(this)() }

    /**
     * Changed through setTerrainShape by the shape buttons, but setGraphByTerrainMode writes it
     * directly to the first allowed shape, skipping the checks and the clear.
     */
    private var terrainShape = TerrainShape.DEFAULT

    override fun getLayoutID(): Int {
        return R.layout.easy_activity_map_edit
    }

    @SuppressLint("SetTextI18n")
    private fun setRecordOffset(value: Int) {
        // Out-of-range values are ignored, so nothing changes. Example: at 20 the plus button is
        // already disabled; a call with 21 returns early and leaves the text at 20cm.
        if (value < -20 || value > 20) return
        recordOffset = value
        tvBottomRecord4.text = "${recordOffset}cm".unitAdapter()
        ivBottomMinus.isEnabled = recordOffset != -20
        ivBottomPlus.isEnabled = recordOffset != 20
    }

    internal fun setRecordPosition(value: Int) {
        // Any value other than 1 or 2 is ignored. A valid side updates the label and is passed to
        // specialAreaView.ready.
        if (value == 1 || value == 2) {
            recordPosition = value
            tvBottomRecord2.text = getString(if (recordPosition == 1) R.string.easy_map_edit_left else R.string.easy_map_edit_right)
            specialAreaView.ready(recordPosition)
        }
    }

    /**
     * Rebuilt by setGraphByTerrainMode for each terrain mode. Its first entry becomes the default
     * shape, and refreshShapeViewStatus shows only the buttons it lists.
     */
    private val terrainShapes = ArrayList<TerrainShape>()
    /**
     * Type reported by the obstacle selection listener: -1 means nothing is selected, and 3 is
     * stored as 2.
     */
    internal var selectedTerrainType = -1

    /**
     * Null until initView calls setControlMode; the when in setControlMode uses !! only after the
     * field has been set.
     */
    internal var controlMode: ControlMode? = null
    internal val pointsAdapter by lazy { PointsAdapter() }
    internal val terrainAdapter by lazy { TerrainAdapter() }
    /**
     * Bitmask edited by the four maintenance checkboxes: 0x1 charge, 0x2 add water, 0x4 remove
     * water, 0x10000 error standby, matching the bits tested by enableFunctionAttr.
     */
    internal var pointFunAttr = 0
    internal val rawTypeConfirmPop by lazy { RawTypeConfirmPopFactory(this)() }

    enum class TerrainShape {
        DEFAULT, LINE, POLYGON, CIRCLE, RECT, RECORD
    }

    enum class ControlMode: Serializable {
        TERRAIN, POINTS
    }

    /**
     * Fills each cell of the point type grid with the icon and label of one PointListItemBean.
     */
    inner class PointsAdapter: BaseQuickAdapter<PointListItemBean, BaseViewHolder>(R.layout.easy_layout_map_edit_point_item) {
        override fun convert(helper: BaseViewHolder, item: PointListItemBean) {
            helper
                .setImageResource(R.id.ivType, item.drawable)
                .setText(R.id.tvType, item.text)
        }
    }


    /**
     * 具体形状变化
     */
    private fun setTerrainShape(value: TerrainShape) {
        // Re-tapping the current shape does nothing, except for RECT, where a repeat still runs
        // the checks, clears the special area and resets the step.
        if (terrainShape == value && terrainShape != TerrainShape.RECT) {
            return
        }

        // A recording in progress, or an unfinished drawing in mode 2, blocks the switch with a
        // warning dialog.
        if (!checkBeforeChange()) {
            return
        }

        terrainShape = value

        //清空编辑显示内容
        specialAreaView.clear()

        //设置选中状况
        findViewById<ImageView>(R.id.ivLine).isSelected = terrainShape == TerrainShape.LINE
        findViewById<ImageView>(R.id.ivPolygon).isSelected =
            terrainShape == TerrainShape.POLYGON
        findViewById<ImageView>(R.id.ivCircle).isSelected =
            terrainShape == TerrainShape.CIRCLE
        findViewById<ImageView>(R.id.ivRect).isSelected = terrainShape == TerrainShape.RECT
        findViewById<ImageView>(R.id.ivRecord).isSelected = terrainShape == TerrainShape.RECORD

        //点击后把正在编辑的内容直接存储
        if (editStep > 0) {
            // The checks above exclude an open mode-2 drawing, so this done() commits the shape
            // directly and never shows the raw-type pop.
            done()
        } else {
            setEditStep(0)
        }
    }

    /**
     * 切换控制模式并刷新对应的视图
     */
    private fun setControlMode(value: ControlMode) {
        // Selecting the current mode again does nothing, so the layout is not rebuilt.
        if (controlMode == value) {
            return
        }

        // Leaving terrain mode follows the same rules as changing shape: refuse while recording or
        // during an open mode-2 drawing, otherwise commit the current drawing first.
        if (controlMode == ControlMode.TERRAIN) {
            if (!checkBeforeChange()) {
                return
            }

            //点击后把正在编辑的内容直接存储
            if (editStep > 0) {
                done()
            }
        }

        controlMode = value

        // After the switch to terrain mode, any point selection is dropped, Delete is disabled,
        // and an unsaved new point is removed from the map.
        if (controlMode != ControlMode.POINTS) {
            clickCoordinateView?.setShowArrow(false)
            clickCoordinateView = null
            findViewById<ImageView>(R.id.ivDelete).isEnabled = false

            if (createCoordinateView != null) {
                findViewById<GsImageView>(R.id.mapView).removeView(createCoordinateView)
                createCoordinateView = null
            }
        }
        // Mark items can be edited only in terrain mode.
        markView.isEditMode = controlMode == ControlMode.TERRAIN

        //设置选中情况
        findViewById<TextView>(R.id.tvControlTitleTerrain).isSelected =
            controlMode == ControlMode.TERRAIN
        findViewById<TextView>(R.id.tvControlTitlePoints).isSelected =
            controlMode == ControlMode.POINTS

        // All constraint and visibility changes are collected in one set cloned from the current
        // root and applied at once. This set moves the selection underline below the chosen title
        // and shows only the panels of the new mode.
        val cst = ConstraintSet()
        cst.clone(findViewById<ConstraintLayout>(R.id.root))
        val titleID = when (controlMode!!) {
            ControlMode.TERRAIN -> {
                R.id.tvControlTitleTerrain
            }
            ControlMode.POINTS -> {
                R.id.tvControlTitlePoints
            }
        }
        cst.connect(R.id.currentSelectedControl, ConstraintSet.START, titleID, ConstraintSet.START)
        cst.connect(R.id.currentSelectedControl, ConstraintSet.END, titleID, ConstraintSet.END)
        cst.connect(R.id.currentSelectedControl, ConstraintSet.BOTTOM, titleID, ConstraintSet.BOTTOM)

        cst.visibleGoneViews(
            controlMode == ControlMode.TERRAIN, R.id.panelShape,
            R.id.ivLine, R.id.ivRect, R.id.ivPolygon, R.id.ivCircle, R.id.ivRecord,
            R.id.recyclerTerrain, R.id.viewControlLeftBg, R.id.ivControlArrow
        )
        cst.visibleGoneViews(
            controlMode == ControlMode.POINTS,
            R.id.recyclerPoints
        )
        //默认都是隐藏的
        cst.setVisibility(R.id.scrollViewPointEdit, View.GONE)
        cst.setVisibility(R.id.groupPointEditUnable, View.GONE)


        findViewById<GsImageView>(R.id.mapView).setIsHaveSpecialAreaView(controlMode == ControlMode.TERRAIN)
        virtualObstacleView.setCanClick(controlMode == ControlMode.TERRAIN)
        virtualObstacleView.resume(false)
        cst.applyTo(findViewById(R.id.root))


        if (controlMode == ControlMode.TERRAIN) {
            refreshShapeViewStatus()
        }

        // Always called last, so the bottom bar and pin are rebuilt for the new mode.
        setEditStep(0)
    }

    override fun initView() {
        window.setBackgroundDrawable(null)
        mapName = intent.getStringExtra("mapName")
        mapId = intent.getStringExtra("mapId") ?: ""
        // The image is cleared and the background coloured before the map loads, so no stale image
        // shows while setupMapView waits for setMap.
        findViewById<GsImageView>(R.id.mapView).imageView.setImageDrawable(null)
        findViewById<GsImageView>(R.id.mapView).setBackgroundColor(Color.parseColor("#DEEBFF"))
        // Must run before setControlMode below, because that method uses markView and
        // virtualObstacleView, which are assigned here.
        setupMapView()

        title = mapName
        actionButton.text = getString(R.string.easy_map_edit_save_and_exit)
        // save /  exit
        click(actionButton){ save() }

        // terrain sub info
        click(viewTerrainSubInfo, ShowAsDropDown(virtualSubInfoPop.pop))

        click(ivUndo) { undo() }

        ivEditTerrain.isEnabled = false
        click(ivEditTerrain, MapEditTerrainClick(this))

        ivDelete.isEnabled = false
        click(ivDelete, MapEditDeleteClick(this))

        click(tvControlTitleTerrain){ setControlMode(ControlMode.TERRAIN) }
        click(tvControlTitlePoints) { setControlMode(ControlMode.POINTS) }

        click(ivLine){ setTerrainShape(TerrainShape.LINE) }
        click(ivPolygon){ setTerrainShape(TerrainShape.POLYGON) }
        click(ivCircle){ setTerrainShape(TerrainShape.CIRCLE) }
        click(ivRect){ setTerrainShape(TerrainShape.RECT) }
        click(ivRecord){ setTerrainShape(TerrainShape.RECORD) }

        click(ivReference){ mapView.toggleReferLayer() }

        // While the layer view is open, the reference, delete, undo and edit buttons are hidden;
        // the check result icon is toggled only when the presenter holds a result, and the top tip
        // only for a new type 7 point.
        RxBus.toListener<Boolean>("MapLayerViewIsShow".hashCode(), Boolean::class.javaObjectType).commit{
            isMapLayerViewShowing = it
            visibleGoneViews(!it, ivReference, ivDelete, ivUndo, ivEditTerrain)
            if (presenter.hasMapCheckResult())
                visibleGoneViews(!it, ivCheckResult)
            if (createCoordinateView?.type == 7)
                visibleGoneViews(!it, tvTipsTop)
        }

        // The init event moves to the IO scheduler and passes through MapHeightWaiter before the
        // position list is sent to the presenter and the layer view shows its points.
        RxBus.toListener<String>("MapLayerViewInitData".hashCode(), String::class.java).observeOn(Schedulers.io()).flatMap(MapHeightWaiter(this)).commit {
            mapView.getmMapLayerView()?.positionListBeen?.let { positionListBeen ->
                presenter.getPositionList(positionListBeen)
                mapView.getmMapLayerView().setShowPoints(true)
            }
        }

        // A missing or wrong controlMode extra makes the cast throw; the exception is caught and
        // terrain mode is used instead.
        val mode = try { (intent.getSerializableExtra("controlMode") as ControlMode) } catch (e: Exception) { ControlMode.TERRAIN }
        setControlMode(mode)

        tvControlTitleTerrain.isSelected = controlMode == ControlMode.TERRAIN
        tvControlTitlePoints.isSelected = !tvControlTitleTerrain.isSelected

        // The info dialog always shows the help text of the first terrain item, whichever item is
        // selected.
        click(ivControlCloseInfo){ MapEditCommonDialog(this, MapEditCommonDialog.DialogType.CommonTips, getString(terrainAdapter.data[0].infoText)).show() }

        // switch open/close status
        viewControlLeftBg.rxClick(controlViewOpenCloseAnim.duration).commit{
            // The constraints are taken from one of two layout resources. The current visibility
            // of ivCheckResult and tvTipsTop is copied in because the layout copy would otherwise
            // reset them.
            val set = ConstraintSet()
            isControlViewClose = !isControlViewClose
            set.clone(this, if (isControlViewClose) R.layout.easy_activity_map_edit_status1 else R.layout.easy_activity_map_edit)
            set.setVisibility(R.id.ivCheckResult, ivCheckResult.visibility)
            set.setVisibility(R.id.tvTipsTop, tvTipsTop.visibility)
            // The pin's state is read from its alpha before the new constraints apply, then
            // restored without animation, because applying the layout set resets the pin's size
            // and margin.
            val isShowEditPin = ivEditPin.alpha == 1f
            if (isControlViewClose){
                panelShape.background = null
            }
            else
            {
                panelShape.background = ColorDrawable(resources.getColor(R.color.common_util_color_f1f3f5))
            }
            anim(controlViewOpenCloseAnim)
            set.applyTo(root)
            showOrHideEditPin(isShowEditPin, false)
            refreshShapeViewStatus()
        }

        // Marking the current position hides the direction seek bar and the point's arrow; when
        // the location view is on screen, the robot view mode follows the checkbox.
        cbMarkCurrent.rxCheckedChanges().commit {
            visibleGoneViews(!it, titleChangeDirection, seekBar)
            createCoordinateView?.setShowArrow(!it)
            if (mapView.locationView.isShown)
                mapView.setRobotViewMode(it)
        }

        click(ivPointSupportInitInfo){ MapEditCommonDialog(this, MapEditCommonDialog.DialogType.PointInitTips).show() }

        click(viewBindTask){
            CC.obtainBuilder("PathAndPointManager").setContext(this).setActionName("ChooseTaskActivity")
                .addParam("mapName", mapName).build().call()
        }

        // The dropdown opens with the area whose name matches the label already selected; an empty
        // match selects nothing.
        click(tv_bind_elevator_area_name){
            elevatorPop.setSelected(elevatorPop.items.firstOrNull { it.areaName == tv_bind_elevator_area_name.text.toString() })
                .pop.showAsDropDown(it)

        }

        // Direction runs from 0 to 360 in steps of 1. Each change is applied to both the new and
        // the tapped point views, whichever of them exists.
        seekBar.setInterval(0f, 360f)
        seekBar.setSteps(1f)
        seekBar.setGsSeekBarInterface(object : GsSeekBarInterface {

            override fun changePosition(position: Float) {
                clickCoordinateView?.setAngle(position)
                createCoordinateView?.setAngle(position)
            }

        })

        // An empty task name clears the binding and shows the nothing text; otherwise first is the
        // task name and second its id.
        RxBus.toListener<Pair<String,String>>(1000, Pair::class.java as Class<Pair<String, String>>).commit {
            if (it.first == ""){
                tvTaskName.text = getString(R.string.ppm_nothing)
                bindTaskId = null
                bindTaskName = null
            }
            else
            {
                tvTaskName.text = it.first
                bindTaskId = it.second
                bindTaskName = it.first
            }

        }

    }

    override fun mapName(): String = mapName

    override fun refreshMapLayerViewList() {
        findViewById<GsImageView>(R.id.mapView).getmMapLayerView().refreshList()
    }

    /**
     * Calls the base finish directly, skipping the exit confirmation of the finish() override;
     * saveSuccess uses it so that a successful save closes at once.
     */
    override fun finishDirectly() {
        super.finish()
    }

    override fun saveSuccess() = finishDirectly()

    /**
     * Old obstacle data is cleared before the map reloads, and no callback is passed, so nothing
     * here runs when the reload ends.
     */
    override fun setMap() {
        virtualObstacleView.clearData()
        //更新控件
        findViewById<GsImageView>(R.id.mapView).setMap(mapName, null, null)
    }

    override val mapHeight: Float
        get() = findViewById<GsImageView>(R.id.mapView).mapHeight.toFloat()

    override val mapWidth: Float
        get() = findViewById<GsImageView>(R.id.mapView).mapWidth.toFloat()


    /**
     * After the merge, the view is redrawn and checkMap opens the check dialog on the merged data.
     */
    override fun syncCleanMapData(sourceData: SourceData) {
        // Only the first local obstacle of type -12 takes the synced obstacles of that type
        for (virtualObstacleBean in virtualObstacleView.virtualObstacleBeen) {
            if (virtualObstacleBean.type == -12) {
                sourceData.obstacles.find { it.type == -12 }?.let {
                    virtualObstacleBean.obstacles = it.obstacles
                }
                break
            }
        }
        virtualObstacleView.invalidate()
        checkMap()
    }

    /**
     * A null result or a null checkResult does nothing. Errors open AIOMapCheckDialog, whose
     * callback saves everything. With no errors, a non-cancellable tip confirms and saves, but
     * only when not read-only, so re-opening a clean result read-only shows nothing.
     */
    override fun receiveCheckMapResult(result: MapCheckResult?, isOnlyRead: Boolean) {
        val checkResult = result?.checkResult ?: return
        if (checkResult.isNotEmpty()) {
            AIOMapCheckDialog(this, mapName, result) {
                val virtualObstacleBeen = virtualObstacleView.virtualObstacleBeen
                val customAreas = virtualObstacleView.customAreas
                presenter.saveAll(virtualObstacleBeen, customAreas)
            }.show()
        } else if (!isOnlyRead) {
            val tips = TipsDialog.create(this)
                    .content(getString(R.string.easy_map_edit_map_check_no_error))
                    .twoButton(false)
                    .setSureClickListener {
                        val virtualObstacleBeen = virtualObstacleView.virtualObstacleBeen
                        val customAreas = virtualObstacleView.customAreas
                        presenter.saveAll(virtualObstacleBeen, customAreas)
                    }
            tips.setCancelable(false)
            tips.setCanceledOnTouchOutside(false)
            tips.show()
        }
    }

    override fun syncCheckStatus() {
        // The check icon re-opens the presenter's saved check result in read-only mode, so
        // confirming there never runs a second save by itself.
        findViewById<ImageView>(R.id.ivCheckResult).click  {
            receiveCheckMapResult(presenter.saveData, true)
        }
        findViewById<ImageView>(R.id.ivCheckResult).visibility = presenter.hasMapCheckResult().visibleGone()
    }

    override fun updateMark(circles: List<Circles>) {
        (findViewById<GsImageView>(R.id.mapView).layerLayout as LayerLayout)
                .getLayer(GroundLampView::class.java).addMarkPointList(circles)
    }

    override fun addVisiblePoint(bean: PositionListBean) {
        findViewById<GsImageView>(R.id.mapView).addPoint(bean)
        updateWaitData(bean)
    }

    override fun removePoint(pointName: String) {
        findViewById<GsImageView>(R.id.mapView).removePositionView(pointName)
        setEditStep(0)
    }

    override fun updateWaitData(bean: PositionListBean) {
        // The wait-area path layer is refreshed only for type 13 points, and only when
        // KUtilsHelp.isRobot75() holds.
        if (bean.type == 13 && KUtilsHelp.isRobot75()) {
            (findViewById<GsImageView>(R.id.mapView).layerLayout as LayerLayout)
                    .getLayer(WorkstationWaitView::class.java).addWaitPointPath(mapName)
        }
    }


    override fun getSelectedMode() = terrainMode

    @Suppress("DEPRECATION")
    override fun showUpdate() {
        materialProgressDialog.show()
    }

    override fun update(progress: Int, isNeedDelay: Boolean) {
        // Progress is posted to the UI thread; a call with isNeedDelay set closes the dialog
        // instead of updating it.
        if (!isNeedDelay) {
            runOnUiThread {
                materialProgressDialog.setProgress(progress)
            }
        } else {
            materialProgressDialog.dismiss()
        }
    }

    override fun dismissProgress() {
        materialProgressDialog.dismiss()
    }

    override fun finish() {
        // Every close request asks for confirmation; only the confirm button reaches the base
        // finish.
        CommonTextTipsDialog(this)
                .titleIconId(R.drawable.icon_warning)
                .content(R.string.easy_map_edit_tips_exit)
                .onConfirmButtonClicked {
                    dismiss()
                    super.finish()
                }.show()
    }


    override fun onResume() {
        super.onResume()
        // virtualObstacleView is resumed with true on each return; the ground lamp data is
        // refreshed only if type 101 is in the terrain list.
        virtualObstacleView.resume(true)
        if (terrainAdapter.data.any { it.terrainMode == 101 }) {//需要显示地灯数据,刷新
            presenter.updateGroundLamp()
        }
    }

    override fun onDestroy() {
        findViewById<GsImageView>(R.id.mapView).setIsHaveSpecialAreaView(false)
        specialAreaView.clear()
        // RoadNetHelper is reset here; syncRoadNetInfo fills it again from the type -12 obstacle.
        RoadNetHelper.reset()

        findViewById<GsImageView>(R.id.mapView).onDestory()

        super.onDestroy()
    }

    private fun refreshEditPointViewStatus() {
        // The checkbox listeners are removed first, so setting isChecked on them below does not
        // change pointFunAttr; they are attached again at the end of this method.
        pointFunAttr = 0
        findViewById<CheckBox>(R.id.cbCharge).setOnCheckedChangeListener(null)
        findViewById<CheckBox>(R.id.cbAddWater).setOnCheckedChangeListener(null)
        findViewById<CheckBox>(R.id.cbRemoveWater).setOnCheckedChangeListener(null)
        findViewById<CheckBox>(R.id.cbErrorStandby).setOnCheckedChangeListener(null)
        val checkboxMarkCurrent = findViewById<CheckBox>(R.id.cbMarkCurrent)
        checkboxMarkCurrent.isChecked = false
        findViewById<ScrollView>(R.id.scrollViewPointEdit).scrollTo(0, 0)
        // A new point takes priority over a tapped one. If both are null, the !! throws, so this
        // must only run once one of them is set.
        val isCreate = createCoordinateView != null
        val coordinateView = if (createCoordinateView != null) createCoordinateView else clickCoordinateView
        val type = coordinateView!!.type

        // Marking the current position is offered only for a new point while the robot's location
        // view is visible.
        val isLocationViewVisibility =
            isCreate && findViewById<GsImageView>(R.id.mapView).locationView.visibility == View.VISIBLE
        visibleGoneViews(
            isLocationViewVisibility,
            checkboxMarkCurrent,
            findViewById<TextView>(R.id.titleMarkCurrent)
        )

        if (isCreate) {//添加点
            findViewById<EditText>(R.id.etPointName).setText("")
            // A new point starts with initialisation allowed, so the Yes radio button is checked
            // below.
            coordinateView.isCanInit = true
        } else {//编辑点
            findViewById<EditText>(R.id.etPointName).setText(coordinateView.positionName ?: "")
            findViewById<EditText>(R.id.etPointName)
                .setSelection(findViewById<EditText>(R.id.etPointName).length())
        }
        AioHelper.specialInputFilter(findViewById<EditText>(R.id.etPointName))
        findViewById<RadioGroup>(R.id.rgSupportInit).check(if (coordinateView.isCanInit) R.id.rbYes else R.id.rbNo)
        findViewById<TextView>(R.id.tvTaskName).text =
            (coordinateView.bindTaskName ?: getString(R.string.ppm_nothing))
        bindTaskName = coordinateView.bindTaskName
        bindTaskId = coordinateView.bindTaskId

        // Normalises the angle into 0..359. Example: -90.7 becomes -90 through toInt, stays -90
        // after % 360, and becomes 270 after adding 360. Rounding an integer value changes
        // nothing.
        var st = coordinateView.angle.toInt() % 360
        if (st < 0) {
            st += 360
        }
        st = st.toFloat().roundToInt()
        findViewById<GsSeekBar>(R.id.seekBar).setStartLocation(st.toFloat())//指南针起始值
        findViewById<GsSeekBar>(R.id.seekBar).setSeekBarWeightXY(st.toFloat())
        if (type == 11) {// 类型 11 的点默认标记当前位置，并隐藏该选项
            checkboxMarkCurrent.isChecked = true
            visibleGoneViews(
                false,
                checkboxMarkCurrent,
                findViewById<TextView>(R.id.titleMarkCurrent)
            )
        }
        //绑定任务
        visibleGoneViews(
            type == 11 && !GsCommSDK.isRobotS() && !GsCommSDK.isRobotSW(),
            findViewById<TextView>(R.id.titleTask),
            findViewById<View>(R.id.viewBindTask),
            findViewById<TextView>(R.id.tvTaskName),
            findViewById<ImageView>(R.id.ivChooseTaskArrow)
        )

        //绑定电梯
        visibleGoneViews(
            type == 7,
            findViewById<Group>(R.id.bind_elevator_view)
        )
        //绑定电梯 -> 切换区域下拉选择
        val currentAreaId = presenter.pointList.find { it.name == findViewById<EditText>(R.id.etPointName).text.toString() }
            ?.areaId ?: ""

        // The area dropdown lists areas that no point is bound to, plus the one this point uses,
        // after an empty entry meaning none. Example: area A is bound to point P1 and B is
        // unbound; editing P1 gives [none, A, B], while editing P2 gives [none, B].
        val filterElevatorAreaList = virtualObstacleView.elevatorAreas
            .filter {
                it.areaId == currentAreaId || presenter.pointList.none { point->
                    point.areaId == it.areaId
                }
            }.toMutableList()
            .apply { add(0, ElevatorArea("","")) }
        // The view's tag holds the selected area id; createOrUpdatePoint reads it back and uses an
        // empty string when it is not a String.
        findViewById<SVGTextView>(R.id.tv_bind_elevator_area_name).setTag(currentAreaId)
        findViewById<SVGTextView>(R.id.tv_bind_elevator_area_name).text = filterElevatorAreaList.firstOrNull { it.areaId == currentAreaId }?.areaName
        elevatorPop
            .setItems(filterElevatorAreaList)
            .setOnItemClickListener { item: ElevatorArea, popupWindow: PopupWindow ->
                findViewById<SVGTextView>(R.id.tv_bind_elevator_area_name).text =
                    item.areaName
                findViewById<SVGTextView>(R.id.tv_bind_elevator_area_name).tag = item.areaId
                popupWindow.dismiss()
            }

        //维护点属性显示
        val isMaintenancePoint =  type == 16
        // The saved function bits of an existing maintenance point are kept as the starting value;
        // a new point starts at 0.
        this.pointFunAttrMaintenancePointInit = if(isMaintenancePoint && !isCreate) clickCoordinateView!!.pointFunction else 0
        visibleGoneViews(
            isMaintenancePoint,
            *arrayOf<TextView>(
                findViewById<CheckBox>(R.id.cbCharge),
                findViewById<CheckBox>(R.id.cbAddWater),
                findViewById<CheckBox>(R.id.cbRemoveWater),
                findViewById<CheckBox>(R.id.cbErrorStandby),
                findViewById<TextView>(R.id.titleCharge),
                findViewById<TextView>(R.id.titleAddWater),
                findViewById<TextView>(R.id.titleRemoveWater),
                findViewById<TextView>(R.id.titleErrorStandby)
            )
        )
        //维护点-加水加液属性显示
        visibleGoneViews(
            !GsCommSDK.isRobotSW() && isMaintenancePoint,
            *arrayOf<Group>(
                findViewById<Group>(R.id.group_water)
            )
        )
        //维护点属性数据初始化、点击事件配置
        if(isMaintenancePoint) {
            // Must run before the listeners are attached below, because it sets isChecked on the
            // boxes.
            configMaintenancePointFunctionAttrView(isCreate)
        }
        // Each box sets or clears its own bit, leaving the others alone. Example: 0x5 with add
        // water checked becomes 0x7; unchecking charge then gives 0x6.
        findViewById<CheckBox>(R.id.cbCharge).setOnCheckedChangeListener { _, isChecked ->
            pointFunAttr = if (isChecked) pointFunAttr or 0x1 else pointFunAttr and 0x1.inv()
        }
        findViewById<CheckBox>(R.id.cbAddWater).setOnCheckedChangeListener { _, isChecked ->
            pointFunAttr = if (isChecked) pointFunAttr or 0x2 else pointFunAttr and 0x2.inv()
        }
        findViewById<CheckBox>(R.id.cbRemoveWater)
            .setOnCheckedChangeListener { _, isChecked ->
                pointFunAttr = if (isChecked) pointFunAttr or 0x4 else pointFunAttr and 0x4.inv()
            }
        findViewById<CheckBox>(R.id.cbErrorStandby)
            .setOnCheckedChangeListener { _, isChecked ->
                pointFunAttr = if (isChecked) pointFunAttr or 0x10000 else pointFunAttr and 0x10000.inv()
            }
    }

    /**
     * 维护点添加/编辑页面，维护点功能属性数据初始化
     */
    private fun configMaintenancePointFunctionAttrView(isCreate: Boolean, optionsBeans: List<PositionListBean> = (presenter as MapEditPresenterImpl).pointList) {
        // Collects the function bits already used by other points: type 1 takes charge (0x1), and
        // type 13 points and other type 16 points add their pointFunction. When editing, the point
        // with the same name as the form is skipped so that its own bits stay available.
        var allPointHaveFunAttr = 0
        for (bean in optionsBeans) {
            if (bean.type == 1) { // 类型 1 的点占用充电属性
                allPointHaveFunAttr = allPointHaveFunAttr or 1
            }
            if (bean.type == 13) {
                allPointHaveFunAttr = allPointHaveFunAttr or bean.pointFunction
            }
            if (bean.type == 16) { // 维护点，查找是否设置过功能属性
                // 当编辑状态时，不获取正在编辑维护点的功能属性值
                if ((!isCreate && (bean.name != findViewById<EditText>(R.id.etPointName).text.toString()))
                    || isCreate) {
                    allPointHaveFunAttr = allPointHaveFunAttr or bean.pointFunction
                }
            }
        }

        // A box is enabled when its bit is free or already owned by this point. Example: used 0x3
        // and own 0x4 give ~0x3 | 0x4, so charge and add water are disabled while remove water and
        // error standby stay enabled.
        setEnablePointFunctionAttrView(allPointHaveFunAttr.inv() or pointFunAttrMaintenancePointInit)
        setCheckedPointFunctionAttrView(pointFunAttrMaintenancePointInit)

        // The working mask starts from the saved bits, so saving without touching any box keeps
        // them.
        this.pointFunAttr = this.pointFunAttrMaintenancePointInit
    }

    /**
     * 设置勾选框的可用状态
     */
    private fun setEnablePointFunctionAttrView(pointFunAttr: Int) {
        findViewById<CheckBox>(R.id.cbCharge).isEnabled = enableFunctionAttr(pointFunAttr, 0x1)
        findViewById<CheckBox>(R.id.cbAddWater).isEnabled = enableFunctionAttr(pointFunAttr, 0x2)
        findViewById<CheckBox>(R.id.cbRemoveWater).isEnabled = enableFunctionAttr(pointFunAttr, 0x4)
        findViewById<CheckBox>(R.id.cbErrorStandby).isEnabled = enableFunctionAttr(pointFunAttr, 0x10000)

        findViewById<TextView>(R.id.titleCharge).isEnabled = findViewById<CheckBox>(R.id.cbCharge).isEnabled
        findViewById<TextView>(R.id.titleAddWater).isEnabled = findViewById<CheckBox>(R.id.cbAddWater).isEnabled
        findViewById<TextView>(R.id.titleRemoveWater).isEnabled = findViewById<CheckBox>(R.id.cbRemoveWater).isEnabled
        findViewById<TextView>(R.id.titleErrorStandby).isEnabled = findViewById<CheckBox>(R.id.cbErrorStandby).isEnabled
    }

    /**
     * 设置点功能属性的勾选
     */
    private fun setCheckedPointFunctionAttrView(pointFunAttr: Int) {
        findViewById<CheckBox>(R.id.cbCharge).isChecked = enableFunctionAttr(pointFunAttr, 0x1)
        // On SW robots the water boxes are never shown checked, even when their bits are set; the
        // bits stay in pointFunAttr because it is copied from the saved value.
        findViewById<CheckBox>(R.id.cbAddWater).isChecked = enableFunctionAttr(pointFunAttr, 0x2) && !GsCommSDK.isRobotSW()
        findViewById<CheckBox>(R.id.cbRemoveWater).isChecked = enableFunctionAttr(pointFunAttr, 0x4) && !GsCommSDK.isRobotSW()
        findViewById<CheckBox>(R.id.cbErrorStandby).isChecked = enableFunctionAttr(pointFunAttr, 0x10000)
    }

    /**
     * 检查维护点是否选择了功能属性
     */
    private fun checkPointFunctionAttrSelected(pointFunAttr: Int): Boolean {
        // A maintenance point needs at least one function bit; 0 shows a warning and blocks the
        // save.
        if(pointFunAttr == 0) {
            warnToast(getString(R.string.easy_map_edit_tips_add_point_at_least_one_attr))
            return false
        }
        return true
    }

    /**
     * Returns true, meaning creation is blocked, when the layer centre falls inside the
     * workstation wait area, and shows a warning in that case.
     */
    private fun checkPointIsInWaitArea(): Boolean {
        val mapView = findViewById<GsImageView>(R.id.mapView)
        val mapCenter = (mapView.layerLayout as LayerLayout).center
        if (mapView.layerLayout.getLayer(WorkstationWaitView::class.java)
                .isPointIn(mapCenter.x.toInt(), mapCenter.y.toInt())
        ) {
            warnToast(getString(R.string.easy_map_edit_tips_cant_create_point_here))
            return true
        }
        return false
    }

    private fun createOrUpdatePoint() {
        val name = findViewById<EditText>(R.id.etPointName).text.toString().trim()
        // The name is checked in order: not empty after trimming, not "current" in any letter case
        // (so "Current" is rejected), and accepted by AioHelper.isAllowedText. The first failure
        // returns without saving.
        if (name.isEmpty() || name == " ") {
            warnToast(getString(R.string.easy_map_edit_tips_point_name_empty))
            return
        }
        if (name.lowercase(Locale.getDefault()) == "current") {
            warnToast(getString(R.string.easy_map_edit_tips_point_name_cant_be_current))
            return
        }
        if (!AioHelper.isAllowedText(name, true)) {
            return
        }

        // a new point is being created when createCoordinateView is set, otherwise the clicked point is edited
        val isNewPoint = createCoordinateView != null
        val data = PositionListBean()
        val point = createCoordinateView ?: clickCoordinateView!!
        val addType = point.type
        if (addType == 16
            && !checkPointFunctionAttrSelected(pointFunAttr)
        ) {
            return
        }
        val mapView = findViewById<GsImageView>(R.id.mapView)
        if (isNewPoint) {
            // Type 17 points can only be created outside the wait area and when the presenter
            // allows creating points.
            if (addType == 17 && (checkPointIsInWaitArea() || !presenter.isEnableCreatePoint())) return
            val mapCenter = findViewById<View>(R.id.mapCenter)
            // A new point is placed at the mapCenter view projected through the image matrix. Y is
            // flipped against the map height: with mapHeight 1000, an image y of 300 is stored as
            // gridY 700.
            val p = DegreeUtil.changeRelativePoint(
                mapCenter.x,
                mapCenter.y, mapView.imageView.currentImageMatrix
            )
            data.angle = createCoordinateView!!.angle.toDouble()
            data.gridX = p.x.toInt()
            data.gridY = mapView.mapHeight - p.y.toInt()
        } else {
            data.angle = clickCoordinateView!!.angle.toDouble()
            data.gridX = clickCoordinateView!!.imageViewX.toInt()
            data.gridY = mapView.mapHeight - clickCoordinateView!!.imageViewY.toInt()
            // An edited point keeps its on-map position and sends its old name, so the presenter
            // can match it even after a rename.
            data.originalName = clickCoordinateView!!.positionName
        }
        data.bindingTaskName = bindTaskName
        data.bindingTaskId = bindTaskId
        data.mapName = mapName
        data.name = name
        data.type = addType
        data.pointFunction = pointFunAttr
        data.isCanInit = findViewById<RadioGroup>(R.id.rgSupportInit).checkedRadioButtonId == R.id.rbYes
        data.areaId = findViewById<SVGTextView>(R.id.tv_bind_elevator_area_name)?.tag as? String ?: ""

        val cbMarkCurrent = findViewById<CheckBox>(R.id.cbMarkCurrent)
        val displayCurrent = cbMarkCurrent.isChecked && cbMarkCurrent.isShown

        // Points that allow initialisation are first checked against nearby points. A similar
        // point only shows a warning. The second callback does nothing, while the first (not
        // similar) and the third both go on to save.
        if (data.isCanInit) {
            DetectSimilarPointHelper.helper.startDetectPoint(
                DetectInfo(
                    data.mapName,
                    data.angle,
                    data.gridX,
                    data.gridY
                )
            ).subscribeResult({ (isSimilar) ->
                if (isSimilar) {
                    CommonTextTipsDialog(this)
                        .titleIconId(R.drawable.icon_warning)
                        .content(
                            getString(R.string.easy_map_edit_tips_similar_point_cant_init)
                        )
                        .singleButton(true)
                        .show()
                } else {
                    updatePoint(data, displayCurrent, !isNewPoint)
                }
            }, {
            }, {
                updatePoint(data, displayCurrent, !isNewPoint)
            })
        } else {
            updatePoint(data, displayCurrent, !isNewPoint)
        }
    }

    private fun updatePoint(data: PositionListBean, displayCurrent: Boolean, isEdit: Boolean) {
        // Marked-current points go through addCurrentPoint, all others through addNormalPoint. The
        // step returns to 0 right after the call, whatever the presenter does next.
        if (displayCurrent) {
            presenter.addCurrentPoint(data)
        } else {
            presenter.addNormalPoint(data, isEdit)
        }

        setEditStep(0)
    }

    /**
     * 加点, 点在地图范围外时提示且不加点
     */
    internal fun addPoint() {
        // The pin tip is projected into map coordinates. A tip outside 0..mapWidth by 0..mapHeight
        // only shows a toast, so no vertex is added and the step does not change.
        val point = getPinImgLocation()
        val mapView = findViewById<GsImageView>(R.id.mapView)
        val mapRect = RectF(0f, 0f, mapView.mapWidth.toFloat(), mapView.mapHeight.toFloat())
        if (!mapRect.contains(point.x, point.y)) {
            infoToast(getString(R.string.easy_map_edit_tips_point_add_out_map))
            return
        }
        // The first vertex of a drawing tells virtualObstacleView which terrain mode is being
        // drawn.
        if (editStep == 0) {
            virtualObstacleView.setMarkMode(terrainMode)
            virtualObstacleView.resume(false)
        }

        // The step is raised before the shape is handled, except in the road-net branch, where it
        // is raised only once a snapped point is accepted, so editStep == 0 marks the first point
        // of the polyline.
        val isRoadNetLine = terrainShape == TerrainShape.LINE && terrainMode == -12
        if (!isRoadNetLine) {
            setEditStep(editStep + 1)
        }

        when (terrainShape) {
            TerrainShape.LINE -> {
                if (terrainMode == -12) {
                    // The pin position is snapped to a road-net point. Candidates outside the map
                    // are filtered out, and the map moves so the snapped point sits under the pin.
                    RoadNetHelper.getMapCenterPoint(getPinImgLocation(true))
                        .filter { RectF(0f, 0f, mapWidth, mapHeight).contains(it.x, it.y) }
                        .commit { p ->
                            if (p != getPinImgLocation(true)) {
                                findViewById<GsImageView>(R.id.mapView).movePoint2CenterF(p)
                            }

                            // addStart is true only for the first vertex, since the step has not
                            // yet been raised in this branch; the point is added only when
                            // checkNewPolylineValid accepts it.
                            val addStart = editStep == 0
                            val addEnd = false
                            val added = this.virtualObstacleView.checkNewPolylineValid(p, addStart, addEnd, true)
                            if (added) {
                                setEditStep(editStep + 1)
                                this.virtualObstacleView.addPolylinePoint(p.x, p.y)
                            }
                        }
                } else {
                    // Ordinary lines, circles and polygons add the raw pin position. The circle
                    // centre is set once; its radius then follows the pin through
                    // updatePointLocation.
                    this.virtualObstacleView.addPolylinePoint(point.x, point.y)
                }
            }
            TerrainShape.CIRCLE -> {
                this.virtualObstacleView.addCircle(point.x, point.y)
            }
            TerrainShape.POLYGON -> {
                this.virtualObstacleView.addPolygonPoint(point.x, point.y)
            }
            else -> {
            }
        }
    }

    /**
     * 撤销
     */
    private fun undo() {
        // When ondo reports that nothing is left to undo, the step returns to 0; otherwise it
        // drops by one, so step 3 becomes 2.
        val undoResult = this.virtualObstacleView.ondo()
        if (!undoResult) {
            setEditStep(0)
        } else {
            setEditStep(this.editStep - 1)
        }
    }

    /**
     * 完成编辑
     */
    internal fun done(isProfessionTerrainCanComplete: Boolean = false, terrainType: Int = terrainMode) {
        // In mode 2, a plain done shows the confirmation pop instead of finishing. Only a call
        // with isProfessionTerrainCanComplete true completes a mode-2 shape.
        if (!isProfessionTerrainCanComplete && terrainMode == 2) {
            rawTypeConfirmPop.showPop(rootView)
        } else {
            // For road-net lines, the final pin position is snapped first and the map re-centred;
            // the shape is finished and the step reset only after a snapped point inside the map
            // arrives.
            if (terrainMode == -12) {
                RoadNetHelper.getMapCenterPoint(getPinImgLocation(true))
                    .filter { RectF(0f, 0f, mapWidth, mapHeight).contains(it.x, it.y) }
                    .commit { p ->
                        if (p != getPinImgLocation(true)) {
                            findViewById<GsImageView>(R.id.mapView).movePoint2CenterF(p)
                        }
                        this.virtualObstacleView.finish(terrainType)
                        setEditStep(0)
                    }
            } else {
                this.virtualObstacleView.finish(terrainType)
                setEditStep(0)
            }
        }
    }

    /**
     * 保存虚拟障碍物及标记数据
     */
    private fun save() {
        // Mark items are saved inside the type-300 obstacle. Every existing type-300 entry gets
        // the current mark data, or one entry is appended when none exists, before the list goes
        // to optimizationMapData.
        val list = this.virtualObstacleView.getVirtualObstacleBeen()
        if (list.any { it.type == 300 }) {
            list.filter { it.type == 300 }.forEach {
                val obstaclesBean = VirtualObstacleBean.ObstaclesBean()
                obstaclesBean.rectanglesWithIcon = this.markView.getMarkNetData()
                it.obstacles = obstaclesBean
            }
        } else {
            val bean = VirtualObstacleBean()
            bean.type = 300
            val obstaclesBean = VirtualObstacleBean.ObstaclesBean()
            obstaclesBean.rectanglesWithIcon = this.markView.getMarkNetData()
            bean.obstacles = obstaclesBean
            list.add(bean)
        }
        presenter.optimizationMapData(list)
    }

    private fun locationCheck():Boolean{
        // Without a position fix, InitialPositioningActivity opens for this map and false is
        // returned, so the caller stops and the user can try again after locating.
        if (!systemBarView.hasLocation) {
            CC.obtainBuilder("Easy").setContext(this).setActionName("InitialPositioningActivity").apply {
                val bundle = Bundle()
                bundle.putBoolean("showSelectMapBar", false)
                bundle.putBoolean("initExistDirect",true)
                bundle.putString("mapName", mapName)
                addParam("bundle",bundle)
            }.build().call()
            return false
        }
        return true
    }


    /**
     * 开始录制
     */
    private fun startRecord() {
        // A recording can start only from step 0 of a RECORD shape, and only when locationCheck
        // passes. The request carries the graphic key, side and offset; only on success does the
        // special area start and the step go to -1.
        if (terrainShape == RECORD && editStep == 0) {
            if(!locationCheck())return
            val observable = recordApi.startRecord(RecordData(getGraphicalText(terrainMode), recordPosition, recordOffset)).rxData()
            commit(loadingDialog(observable), {
                specialAreaView.startRecord()
                setEditStep(-1)
            })
        }
    }

    /**
     * 停止录制
     */
    fun stopRecord() {
        // Stopping is accepted only while recording. The returned data goes to the custom-area
        // sync for mode 200 and to the obstacle sync for every other mode, then the step returns
        // to 0.
        if (terrainShape == RECORD && editStep == -1) {
            val observable = recordApi.stopRecord().rxData()
            commit(loadingDialog(observable), {
                if (terrainMode == 200)
                    findViewById<GsImageView>(R.id.mapView).syncVirtualDataCustomArea(it)
                else
                    findViewById<GsImageView>(R.id.mapView).syncVirtualData(it)
                specialAreaView.clear()
                setEditStep(0)
            })
        }
    }

    private fun initAreaClose() {
        // The record tips dialog is shown whenever the notice status for 1601 emits.
        val noticeStatus = RxWebSocket.getNoticeStatus(1601)
        commit(noticeStatus, { recordTipsDialog.show() })
    }

    /**
     *  检测地图
     */
    private fun checkMap() {
        // The same type-300 fold as in save, except that the mark data first passes through
        // relativelyCenterToLT.
        val virtualObstacleBeen = virtualObstacleView.getVirtualObstacleBeen()
        if (virtualObstacleBeen.any { it.type == 300 }) {
            for (bean in virtualObstacleBeen) {
                if (bean.type == 300) {
                    val bean1 = VirtualObstacleBean.ObstaclesBean()
                    bean1.setRectanglesWithIcon(markView.relativelyCenterToLT(markView.getMarkNetData()))
                    bean.obstacles = bean1
                }
            }
        } else {
            val bean = VirtualObstacleBean()
            bean.type = 300
            val bean1 = VirtualObstacleBean.ObstaclesBean()
            bean1.setRectanglesWithIcon(markView.relativelyCenterToLT(markView.getMarkNetData()))
            bean.obstacles = bean1
            virtualObstacleBeen.add(bean)
        }

        // The first callback preprocesses the obstacles and asks the presenter to check the map,
        // with the result arriving in receiveCheckMapResult; the second saves without checking.
        AIOMapCheckStepOneDialog(this, {
            val obstacles = presenter.preProcessing(virtualObstacleView.getVirtualObstacleBeen())
            presenter.checkMap(obstacles, virtualObstacleView.getVirtualObstacleBeen(), virtualObstacleView.getCustomAreas())
        }) {
            presenter.saveAll(virtualObstacleView.getVirtualObstacleBeen(), virtualObstacleView.getCustomAreas())
        }
                .show()
    }

    private fun updatePointLocation() {
        // Runs on each map matrix change in terrain mode, but only while a drawing is open (step
        // above 0).
        if (editStep <= 0) {
            return
        }
        var pinImgLocation = getPinImgLocation()
        when (terrainShape) {
            DEFAULT -> {
            }
            // The last line or polygon vertex follows the pin, so the next segment shows before
            // Line-to fixes it; road-net lines use the precise projection. For circles the pin
            // sets the radius instead.
            LINE -> {
                if (terrainMode == -12) {
                    pinImgLocation = getPinImgLocation(true)
                }
                virtualObstacleView.setLastPolygonlinePointLation(pinImgLocation!!.x, pinImgLocation.y)
            }
            POLYGON -> virtualObstacleView.setLastPolygonPointLocation(pinImgLocation!!.x, pinImgLocation.y)
            CIRCLE -> virtualObstacleView.setLastCircleRadius(pinImgLocation!!.x, pinImgLocation.y)
            RECT -> {
            }
            RECORD -> {
            }
        }
    }

    /**
     * 重置录制参数
     */
    private fun resetRecordParams() {
        // Offset back to 0, side back to right, and the side popup marked to match.
        setRecordOffset(0)
        setRecordPosition(2)
        recordPop.setSelected(getString(R.string.easy_map_edit_right))
    }

    /**
     * 获取编辑小坐标在图上的位置
     */
    fun getPinImgLocation(precise: Boolean = false): PointF {
        // The pin's tip is the horizontal centre of its bottom edge; that screen point is mapped
        // into image coordinates, with precise passed through to the projection.
        return DegreeUtil.changeRelativePoint(findViewById<ImageView>(R.id.ivEditPin).x + findViewById<ImageView>(R.id.ivEditPin).width / 2, findViewById<ImageView>(R.id.ivEditPin).y + findViewById<ImageView>(R.id.ivEditPin).height, findViewById<GsImageView>(R.id.mapView).imageView.currentImageMatrix, precise)
    }

    /**
     * 显示或隐藏小坐标
     */
    private fun showOrHideEditPin(show: Boolean, withAnim: Boolean = true) {
        // Any running fade is cancelled first. Shown, the pin is 52 by 92 pt with no bottom
        // margin; hidden, it is enlarged to 208 by 368 pt, lifted by a 720 pt margin and faded
        // out. Both fades wait editStepAnim.duration.
        findViewById<ImageView>(R.id.ivEditPin).animate().cancel()
        if (show) {
            val constraintSet = ConstraintSet()
            constraintSet.clone(findViewById<ConstraintLayout>(R.id.root))
            constraintSet.setMargin(R.id.ivEditPin, ConstraintSet.BOTTOM, 0)
            constraintSet.constrainWidth(R.id.ivEditPin, pt2pxInt(52))
            constraintSet.constrainHeight(R.id.ivEditPin, pt2pxInt(92))
            constraintSet.applyTo(findViewById<ConstraintLayout>(R.id.root))
            if (withAnim) {
                findViewById<ImageView>(R.id.ivEditPin).animate().alpha(1f).setDuration(100).setStartDelay(editStepAnim.duration).start()
            } else {
                findViewById<ImageView>(R.id.ivEditPin).alpha = 1f
            }
        } else {
            val constraintSet = ConstraintSet()
            constraintSet.clone(findViewById<ConstraintLayout>(R.id.root))
            constraintSet.setMargin(R.id.ivEditPin, ConstraintSet.BOTTOM, pt2pxInt(720))
            constraintSet.constrainWidth(R.id.ivEditPin, pt2pxInt(208f))
            constraintSet.constrainHeight(R.id.ivEditPin, pt2pxInt(368f))
            constraintSet.applyTo(findViewById<ConstraintLayout>(R.id.root))
            if (withAnim) {
                findViewById<ImageView>(R.id.ivEditPin).animate().alpha(0f).setDuration(80).setStartDelay(editStepAnim.duration).start()
            } else {
                findViewById<ImageView>(R.id.ivEditPin).alpha = 0f
            }
        }
    }
    /**
     * 切换前检查
     */
    internal fun checkBeforeChange(): Boolean {
        // Recording blocks any mode or shape change; an open mode-2 drawing blocks it as well.
        // Both cases show a warning and return false.
        if (editStep == -1) {
            CommonTextTipsDialog(this).titleIconId(R.drawable.icon_warning).content(getString(R.string.easy_map_edit_tips_recording)).singleButton(true).show()
            return false
        } else if (editStep > 0 && terrainMode == 2) {
            CommonTextTipsDialog(this).titleIconId(R.drawable.icon_warning).content(getString(R.string.easy_map_edit_tips_raw_editing)).singleButton(true).show()
            return false
        }
        return true
    }
    /**
     * Turns the deploy-mode sub id into a terrain mode; a null or unknown key gives 0.
     */
    private fun mapToType(key: String?): Int {
        when (key) {
            "virtual_wall" -> return 0
            "elevator" -> return 8
            "carpet" -> return 4
            "crossing" -> return -13
            "high_light" -> return 7
            "sill" -> return 13
            "edit_origin_file" -> return 2
            "glass" -> return 100
            "speed_bump" -> return 6
            "exhibition" -> return 12
            else -> return 0
        }
    }

    override fun setupRecyclers(hiddenVirTypeSet: HashSet<Int>) {
        // Types from KUtilsHelp.getRemoveVirTypeSet plus the hidden set passed in are dropped from
        // the terrain list.
        val removeVirTypeSet = KUtilsHelp.getRemoveVirTypeSet().apply { addAll(hiddenVirTypeSet) }
        val list = arrayListOf(
            // 正常地面
            TerrainListBean(0, Color.BLACK, R.string.easy_map_edit_terrain1, R.drawable.easy_ic_map_edit_terrain1, R.string.easy_map_edit_tips_terrain1),
            // 斜坡
            TerrainListBean(2, Color.parseColor("#888888"), R.string.easy_map_edit_terrain2, R.drawable.easy_ic_map_edit_terrain3, R.string.easy_map_edit_tips_terrain3),
            // 楼梯
            TerrainListBean(7, Color.parseColor("#00ffff"), R.string.easy_map_edit_terrain3, R.drawable.easy_ic_map_edit_terrain4, R.string.easy_map_edit_tips_terrain4),
            // 平面坡道
            TerrainListBean(8, Color.parseColor("#ff00ff"), R.string.easy_map_edit_terrain4, R.drawable.easy_ic_map_edit_terrain10, R.string.easy_map_edit_tips_terrain10),
            // 高空坡道
            TerrainListBean(6, Color.parseColor("#8a6e51"), R.string.easy_map_edit_terrain6, R.drawable.easy_ic_map_edit_terrain5, R.string.easy_map_edit_tips_terrain5),
            // 车道
            TerrainListBean(-12, Color.parseColor("#3936a8"), R.string.lane_title, R.drawable.svg_lane, R.string.tips_draw_lane_help),
            // 车道路口
            TerrainListBean(-13, Color.parseColor("#00386D"), R.string.crossing_title, R.drawable.svg_junction, R.string.tips_lane_junction_help),
            // 哨岗
            TerrainListBean(11, Color.parseColor("#8c8538"), R.string.easy_map_edit_terrain8, R.drawable.easy_ic_map_edit_terrain11, R.string.whistle_area_tips),
            // 悬崖
            TerrainListBean(1, Color.parseColor("#0000ff"), R.string.easy_map_edit_terrain9, R.drawable.easy_ic_map_edit_terrain7, R.string.easy_map_edit_tips_terrain7),
            // 轨道
            TerrainListBean(9, Color.parseColor("#367b9b"), R.string.easy_map_edit_terrain10, R.drawable.easy_ic_map_edit_terrain13, R.string.easy_map_edit_tips_terrain13),
            //弹射星噬
            TerrainListBean(200, Color.parseColor("#2d99cb"), R.string.easy_map_edit_terrain11, R.drawable.easy_ic_map_edit_terrain14, R.string.easy_map_edit_tips_terrain14),
            //流沙区域
            TerrainListBean(101, Color.parseColor("#ffa0a0"), R.string.easy_map_edit_terrain12, R.drawable.easy_ic_map_edit_terrain6, R.string.easy_map_edit_tips_terrain6),
            // 出生点
            TerrainListBean(4, Color.parseColor("#00ff00"), R.string.easy_map_edit_terrain14, R.drawable.easy_ic_map_edit_terrain9, R.string.easy_map_edit_tips_terrain9),
            // 低空坡道
            TerrainListBean(13, Color.parseColor("#0387FE"), R.string.easy_map_edit_terrain15, R.drawable.easy_ic_map_edit_terrain15, R.string.easy_map_edit_tips_terrain15),
            // 旋转门
            TerrainListBean(14, Color.parseColor("#5855C5"), R.string.turnstile_controller, R.drawable.svg_turnstile, R.string.turnstile_help_tips),
            // 玻璃门
            TerrainListBean(15, Color.parseColor("#0094BC"), R.string.glass_door, R.drawable.svg_glass_door, R.string.add_glass_door),
            // 边沿区域
            TerrainListBean(16, Color.parseColor("#28A745"), R.string.edges_area, R.drawable.svg_edges, R.string.edges_area_tips)
        ).filter { !removeVirTypeSet.contains(it.terrainMode) }.toList()
        // The start mode comes from the intent and, in deploy mode without one, from the deploy
        // sub id. A mode missing from the filtered list falls back to 0; for example, 14 requested
        // while 14 is hidden starts at 0.
        terrainMode = intent.getIntExtra("terrainMode", -1)
        if (terrainMode == -1 && DeployModePostman.isDeployMode) {
            terrainMode = mapToType(DeployModePostman.getCurrentSubId())
        }
        terrainMode = if (list.find{ it.terrainMode == terrainMode } != null) terrainMode else 0
        setGraphByTerrainMode(terrainMode)

        terrainAdapter.notifyDataSetChanged()
        virtualSubInfoPop.setSelected(getString(R.string.easy_map_edit_normal))
        findViewById<TextView>(R.id.tvTerrainSubInfo).text = getString(R.string.easy_map_edit_normal)

        // Only the info icon opens a dialog: lane help for -12, junction help for -13, and the
        // item's own help text for the rest.
        terrainAdapter.setOnItemChildClickListener { _, view, position ->
            val dialogTips = when((terrainAdapter.data[position] as TerrainListBean).terrainMode){
                -12 -> MapEditCommonDialog.DialogType.LaneTips
                -13 -> MapEditCommonDialog.DialogType.JunctionTips
                else -> MapEditCommonDialog.DialogType.CommonTips
            }
            if (view.id == R.id.ivInfo) {
                MapEditCommonDialog(
                    this,
                    dialogTips,
                    getString((terrainAdapter.data[position] as TerrainListBean).infoText)
                ).show()
            }
        }

        // 选中地形后刷新绘制模式
        terrainAdapter.setOnItemClickListener { _, _, position ->
            terrainMode = (terrainAdapter.data[position] as TerrainListBean).terrainMode
            // Choosing a type goes straight to setGraphByTerrainMode, which resets the shape to
            // the first one allowed for the new type.
            setGraphByTerrainMode(terrainMode)
            terrainAdapter.notifyDataSetChanged()
        }

        terrainAdapter.bindToRecyclerView(findViewById<RecyclerView>(R.id.recyclerTerrain))

        // Two-column grid; GridSpaceItemDecoration adds the column spacing.
        findViewById<RecyclerView>(R.id.recyclerTerrain).addItemDecoration(GridSpaceItemDecoration(2, pt2pxInt(24)))
        findViewById<RecyclerView>(R.id.recyclerTerrain).layoutManager = GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false)

        terrainAdapter.setNewData(list)

        pointsAdapter.setOnItemClickListener { _, _, position ->

            val virtualPoint = DegreeUtil.changeRelativePoint(findViewById<View>(R.id.mapCenter).x, findViewById<View>(R.id.mapCenter).y, findViewById<GsImageView>(R.id.mapView).imageView.currentImageMatrix)
            // The mapCenter view is projected into map coordinates; a point outside the map only
            // shows a toast, so no point is created.
            if (!Rect(0, 0, mapWidth.toInt(), mapHeight.toInt()).contains(virtualPoint.x.toInt(), virtualPoint.y.toInt())) {
                infoToast(getString(R.string.easy_map_edit_tips_point_add_out_map))
                return@setOnItemClickListener
            }
            // Type 11 points need a position fix; without one, locationCheck opens initial
            // positioning and nothing is created.
            if ((pointsAdapter.data[position] as PointListItemBean).type == 11 && !locationCheck()) return@setOnItemClickListener

            //主动画图
            // 创建作战点
            createCoordinateView = CoordinateView(this, ColorUtils.getPointColor((pointsAdapter.data[position] as PointListItemBean).type))
            createCoordinateView!!.type = (pointsAdapter.data[position] as PointListItemBean).type
            createCoordinateView!!.locationX = findViewById<View>(R.id.mapCenter).x
            createCoordinateView!!.locationY = findViewById<View>(R.id.mapCenter).y
            createCoordinateView!!.positionName = " "

            findViewById<GsImageView>(R.id.mapView).addView(createCoordinateView)
            createCoordinateView!!.setMatrixRotateAngle(DegreeUtil.getMatrixRotateAngle(findViewById<GsImageView>(R.id.mapView).imageMatrix))


            setEditStep(1)
        }

        pointsAdapter.bindToRecyclerView(findViewById<RecyclerView>(R.id.recyclerPoints))
        findViewById<RecyclerView>(R.id.recyclerPoints).addItemDecoration(GridSpaceItemDecoration(2, pt2pxInt(24)))
        findViewById<RecyclerView>(R.id.recyclerPoints).layoutManager = GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false)

        // An empty set from KUtilsHelp.getShowPointTypes shows every point type; otherwise only
        // the listed types are offered.
        val showPointTypes = KUtilsHelp.getShowPointTypes()

        pointsAdapter.setNewData(
            arrayListOf(
                PointListItemBean(2, Color.BLACK, R.string.easy_map_edit_point2, R.drawable.easy_ic_map_edit_point2),
                // 大本营
                PointListItemBean(16, Color.BLACK, R.string.easy_map_edit_point16, R.drawable.easy_ic_map_edit_point16),
                // 机动点
                PointListItemBean(7, Color.BLACK, R.string.easy_map_edit_point7, R.drawable.easy_ic_map_edit_point7),
                // 支援点
                PointListItemBean(1, Color.BLACK, R.string.easy_map_edit_point1, R.drawable.easy_ic_map_edit_point1),
                // 侦查点
                PointListItemBean(17, Color.BLACK, R.string.easy_map_edit_point17, R.drawable.easy_ic_map_edit_point17),
                // 巡逻点
                PointListItemBean(11, Color.BLACK, R.string.easy_map_edit_point11, R.drawable.easy_ic_map_edit_point11),
                // 定位基站点
                PointListItemBean(20, Color.BLACK, R.string.easy_map_edit_point20, R.drawable.easy_ic_map_edit_point20),
                // 复活点
                PointListItemBean(10, Color.BLACK, R.string.easy_map_edit_point10, R.drawable.easy_ic_map_edit_point10)
            ).filter { it.type in showPointTypes || showPointTypes.isEmpty() }.toList()
        )
    }



    private fun setupMapView() {
        // The loading dialog stays up until setMap reports back; only a successful load starts the
        // presenter and turns on the location marker.
        showLoadingDialog()
        val mapView = findViewById<GsImageView>(R.id.mapView)
        // The location marker follows the same rule as in the editStep setter, with the fix state
        // taken from the status bar callback.
        systemBarView.onLocationStatusChanged = { isUpdate ->
            mapView.setLocation(isUpdate && isCurrentMap && (controlMode == ControlMode.POINTS || controlMode == ControlMode.TERRAIN && terrainShape != TerrainShape.RECORD))
        }
        mapView.setMap(mapName, object : OnCommonReq {
            override fun onSuccess() {
                dismissLoadingDialog()
                presenter.start()
                mapView.setLocation(systemBarView.hasLocation && isCurrentMap && (controlMode == ControlMode.POINTS || controlMode == ControlMode.TERRAIN && terrainShape != TerrainShape.RECORD))
            }

            override fun onError() {
                dismissLoadingDialog()
            }
        }, null)
        mapView.nestedTouch = true
        // The parking locking view is taken out of the map view, so it is not shown in the editor.
        mapView.removeView(mapView.getmParkingLockingView())
        mapView.setShowReferLayer(true, false)
        mSyncVirTypeEmit = mapView.getmMapLayerView().syncVirType()
        mapView.setIsVirtualObstacle(true)
        mapView.setIsHaveSpecialAreaView(true)
        mapView.setPointViewClickable(true)
        mapView.setIsShowPointView(false)
        mapView.setPathView(true)
        mapView.imageView.setCanFling(false)
        mapView.setIsHaveRealtimeAutoCover(true)

        // Selecting a mark item calls resume(false) on the obstacle view. Delete is enabled for
        // any mark selection; Edit only for a turnstile.
        markView = mapView.getmMarkView().apply {
            isEditMode = true
            onSelectedChanged { item ->
                item?.run {
                    virtualObstacleView.resume(false)
                }
                this@MapEditActivity.findViewById<ImageView>(R.id.ivDelete).isEnabled = item != null
                this@MapEditActivity.findViewById<ImageView>(R.id.ivEditTerrain).isEnabled = item is TurnstileItem
            }
        }

        specialAreaView = mapView.specialAreaView
        virtualObstacleView = mapView.virtualObstacleView.apply {
            setCanClick(true)
            setOnSelectedChangeListener(object : VirtualObstacleView.OnSelectedChangeListener {
                override fun onSelected(type: Int) {
                    // Edit is enabled for types 200, -12 and 8. This check happens before 3 is
                    // stored as 2.
                    selectedTerrainType = type

                    this@MapEditActivity.findViewById<ImageView>(R.id.ivDelete).isEnabled = type != -1
                    // only these terrain types can be edited
                    this@MapEditActivity.findViewById<ImageView>(R.id.ivEditTerrain).isEnabled =
                        selectedTerrainType in listOf(200, -12, 8)
                    // type 3 is handled as type 2
                    if (selectedTerrainType == 3) {
                        selectedTerrainType = 2
                    }
                    // hide
                    this@MapEditActivity.findViewById<SVGTextView>(R.id.tv_elevator_info).gone()
                    // The elevator info is shown only for type 8 with a selected area, and it
                    // shows the bound point or the empty text.
                    if (selectedTerrainType == 8) {
                        virtualObstacleView.selectElevatorArea?.apply {
                            updateElevatorAreaInfo(this)
                            this@MapEditActivity.findViewById<SVGTextView>(R.id.tv_elevator_info).show()
                        }
                    }
                }
            })
            // When a custom area is finished, its third component, the settings list, is shown in
            // the custom-area dialog.
            setCustomAreaFinish { area ->
                val (_, _, settings) = area
                MapEditCommonDialog(
                    this@MapEditActivity,
                    MapEditCommonDialog.DialogType.CustomArea,
                    customAreaParams = settings as MutableList<Setting>
                ).show()
            }
        }

        mapView.imageView.addOuterMatrixChangedListener(object :
            PinchImageView.OuterMatrixChangedListener {
            // Every pan or zoom in terrain mode moves the open drawing's last vertex or circle
            // radius to the pin.
            override fun onOuterMatrixChanged(view: PinchImageView) {
                if (controlMode == ControlMode.TERRAIN) {
                    updatePointLocation()
                }
            }
        })

        mapView.setGsImageViewListener(object : GsImageView.GsImageViewListener {
            // Taps are ignored outside points mode, while a new point is open, and on the point
            // already selected.
            override fun pointClick(positionView: CoordinateView) {
                if (controlMode != ControlMode.POINTS) {
                    return
                }
                if (createCoordinateView != null) {
                    return
                }
                if (clickCoordinateView == positionView) {
                    return
                }
                clickCoordinateView?.apply {
                    setShowArrow(false)
                }
                clickCoordinateView = positionView
                virtualObstacleView.resume(false)
                // A point whose type is in the type grid opens the edit form (step 1); any other
                // type becomes read-only (step -1), where only Delete works.
                setEditStep(if (pointsAdapter.data.any { it.type == clickCoordinateView!!.type }) 1 else -1)
                // A short scale pulse from 1 to 0.4 and back over 250 ms marks the tapped point.
                ValueAnimator.ofFloat(1f, 0.4f, 1f).apply {
                    duration = 250
                    interpolator = OvershootInterpolator()
                    addUpdateListener { animation ->
                        val scale = animation.animatedValue as Float
                        positionView.scaleX = scale
                        positionView.scaleY = scale
                    }
                }.start()
            }

            override fun pointNavigate(pointF: PointF) {
            }

            override fun interceptEvent(ev: MotionEvent): Boolean {
                return false
            }
        })

        initAreaClose()
    }

    /**
     * True when this editor's map is the one GsSDK reports as current; RECORD is offered and the
     * location marker shown only then.
     */
    private val isCurrentMap: Boolean
        get() = mapName == GsSDK.getCurrentMapName()


    // Shapes offered for drawing in each terrain mode; recording only on the current map
    fun setGraphByTerrainMode(terrainMode: Int) {
        terrainShapes.clear()
        when (terrainMode) {
            0,
            400,
            401 -> {
                terrainShapes.add(TerrainShape.LINE)
                terrainShapes.add(TerrainShape.POLYGON)
                terrainShapes.add(TerrainShape.CIRCLE)
                if (isCurrentMap) {
                    terrainShapes.add(TerrainShape.RECORD)
                }

            }
            10,
            4,
            5,
            7,
            16 -> {
                terrainShapes.add(TerrainShape.POLYGON)
                terrainShapes.add(TerrainShape.CIRCLE)
                if (isCurrentMap) {
                    terrainShapes.add(TerrainShape.RECORD)
                }
            }
            100,
            -12 -> {
                terrainShapes.add(TerrainShape.LINE)
            }
            -13,
            8 ->
                terrainShapes.add(TerrainShape.POLYGON)
            6 -> {
                terrainShapes.add(TerrainShape.RECT)
                terrainShapes.add(TerrainShape.POLYGON)
                if (isCurrentMap) {
                    terrainShapes.add(TerrainShape.RECORD)
                }
            }
            14,
            15 -> {
                terrainShapes.add(TerrainShape.RECT)
            }
            else -> {
                terrainShapes.add(TerrainShape.POLYGON)
                if (terrainMode != 2 && isCurrentMap) {
                    terrainShapes.add(TerrainShape.RECORD)
                }
            }
        }
        // Every branch adds at least one shape, so first() cannot fail. Example: mode 6 on the
        // current map gives [RECT, POLYGON, RECORD], so RECT is the default and the bar offers add
        // deceleration.
        terrainShape = terrainShapes.first()
        findViewById<Group>(R.id.groupTerrainModeSubInfo).visibility = View.GONE
        refreshShapeViewStatus()
    }

    private fun refreshShapeViewStatus() {
        // Outside terrain mode the shape buttons are left alone, since setControlMode hides their
        // panel.
        if (controlMode != ControlMode.TERRAIN) {
            return
        }
        findViewById<ImageView>(R.id.ivLine).visibility = View.GONE
        findViewById<ImageView>(R.id.ivPolygon).visibility = View.GONE
        findViewById<ImageView>(R.id.ivRect).visibility = View.GONE
        findViewById<ImageView>(R.id.ivCircle).visibility = View.GONE
        findViewById<ImageView>(R.id.ivRecord).visibility = View.GONE
        terrainShapes.forEach { shape ->
            when (shape) {
                TerrainShape.LINE -> findViewById<ImageView>(R.id.ivLine).visibility = View.VISIBLE
                TerrainShape.POLYGON -> findViewById<ImageView>(R.id.ivPolygon).visibility = View.VISIBLE
                TerrainShape.RECT -> findViewById<ImageView>(R.id.ivRect).visibility = View.VISIBLE
                TerrainShape.CIRCLE -> findViewById<ImageView>(R.id.ivCircle).visibility = View.VISIBLE
                TerrainShape.RECORD -> findViewById<ImageView>(R.id.ivRecord).visibility = View.VISIBLE
                else -> Unit
            }
        }
    }

    private fun anim(transition: Transition) {
        // Transitions run only on API 26 and above; on older versions the changes apply without
        // animation. Any running transition is ended first, so quick changes do not overlap.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            TransitionManager.endTransitions(findViewById<ConstraintLayout>(R.id.root))
            TransitionManager.beginDelayedTransition(findViewById<ConstraintLayout>(R.id.root), transition)
        }

    }

    /**
     * Sets the same visibility on every id in the set; nothing changes on screen until applyTo is
     * called.
     */
    private fun ConstraintSet.visibleGoneViews(visible: Boolean, vararg viewIDs: Int) =
        apply {
            viewIDs.forEach {
                setVisibility(it, visible.visibleGone())
            }
        }

    override fun onPause() {
        super.onPause()
        // On each pause, deploy mode is told whether any point type is offered.
        DeployModePostman.post("point_management", pointsAdapter.itemCount > 0)
    }

    override fun getMarkItemByType(type: Int): List<MapGeoFeatures> {
        return markView.getMarkNetData(type)
    }

    /**
     * return elevator areas config
     */
    override fun getElevatorAreas(): ElevatorAreasPost {
        val mapName = mapName
        val mapId = mapId
        //过滤掉名字和多边形为空点
        val elevatorAreas = virtualObstacleView.elevatorAreas.filter {
            it.areaName.isNotEmpty() && it.polygon.isNotEmpty()
        }
        return ElevatorAreasPost(mapName, mapId, elevatorAreas)
    }

    fun isNameDuplicate(newName: String, originalName: String? = null): Boolean {
        // Pass the area's current name as originalName when renaming, so keeping the same name
        // does not count as a duplicate. Example: renaming "A" to "A" is false, and renaming it to
        // "B" when "B" exists is true.
        return virtualObstacleView.elevatorAreas.any { it.areaName == newName && it.areaName != originalName }
    }

    fun updateElevatorAreaInfo(selectElevatorArea: ElevatorArea?) {
        if (selectElevatorArea == null) return
        // The linked point is the one whose areaId matches; without one, the empty text is shown
        // in its place.
        val elevator = presenter.pointList.find {
            it.areaId == selectElevatorArea.areaId
        }
        val elevatorName = elevator?.name ?: getString(R.string.empty_data)
        findViewById<SVGTextView>(R.id.tv_elevator_info)?.apply {
            text = """${selectElevatorArea.areaName} ⇔ ${elevatorName}
                |${getString(R.string.door_direction)}: ${doorTypeOptions.getOrNull(selectElevatorArea.orientation)?:""}""".trimMargin()
        }
    }

    // -12 is the road net obstacle type
    fun syncRoadNetInfo() = RoadNetHelper.resetRoadNetList(virtualObstacleView.getVirByType(-12)?.obstacles?.roadNetLineList ?: emptyList())

    /**
     * Returns the first obstacle entry of the given type, or null when there is none or the list
     * itself is null.
     */
    private fun VirtualObstacleView.getVirByType(type: Int) = virtualObstacleBeen?.firstOrNull { it.type == type }

    // Maps a virtual obstacle mode type to its graphic key
    private fun getGraphicalText(selectModeType: Int):String {
        // The key is sent in the RecordData of startRecord, so recording a mode not listed here
        // sends the else value.
        return when(selectModeType){
            0 -> "obstacles"
            1 -> "slopes"
            4 -> "carpets"
            5 -> "displays"
            6 -> "decelerations"
            7 -> "highlight"
            8 -> "elevators"
            9 -> "accessible"
            10 -> "tempCarpet"
            11 -> "whistle"
            12 -> "exhibition"
            13 -> "sills"
            401 -> "specialObstacles"
            100 -> "glass"
            400 -> "obstacles"
            200 -> "customArea"
            16 -> "edges"
            else -> ""
        }
    }

    data class PointListItemBean(
        val type:Int,
        val color:Int,
        val text:Int,
        val drawable:Int
    )

    /**
     * Each cell is tinted with its item colour; the selected cell also updates the type summary
     * shown while the panel is closed.
     */
    inner class TerrainAdapter :
        BaseQuickAdapter<TerrainListBean, BaseViewHolder>(R.layout.easy_layout_map_edit_terrain_item) {

        override fun convert(helper: BaseViewHolder, item: TerrainListBean) {
            val dra = ContextCompat.getDrawable(
                this@MapEditActivity,
                R.drawable.easy_ic_map_edit_terrain_color
            )!!
            DrawableCompat.setTint(dra, item.color)
            helper.setVisible(R.id.viewSelected, this@MapEditActivity.terrainMode == item.terrainMode)
                .setImageDrawable(R.id.ivColor, dra)
                .setImageResource(R.id.ivType, item.drawable)
                .setText(R.id.tvType, item.text)
                .addOnClickListener(R.id.ivInfo)
            if (terrainMode == item.terrainMode){
                findViewById<TextView>(R.id.tvControlCloseType).setText(item.text)
                findViewById<ImageView>(R.id.ivControlCloseColor).setImageDrawable(dra)
                findViewById<ImageView>(R.id.ivControlCloseType).setImageResource(item.drawable)
            }
            if (item.terrainMode == 0)
                // Mode 401 has no cell of its own, so the mode 0 cell is shown selected for it as
                // well.
                helper.setVisible(R.id.viewSelected, this@MapEditActivity.terrainMode == item.terrainMode || this@MapEditActivity.terrainMode == 401)
        }
    }

    data class TerrainListBean(
        val terrainMode: Int,
        val color: Int,
        val text: Int,
        val drawable: Int,
        @StringRes val infoText: Int
    )

    /**
     * Sets the given bits; removeFunctionAttr below clears them.
     */
    fun addFunctionAttr(pointFunction: Int,function:Int) = pointFunction.or(function)

    fun removeFunctionAttr(pointFunction: Int,function:Int) = pointFunction.and(function.inv())

    /**
     * True only when every bit of function is set. Example: (0x5, 0x4) is true, while (0x5, 0x6)
     * is false because 0x2 is missing.
     */
    private fun enableFunctionAttr(pointFunction: Int,function: Int):Boolean = pointFunction.and(function) == function

    /**
     * Spacing for the terrain and point grids. The column spacing comes in pixels, while the top
     * and bottom gaps are fixed pt values.
     */
    class GridSpaceItemDecoration(private var mSpanCount: Int,private var mColumnSpacing: Int) : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView,
                                    state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            //获取view在adapter中位置
            val itemPosition = parent.getChildAdapterPosition(view)
            //获取view在一行中是第几个
            val column = itemPosition % mSpanCount
            //计算所需的左右间距
            outRect.left = mColumnSpacing * column / mSpanCount
            // With 2 columns and spacing 24, column 0 gets left 0 and right 12, and column 1 gets
            // left 12 and right 0. The outer edges are then raised to the full spacing of 24
            // below.
            outRect.right = mColumnSpacing - (column + 1) * mColumnSpacing / mSpanCount
            outRect.bottom = 8.pt2pxInt()
            // Only the first two items, the first row in two columns, get the extra top gap.
            if (itemPosition == 0 || itemPosition == 1){
                outRect.top = 24.pt2pxInt()
            }
            if (column == 0){
                outRect.left = mColumnSpacing
            }
            if (column == mSpanCount - 1){
                outRect.right = mColumnSpacing
            }
        }
    }

}
