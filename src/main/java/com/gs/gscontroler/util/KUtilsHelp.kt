/*
 * Gathers device-model and screen-type checks that decide which views, map element types, point
 * types and features each robot model shows, all read from the shared GsCommSDK flags. A debug
 * dialog can rewrite those flags, and every later check sees the new values. The map helpers turn
 * elevator areas into polygons for virtual obstacle beans by flipping y against the map height,
 * and turn polygons back with the same flip. They also hit-test a touch against those polygons and
 * filter point lists by type.
 */
package com.gs.gscontroler.util

import android.content.Context
import android.graphics.PointF
import android.view.View
import android.widget.RadioGroup
import android.widget.TextView
import com.veldenia.commonutillib.base.GsCommSDK
import com.veldenia.commonutillib.http.RxWebSocket
import com.veldenia.commonutillib.rx.mainThread
import com.veldenia.commonutillib.ui.dialog.CommonTextTwoDropDownDialog
import com.veldenia.commonutillib.ui.view.visibleGone
import com.veldenia.commonutillib.ui.view.visibleGoneViews
import com.veldenia.commonutillib.util.Debug
import com.veldenia.commonutillib.util.DeployModePostman
import com.veldenia.commonutillib.util.getString
import com.veldenia.commonutillib.util.infoToast
import com.veldenia.commonutillib.util.toIntOrDefault
import com.veldenia.gsservicesdkgenerate.ElevatorArea
import com.veldenia.gsservicesdkgenerate.GridPositionF
import com.gs.gscontroler.R
import com.gs.gscontroler.base.GsStaticR
import com.gs.gscontroler.bean.ElevatorUpdateResult
import com.gs.gscontroler.bean.GridPositionBean
import com.gs.gscontroler.bean.PositionListBean
import com.veldenia.gsview.kt.SpinnerBean
import com.gs.gscontroler.bean.VirtualObstacleBean
import com.gs.gscontroler.view.VirtualObstacleView
import io.reactivex.Observable
import java.lang.reflect.Modifier
import java.util.concurrent.ConcurrentHashMap
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

object KUtilsHelp {

    @JvmOverloads
    fun showDebugDialog(context: Context, onConfirm: () -> Unit = {}) {
        if (!Debug.isDebug()) {
            infoToast("only debug")
            return
        }
        // The dropdown index maps straight into this list, so its order must match the labels
        // built from it below.
        val robotTypeValue = listOf(
            GsCommSDK.RobotType.Robot40,
            GsCommSDK.RobotType.RobotS,
            GsCommSDK.RobotType.Robot50,
            GsCommSDK.RobotType.Robot75,
            GsCommSDK.RobotType.RobotSW
        )
        // If the current robot type is not in the list, indexOf gives -1 and coerceAtLeast(0)
        // preselects the first entry. In deploy mode the dropdowns cannot be changed.
        CommonTextTwoDropDownDialog(context).content("机型", "产品线")
            .changeable(!DeployModePostman.isDeployMode())
            .setFirstDropList(listOf("android", "touch"), if (GsCommSDK.isTouchScreen) 1 else 0)
            .setSecondDropList(robotTypeValue.map { "$it" }, robotTypeValue.indexOf(GsCommSDK.robotType).coerceAtLeast(0))
            .onConfirmButtonClicked {
                // Both flags are written before onConfirm runs, so the callback sees the new model
                // and screen type.
                GsCommSDK.isTouchScreen = firstItemIndex == 1
                GsCommSDK.robotType = robotTypeValue[secondItemIndex]
                dismiss()
                infoToast("${GsCommSDK.isTouchScreen}|${GsCommSDK.robotType}")
                onConfirm()
            }
            .show()
    }

    fun isTouchScreen() = GsCommSDK.isTouchScreen

    fun isRobotS() = GsCommSDK.isRobotS

    fun isRobotSW() = GsCommSDK.isRobotSW

    fun isRobot75() = GsCommSDK.isRobot75

    fun isRobotM() = GsCommSDK.isRobot50 || GsCommSDK.isRobot40

    /**
     * Names of failed maps are joined with a trailing "、" after each one, so two failures A and B
     * give "A、B、". A null or all-success list gives an empty string.
     */
    fun elevatorUpdateResult(result: List<ElevatorUpdateResult>?): String {
        var failMapName = ""
        result?.filter { it.result != "success" }?.forEach { failMapName += it.mapName + "、" }
        return failMapName
    }

    fun editMapByModelType(editList: MutableList<SpinnerBean>) {
        val removeVirTypeList = getRemoveVirTypeSet()
        editList.removeAll { removeVirTypeList.contains(it.type) }
    }

