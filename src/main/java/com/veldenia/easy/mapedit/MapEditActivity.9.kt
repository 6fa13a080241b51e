package com.veldenia.easy.mapedit

import android.graphics.Color
import android.graphics.Rect
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.veldenia.commonutillib.base.mvp.BaseActivity
import com.veldenia.commonutillib.base.mvp.Presenter
import com.veldenia.commonutillib.base.tagInterface.WhiteTitleBar
import com.veldenia.commonutillib.util.DeployModePostman
import com.veldenia.commonutillib.util.infoToast
import com.veldenia.commonutillib.util.pt2pxInt
import com.veldenia.easy.R
import com.veldenia.easy.dialog.MapEditCommonDialog
import com.veldenia.gsview.util.DegreeUtil
import com.gs.gscontroler.util.ColorUtils
import com.gs.gscontroler.util.KUtilsHelp
import com.gs.gscontroler.view.CoordinateView
import com.gs.gscontroler.view.GsImageView

/**
 * Map editing screen: choose a terrain mode to draw, or place a typed point at the map centre.
 */
@Presenter(MapEditPresenterImpl::class)
class MapEditActivity : BaseActivity<MapEditContract.MapEditPresenter>(),
    MapEditContract.MapEditView, WhiteTitleBar {

    // 主动生成的view
    private var createCoordinateView: CoordinateView? = null

    //    当前的地形属性
    private var terrainMode = 0
    /**
     * Each point row shows its type icon and its text resource.
     */
    inner class PointsAdapter : BaseQuickAdapter<PointListItemBean, BaseViewHolder>(R.layout.easy_layout_map_edit_point_item) {
        override fun convert(helper: BaseViewHolder, item: PointListItemBean) {
            helper.setImageResource(R.id.ivType, item.drawable)
                .setText(R.id.tvType, item.text)
        }
    }

    override fun setupRecyclers(hiddenVirTypeSet: HashSet<Int>) {
        // Terrains are hidden if their mode is in either the helper's removal set or
        // hiddenVirTypeSet.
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
        // Starting mode comes from the intent first; -1 means the extra was not passed.
        terrainMode = intent.getIntExtra("terrainMode", -1)
        // Only in deploy mode does a missing extra fall back to the mode mapped from the current
        // sub id.
        if (terrainMode == -1 && DeployModePostman.isDeployMode) {
            terrainMode = mapToType(DeployModePostman.getCurrentSubId())
        }
        // An extra of -1 (absent) with no deploy mapping matches no entry, so it ends up as 0, as
        // does any mode removed by the filter above.
        terrainMode = if (list.find{ it.terrainMode == terrainMode } != null) terrainMode else 0
        setGraphByTerrainMode(terrainMode)

        terrainAdapter.notifyDataSetChanged()
        virtualSubInfoPop.setSelected(getString(R.string.easy_map_edit_normal))
        findViewById<TextView>(R.id.tvTerrainSubInfo).text = getString(R.string.easy_map_edit_normal)

        // Lane (-12) and junction (-13) get their own tip dialog types; all other terrains use the
        // common one.
        terrainAdapter.setOnItemChildClickListener { _, view, position ->
            val dialogTips = when((terrainAdapter.data[position] as TerrainListBean).terrainMode){
                -12 -> MapEditCommonDialog.DialogType.LaneTips
                -13 -> MapEditCommonDialog.DialogType.JunctionTips
                else -> MapEditCommonDialog.DialogType.CommonTips
            }
            // Only a tap on the info icon opens the tip; other child clicks do nothing here.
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
            setGraphByTerrainMode(terrainMode)
            // Every row is rebound after terrainMode changes.
            terrainAdapter.notifyDataSetChanged()
        }

        terrainAdapter.bindToRecyclerView(findViewById<RecyclerView>(R.id.recyclerTerrain))

        // Two-column grid with 24pt spacing; the decoration's column count must match the layout
        // manager's span of 2.
        findViewById<RecyclerView>(R.id.recyclerTerrain).addItemDecoration(GridSpaceItemDecoration(2, pt2pxInt(24)))
        findViewById<RecyclerView>(R.id.recyclerTerrain).layoutManager = GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false)

        terrainAdapter.setNewData(list)

        pointsAdapter.setOnItemClickListener { _, _, position ->

            val virtualPoint = DegreeUtil.changeRelativePoint(findViewById<View>(R.id.mapCenter).x, findViewById<View>(R.id.mapCenter).y, findViewById<GsImageView>(R.id.mapView).imageView.currentImageMatrix)
            // The map centre marker is mapped through the image matrix into map coordinates and
            // must fall inside the map. Rect.contains excludes the right and bottom edges, and
            // toInt truncates, so with mapWidth 800.7 the bound is 800 and x 800.2 is rejected.
            if (!Rect(0, 0, mapWidth.toInt(), mapHeight.toInt()).contains(virtualPoint.x.toInt(), virtualPoint.y.toInt())) {
                infoToast(getString(R.string.easy_map_edit_tips_point_add_out_map))
                return@setOnItemClickListener
            }
            // A patrol point (type 11) is only created when locationCheck passes.
            if ((pointsAdapter.data[position] as PointListItemBean).type == 11 && !locationCheck()) return@setOnItemClickListener

            //主动画图
            // 创建作战点
            createCoordinateView = CoordinateView(this, ColorUtils.getPointColor((pointsAdapter.data[position] as PointListItemBean).type))
            // The point starts at the centre marker's screen position, the same spot checked
            // against the map bounds above.
            createCoordinateView!!.locationX = findViewById<View>(R.id.mapCenter).x
            createCoordinateView!!.locationY = findViewById<View>(R.id.mapCenter).y
            createCoordinateView!!.positionName = " "

            findViewById<GsImageView>(R.id.mapView).addView(createCoordinateView)
            // The new point is added first, then given the map's current rotation so it is drawn
            // aligned with the rotated map.
            createCoordinateView!!.setMatrixRotateAngle(DegreeUtil.getMatrixRotateAngle(findViewById<GsImageView>(R.id.mapView).imageMatrix))


            // With a point placed, the editor moves to step 1.
            setEditStep(1)
        }

        pointsAdapter.bindToRecyclerView(findViewById<RecyclerView>(R.id.recyclerPoints))
        // Same two-column layout and spacing as the terrain list.
        findViewById<RecyclerView>(R.id.recyclerPoints).addItemDecoration(GridSpaceItemDecoration(2, pt2pxInt(24)))
        findViewById<RecyclerView>(R.id.recyclerPoints).layoutManager = GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false)

        val showPointTypes = KUtilsHelp.getShowPointTypes()

        // An empty showPointTypes shows all eight point types; otherwise only the listed types are
        // shown.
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



}
