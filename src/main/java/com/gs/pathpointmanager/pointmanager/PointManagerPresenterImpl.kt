package com.gs.pathpointmanager.pointmanager

import android.app.Activity
import androidx.lifecycle.LifecycleOwner
import com.gs.pathpointmanager.R
import com.veldenia.commonutillib.base.mvp.PresenterDelegate
import com.veldenia.commonutillib.http.RxWebSocket
import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.rx.RxBus
import com.veldenia.commonutillib.rx.RxLife
import com.veldenia.commonutillib.util.getString
import com.veldenia.gsdatalib.http.Api
import com.veldenia.gsservicesdkgenerate.AddPosition
import com.veldenia.gsservicesdkgenerate.BindingRelation
import io.reactivex.Observable

/**
 * 点位管理：adds, moves, renames and deletes the map's points, and binds a QR code point (type 11)
 * to the task chosen for it. The robot's QR scanner runs while the screen is in front.
 */
class PointManagerPresenterImpl : PresenterDelegate<PointManagerContract.View>(), PointManagerContract.Presenter {

    /**
     * The task for the point being saved: null leaves its binding as it is, one without an id
     * unbinds it (UpdatePointStep).
     */
    var mCurrentTaskBean: TaskBean? = null

    /** The QR task bound to each point of the map, by point name. */
    private var mBindingList: List<Pair<String, BindingRelation>> = emptyList()

    override fun start() {
        // The types a point can have, navigation points first (the type a new point starts with).
        view.initDrawerLayout(DrawerLayoutBean("", linkedMapOf(
            2 to getString(R.string.ppm_point_type_navigation),
            0 to getString(R.string.ts_point_type_origin),
            1 to getString(R.string.ts_point_type_battery),
            3 to getString(R.string.ts_point_type_rfid),
            4 to getString(R.string.ts_point_type_hydration),
            5 to getString(R.string.ts_point_type_drain),
            6 to getString(R.string.ts_point_type_elevator),
            7 to getString(R.string.ts_point_type_waiting_point),
            10 to getString(R.string.ts_point_type_landmark),
            11 to getString(R.string.ts_qr_code_point)
        ), false, 0))
        commit(RxLife.with(context as LifecycleOwner).lifecycle.map(LifecycleEventToState)
            .ofType(Integer::class.java).map { it.toInt() }.flatMap(ScanServerControl))
        // A point at the robot's position can be added only while the robot is located.
        commit(RxWebSocket.deviceStatus.filter { it.containsKey("locationStatus") }
            .map { LocationStatusToBoolean.apply(LocationStatusExtractor.apply(it)!!) }
            .distinctUntilChanged()) {
            view.synchronizeLocation(it)
        }
        // ChooseTaskActivity hands the chosen task back as (name, id); an empty id is "none".
        commit(RxBus.toListener(1000, Pair::class.java)) {
            val id = it.second as String
            mCurrentTaskBean = if (id.isEmpty()) TaskBean() else TaskBean(id, it.first as String)
            view.updateTaskName(mCurrentTaskBean!!.taskName)
        }
        (context as Activity).intent.getStringExtra("mapName")?.let { commit(updateBindingInfo(it)) }
    }

    /** Reloads the QR task bindings of the map's points. */
    fun updateBindingInfo(mapName: String): Observable<MutableList<Pair<String, BindingRelation>>> =
        Api.positions(mapName).rxData()
            .map(PositionListIdentity)
            .flatMapIterable { it }
            .flatMap(PositionBindingInfoLoader)
            .toList()
            .toObservable()
            .doOnNext { mBindingList = it }

    override fun getCurrentTaskBean() = mCurrentTaskBean

    override fun getBindingTaskName(pointName: String) =
        mBindingList.firstOrNull { it.first == pointName }?.second?.name

    override fun resetBindingTask(isNull: Boolean) {
        mCurrentTaskBean = if (isNull) null else TaskBean()
    }

    override fun addPoint(addPosition: AddPosition): Observable<Any> =
        Api.positionAddPosition(addPosition).rxData()
            .flatMap(UpdatePointStep(this, addPosition))
            .map<Any> { it }
            .loadingDialog()

    override fun addCurrentPoint(pointName: String, mapName: String, pointType: Int): Observable<Any> =
        Api.addPosition(pointName, pointType.toString()).rxData()
            .flatMap(UpdatePointStep(this, AddPosition(0.0, 0, 0, mapName, pointName, pointType)))
            .map<Any> { it }
            .loadingDialog()

    override fun updatePoint(originalName: String, updatePosition: AddPosition): Observable<Any> =
        (if (originalName == updatePosition.name) Observable.just("")
        else Api.renamePosition(updatePosition.mapName, originalName, updatePosition.name).rxData())
            .flatMap(EditPositionStep(updatePosition))
            .flatMap(UpdatePointStep(this, updatePosition))
            .map<Any> { it }
            .loadingDialog()

    override fun deletePoint(pointInfo: AddPosition): Observable<Any> =
        Api.deletePoint(pointInfo.mapName, pointInfo.name).rxData()
            .flatMap { updateBindingInfo(pointInfo.mapName) }
            .map<Any> { it }
            .loadingDialog()

    override fun stopScanServer(): Observable<String> = Api.controlScanServer(0).rxData()
}