    /**
     * Starts from every known type and removes the ones the current model keeps, so the result is
     * the set to hide. The when picks only the first matching model. For RobotS, 1, 3, 5, 6, 10,
     * 12, 16, 100, 101, 200, 402 and -11 are left to hide. A model matching no branch hides the
     * whole starting set.
     */
    fun getRemoveVirTypeSet(): java.util.HashSet<Int> {
        val removeVirTypeList = hashSetOf(400, 1, 2, 3, 4, 5, 6, 7, 8, 11, 12, 9, 10, 13, 100, 200, 402, -11, -13, -12, 101, 16)
        when {
            isRobotM() -> {
                removeVirTypeList.removeAll(listOf(400, 1, 2, 4, 6, 7, 11, -13, -12, 8, 10, 12, 100, 200, 101))
            }
            isRobot75() -> {
                removeVirTypeList.removeAll(listOf(400, 1, 2, 4, 6, 5, 7, 11, -13, -12, 10, 12, 100, 402, -11, 101))
            }
            isRobotS() -> removeVirTypeList.removeAll(listOf(400, 2, 4, 11, -13, -12, 7, 8, 13, 9))
            isRobotSW() -> removeVirTypeList.removeAll(listOf(400, 2, 4, 11, -13, -12, 7, 8, 13, 9, 16))
        }
        return removeVirTypeList
    }

    /**
     * 只在40、50机型显示出来的View
     */
    fun onlyShowInM(vararg views: View?) {
        val visibility = visibleGone(GsCommSDK.isRobot40 || GsCommSDK.isRobot50)
        views.forEach {
            it?.visibility = visibility
        }
    }

    fun setLampMarkVisibility(vararg views: View?) {
        val visibility = visibleGone(!isRobotS())
        views.forEach {
            it?.visibility = visibility
        }
    }

    fun getPathManagePopText() = if (isTouchScreen()) getString(R.string.create_new_point) else getString(R.string.new_path_or_point)

    @JvmStatic
    fun filterPoints(points: List<PositionListBean>): List<PositionListBean> {
        val positionTypes = getShowPointTypes()
        return points.filter { positionTypes.isEmpty() || positionTypes.contains(it.type) }.toMutableList()
    }

    @JvmStatic
    fun filterPointsForMapLayerView(points: List<PositionListBean>): List<PositionListBean> {
        val positionTypes = getShowPointTypesForMapLayerView()
        return points.filter { positionTypes.isEmpty() || positionTypes.contains(it.type) }.toMutableList()
    }

    fun getShowPointTypes(): HashSet<Int> {
        // Collects the values of all static final fields declared on GsStaticR.navigate, read as
        // ints by reflection.
        var positionTypes = GsStaticR.navigate::class.java.declaredFields.filter { Modifier.isStatic(it.modifiers) && Modifier.isFinal(it.modifiers) }.map { it.getInt(null) }.toHashSet()
        positionTypes.remove(0)
        positionTypes.remove(19)
        if (!isRobotS() && !isRobotSW()) {
            positionTypes.remove(13)
            positionTypes.remove(1)
        }
        if (!isRobot75()) {
            positionTypes.remove(17)
        }
        //S、SW和75机型使用固定的点位类型
        when {
            isRobotS() || isRobotSW() -> positionTypes = hashSetOf(2, 10, 1, 16, 11, 7)
            isRobot75() -> positionTypes = hashSetOf(2, 10, 11, 16, 17)
        }
        return positionTypes
    }

    fun getShowPointTypesForMapLayerView(): HashSet<Int> {
        // Uses the same reflected field values, but the result does not depend on the model.
        val positionTypes = GsStaticR.navigate::class.java.declaredFields.filter { Modifier.isStatic(it.modifiers) && Modifier.isFinal(it.modifiers) }.map { it.getInt(null) }.toHashSet()
        positionTypes.remove(0)
        positionTypes.remove(19)
        positionTypes.remove(3)
        positionTypes.remove(6)
        return positionTypes
    }

    /**
     * inMap is true only when locationStatus is 1 and the reported map name equals mapName. A
     * missing x, y or angle becomes 0. Because Pair and Triple compare by value,
     * distinctUntilChanged drops consecutive identical readings.
     */
    fun realtimeLocationInfo(mapName: String): Observable<Pair<Boolean, Triple<Float, Float, Float>>> = RxWebSocket.newRobotStatus().map {
        val positionObj = it["locationInfo"]?.asJsonObject?.get("mapPose")?.asJsonObject
        val inMap = it["locationStatus"]?.asInt == 1 && it["mapName"]?.asString == mapName
        inMap to Triple(positionObj?.get("x")?.asFloat ?: 0.0f, positionObj?.get("y")?.asFloat ?: 0.0f, positionObj?.get("angle")?.asFloat ?: 0f)
    }.distinctUntilChanged().mainThread()

    /**
     * Each child's tag is parsed as a point type. A missing or non-numeric tag becomes -1, which
     * hides that child unless the type set is empty, in which case all children are shown.
     */
    fun showPointLayout(pointGroup: RadioGroup) {
        val  showPointTypes = KUtilsHelp.getShowPointTypes()
        for (i in 0 until pointGroup.childCount) {
            pointGroup.getChildAt(i).visibility = visibleGone(
                if (showPointTypes.isNotEmpty()) showPointTypes.contains(pointGroup.getChildAt(i).tag?.toString().toIntOrDefault(-1)) else true
            )
        }
    }

