/*
 * Draws a map's unfilled routes as stroked polylines and shows only the routes whose indices are
 * selected. Loading runs through setNameMap: it clears state, waits for the nested
 * TaskQueueViewData to load, fetches the unfilled paths for the map name, and turns each one into
 * an Android Path. updateView draws the task queue first, then the selected paths under the shared
 * matrix. Selection entries are string indices into the built path list, so both lists must follow
 * the order in which paths arrive. The generic single-item data accessors all throw.
 */
package com.veldenia.gsview.data

import android.content.Context
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path

import com.veldenia.commonutillib.http.rxData
import com.veldenia.gsdatalib.GsSDK
import com.veldenia.gsdatalib.util.GsException
import com.veldenia.gsservicesdkgenerate.DataDelegate
import com.veldenia.gsservicesdkgenerate.UnfilledPath
import com.veldenia.gsview.base.GsViewData
import com.veldenia.gsview.base.GsViewDataType
import com.veldenia.gsview.kt.CalculateResult
import com.veldenia.gsview.kt.GsColorStr
import com.veldenia.gsview.kt.rotateY
import com.veldenia.gsview.util.regressiveAndCompressForPointCompress

import io.reactivex.Observable

import java.util.concurrent.CopyOnWriteArrayList

class UnFilledViewData(context: Context, mapHeight: Int) : GsViewData<UnfilledPath, UnfilledPath>(context, mapHeight) {
    private val dataDelegate: DataDelegate = GsSDK.getDataApi()

    private val unFillPaint = createPaint(GsColorStr.UN_WALKED, Paint.Style.STROKE)
    private var taskQueueViewData: TaskQueueViewData? = null

    /**
     * Entries must be decimal integers because updateView parses each one with toInt.
     */
    private val showUnfilledIndexList = CopyOnWriteArrayList<String>()
    /**
     * Copy-on-write lists let updateView iterate while the selection or the path list changes,
     * without a ConcurrentModificationException.
     */
    private val drawPathList = CopyOnWriteArrayList<Path>()

    override fun init() {
        viewType = GsViewDataType.UN_FILLED_VIEW_DATA
    }

    override fun addGsDataToView() {
        // setNameMap throws until this has created the nested task queue view data.
        taskQueueViewData = createGsData(TaskQueueViewData::class.java)
        unFillPaint.setRound()
        unFillPaint.strokeWidth = 15f
    }

    override fun initPrefix() = GsViewDataType.CENTER_SELECT_VIEW_DATA.value

    override fun clear() {
        taskQueueViewData?.clear()

        showUnfilledIndexList.clear()
        drawPathList.clear()
    }

    override fun updateView(canvas: Canvas) {
        // The task queue is drawn first, so the unfilled paths appear on top of it.
        taskQueueViewData?.updateView(canvas)

        canvas.save()
        canvas.setMatrix(mMatrix)
        showUnfilledIndexList.forEach {
            // Selection may come before loading, so out-of-range indices are skipped. For example,
            // "5" with three loaded paths draws nothing.
            if (it.toInt() < drawPathList.size) {
                canvas.drawPath(drawPathList[it.toInt()], unFillPaint)
            }
        }
        canvas.restore()
    }

    override fun onDestroy() {
        clear()
    }

    override fun setMatrix(innerMatrix: Matrix?, outterMatrix: Matrix?, mMatrix: Matrix?) {
        super.setMatrix(innerMatrix, outterMatrix, mMatrix)
        taskQueueViewData?.setMatrix(innerMatrix, outterMatrix, mMatrix)
    }

    override fun setNameMap(nameMap: Map<String, String?>): Observable<CalculateResult> {
        this.nameMap = nameMap
        // The map name is checked before clear(), so a missing MAP_NAME leaves the current paths
        // and selection in place.
        val mapName = nameMap["MAP_NAME"] as String? ?: throw GsException("Don't have MAP_NAME")
        clear()
        // The task queue's result is discarded and only used to sequence the unfilled-path
        // request. A null taskQueueViewData throws here instead of emitting an error.
        return taskQueueViewData?.setNameMap(nameMap)
                ?.flatMap { rxData(dataDelegate.unfilledPath(mapName)) }
                ?.map { calculatePath(it) }
                ?: throw GsException("taskQueueViewData is not initialize")
    }

    /**
     * Requires at least one argument and maps only the first one.
     */
    override fun dataCombination(vararg data: String): Map<String, String> {
        return mutableMapOf(
                "TASK_QUEUE_NAME" to data[0]
        )
    }

    private fun calculatePath(unfilledPath: List<UnfilledPath>): CalculateResult {
        // With no scheduler, fromIterable emits on the calling thread, so every path is built
        // before this method returns.
        Observable.fromIterable(unfilledPath)
                .map {
                    it.rotateY(mapHeight).data.regressiveAndCompressForPointCompress()
                }
                .subscribe({
                    val path = Path()
                    it.forEachIndexed { index, pointCompress ->
                        if (index == 0) {
                            // The first point starts the path and later points join with straight
                            // segments. An empty point list still adds an empty Path, which keeps
                            // indices aligned.
                            path.moveTo(pointCompress.pointF.x, pointCompress.pointF.y)
                        } else {
                            path.lineTo(pointCompress.pointF.x, pointCompress.pointF.y)
                        }
                    }
                    drawPathList.add(path)
                }, {

                }, {
                    // Invalidates once, after all paths are built.
                    iGsViewDataChangeListener?.postInvalidate()
                })

        return CalculateResult("UN_FILL_PATH", GsViewDataType.UN_FILLED_VIEW_DATA, mutableMapOf())
    }

    /**
     * Replaces the whole selection and redraws. addSelect and removeSelect do not invalidate, so
     * callers must request a redraw themselves.
     */
    fun setSelectList(indexList: List<String>) {
        showUnfilledIndexList.clear()
        showUnfilledIndexList.addAll(indexList)
        iGsViewDataChangeListener?.postInvalidate()
    }

    fun addSelect(index: String) {
        showUnfilledIndexList.add(index)
    }

    fun removeSelect(index: String) {
        // Removes only the first matching entry when addSelect has added duplicates.
        showUnfilledIndexList.remove(index)
    }

    /**
     * Data enters only through setNameMap, so the base-class data accessors throw.
     */
    @Deprecated("UnFilledViewData Data can't use this method")
    override fun setData(data: UnfilledPath) {
        throw GsException("UnFilledViewData Data can't use this method")
    }

    @Deprecated("UnFilledViewData Data can't use this method")
    override fun setDataList(dataList: List<UnfilledPath>) {
        throw GsException("UnFilledViewData Data can't use this method")
    }

    @Deprecated("UnFilledViewData Data can't use this method")
    override fun getData(): UnfilledPath? {
        throw GsException("UnFilledViewData Data can't use this method")
    }

    @Deprecated("UnFilledViewData Data can't use this method")
    override fun getDataList(): MutableList<UnfilledPath>? {
        throw GsException("UnFilledViewData Data can't use this method")
    }

    @Deprecated("UnFilledViewData Data can't use this method")
    override fun getSelectDataList(): MutableList<UnfilledPath> {
        throw GsException("UnFilledViewData Data can't use this method")
    }
}
