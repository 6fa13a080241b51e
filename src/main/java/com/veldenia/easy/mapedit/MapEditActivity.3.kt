package com.veldenia.easy.mapedit

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.veldenia.commonutillib.base.mvp.BaseActivity
import com.veldenia.commonutillib.base.mvp.Presenter
import com.veldenia.commonutillib.base.tagInterface.WhiteTitleBar
import com.veldenia.easy.R
import com.veldenia.gsview.data.decelerations.MarkView
import com.gs.gscontroler.view.CoordinateView
import com.gs.gscontroler.view.GsImageView
import com.gs.gscontroler.view.SpecialAreaView
import com.gs.gscontroler.view.VirtualObstacleView
import java.io.Serializable

@Presenter(MapEditPresenterImpl::class)
class MapEditActivity : BaseActivity<MapEditContract.MapEditPresenter>(), MapEditContract.MapEditView, WhiteTitleBar {

    /**
     * 编辑步骤
     */
    var editStep = 0

    /**
     * 地形形状
     */
    private var terrainShape: TerrainShape = TerrainShape.DEFAULT

    /**
     * 控制模式
     */
    enum class ControlMode : Serializable {
        TERRAIN,
        POINTS
    }

    /**
     * 地形形状枚举类
     */
    enum class TerrainShape {
        DEFAULT,
        //直线
        LINE,
        //多边形
        POLYGON,
        //圆形
        CIRCLE,
        //矩形
        RECT,
        //记录
        RECORD,
    }


    /**
     * 具体形状变化
     */
    private fun setTerrainShape(value: TerrainShape) {
        // Picking the shape already selected is ignored, except RECT, which still runs the steps
        // below, so the edit display is cleared and restarted.
        if (terrainShape == value && terrainShape != TerrainShape.RECT) {
            return
        }

        // If the check fails, nothing changes: the shape, the selection highlights and the edit
        // step keep their old state.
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
            // A step above 0 means an edit is in progress, which done() handles instead of
            // resetting the step here.
            done()
        } else {
            setEditStep(0)
        }
    }

    /**
     * 控制模式
     */
    private var controlMode: ControlMode? = null

    /**
     * 记录创建路线是点的坐标
     */
    private var createCoordinateView: CoordinateView? = null

    /**
     * 记录点击的路线点的坐标
     */
    var clickCoordinateView: CoordinateView? = null




    /**
     * 切换控制模式并刷新对应的视图
     */
    private fun setControlMode(value: ControlMode) {
        if (controlMode == value) {
            return
        }

        // Only leaving TERRAIN needs the check and the save. The first switch from null and
        // switches from POINTS skip both.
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

        // Leaving POINTS drops the clicked point's arrow, disables delete and removes the
        // temporary coordinate view from the map.
        if (controlMode != ControlMode.POINTS) {
            clickCoordinateView?.setShowArrow(false)
            clickCoordinateView = null
            findViewById<ImageView>(R.id.ivDelete).isEnabled = false

            if (createCoordinateView != null) {
                findViewById<GsImageView>(R.id.mapView).removeView(createCoordinateView)
                createCoordinateView = null
            }
        }
        markView.setEditMode(controlMode == ControlMode.TERRAIN)

        //设置选中情况
        findViewById<TextView>(R.id.tvControlTitleTerrain).isSelected =
            controlMode == ControlMode.TERRAIN
        findViewById<TextView>(R.id.tvControlTitlePoints).isSelected =
            controlMode == ControlMode.POINTS

        // Layout changes build up on a copy of the root constraints and take effect together at
        // applyTo() below.
        val cst = ConstraintSet()
        cst.clone(findViewById<ConstraintLayout>(R.id.root))
        // controlMode was just set from a non-null value, so the assertion holds.
        val titleID = when (controlMode!!) {
            ControlMode.TERRAIN -> {
                R.id.tvControlTitleTerrain
            }
            ControlMode.POINTS -> {
                R.id.tvControlTitlePoints
            }
        }
        // Pins the selection indicator to the start, end and bottom of the active title.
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
        // Point-edit panels start hidden on every mode switch.
        cst.setVisibility(R.id.groupPointEditUnable, View.GONE)


        findViewById<GsImageView>(R.id.mapView).setIsHaveSpecialAreaView(controlMode == ControlMode.TERRAIN)
        virtualObstacleView.setCanClick(controlMode == ControlMode.TERRAIN)
        virtualObstacleView.resume(false)
        cst.applyTo(findViewById(R.id.root))


        if (controlMode == ControlMode.TERRAIN) {
            // The shape views are shown only in TERRAIN, so they are refreshed only there.
            refreshShapeViewStatus()
        }

        setEditStep(0)
    }

    /**
     * 特殊区域编辑
     */
    private lateinit var specialAreaView: SpecialAreaView

    lateinit var virtualObstacleView: VirtualObstacleView


    lateinit var markView: MarkView
}
