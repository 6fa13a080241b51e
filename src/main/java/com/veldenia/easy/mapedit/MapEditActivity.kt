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

@Presenter(MapEditPresenterImpl::class)
class MapEditActivity : BaseActivity<MapEditContract.MapEditPresenter>(), MapEditContract.MapEditView, WhiteTitleBar {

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
        /**
         * Codes only need to stay distinct; GLASS_DOOR is 15 and TURNSTILE is 14.
         */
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
     * Lazy so getString() runs on first use, after the activity has a context, and not while the
     * instance is being constructed.
     */
    private val doorTypeOptions by lazy { listOf(getString(R.string.front_door), getString(R.string.back_door)) }

    internal lateinit var markView: MarkView
    private val controlViewOpenCloseAnim by lazy { createControlViewOpenCloseAnim() }
    private val editStepAnim by lazy { createEditStepAnim() }
    private var bindTaskId: String? = null
    private var bindTaskName: String? = null
    private var createCoordinateView: CoordinateView? = null
    internal var clickCoordinateView: CoordinateView? = null
    private var isControlViewClose = false
    private var isMapLayerViewShowing = false
    private var mSyncVirTypeEmit: Action1<Int>? = null
    private var recordOffset = 0
    internal var editStep = 0
    internal var terrainMode = 0
    //左1右2
    private var recordPosition = 2

    internal var mapName = ""
    private var mapId = ""
    private val materialProgressDialog by lazy {
        CommonProgressDialog(this)
            .content(R.string.easy_map_edit_updating_path)
            .showProgress(true)
            .showContentSub(false)
            .showButton(false) as CommonProgressDialog
    }
    private val recordApi by lazy { createRecordApi() }
    private val recordTipsDialog by lazy { createRecordTipsDialog(this) }
    internal lateinit var virtualObstacleView: VirtualObstacleView
    private lateinit var specialAreaView: SpecialAreaView
    private var pointFunAttrMaintenancePointInit: Int = 0
    private val recordPop: SelectedPopupWindow by lazy { createRecordPop(this) }
    private val elevatorPop by lazy { createElevatorPop(this) }
    private val virtualSubInfoPop by lazy { createVirtualSubInfoPop(this) }

    private var terrainShape = TerrainShape.DEFAULT

    override fun getLayoutID(): Int {
        return R.layout.easy_activity_map_edit
    }

    @SuppressLint("SetTextI18n")
    private fun setRecordOffset(value: Int) {
        // Values outside -20..20 are dropped rather than clamped, so the offset and its label keep
        // their previous state.
        if (value < -20 || value > 20) return
        recordOffset = value
        // The label is built in centimetres, e.g. "-5cm", before unitAdapter() formats it for
        // display.
        tvBottomRecord4.text = "${recordOffset}cm".unitAdapter()
        // The step buttons are disabled at the bounds, e.g. at 20 the plus button is off, so the
        // user cannot send 21 and have it silently ignored.
        ivBottomMinus.isEnabled = recordOffset != -20
        ivBottomPlus.isEnabled = recordOffset != 20
    }

    internal fun setRecordPosition(value: Int) {
        // Only 1 (left) and 2 (right) are accepted; any other value leaves the position, the label
        // and specialAreaView unchanged.
        if (value == 1 || value == 2) {
            recordPosition = value
            tvBottomRecord2.text = getString(if (recordPosition == 1) R.string.easy_map_edit_left else R.string.easy_map_edit_right)
            // specialAreaView is lateinit, so this must not run before it is assigned or it throws
            // UninitializedPropertyAccessException.
            specialAreaView.ready(recordPosition)
        }
    }

    private val terrainShapes = ArrayList<TerrainShape>()
    internal var selectedTerrainType = -1

    internal var controlMode = ControlMode.TERRAIN
    private val pointsAdapter by lazy { PointsAdapter() }
    private val terrainAdapter by lazy { TerrainAdapter() }
    internal var pointFunAttr = 0
    private val rawTypeConfirmPop by lazy { createRawTypeConfirmPop(this) }

    enum class TerrainShape {
        DEFAULT, LINE, POLYGON, CIRCLE, RECT, RECORD
    }

    enum class ControlMode: Serializable {
        TERRAIN, POINTS
    }

    inner class PointsAdapter: BaseQuickAdapter<PointListItemBean, BaseViewHolder>(R.layout.easy_layout_map_edit_point_item) {
        /**
         * Each row shows the item's icon and text.
         */
        override fun convert(helper: BaseViewHolder, item: PointListItemBean) {
            helper
                .setImageResource(R.id.ivType, item.drawable)
                .setText(R.id.tvType, item.text)
        }
    }

}
