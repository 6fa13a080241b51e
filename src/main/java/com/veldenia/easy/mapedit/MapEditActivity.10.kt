package com.veldenia.easy.mapedit

import android.animation.ValueAnimator
import android.graphics.PointF
import android.os.Build
import android.view.MotionEvent
import android.view.View
import android.view.animation.OvershootInterpolator
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.Group
import androidx.transition.Transition
import androidx.transition.TransitionManager
import com.veldenia.commonutillib.base.mvp.BaseActivity
import com.veldenia.commonutillib.base.mvp.Presenter
import com.veldenia.commonutillib.base.tagInterface.WhiteTitleBar
import com.veldenia.commonutillib.ui.view.SVGTextView
import com.veldenia.commonutillib.ui.view.gone
import com.veldenia.commonutillib.ui.view.show
import com.veldenia.commonutillib.ui.view.visibleGone
import com.veldenia.commonutillib.util.DeployModePostman
import com.veldenia.easy.R
import com.veldenia.easy.dialog.MapEditCommonDialog
import com.veldenia.gsdatalib.GsSDK
import com.veldenia.gsview.data.decelerations.MapGeoFeatures
import com.veldenia.gsview.data.decelerations.MarkView
import com.veldenia.gsview.data.decelerations.TurnstileItem
import com.gs.gscontroler.commonInter.OnCommonReq
import com.gs.gscontroler.mapmange.Setting
import com.gs.gscontroler.view.CoordinateView
import com.gs.gscontroler.view.GsImageView
import com.gs.gscontroler.view.PinchImageView
import com.gs.gscontroler.view.SpecialAreaView
import com.gs.gscontroler.view.VirtualObstacleView
import java.io.Serializable
import rx.functions.Action1

/*
 * Excerpt: this file shows one part of the MapEditActivity class. It covers the
 * map view setup, terrain mode and shape handling, the terrain shape views,
 * the marked item lookup and the pause behaviour. The listed members below are
 * declared elsewhere in the class and are used here:
 *
 * val presenter: MapEditContract.MapEditPresenter
 * val pointsAdapter: PointsAdapter
 * var mapName: String
 * var selectedTerrainType: Int
 * private var terrainShape: TerrainShape (with its private setter)
 * fun setEditStep(value: Int)
 * private fun initAreaClose()
 * private fun updatePointLocation()
 * fun updateElevatorAreaInfo(selectElevatorArea: ElevatorArea)
 * class PointListItemBean
 */
