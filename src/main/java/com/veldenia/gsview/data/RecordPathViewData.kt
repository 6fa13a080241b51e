/*
 * Loads one recorded path for a map, turns it into drawable Path objects keyed by name and paints
 * them as wide strokes. Data arrives through setNameMap, which fetches it from DataDelegate, or
 * through setData; both end in calculatePath. calculatePath changes the input in place, rebuilds
 * compressPath and progressPath, and asks the listener to redraw. Drawing and clear share lock
 * around progressPath, and clear drops all three cached structures.
 */
package com.veldenia.gsview.data

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF

import com.veldenia.commonutillib.util.Debug
import com.veldenia.gsdatalib.GsSDK
import com.veldenia.gsdatalib.util.GsException
import com.veldenia.gsservicesdkgenerate.DataDelegate
import com.veldenia.gsservicesdkgenerate.PathDataList
import com.veldenia.gsview.base.GsViewData
import com.veldenia.gsview.base.GsViewDataType
import com.veldenia.gsview.controlviewlistener.IGsViewFirstPointListener
import com.veldenia.gsview.kt.CalculateResult
import com.veldenia.gsview.kt.GsColorStr
import com.veldenia.gsview.kt.PointCompress

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

class RecordPathViewData(context: Context, mapHeight: Int) : GsViewData<PathDataList, PathDataList>(context, mapHeight), IGsViewFirstPointListener {

    private val lock = ReentrantLock()
    private var originPath: PathDataList? = null
    private var dataApi: DataDelegate = GsSDK.getApi(DataDelegate::class.java)
    private var compressPath: MutableMap<String, List<PointCompress>> = mutableMapOf()
    private var progressPath: MutableMap<String, Path> = mutableMapOf()
    var pathName: String = ""

    val paint = createPaint(GsColorStr.AUTO_COVER_PATH_COLOR)

    /**
     * Holds this value until calculatePath sets it to the robot's total sweep width.
     */
    private var strokeWidth: Float = 15f

    override fun init() {
        viewType = GsViewDataType.RECORD_PATH_DATA
    }

    override fun getDataList(): List<PathDataList> {
        return CopyOnWriteArrayList()
    }

    override fun getData(): PathDataList? {
        return originPath
    }

    override fun getFirstPoint(): PointF {
        // When no path is loaded or any link in this chain is null, the result is the point
        // (-10000, -10000).
        val gridRaw = originPath?.data?.get(0)?.gridPosition?.get(0)
        return PointF(gridRaw?.x?.toFloat() ?: -10000f, gridRaw?.y?.toFloat() ?: -10000f)
    }

    override fun setData(data: PathDataList) {
        // The name is set before calculatePath, which builds the tag from pathName.
        pathName = data.path_name
        calculatePath(data)
    }

    override fun setDataList(dataList: List<PathDataList>) {
        // unused
    }

    override fun onDestroy() {
        clear()
    }

    override fun clear() {
        // Only progressPath is read while drawing, so only its clearing takes the lock.
        lock.withLock {
            progressPath.clear()
        }
        compressPath.clear()
        originPath = null
    }

    override fun updateView(canvas: Canvas) {
        // Nothing is drawn until both matrices exist; save and restore keep mMatrix from affecting
        // later drawing on the same canvas.
        if (innerMatrix != null && outerMatrix != null) {
            canvas.apply {
                save()
                setMatrix(mMatrix)
                drawPaths(this)
                restore()
            }
        }
    }

    /**
     * 在不设置变换矩阵的情况下绘制路径
     */
    fun updateViewNoMatrix(canvas: Canvas) {
        drawPaths(canvas)
    }

    private fun drawPaths(canvas: Canvas) {
        // Holding the lock stops clear from emptying the map during iteration.
        lock.withLock {
            progressPath.forEach {
                paint.apply {
                    this.style = Paint.Style.STROKE
                    this.strokeWidth = this@RecordPathViewData.strokeWidth
                }
                canvas.drawPath(it.value, paint)
            }
        }
    }

    override fun getSelectDataList(): MutableList<PathDataList> {
        return CopyOnWriteArrayList()
    }

    override fun setNameMap(nameMap: Map<String, String?>): Observable<CalculateResult> {
        this.nameMap = nameMap
        // Both keys are checked before any request, so a missing key throws from this call rather
        // than as a stream error.
        val mapName = nameMap["MAP_NAME"] ?: throw GsException("Don't have MAP_NAME")
        val recordPathName = nameMap["RECORD_PATH_NAME"]
                ?: throw GsException("Don't have RECORD_PATH_NAME")
        pathName = recordPathName

        return dataApi
                .pathDataList(mapName, recordPathName)
                .rx()
                .observeOn(Schedulers.io())
                .map {
                    if (it.successed) {
                        Debug.d("record path refresh", "gsv")
                        calculatePath(it.data as PathDataList)
                    } else {
                        throw GsException("Request path error:PathName = $recordPathName,MapName = $mapName,reason = ${it.msg}")
                    }
                }
    }

    internal fun calculatePath(pathDataList: PathDataList): CalculateResult {
        // The stroke covers the full swept width: for example, sweepWidth 20 plus spreads of 5 and
        // 5 gives 30.
        strokeWidth = (robotParam.sweepWidth + robotParam.sweepLeftSpreadWidth + robotParam.sweepRightSpreadWidth).toFloat()

        // 这里对Y坐标进行处理，不然和显示的路径与地图相反
        pathDataList.data.flatMap { it.gridPosition }.forEach {
            // Y is mirrored in place: with mapHeight 400, y 100 becomes 300. The caller's
            // PathDataList is modified.
            it.y = mapHeight - it.y
        }
        pathDataList.data.flatMap { it.namedPoints }.forEach {
            it.gridPosition.y = mapHeight - it.gridPosition.y
        }

        tag = "$prefix&_&$pathName"
        originPath = pathDataList

        // 点数不足10个的路径用第一个点补齐到10个
        pathDataList.data.forEach {
            // A segment with 3 points gets 7 copies of its first point, reaching 10. Empty
            // segments and those with 10 or more points stay unchanged.
            if (it.gridPosition.size in 1..9) {
                val count = 10 - it.gridPosition.size
                for (i in 0 until count) {
                    (it.gridPosition as MutableList).add(it.gridPosition[0])
                }
            }
        }

        compressPath = compressPath(pathDataList).toMutableMap()

        // Each key's compressed point list becomes one Path, which drawPaths strokes.
        progressPath = progressPath(compressPath).toMutableMap()

        iGsViewDataChangeListener?.postInvalidate()

        return CalculateResult(pathDataList.path_name, GsViewDataType.RECORD_PATH_DATA, progressPath, true)
    }

    override fun initPrefix(): String {
        return GsViewDataType.RECORD_PATH_DATA.value
    }

    override fun dataCombination(vararg data: String): MutableMap<String, String> {
        // The first argument becomes the RECORD_PATH_NAME value that setNameMap and getTaskName
        // read.
        return mutableMapOf("RECORD_PATH_NAME" to data[0])
    }

    override fun getTaskName(): String {
        // Reads nameMap rather than pathName, so the key must have been supplied through
        // setNameMap first.
        val pathName = nameMap["RECORD_PATH_NAME"]
        pathName ?: throw GsException("Don't have RECORD_PATH_NAME, please input at first")
        return pathName
    }
}
