/*
 * Drives a screen where the user picks a stored map point and sets the robot's location to it.
 * start reads the intent extras, fills the map drop-down and may open the floor dialog.
 * switchWorkMap either loads another map asynchronously or goes straight to getPoints, which lists
 * the points that can be used for initialization. The adapter's binding sets curPoint from the
 * selected row, and initLocation sends curPoint to the robot and handles the zipped result. The
 * fields previousPosition, curPoint, isPositioning, isCircleEnd and exitDirectly are shared
 * between these calls and the websocket streams, which close the activity once the location status
 * turns true.
 */
package com.veldenia.easy.initialpositioning

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import com.veldenia.commonutillib.base.mvp.BaseView
import com.veldenia.commonutillib.base.mvp.PresenterDelegate
import com.veldenia.commonutillib.http.GsResponseException
import com.veldenia.commonutillib.http.RxWebSocket
import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.rx.RxBus
import com.veldenia.commonutillib.rx.bindUntilEvent
import com.veldenia.commonutillib.rx.bindonDestroy
import com.veldenia.commonutillib.rx.first
import com.veldenia.commonutillib.rx.loop
import com.veldenia.commonutillib.rx.mainThread
import com.veldenia.commonutillib.ui.adapter.CommonAdapter
import com.veldenia.commonutillib.ui.adapter.GsViewHolder
import com.veldenia.commonutillib.ui.dialog.CommonIconTextTipsDialog
import com.veldenia.commonutillib.ui.dialog.CommonTextTipsDialog
import com.veldenia.commonutillib.util.Checker
import com.veldenia.commonutillib.util.exist
import com.veldenia.commonutillib.util.getString
import com.veldenia.commonutillib.util.successToast
import com.veldenia.commonutillib.util.errorToast
import com.veldenia.commonutillib.util.toBooleanOrDefault
import com.veldenia.easy.R
import com.veldenia.easy.dialog.InitLoadingDialogDelegate
import com.veldenia.easy.utils.InitInterface
import com.veldenia.easy.utils.loadingInitDialog
import com.veldenia.easy.utils.typeName
import com.veldenia.gsdatalib.GsSDK
import com.veldenia.gsdatalib.dialog.api.SelectedData
import com.veldenia.gsdatalib.http.Api
import com.veldenia.gsservicesdkgenerate.GridPosition
import com.veldenia.gsservicesdkgenerate.InitializeCustomized
import com.veldenia.gsservicesdkgenerate.NavigationPosition
import com.veldenia.gsservicesdkgenerate.PositionList
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.zipWith

