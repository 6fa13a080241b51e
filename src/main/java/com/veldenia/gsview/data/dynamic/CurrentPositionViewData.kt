/*
 * Tracks the robot's current pose and draws it as a robot icon on the map. start() watches the
 * device status stream and, while location is on or scan mode is set, polls the current position
 * repeatedly. The latest result is kept in data, which updateView reads. addGsDataToView begins
 * tracking, and clear stops it and wipes the pose.
 */
package com.veldenia.gsview.data.dynamic

import android.content.Context
import android.graphics.Canvas
import android.graphics.PointF
import com.veldenia.commonutillib.http.RxWebSocket
import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.rx.DisposeScope
import com.veldenia.commonutillib.rx.loop
import com.veldenia.commonutillib.util.ScreenCompat
import com.veldenia.commonutillib.util.toBooleanOrDefault
import com.veldenia.gsdatalib.http.Api
import com.veldenia.gsservicesdkgenerate.CurrentPosition
import com.veldenia.gsview.R
import com.veldenia.gsview.base.GsViewData
import com.veldenia.gsview.base.GsViewDataType
import io.reactivex.Observable

class CurrentPositionViewData constructor(context: Context, mapHeight: Int) :
    GsViewData<CurrentPosition, CurrentPosition>(context, mapHeight), DisposeScope {

    /**
     * Combined with the location flag inside start(). It is read only when a device status
     * arrives, so a change takes effect on the next status message.
     */
    private var isScanMap = false

    fun isScanMap(scanMap: Boolean) {
        isScanMap = scanMap
    }

    override fun dataCombination(vararg data: String): MutableMap<String, String> {
        return mutableMapOf<String, String>()
    }

    override fun getData(): CurrentPosition? {
        return data
    }

    /**
     * Applies the GsViewData transform first and the DisposeScope one second, so these streams are
     * released by dispose().
     */
    override fun <T> transform(source: Observable<T>): Observable<T> {
        return super<DisposeScope>.transform(super<GsViewData>.transform(source))
    }

    override fun dispose() {
        super<DisposeScope>.dispose()
    }

    override fun onDestroy() {

    }

    /**
     * 仅在定位状态为 true 或正在扫图时轮询当前位置，否则发出 false
     */
    fun start() {
        // Drops any earlier chain so repeated calls never leave two polls running.
        dispose()
        var observable = RxWebSocket.deviceStatus.map {
            it["locationStatus"]?.toString().toBooleanOrDefault() || isScanMap
        }.distinctUntilChanged().switchMap {
            if (it) {
                Api.currentPosition().rxData().loop().distinctUntilChanged()
            } else Observable.just(
                false
            )
        }
        commit(observable) {
            // The false branch fails this safe cast, so turning tracking off sets data to null and
            // the icon disappears.
            data = it as? CurrentPosition
        }
    }

    fun getCurrentPosition() = data

    override fun addGsDataToView() {
        super.addGsDataToView()
        start()
    }

    override fun initPrefix() = GsViewDataType.CURRENT_POINT.value
    private var data: CurrentPosition? = null

    override fun clear() {
        dispose()
        data = null
        getIGsViewDataChangeListener()?.invalidate()
    }

    override fun setData(data: CurrentPosition) {
    }

    override fun updateView(canvas: Canvas) {
        data?.let {
            var x = it.gridPosition.x
            // Grid y runs opposite to canvas y: gridHeight 400 and grid y 100 give canvas y 300.
            var y = it.mapInfo.gridHeight - it.gridPosition.y
            var sf = PointF(x.toFloat(), y.toFloat())
            drawCenterIcon(
                sf,
                it.angle.toFloat(),
                canvas,
                R.drawable.vm_gaussian_main_robot,
                ScreenCompat.pt2px(80f, context)
            )
        }
    }

    override fun init() {
        setViewType(GsViewDataType.CURRENT_POINT)
    }

    override fun setNameMap(nameMap: Map<String, String?>) = generateDefaultCRB()

    override fun getSelectDataList() = createList(data)

    override fun getDataList(): List<CurrentPosition>? {
        return null
    }

    override fun setDataList(dataList: List<CurrentPosition>) {

    }
}
