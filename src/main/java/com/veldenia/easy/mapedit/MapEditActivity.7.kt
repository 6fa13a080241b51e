package com.veldenia.easy.mapedit

import android.graphics.PointF
import android.graphics.RectF
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.RadioGroup
import com.veldenia.commonutillib.base.mvp.BaseActivity
import com.veldenia.commonutillib.base.mvp.Presenter
import com.veldenia.commonutillib.base.tagInterface.WhiteTitleBar
import com.veldenia.commonutillib.detect.DetectInfo
import com.veldenia.commonutillib.detect.DetectSimilarPointHelper
import com.veldenia.commonutillib.ui.dialog.CommonTextTipsDialog
import com.veldenia.commonutillib.ui.view.SVGTextView
import com.veldenia.commonutillib.util.AioHelper
import com.veldenia.commonutillib.util.infoToast
import com.veldenia.commonutillib.util.warnToast
import com.veldenia.easy.R
import com.veldenia.gsview.data.decelerations.MarkView
import com.veldenia.gsview.util.DegreeUtil
import com.veldenia.map.LayerLayout
import com.veldenia.map.WorkstationWaitView
import com.gs.gscontroler.bean.PositionListBean
import com.gs.gscontroler.bean.VirtualObstacleBean
import com.gs.gscontroler.view.CoordinateView
import com.gs.gscontroler.view.GsImageView
import com.gs.gscontroler.view.VirtualObstacleView
import java.util.Locale