@Presenter(MapEditPresenterImpl::class)
class MapEditActivity :
    BaseActivity<MapEditContract.MapEditPresenter>(), MapEditContract.MapEditView, WhiteTitleBar {

    private var mSyncVirTypeEmit: Action1<Int>? = null
    private var clickCoordinateView: CoordinateView? = null
    private var createCoordinateView: CoordinateView? = null
    private lateinit var controlMode: ControlMode
    private lateinit var markView: MarkView
    private lateinit var specialAreaView: SpecialAreaView
    private lateinit var virtualObstacleView: VirtualObstacleView

    private fun setupMapView() {
        showLoadingDialog()
        val mapView = findViewById<GsImageView>(R.id.mapView)
        // The location is shown only on the current map, and only in POINTS mode or in TERRAIN
        // mode with a shape other than RECORD.
        systemBarView.setOnLocationStatusChanged { isUpdate ->
            mapView.setLocation(isUpdate && isCurrentMap && (controlMode == ControlMode.POINTS || controlMode == ControlMode.TERRAIN && terrainShape != TerrainShape.RECORD))
        }
        mapView.setMap(mapName, object : OnCommonReq {
            override fun onSuccess() {
                dismissLoadingDialog()
                presenter.start()
                // Applies the same location rule once the map has loaded, using the location
                // status at that moment.
                mapView.setLocation(systemBarView.hasLocation && isCurrentMap && (controlMode == ControlMode.POINTS || controlMode == ControlMode.TERRAIN && terrainShape != TerrainShape.RECORD))
            }

            override fun onError() {
                dismissLoadingDialog()
            }
        }, null)
        mapView.nestedTouch = true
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

        markView = mapView.getmMarkView().apply {
            setEditMode(true)
            onSelectedChanged { item ->
                item?.run {
                    virtualObstacleView.resume(false)
                }
                this@MapEditActivity.findViewById<ImageView>(R.id.ivDelete).isEnabled = item != null
                // Delete works for any selected item, but only a TurnstileItem can be edited.
                this@MapEditActivity.findViewById<ImageView>(R.id.ivEditTerrain).isEnabled = item is TurnstileItem
            }
        }

        specialAreaView = mapView.specialAreaView
        virtualObstacleView = mapView.virtualObstacleView.apply {
            setCanClick(true)
            setOnSelectedChangeListener(object : VirtualObstacleView.OnSelectedChangeListener {
                override fun onSelected(type: Int) {
                    selectedTerrainType = type

                    // -1 means no terrain is selected.
                    this@MapEditActivity.findViewById<ImageView>(R.id.ivDelete).isEnabled = type != -1
                    // only these terrain types can be edited
                    this@MapEditActivity.findViewById<ImageView>(R.id.ivEditTerrain).isEnabled =
                        selectedTerrainType in listOf(200, -12, 8)
                    // type 3 is handled as type 2
                    if (selectedTerrainType == 3) {
                        // The edit check above still sees the raw type; only the stored type is
                        // changed.
                        selectedTerrainType = 2
                    }
                    // hide
                    this@MapEditActivity.findViewById<SVGTextView>(R.id.tv_elevator_info).gone()
                    if (selectedTerrainType == 8) {
                        virtualObstacleView.selectElevatorArea?.apply {
                            updateElevatorAreaInfo(this)
                            this@MapEditActivity.findViewById<SVGTextView>(R.id.tv_elevator_info).show()
                        }
                    }
                }
            })
            setCustomAreaFinish { area ->
                val (_, _, settings) = area
                MapEditCommonDialog(
                    this@MapEditActivity,
                    MapEditCommonDialog.DialogType.CustomArea,
                    settings = settings as MutableList<Setting>
                ).show()
            }
        }

        mapView.imageView.addOuterMatrixChangedListener(object :
            PinchImageView.OuterMatrixChangedListener {
            override fun onOuterMatrixChanged(view: PinchImageView) {
                // Point positions follow pan and zoom only in TERRAIN mode.
                if (controlMode == ControlMode.TERRAIN) {
                    updatePointLocation()
                }
            }
        })

        mapView.setGsImageViewListener(object : GsImageView.GsImageViewListener {
            override fun pointClick(positionView: CoordinateView) {
                // Clicks are ignored outside POINTS mode, while a new point is being created, and
                // on the point already selected.
                if (controlMode != ControlMode.POINTS) {
                    return
                }
                if (createCoordinateView != null) {
                    return
                }
                if (clickCoordinateView == positionView) {
                    return
                }
                // The arrow is cleared on the previous point before the new one is selected.
                clickCoordinateView?.apply {
                    setShowArrow(false)
                }
                clickCoordinateView = positionView
                virtualObstacleView.resume(false)
                // Step 1 if the list already holds a point of this type, otherwise -1.
                setEditStep(if (pointsAdapter.data.any { it.type == clickCoordinateView!!.type }) 1 else -1)
                // Shrinks the point to 40% and back over 250 ms, with the overshoot easing past
                // full size before it settles.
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
                // Returns false for every event.
                return false
            }
        })

        initAreaClose()
    }

    /**
     * Compared against the map the SDK has loaded; recording and the live location depend on this.
     */
    private val isCurrentMap: Boolean
        get() = mapName == GsSDK.getCurrentMapName()

    private val terrainShapes: MutableList<TerrainShape> = mutableListOf()

    // Shapes offered for drawing in each terrain mode; recording only on the current map
    fun setGraphByTerrainMode(terrainMode: Int) {
        // Cleared first so repeated calls replace the list rather than add to it.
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
                // Mode 2 never offers RECORD, even on the current map; every other unlisted mode
                // offers it there.
                if (terrainMode != 2 && isCurrentMap) {
                    terrainShapes.add(TerrainShape.RECORD)
                }
            }
        }
        // Every branch of the when above adds at least one shape, so first() never throws, and the
        // first shape added becomes the default, e.g. mode 0 gives LINE and mode 6 gives RECT.
        terrainShape = terrainShapes.first()
        // The sub info is hidden whenever the mode changes.
        findViewById<Group>(R.id.groupTerrainModeSubInfo).visibility = View.GONE
        refreshShapeViewStatus()
    }

    private fun refreshShapeViewStatus() {
        // Outside TERRAIN mode the shape buttons are left as they are.
        if (controlMode != ControlMode.TERRAIN) {
            return
        }
        // All buttons are hidden first so only the shapes in terrainShapes end up visible.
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
        // Below Android O changes apply at once without animation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Any running transition is ended first so a new one starts from the final layout.
            TransitionManager.endTransitions(findViewById<ConstraintLayout>(R.id.root))
            TransitionManager.beginDelayedTransition(findViewById<ConstraintLayout>(R.id.root), transition)
        }

    }

    private fun ConstraintSet.visibleGoneViews(visible: Boolean, vararg viewIDs: Int) =
        apply {
            // Every listed id gets the same visibility.
            viewIDs.forEach {
                setVisibility(it, visible.visibleGone())
            }
        }

    override fun onPause() {
        super.onPause()
        // Posts whether any points exist each time the screen pauses.
        DeployModePostman.post("point_management", pointsAdapter.itemCount > 0)
    }

    override fun getMarkItemByType(type: Int): MutableList<MapGeoFeatures> {
        // Returns whatever the mark view holds for this type.
        return markView.getMarkNetData(type)
    }

    enum class ControlMode : Serializable {
        TERRAIN,
        POINTS;
    }

    enum class TerrainShape {
        DEFAULT,
        LINE,
        POLYGON,    //多边形区域
        CIRCLE,     //圆形区域
        RECT,       //方形区域
        RECORD
    }

}