class InitialPositioningPresenter : PresenterDelegate<InitialPositioningContract.View>(),
    InitialPositioningContract.Presenter, InitInterface {
    private val helper = InitialPositioningHelper()
    /**
     * Created in onCreate, so showDialog and dismissDialog must not run before onCreate.
     */
    private lateinit var initDialog: InitLoadingDialogDelegate

    //上一次选中的点在列表中的下标
    var previousPosition = -1
    /**
     * Read from the "initExistDirect" extra in start. When true, success shows a toast and posts
     * on RxBus instead of opening a dialog, and the device-status stream in onCreate may close the
     * screen.
     */
    var exitDirectly = false //是否初始化完成后直接退出
    /**
     * Holds the running initLocation chain so that a new call disposes the previous one first.
     */
    private var initDispose: Disposable? = null

    /**
     * Set only while binding a selected row, so it follows the last selected row that was drawn.
     * When it is null, initLocation emits nothing.
     */
    var curPoint: PositionList? = null
    lateinit var adapter: CommonAdapter<SelectedData<PositionList>>
    /**
     * The last landmark found. When it is non-null, the back button returns from the full list to
     * the recommended view instead of closing.
     */
    private var bestPoint: SelectedData<PositionList>? = null
    var isPositioning = false
    private var isCircleEnd = false
    private var inWorking = false
    private var currentLocationStatus = false
    override fun onCreate() {
        // statusCode 602 sets isCircleEnd. initLocation resets it to false at each start.
        RxWebSocket.getRobotStatus().bindonDestroy(life()).commit {
            if (602 == it.statusCode) {
                isCircleEnd = true
            }
        }
        // distinctUntilChanged means only changes of the status reach the view and the exit check.
        RxWebSocket.getDeviceStatus()
            .bindonDestroy(life())
            .map { it["locationStatus"].toBooleanOrDefault(false) }
            .distinctUntilChanged()
            .commit {
                currentLocationStatus = it
                view.updateLocationStatus(it)
                // Closes the screen only if the status turned true during a positioning run that
                // has reached the 602 state and exitDirectly was requested.
                if (it && isPositioning && isCircleEnd && exitDirectly) {
                    finishActivity()
                }
            }
        // Cancelling the loading dialog pushes circleCanceled into helper.subject.
        initDialog = InitLoadingDialogDelegate(context).setOnCancelListener { helper.subject.onNext(helper.circleCanceled) }

    }

    override fun onResume() {
        super.onResume()
        // skipWhile drops the leading true values, so a location that is already valid at resume
        // does not close the screen. Only a later false-to-true change while not positioning does.
        // The stream is rebuilt on every resume and ends at ON_PAUSE.
        val locationStatusNotification= RxWebSocket.getDeviceStatus()
            .map{ it["locationStatus"].toBooleanOrDefault() }
            .skipWhile{it}
            .distinctUntilChanged()
            .first{ it && !isPositioning }
            .bindUntilEvent(life(), Lifecycle.Event.ON_PAUSE)
        locationStatusNotification.commit {finishActivity()}
    }

    override fun start() {
        inWorking = (context as Activity).intent.extras?.getBoolean("inWorking") ?: false
        exitDirectly = (context as Activity).intent.extras?.getBoolean("initExistDirect")?:false
        // An empty mapName extra falls back to the current map, as a missing one does. For
        // example, "" becomes GsSDK.currentMapName.
        var needInitMap = (context as Activity).intent.extras?.getString("mapName") ?: GsSDK.currentMapName
        if (needInitMap.isEmpty()) needInitMap = GsSDK.currentMapName
        if (needInitMap.isNotEmpty()) {
            view.setWorkMap(needInitMap)
        }
        val showSelectMapBar = (context as Activity).intent.extras?.getBoolean("showSelectMapBar", true) ?: true
        // Without the select-map bar, neither the drop-down nor the floor dialog is loaded.
        if (!showSelectMapBar) return
        // While working, only maps linked to floors are offered, because the list comes from
        // getAllMapReached.
        if (inWorking) getAllMapReached() else {
            getAllMap()
        }
        // The floor dialog is offered only when the target map is the one already loaded.
        if (needInitMap == GsSDK.currentMapName) {
            getBuildsInfo()
        }
    }

    /**
     * 获取站点列表
     */
    private fun getPoints(mapName: String) {
        //过滤掉无法初始化的点
        Api.positions(mapName).rxData(life()).map { it.map { SelectedData(data = it) } }.loadingDialog()
            .map { it.filter { it.data.canInitialize } }
            .commit { list ->
                view.allowLocation(false)
                // Cleared before the new list is bound, and convert sets it again from whichever
                // row is selected.
                curPoint = null
                // findBestPoint also sets previousPosition to the landmark's index, or to -1 if
                // there is none. So the newest point is preselected only when no landmark exists.
                // Otherwise the same landmark instance stays selected in the full list.
                showRecommendPoint(findBestPoint(list)) {
                    if (previousPosition == -1) {
                        selectLatestPoint(list)
                    }
                    adapter.items = list
                }
                view.setMap(mapName)
            }
    }

    /**
     * For an empty or null list nothing is selected. With equal createdAt values, maxByOrNull
     * keeps the first one.
     */
    fun selectLatestPoint(pointList: List<SelectedData<PositionList>>?) {
        pointList?.maxByOrNull { it.data.createdAt }
            ?.apply {
                previousPosition = pointList.indexOf(this)
                this.isSelected = true
                view.updatePointType(this.data)
            }
    }

    /**
     * Matches on the localized landmark type name and takes the first match. With no match,
     * indexOf(null) gives -1. For example, [A, landmark B] gives previousPosition 1.
     */
    fun findBestPoint(pointList: List<SelectedData<PositionList>>?): SelectedData<PositionList>? {
        if (pointList == null) return null
        val point = pointList.find { it.data.typeName() == getString(R.string.ts_point_type_landmark) }
        previousPosition = pointList.indexOf(point)
        bestPoint = point
        return point
    }


    /**
     * With a recommendation, only that point is shown and the full list waits behind the "more"
     * button. Without one, the full list is shown at once and the button is hidden.
     */
    fun showRecommendPoint(
        bestPoint: SelectedData<PositionList>?,
        moreAction: () -> Unit
    ) {
        if (bestPoint == null) {
            moreAction.invoke()
            view.showMorePointButton(false)
            return
        }
        // Marking the point selected makes convert set curPoint and enable the locate button.
        adapter.items = listOf(bestPoint.apply { isSelected = true })
        view.showMorePointButton(true) {
            moreAction.invoke()
        }
    }


    override fun initAdapter(): RecyclerView.Adapter<*> {
        adapter = object : CommonAdapter<SelectedData<PositionList>>(R.layout.item_initial_point_list) {
            // Binding has side effects: each selected row pushes its type to the view, enables
            // locating and becomes curPoint.
            override fun convert(holder: GsViewHolder, bean: SelectedData<PositionList>) {
                holder.getView<TextView>(R.id.tv_point_name).apply {
                    this.text = bean.data.name
                    this.setTextColor(
                        if (bean.isSelected) Color.parseColor("#333333")
                        else Color.parseColor("#5F6C81")
                    )
                }
                holder.getView<ImageView>(R.id.iv_checked).visibility = if (bean.isSelected) View.VISIBLE else View.GONE
                if (bean.isSelected) {
                    view.updatePointType(bean.data)
                    view.allowLocation(true)
                    curPoint = bean.data
                }
            }

            override fun onItemClick(itemView: View, bean: SelectedData<PositionList>, position: Int) {
                // Clicks on the row that is already selected are ignored, and so are clicks when
                // the stored index is outside the current items.
                if (previousPosition == position || previousPosition >= items.size) return
                if (previousPosition > -1) items[previousPosition].isSelected = false
                bean.isSelected = true
                previousPosition = position
                // Redraws every row, so the old row loses its check mark and convert sets curPoint
                // to the new row.
                notifyDataSetChanged()
            }
        }
        return adapter
    }


    /**
     * Posted to the UI thread so the dialog is shown the same way whatever thread calls this.
     */
    override fun showDialog() {
        (context as Activity).runOnUiThread { initDialog.show() }
    }

    override fun dismissDialog() {
        (context as Activity).runOnUiThread { initDialog.dismiss() }
    }

    /**
     * 点击初始化到该点
     */
    override fun initLocation() {
        isPositioning = true
        isCircleEnd = false
        initDispose?.dispose()
        // Order of steps: emergency-stop and pedal check, then manual-charge check, then point
        // initialization. If curPoint is null, the chain stops without emitting.
        initDispose = Checker.checkEmergencyStopAndPedal()
            .flatMap { Checker.checkManualChargeState() }
            .filter { curPoint != null }
            .flatMap {
                val startObs = helper.startPointInit(GsSDK.currentMapName, curPoint!!.name)
                val startSimilarDetectionObs = helper.startSimilarDetect(
                    InitializeCustomized(
                        GsSDK.currentMapName,
                        NavigationPosition(
                            curPoint!!.angle,
                            GridPosition(
                                curPoint?.gridX!!,
                                curPoint?.gridY!!
                            )
                        )
                    )
                )
                // Zipping waits for both the point initialization and the similar-position
                // detection, and pairs their results.
                startObs.zipWith(startSimilarDetectionObs)
            }
            .doOnError {
                // For this error code, similar-position detection is stopped. The error still
                // continues downstream.
                if (it is GsResponseException && it.response.errorCode == "INIT_POINT_IN_UNKNOWN_AREA") {
                    Api.stopDetectSimilarPosition().commit()
                }
            }
            .flatMap { helper.combineResult(it).mainThread().loadingInitDialog(view as BaseView, false, this) }
            .loadingDialog()
            .takeUntil(helper.interrupt { })
            .bindonDestroy(life())
            .commit {
                // There are three outcomes. Initialization succeeded and a similar point was
                // detected, which opens the warning. Initialization succeeded with no similar
                // point, which counts as success. Otherwise it failed.
                if (it.first && it.second.result) {
                    showSimilarPointCheckDialog {
                        view.updateLocationStatus(true)
                        isPositioning = false
                        finishActivity()
                    }
                } else if (it.first && !it.second.result) {
                    view.updateLocationStatus(true)
                    isPositioning = false
                    if (exitDirectly) {
                        successToast(getString(R.string.easy_position_succeed))
                        RxBus.post("_init_location_status", true)
                    } else {
                        CommonTextTipsDialog(context).title(R.string.easy_position_succeed)
                            .content(R.string.easy_position_succeed_tips)
                            .btnConfirmContent(R.string.easy_ok).singleButton(true).show()
                    }
                } else {
                    CommonTextTipsDialog(context).title(R.string.easy_position_failed)
                        .content(R.string.easy_position_failed_tips)
                        .btnConfirmContent(R.string.easy_chose_again).singleButton(true).show()
                }
            }
    }

    /**
     *    用户取消拿起机器人到安全区域，初始化成功退出应用
     * */
    fun showSimilarPointCheckDialog(listener: () -> Unit) {
        CommonIconTextTipsDialog(context)
            .content(R.string.res_init_point_tips)
            .iconId(R.drawable.easy_ic_warning).apply {
                onCancelButtonClicked {
                    // Cancel calls losePoint and closes the dialog once that call returns. The
                    // listener is not called, so the screen stays open.
                    Api.losePoint().mainThread().loadingDialog().commit {
                        dismiss()
                    }
                }
                // Confirm keeps the location and runs the listener, which closes the screen.
                onConfirmButtonClicked {
                    dismiss()
                    listener.invoke()
                }
            }.show()
    }

    /**
     * Resets the selection so that initLocation cannot run until another row is chosen.
     */
    override fun clearPosition() {
        adapter.items.forEach { it.isSelected = false }
        adapter.notifyDataSetChanged()
        previousPosition = -1
        curPoint = null
        view.allowLocation(false)
    }

    /**
     * A blank name is ignored. Another map is loaded first and its points are listed afterwards.
     */
    override fun switchWorkMap(mapName: String) {
        if (mapName.isBlank()) return
        if (mapName != GsSDK.currentMapName) {
            asyncLoadMap(mapName)
        } else {
            getPoints(GsSDK.currentMapName)
        }
    }

    /**
     * Back returns from the full list to the recommendation only when a landmark exists. Otherwise
     * it closes the screen.
     */
    override fun clickBackBtn(isShowMorePage: Boolean) {
        if (isShowMorePage && bestPoint != null) {
            getPoints(GsSDK.currentMapName)
        } else {
            finishActivity()
        }
    }

    /**
     * 筛选出在建筑管理中配置了地图的楼层，其中包含当前地图时弹出楼层选择框。
     */
    override fun getBuildsInfo() {
        // Floors without a map are dropped, and nothing is emitted unless the current map is among
        // the remaining ones.
        Api.getLocalSiteAccessFloors()
            .map { it.filter { !it.mapName.isNullOrEmpty() } }
            .filter { it.exist { it.mapName == GsSDK.currentMapName } }
            .bindonDestroy(life())
            .commit {
                view.showFloorDialog(it)
            }

    }

    /**
     * 获取全部地图名称列表
     */
    override fun getAllMap() {
        Api.maps().rxData().commit {
            view.setDropMapNameList(
                it.sortedBy { it.name }.map { it.name })
        }
    }


    /**
     * 只有建筑楼层上关联了的地图才可以切换
     */
    fun getAllMapReached() {
        // If the current map belongs to a floor, every distinct floor map can be chosen. Otherwise
        // only the current map can. For example, floors [m1, m2, m1] with current map m2 give [m1,
        // m2].
        Api.getLocalSiteAccessFloors()
            .map { floorList ->
                floorList.filter { !it.mapName.isNullOrEmpty() }
            }.map {
                if (it.exist { it.mapName == GsSDK.currentMapName }) {
                    it.map { it.mapName ?: "" }.distinct()
                } else listOf(GsSDK.currentMapName)
            }
            .commit {
                view.setDropMapNameList(it.sortedBy { it })
            }
    }

    private fun asyncLoadMap(mapName: String) {
        // Starts loading, then polls the finish state through loop until map_loaded is no longer
        // "waiting".
        Api.asyncLoadMap(mapName).rxData(life())
            .flatMap { Api.isAsyncLoadMapFinished().rxData().loop() }
            .first {
                it.map_loaded != "waiting"
            }
            .loadingDialog(view)
            .commit {
                // Any final state other than "succeeded" shows a toast and leaves the point list
                // unchanged.
                if (it.map_loaded != "succeeded") {
                    errorToast("loadFail")
                } else {
                    getPoints(mapName)
                }
            }

        // Posted right after subscribing, so it does not wait for the load result.
        sendMapChanged()
    }

    private fun sendMapChanged() {
        RxBus.post("MapChanged", true)
    }
}