    //地图-点位管理 -公用点位
    fun filterCommonPoints(points: List<PositionListBean>): List<PositionListBean> {
        // Unlike filterPoints, an empty result here means no point matched, not that every point
        // passes.
        val commonPointTypes = if (isRobotS() || isRobotSW()) {
            hashSetOf(1, 11, 16, 7)
        } else {
            hashSetOf(0, 2, 11, 13, 6, 7, 16)
        }
        return points.filter { commonPointTypes.contains(it.type) }.toMutableList()
    }

    fun showFreezeButton() = !isTouchScreen() && GsCommSDK.isRobot50

    /**
     * Features are removed only on a touch screen outside debug mode. Every other case leaves the
     * list unchanged.
     */
    fun initFeatures(features: MutableList<String>) {
        val removeList = listOf("RECORD_PATH", "ROBOT_SETTING")
        if (KUtilsHelp.isTouchScreen()) {
            if (!Debug.isDebug()) {
                //触屏 非debug模式
                features.removeAll { removeList.contains(it) }
            }
        }
    }

    fun qrPointBindTask(qrTask: TextView) {
        //触屏和S机型不显示
        visibleGoneViews(!KUtilsHelp.isTouchScreen() && !KUtilsHelp.isRobotS(), qrTask)
    }

    // By name: the two screens are outside the build while home and taskexecute are.
    fun getStainTaskJumpPage(): Class<*> = Class.forName(if (KUtilsHelp.isRobot75()) "com.gs.gscontroler.home.activity.TaskTypeSelectActivity_" else "com.gs.gscontroler.taskexecute.activity.CombinePathCreateActivity_")

    fun showVirtualWallConfig(vararg views: View?) {
        val visible = visibleGone(GsCommSDK.isRobot75)
        views.forEach { it?.visibility = visible }
    }

    fun showTaskQueue() = !KUtilsHelp.isTouchScreen()

    fun showInspection() = isRobotM()

    fun showRealTimeAutoCover() = !KUtilsHelp.isRobotS() || !KUtilsHelp.isTouchScreen()

    fun showOfflineAutoCover() = true

    fun showEdges() = KUtilsHelp.isRobotSW()

    /**
     * Polygons that have no vertices are skipped. Each remaining vertex has its y flipped against
     * mapHeight, so y=30 with mapHeight 100 becomes 70. The flipped polygons replace the bean's
     * obstacle polygons. Each flipped list is also the map key for its area, so an area whose
     * flipped polygon equals an earlier one replaces it.
     */
    fun elevator2VirBean(areas: List<ElevatorArea>, tBeanElevator: VirtualObstacleBean, mapHeight: Int): ConcurrentHashMap<List<GridPositionBean>, ElevatorArea> {
        val map = ConcurrentHashMap<List<GridPositionBean>, ElevatorArea>()
        tBeanElevator.obstacles.polygons = areas.filter { it.polygon.isNotEmpty() }.map { area -> area.polygon.map { GridPositionBean(it.x, mapHeight - it.y) }.also { map[it] = area } }
        return map
    }

    /**
     * 检查点击在哪个虚拟区域
     * @param virBeans 区域集合
     * @param x 触摸点击的坐标x
     * @param y 触摸点击的坐标y
     * @return first:区域类型 second:区域点集合
     */
    fun checkPolygonAreaClicked(context: Context, virBeans: MutableList<VirtualObstacleBean>, x: Float, y: Float): Pair<Int?, List<GridPositionBean>?>? {
        // Each bean is paired with its first polygon that the touch hits. The first bean with a
        // non-empty hit is returned, and the result is null when nothing is hit.
        return virBeans.map { it.type to it.obstacles.polygons.firstOrNull { polygon -> polygonCondition(context, polygon, x, y) } }.firstOrNull { it.second?.isNotEmpty() == true }
    }

    /**
     * A touch counts if it is inside the polygon or within 3dp, converted to pixels, of a segment
     * between consecutive vertices.
     */
    private fun polygonCondition(context: Context, polygon: List<GridPositionBean>, x: Float, y: Float): Boolean = VirtualObstacleView.isPointInPolygon(PointF(x, y), polygon)
            || (0 until polygon.size - 1).any { DegreeUtil.checkPointToLine(polygon[it].x, polygon[it].y, polygon[it + 1].x, polygon[it + 1].y, x, y, DensityUtil.dip2px(context, 3f).toFloat()) }

    /**
     * The areas are sorted by areaName, so the order does not depend on the map's iteration order.
     */
    fun getElevatorAreas(elevatorAreaHashMap: ConcurrentHashMap<List<GridPositionBean>, ElevatorArea>): List<ElevatorArea> = elevatorAreaHashMap.values.toList().sortedBy { it.areaName }

    /**
     * Applies the same y = mapHeight - y flip as elevator2VirBean, which turns view coordinates
     * back into map coordinates.
     */
    fun vir2Area(newPolygon: List<GridPositionBean>, mapHeight: Float): List<GridPositionF> = newPolygon.map { GridPositionF(it.x, mapHeight - it.y) }

}
