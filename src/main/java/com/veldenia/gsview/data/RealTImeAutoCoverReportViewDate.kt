/*
 * Fetches progress points from a remote service, turns them into one path and draws it as a thick
 * stroke in the walked colour on the map canvas. setNameMap starts the request, and its flatMap
 * hands the points to transform. transform flips y against mapHeight, compresses lists of more
 * than ten points and stores the built path in alreadyPath. updateView then draws alreadyPath
 * under mMatrix whenever it is set. The data getters and setters inherited from GsViewData all
 * throw, so this class gets its data only through setNameMap.
 */
package com.veldenia.gsview.data

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path

import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.http.toRetrofitService
import com.veldenia.commonutillib.rx.bindonDestroy
import com.veldenia.gsdatalib.util.GsException
import com.veldenia.gsservicesdkgenerate.GridPosition
import com.veldenia.gsservicesdkgenerate.RealTimeAutoCover
import com.veldenia.gsview.kt.CalculateResult
import com.veldenia.gsview.base.GsViewData
import com.veldenia.gsview.base.GsViewDataType
import com.veldenia.gsview.data.shape.generator.EVDGeneratorType
import com.veldenia.gsview.kt.GsColorStr
import com.veldenia.gsview.util.Douglas

import io.reactivex.Observable

class RealTImeAutoCoverReportViewDate(context: Context, mapHeight: Int) :
    GsViewData<RealTimeAutoCover, RealTimeAutoCover>(context, mapHeight) {


    /**
     * Stays null until a fetch returns more than ten points; a later, shorter list leaves the
     * previous path in place.
     */
    private var alreadyPath: Path? = null
    override fun initPrefix(): String = GsViewDataType.REAL_TIME_AUTO_REPORT.value

    /**
     * Only the first argument is used, so a call with no arguments throws
     * IndexOutOfBoundsException.
     */
    override fun dataCombination(vararg data: String): Map<String, String> =
        mutableMapOf("REAL_TIME_AUTO_COVER_REPORT_PATH_NAME" to data[0])

    private val realTimeApi: ProgressRealTime by lazy { ProgressRealTime::class.java.toRetrofitService() }

    private val paint: Paint by lazy {
        createPaint(GsColorStr.ALREADY_WALKED, EVDGeneratorType.LINE).apply { strokeWidth = 15f }
    }


    /**
     * Each data accessor and setter below throws GsException.
     */
    @Deprecated("RealTimeAutoCoverViewData Data can't use this method")
    override fun getData(): RealTimeAutoCover? {
        throw GsException("RealTimeAutoCoverViewData Data can't use this method")
    }

    @Deprecated("RealTimeAutoCoverViewData Data can't use this method")
    override fun getDataList(): List<RealTimeAutoCover>? {
        throw GsException("RealTimeAutoCoverViewData Data can't use this method")
    }

    @Deprecated("RealTimeAutoCoverViewData Data can't use this method")
    override fun getSelectDataList(): List<RealTimeAutoCover> {
        throw GsException("RealTimeAutoCoverViewData Data can't use this method")
    }

    @Deprecated("RealTimeAutoCoverViewData Data can't use this method")
    override fun setData(data: RealTimeAutoCover) {
        throw GsException("RealTimeAutoCoverViewData Data can't use this method")
    }

    @Deprecated("RealTimeAutoCoverViewData Data can't use this method")
    override fun setDataList(dataList: List<RealTimeAutoCover>) {
        throw GsException("RealTimeAutoCoverViewData Data can't use this method")
    }

    override fun init() {

    }

    override fun updateView(canvas: Canvas) {
        canvas.save()
        // setMatrix replaces the canvas matrix, so the path is drawn in map coordinates mapped by
        // mMatrix; save and restore undo this for later drawing.
        canvas.setMatrix(mMatrix)
        if (alreadyPath != null) {
            canvas.drawPath(alreadyPath!!, paint)
        }
        canvas.restore()
    }

    override fun clear() {

    }

    private fun transform(positions: List<Position>) {
        // Flip the y axis into map coordinates
        val list = positions.map { GridPosition(it.position.x, mapHeight - it.position.y) }
        // With ten or fewer points no path is built; for example, nine points leave alreadyPath
        // unchanged.
        if (list.size > 10) {
            val alreadyPoints =
                Douglas.regressiveAndCompressForPointCompress(list.toMutableList())
            alreadyPath = progressPath(
                mutableMapOf("realTime" to alreadyPoints)
            )["realTime"]
        }

    }

    override fun setNameMap(nameMap: Map<String, String?>): Observable<CalculateResult> {

        // nameMap is ignored and the request always passes 0. The stream never emits a
        // CalculateResult, only completion or an error, and bindonDestroy ties it to this object.
        return (rxData(realTimeApi.getProgressPoints(0)))
            .flatMap { result ->
                transform(result.data)
                (Observable.empty<CalculateResult>())
            }.bindonDestroy(this@RealTImeAutoCoverReportViewDate)


    }

    override fun onDestroy() {

    }
}
