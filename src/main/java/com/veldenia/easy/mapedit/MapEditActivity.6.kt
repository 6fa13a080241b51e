package com.veldenia.easy.mapedit

import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RadioGroup
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import com.veldenia.commonutillib.base.GsCommSDK
import com.veldenia.commonutillib.base.mvp.BaseActivity
import com.veldenia.commonutillib.base.mvp.Presenter
import com.veldenia.commonutillib.base.tagInterface.WhiteTitleBar
import com.veldenia.commonutillib.ui.view.SVGTextView
import com.veldenia.commonutillib.ui.view.visibleGoneViews
import com.veldenia.commonutillib.util.AioHelper
import com.veldenia.commonutillib.util.warnToast
import com.veldenia.easy.R
import com.veldenia.gsservicesdkgenerate.ElevatorArea
import com.gs.gscontroler.bean.PositionListBean
import com.gs.gscontroler.view.CoordinateView
import com.gs.gscontroler.view.GsImageView
import com.gs.gscontroler.view.VirtualObstacleView
import com.gs.gscontroler.view.seekbar.GsSeekBar
import kotlin.math.roundToInt

@Presenter(MapEditPresenterImpl::class)
class MapEditActivity : BaseActivity<MapEditContract.MapEditPresenter>(), MapEditContract.MapEditView, WhiteTitleBar {
    var clickCoordinateView: CoordinateView? = null

    private var createCoordinateView: CoordinateView? = null

    lateinit var virtualObstacleView: VirtualObstacleView

    private var bindTaskId: String? = null
    private var bindTaskName: String? = null

    /**
     * Bit set of point functions: 0x1 charge, 0x2 add water, 0x4 remove water, 0x10000 error
     * standby.
     */
    var pointFunAttr = 0 // 点功能属性
    private var pointFunAttrMaintenancePointInit = 0; // 点功能属性 - 保养点

    private fun refreshEditPointViewStatus() {
        pointFunAttr = 0
        // Listeners are detached first so the isChecked changes made while restoring state do not
        // change pointFunAttr. They are attached again at the end of this method.
        findViewById<CheckBox>(R.id.cbCharge).setOnCheckedChangeListener(null)
        findViewById<CheckBox>(R.id.cbAddWater).setOnCheckedChangeListener(null)
        findViewById<CheckBox>(R.id.cbRemoveWater).setOnCheckedChangeListener(null)
        findViewById<CheckBox>(R.id.cbErrorStandby).setOnCheckedChangeListener(null)
        val checkboxMarkCurrent = findViewById<CheckBox>(R.id.cbMarkCurrent)
        checkboxMarkCurrent.isChecked = false
        findViewById<ScrollView>(R.id.scrollViewPointEdit).scrollTo(0, 0)
        val isCreate = createCoordinateView != null
        // createCoordinateView takes precedence. If both views are null, the !! on the next line
        // throws.
        val coordinateView = if (createCoordinateView != null) createCoordinateView else clickCoordinateView
        val type = coordinateView!!.type

        val isLocationViewVisibility =
            isCreate && findViewById<GsImageView>(R.id.mapView).locationView.visibility == View.VISIBLE
        visibleGoneViews(
            isLocationViewVisibility,
            checkboxMarkCurrent,
            findViewById<TextView>(R.id.titleMarkCurrent)
        )

        if (isCreate) {//添加点
            findViewById<EditText>(R.id.etPointName).setText("")
            // New points default to supporting initialization.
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

        // Normalizes the angle to 0..359 degrees. Example: -90.7 becomes -90, and -90 + 360 gives
        // 270.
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

        // Offers this point's current area plus any area no point is bound to yet. The blank entry
        // at index 0 comes first in the list.
        val filterElevatorAreaList = virtualObstacleView.elevatorAreas
            .filter {
                it.areaId == currentAreaId || presenter.pointList.none { point->
                    point.areaId == it.areaId
                }
            }.toMutableList()
            .apply { add(0, ElevatorArea("","")) }
        // The tag keeps the area id next to the shown name. An item click replaces both.
        findViewById<SVGTextView>(R.id.tv_bind_elevator_area_name).setTag(currentAreaId)
        // Shows no name when no offered area matches currentAreaId.
        findViewById<SVGTextView>(R.id.tv_bind_elevator_area_name).text = filterElevatorAreaList.firstOrNull { it.areaId == currentAreaId }?.areaName
        getElevatorPop()
            .setItems(filterElevatorAreaList)
            .setOnItemClickListener { item: ElevatorArea, popupWindow: PopupWindow ->
                findViewById<SVGTextView>(R.id.tv_bind_elevator_area_name).text =
                    item.areaName
                findViewById<SVGTextView>(R.id.tv_bind_elevator_area_name).tag = item.areaId
                popupWindow.dismiss()
            }

        //维护点属性显示
        val isMaintenancePoint =  type == 16
        // Only an existing maintenance point brings its stored bits. A new point starts with none.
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
            configMaintenancePointFunctionAttrView(isCreate)
        }
        // These listeners are attached after the checked state is restored, so only user toggles
        // set or clear bits.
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
        var allPointHaveFunAttr = 0
        for (bean in optionsBeans) {
            if (bean.type == 1) { // 类型 1 的点占用充电属性
                allPointHaveFunAttr = allPointHaveFunAttr or 1
            }
            // A type 13 point contributes all of its function bits as taken.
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

        // A checkbox stays enabled unless another point already holds its bit, or this point held
        // it at start. Example: other points hold 0x1 and this point had 0x2, so ~0x1 | 0x2
        // disables only Charge.
        setEnablePointFunctionAttrView(allPointHaveFunAttr.inv() or pointFunAttrMaintenancePointInit)
        setCheckedPointFunctionAttrView(pointFunAttrMaintenancePointInit)

        // The working value starts from the stored bits, so bits whose checkbox is left untouched
        // are kept.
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
        // On SW robots the water options are never shown as checked, even when the stored bits
        // contain them.
        findViewById<CheckBox>(R.id.cbAddWater).isChecked = enableFunctionAttr(pointFunAttr, 0x2) && !GsCommSDK.isRobotSW()
        findViewById<CheckBox>(R.id.cbRemoveWater).isChecked = enableFunctionAttr(pointFunAttr, 0x4) && !GsCommSDK.isRobotSW()
        findViewById<CheckBox>(R.id.cbErrorStandby).isChecked = enableFunctionAttr(pointFunAttr, 0x10000)
    }

    /**
     * 检查维护点是否选择了功能属性
     */
    private fun checkPointFunctionAttrSelected(pointFunAttr: Int): Boolean {
        // Zero means no function bit is selected, so the point cannot be saved without at least
        // one.
        if(pointFunAttr == 0) {
            warnToast(getString(R.string.easy_map_edit_tips_add_point_at_least_one_attr))
            return false
        }
        return true
    }
}
