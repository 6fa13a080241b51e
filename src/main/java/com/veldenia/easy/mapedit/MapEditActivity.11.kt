package com.veldenia.easy.mapedit

import android.graphics.Rect
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.Slide
import androidx.transition.TransitionSet
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.veldenia.commonutillib.base.mvp.BaseActivity
import com.veldenia.commonutillib.base.mvp.Presenter
import com.veldenia.commonutillib.base.tagInterface.WhiteTitleBar
import com.veldenia.commonutillib.ui.dialog.CommonProgressDialog
import com.veldenia.commonutillib.ui.dialog.TipsDialog
import com.veldenia.commonutillib.ui.view.SVGTextView
import com.veldenia.commonutillib.ui.view.SelectedPopupWindow
import com.veldenia.commonutillib.util.pt2pxInt
import com.veldenia.easy.R
import com.veldenia.gsservicesdkgenerate.ElevatorArea
import com.veldenia.gsservicesdkgenerate.ElevatorAreasPost
import com.gs.gscontroler.mapmange.service.RecordSpecialAreaService
import com.gs.gscontroler.view.CommonPop
import com.gs.gscontroler.view.VirtualObstacleView
import java.io.Serializable

@Presenter(MapEditPresenterImpl::class)
class MapEditActivity : BaseActivity<MapEditContract.MapEditPresenter>(), MapEditContract.MapEditView, WhiteTitleBar {

    companion object

    //记录当前所选的地形类型
    var terrainMode = 0

    //虚拟障碍物控制类
    lateinit var virtualObstacleView: VirtualObstacleView

    val doorTypeOptions: List<String> by lazy {
        resources.getStringArray(R.array.easy_door_type_options).toList()
    }

    var mapName: String? = null

    private var mapId: String? = null

    /**
     * return elevator areas config
     */
    override fun getElevatorAreas(): ElevatorAreasPost {
        // Local copies are taken so both values passed to ElevatorAreasPost come from a single
        // read.
        val mapName = mapName
        val mapId = mapId
        //过滤掉名字和多边形为空点
        val elevatorAreas = virtualObstacleView.elevatorAreas.filter {
            it.areaName.isNotEmpty() && it.polygon.isNotEmpty()
        }
        return ElevatorAreasPost(mapName, mapId, elevatorAreas)
    }

    fun isNameDuplicate(newName: String, originalName: String? = null): Boolean {
        // An area may keep its own name on rename: a match equal to originalName is ignored. With
        // originalName null, any existing match counts as a duplicate.
        return virtualObstacleView.elevatorAreas.any { it.areaName == newName && it.areaName != originalName }
    }

    fun updateElevatorAreaInfo(selectElevatorArea: ElevatorArea?) {
        if (selectElevatorArea == null) return
        val elevator = presenter.pointList.find {
            it.areaId == selectElevatorArea.areaId
        }
        // If no point shares the area's areaId, a placeholder name is shown instead of failing.
        val elevatorName = elevator?.name ?: getString(R.string.empty_data)
        findViewById<SVGTextView>(R.id.tv_elevator_info)?.apply {
            // orientation indexes doorTypeOptions; an index out of range shows an empty direction.
            text = """${selectElevatorArea.areaName} ⇔ ${elevatorName}
                |${getString(R.string.door_direction)}: ${doorTypeOptions.getOrNull(selectElevatorArea.orientation)?:""}""".trimMargin()
        }
    }

    // -12 is the road net obstacle type
    fun syncRoadNetInfo() = RoadNetHelper.resetRoadNetList(virtualObstacleView.getVirByType(-12)?.obstacles?.roadNetLineList ?: emptyList())

    /**
     * Only the first obstacle group of the given type is used; null when the list is null or has
     * no match.
     */
    private fun VirtualObstacleView.getVirByType(type: Int) = virtualObstacleBeen?.firstOrNull { it.type == type }

    private val controlViewOpenCloseAnim by lazy {
        TransitionSet().apply {
            addTransition(TransitionSet().apply {
                addTransition(Slide().apply {
                    interpolator = LinearInterpolator()
                })
                // The 100 ms duration is set on the inner set that holds the slide.
                duration =100
            })
        }
    }