@Presenter(MapEditPresenterImpl::class)
class MapEditActivity : BaseActivity<MapEditContract.MapEditPresenter>(),
    MapEditContract.MapEditView, WhiteTitleBar {

    companion object

    var mapName: String? = null

    /**
     * 地形形状
     */
    private var terrainShape: TerrainShape? = null
    private var bindTaskName: String? = null
    private var bindTaskId: String? = null

    /**
     * 地形图功能类型
     */
    var terrainMode: Int = 0

    var pointFunAttr = 0x00
    var editStep = 0

    var clickCoordinateView: CoordinateView? = null
    private var createCoordinateView: CoordinateView? = null

    private lateinit var markView: MarkView

    private lateinit var virtualObstacleView: VirtualObstacleView

    enum class TerrainShape {
        DEFAULT, LINE, POLYGON, CIRCLE, RECT, RECORD
    }

    /**
     * Warns and returns true when the map centre lies in the wait area.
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
        // The name is trimmed, so a name of only spaces is rejected as empty.
        if (name.isEmpty() || name == " ") {
            warnToast(getString(R.string.easy_map_edit_tips_point_name_empty))
            return
        }
        // "current" is reserved in any letter case, so "Current" is rejected too.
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
        // A pending new point takes precedence, and without one a clicked point must be set or
        // this throws.
        val point = createCoordinateView ?: clickCoordinateView!!
        val addType = point.type
        if (addType == 16
            && !checkPointFunctionAttrSelected(pointFunAttr)
        ) {
            return
        }
        val mapView = findViewById<GsImageView>(R.id.mapView)
        if (isNewPoint) {
            // Only new type 17 points are checked, and the wait-area check runs first, so the
            // presenter is not asked once that check warns.
            if (addType == 17 && (checkPointIsInWaitArea() || !presenter.isEnableCreatePoint())) return
            val mapCenter = findViewById<View>(R.id.mapCenter)
            val p = DegreeUtil.changeRelativePoint(
                mapCenter.x,
                mapCenter.y, mapView.imageView.currentImageMatrix
            )
            data.angle = createCoordinateView!!.angle
            data.gridX = p.x.toInt()
            // Image y grows downward and grid y grows upward, so y is flipped against the map
            // height: with mapHeight 1000 and p.y 200, gridY is 800.
            data.gridY = mapView.mapHeight - p.y.toInt()
        } else {
            data.angle = clickCoordinateView!!.angle
            data.gridX = clickCoordinateView!!.imageViewX.toInt()
            data.gridY = mapView.mapHeight - clickCoordinateView!!.imageViewY.toInt()
            // The name before editing is sent with the data, so the name may change during the
            // edit.
            data.originalName = clickCoordinateView!!.positionName
        }
        data.bindingTaskName = bindTaskName
        data.bindingTaskId = bindTaskId
        data.mapName = mapName
        data.name = name
        data.type = addType
        data.pointFunction = pointFunAttr
        data.isCanInit = findViewById<RadioGroup>(R.id.rgSupportInit).checkedRadioButtonId == R.id.rbYes
        // An empty string is used when the view is missing or its tag is not a String.
        data.areaId = findViewById<SVGTextView>(R.id.tv_bind_elevator_area_name)?.tag as? String ?: ""

        val cbMarkCurrent = findViewById<CheckBox>(R.id.cbMarkCurrent)
        // A checked box that is hidden does not count.
        val displayCurrent = cbMarkCurrent.isChecked && cbMarkCurrent.isShown

        // A similar point shows a dialog and is not saved, and the empty second callback saves
        // nothing; the first and third callbacks otherwise save it.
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
        // RectF.contains is half-open, so a point exactly on the right or bottom edge (x ==
        // mapWidth) counts as outside and is rejected.
        val point = getPinImgLocation()
        val mapView = findViewById<GsImageView>(R.id.mapView)
        val mapRect = RectF(0f, 0f, mapView.mapWidth.toFloat(), mapView.mapHeight.toFloat())
        if (!mapRect.contains(point.x, point.y)) {
            infoToast(getString(R.string.easy_map_edit_tips_point_add_out_map))
            return
        }
        // Mark mode is set and the view resumed only for the first point of a shape.
        if (editStep == 0) {
            virtualObstacleView.setMarkMode(terrainMode)
            virtualObstacleView.resume(false)
        }

        // The step is raised before the shape is handled, so in the road-net branch editStep == 1
        // marks the first point of the polyline.
        setEditStep(editStep + 1)

        when (terrainShape) {
            TerrainShape.LINE -> {
                // In mode -12 the pin snaps to a road-net point inside the map, and the map is
                // re-centred when the snapped point differs from the pin.
                if (terrainMode == -12) {
                    RoadNetHelper.getMapCenterPoint(getPinImgLocation(true))
                        .filter { RectF(0f, 0f, mapWidth, mapHeight).contains(it.x, it.y) }
                        .commit { p ->
                            if (p != getPinImgLocation(true)) {
                                findViewById<GsImageView>(R.id.mapView).movePoint2CenterF(p)
                            }

                            val addStart = editStep == 1
                            val addEnd = false
                            val added = this.virtualObstacleView.checkNewPolylineValid(p, addStart, addEnd, true)
                            if (added) {
                                this.virtualObstacleView.addPolylinePoint(p.x, p.y)
                            }
                        }
                } else {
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
        // A failed undo resets the step to 0 instead of going below it.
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
        // Mode 2 opens a confirm pop instead of finishing unless the flag is passed; the test uses
        // terrainMode, not terrainType.
        if (!isProfessionTerrainCanComplete && terrainMode == 2) {
            rawTypeConfirmPop.showPop(rootView)
        } else {
            if (terrainMode == -12) {
                RoadNetHelper.getMapCenterPoint(getPinImgLocation(true))
                    .filter { RectF(0f, 0f, mapWidth, mapHeight).contains(it.x, it.y) }
                    .commit { p ->
                        if (p != getPinImgLocation(true)) {
                            findViewById<GsImageView>(R.id.mapView).movePoint2CenterF(p)
                        }
                        // Finishing and the step reset happen only inside the commit callback.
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
        // Every type 300 entry has its obstacles replaced with the current mark data, and one is
        // appended when none exists, so the saved list always carries the marks.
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
}
