package com.veldenia.easy.mapedit

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import com.billy.cc.core.component.CC
import com.veldenia.commonutillib.base.mvp.BaseActivity
import com.veldenia.commonutillib.base.mvp.Presenter
import com.veldenia.commonutillib.base.tagInterface.WhiteTitleBar
import com.veldenia.commonutillib.rx.RxBus
import com.veldenia.commonutillib.ui.view.rxCheckedChanges
import com.veldenia.commonutillib.ui.view.rxClick
import com.veldenia.commonutillib.ui.view.visibleGoneViews
import com.veldenia.commonutillib.util.click
import com.veldenia.easy.R
import com.veldenia.easy.dialog.MapEditCommonDialog
import com.gs.gscontroler.view.CoordinateView
import com.gs.gscontroler.view.GsImageView
import com.gs.gscontroler.view.seekbar.GsSeekBarInterface
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.easy_activity_map_edit.*
import java.io.Serializable
import kotlin.Pair

@Presenter(MapEditPresenterImpl::class)
class MapEditActivity : BaseActivity<MapEditContract.MapEditPresenter>(), MapEditContract.MapEditView, WhiteTitleBar {

    //固定的
    var clickCoordinateView: CoordinateView? = null
    //自己创建的
    private var createCoordinateView: CoordinateView? = null
    private var isControlViewClose = false
    private var isMapLayerViewShowing = false
    lateinit var mapName: String
    private lateinit var mapId: String
    var controlMode: ControlMode? = null

    private var bindTaskId:String? = null
    private var bindTaskName:String? = null

    enum class ControlMode : Serializable {TERRAIN, POINTS}
    enum class TerrainShape { DEFAULT, LINE, POLYGON, CIRCLE, RECT, RECORD }

    override fun initView() {
        window.setBackgroundDrawable(null)
        mapName = intent.getStringExtra("mapName")
        // mapId may be absent and falls back to an empty string. mapName is not given a fallback.
        mapId = intent.getStringExtra("mapId") ?: ""
        findViewById<GsImageView>(R.id.mapView).imageView.setImageDrawable(null)
        findViewById<GsImageView>(R.id.mapView).setBackgroundColor(Color.parseColor("#DEEBFF"))
        setupMapView()

        title = mapName
        getActionButton().text = getString(R.string.easy_map_edit_save_and_exit)
        // save /  exit
        click(getActionButton()){ save() }

        // terrain sub info
        click(viewTerrainSubInfo, terrainSubInfoClick(virtualSubInfoPop.pop))

        click(ivUndo) { undo() }

        ivEditTerrain.isEnabled = false
        click(ivEditTerrain, editTerrainClick(this))

        ivDelete.isEnabled = false
        click(ivDelete, deleteClick(this))

        click(tvControlTitleTerrain){ setControlMode(ControlMode.TERRAIN) }
        click(tvControlTitlePoints) { setControlMode(ControlMode.POINTS) }

        click(ivLine){ setTerrainShape(TerrainShape.LINE) }
        click(ivPolygon){ setTerrainShape(TerrainShape.POLYGON) }
        click(ivCircle){ setTerrainShape(TerrainShape.CIRCLE) }
        click(ivRect){ setTerrainShape(TerrainShape.RECT) }
        click(ivRecord){ setTerrainShape(TerrainShape.RECORD) }

        click(ivReference){ mapView.toggleReferLayer() }

        // While the layer view is showing, the editing controls are hidden. The check-result
        // button is toggled only when the presenter has a result, and the top tips only when the
        // created view is type 7.
        RxBus.toListener<Boolean>("MapLayerViewIsShow".hashCode(), Boolean::class.javaObjectType).commit{
            isMapLayerViewShowing = it
            visibleGoneViews(!it, ivReference, ivDelete, ivUndo, ivEditTerrain)
            if (presenter.hasMapCheckResult())
                visibleGoneViews(!it, ivCheckResult)
            if (createCoordinateView?.type == 7)
                visibleGoneViews(!it, tvTipsTop)
        }

        RxBus.toListener<String>("MapLayerViewInitData".hashCode(), String::class.java).observeOn(Schedulers.io()).flatMap(mapLayerInitFunction(this)).commit {
            mapView.getmMapLayerView()?.positionListBeen?.let { positionListBeen ->
                presenter.getPositionList(positionListBeen)
                mapView.getmMapLayerView().setShowPoints(true)
            }
        }

        // Any failure, such as a missing extra or one that is not a ControlMode, falls back to
        // TERRAIN.
        val mode = try { (intent.getSerializableExtra("controlMode") as ControlMode) } catch (e: Exception) { ControlMode.TERRAIN }
        setControlMode(mode)

        tvControlTitleTerrain.isSelected = controlMode == ControlMode.TERRAIN
        // Exactly one of the two titles is selected.
        tvControlTitlePoints.isSelected = !tvControlTitleTerrain.isSelected

        // Text comes from the first terrain item, so terrainAdapter must hold at least one item by
        // then.
        click(ivControlCloseInfo){ MapEditCommonDialog(this, MapEditCommonDialog.DialogType.CommonTips, getString(terrainAdapter.data[0].infoText)).show() }

        // switch open/close status
        viewControlLeftBg.rxClick(controlViewOpenCloseAnim.duration).commit{
            // A fresh ConstraintSet is cloned from one of two layouts on each tap, so the open and
            // closed states always come from XML, not from the current screen.
            val set = ConstraintSet()
            isControlViewClose = !isControlViewClose
            set.clone(this, if (isControlViewClose) R.layout.easy_activity_map_edit_status1 else R.layout.easy_activity_map_edit)
            // Cloning a layout resets visibility to its XML value. The current visibility of these
            // two views is copied in so that the swap does not show or hide them.
            set.setVisibility(R.id.ivCheckResult, ivCheckResult.visibility)
            set.setVisibility(R.id.tvTipsTop, tvTipsTop.visibility)
            // Edit pin state is read before the constraints are applied and restored afterwards.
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

        click(tv_bind_elevator_area_name){
            // The current label preselects the matching elevator area. With no match, null is
            // passed.
            elevatorPop.setSelected(elevatorPop.items.firstOrNull { it.areaName == tv_bind_elevator_area_name.text.toString() })
                .pop.showAsDropDown(it)

        }

        // Angle runs from 0 to 360 in whole steps and is applied to both the fixed and the created
        // view.
        seekBar.setInterval(0f, 360f)
        seekBar.setSteps(1f)
        seekBar.setGsSeekBarInterface(object : GsSeekBarInterface {

            override fun changePosition(position: Float) {
                clickCoordinateView?.setAngle(position)
                createCoordinateView?.setAngle(position)
            }

        })

        // Bus id 1000 carries the task choice as (name, id). An empty name means no task is bound,
        // so both the stored id and name are cleared.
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
}