    // Maps a virtual obstacle mode type to its graphic key
    private fun getGraphicalText(selectModeType: Int):String {
        // Types 0 and 400 share the "obstacles" key; an unknown type yields an empty string.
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

    private val editStepAnim by lazy {
        TransitionSet().apply {
            addTransition(TransitionSet().apply {
                addTransition(Slide().apply {
                    interpolator = LinearInterpolator()
                })
                // Edit steps slide in half the time of the control panel.
                duration =50
            })
        }
    }

    private val elevatorPop by lazy {
        MapEditElevatorPop(this).apply {
            // Each action closes the pop first, then opens the id dialog: false when adding, true
            // with the chosen item when selecting.
            addNewElevator = {
                dismiss()
                showElevatorIdSelectDialog(false)
            }
            selectOne = {
                dismiss()
                showElevatorIdSelectDialog(true,it)
            }
            // Any dismissal, including after a choice, resets the elevator overlay.
            onDismiss = {
                resetElevatorOverlay()
            }
        }
    }

    val virtualSubInfoPop: SelectedPopupWindow<String> by lazy {
        SelectedPopupWindow<String>(this, 100.pt2pxInt(), mutableListOf())
    }

    private val materialProgressDialog by lazy {
        CommonProgressDialog(this@MapEditActivity).apply {
            setProgressNumberFormat(null)
        }
    }

    val pointsAdapter: PointsAdapter by lazy { PointsAdapter() }

    inner class PointsAdapter: BaseQuickAdapter<PointListItemBean, BaseViewHolder>(R.layout.easy_layout_map_edit_point_item){
        override fun convert(helper: BaseViewHolder, item: PointListItemBean) {
            helper.setImageResource(R.id.ivType,item.drawable)
                .setText(R.id.tvType,item.text)
        }
    }

    data class PointListItemBean(
        val type:Int,
        val color:Int,
        val text:Int,
        val drawable:Int
    )

    val rawTypeConfirmPop: CommonPop by lazy {
        CommonPop(this).apply {
            type = CommonPop.CONFIRM_TYPE
            setContentText(R.string.confirm_delete_raw_type)
        }
    }

    private val recordApi: RecordSpecialAreaService by lazy {
        RecordSpecialAreaService.getApi(null)
    }

    private val recordPop: SelectedPopupWindow<String> by lazy {
        SelectedPopupWindow(this,100.pt2pxInt(),listOf("修改","删除")).apply {
            maxContentWidth = 200
        }
    }

    private val recordTipsDialog by lazy {
        TipsDialog(this)
    }

    val terrainAdapter: TerrainAdapter by lazy { TerrainAdapter() }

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
            // The selected row also fills the collapsed control bar, so it shows the current
            // terrain type.
            if (terrainMode == item.terrainMode){
                findViewById<TextView>(R.id.tvControlCloseType).setText(item.text)
                findViewById<ImageView>(R.id.ivControlCloseColor).setImageDrawable(dra)
                findViewById<ImageView>(R.id.ivControlCloseType).setImageResource(item.drawable)
            }
            // The obstacle row (mode 0) also counts as selected while terrainMode is 401.
            if (item.terrainMode == 0)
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
     * MapEditActivity，控制作用的模式
     */
    enum class ControlMode : Serializable{
        TERRAIN,
        POINTS
    }

    /**
     *  地形图层模式下，对画笔的选择
     *  DEFAULT 默认状态
     *  LINE 直线或曲线
     *  POLYGON 多边形
     *  CIRCLE 圆形
     *  RECT 矩形
     * */
    enum class TerrainShape {
        DEFAULT, LINE, POLYGON, CIRCLE, RECT, RECORD
    }

    /**
     * Bit-flag helpers. Example: adding 0b010 to 0b101 gives 0b111.
     */
    fun addFunctionAttr(pointFunction: Int,function:Int) = pointFunction.or(function)

    /**
     * Clears only the bits in function. Example: removing 0b100 from 0b111 gives 0b011.
     */
    fun removeFunctionAttr(pointFunction: Int,function:Int) = pointFunction.and(function.inv())

    /**
     * True only when every bit of function is set, so a function of 0 is always true.
     */
    private fun enableFunctionAttr(pointFunction: Int,function: Int):Boolean = pointFunction.and(function) == function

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
            // Inner gaps are split so each cell loses the same width. Example with 3 columns and
            // spacing 30: left/right come out as 0/20, 10/10 and 20/0.
            outRect.right = mColumnSpacing - (column + 1) * mColumnSpacing / mSpanCount
            outRect.bottom = 8.pt2pxInt()
            // Adapter positions 0 and 1 get extra top space.
            if (itemPosition == 0 || itemPosition == 1){
                outRect.top = 24.pt2pxInt()
            }
            // The outer edges are then widened to the full spacing, overriding the split above.
            if (column == 0){
                outRect.left = mColumnSpacing
            }
            if (column == mSpanCount - 1){
                outRect.right = mColumnSpacing
            }
        }
    }

}
