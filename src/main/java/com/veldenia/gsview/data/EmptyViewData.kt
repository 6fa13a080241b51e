/*
 * A placeholder layer that draws nothing and holds no data. The lifecycle hooks and updateView do
 * nothing, and the data accessors throw GsException. setNameMap returns an Observable that
 * completes without emitting a result.
 */
package com.veldenia.gsview.data

import android.content.Context
import android.graphics.Canvas

import com.veldenia.commonutillib.rx.bindonDestroy
import com.veldenia.gsdatalib.util.GsException
import com.veldenia.gsservicesdkgenerate.RealTimeAutoCover
import com.veldenia.gsview.kt.CalculateResult
import com.veldenia.gsview.base.GsViewData
import com.veldenia.gsview.base.GsViewDataType

import io.reactivex.Observable

//该对象 不显示
class EmptyViewData(context: Context, mapHeight: Int) :
    GsViewData<RealTimeAutoCover, RealTimeAutoCover>(context, mapHeight) {

    /**
     * Nothing is drawn or stored, so clear, updateView and init have no work to do.
     */
    override fun clear() {

    }

    override fun updateView(canvas: Canvas) {

    }

    override fun init() {

    }

    override fun initPrefix(): String {
        return GsViewDataType.EMPTY_VIEW_DATA.value
    }

    @Deprecated("RealTimeAutoCoverViewData Data can't use this method")
    override fun getSelectDataList(): List<RealTimeAutoCover> {
        throw GsException("RealTimeAutoCoverViewData Data can't use this method")
    }

    @Deprecated("RealTimeAutoCoverViewData Data can't use this method")
    override fun setDataList(dataList: List<RealTimeAutoCover>) {
        throw GsException("RealTimeAutoCoverViewData Data can't use this method")
    }

    @Deprecated("RealTimeAutoCoverViewData Data can't use this method")
    override fun setData(data: RealTimeAutoCover) {
        throw GsException("RealTimeAutoCoverViewData Data can't use this method")
    }

    @Deprecated("RealTimeAutoCoverViewData Data can't use this method")
    override fun getData(): RealTimeAutoCover? {
        throw GsException("RealTimeAutoCoverViewData Data can't use this method")
    }

    @Deprecated("RealTimeAutoCoverViewData Data can't use this method")
    override fun getDataList(): List<RealTimeAutoCover>? {
        throw GsException("RealTimeAutoCoverViewData Data can't use this method")
    }

    /**
     * Maps the first argument to the report path key; calling it with no arguments throws
     * ArrayIndexOutOfBoundsException, and any extra arguments are ignored.
     */
    override fun dataCombination(vararg data: String): Map<String, String> {
        return mutableMapOf(Pair("REAL_TIME_AUTO_COVER_REPORT_PATH_NAME", data[0]))
    }

    /**
     * Completes at once with no value, so a subscriber waiting for a CalculateResult receives only
     * completion.
     */
    override fun setNameMap(nameMap: Map<String, String?>): Observable<CalculateResult> {
        return Observable.empty<CalculateResult>().bindonDestroy(this)
    }

    override fun onDestroy() {
    }

}
