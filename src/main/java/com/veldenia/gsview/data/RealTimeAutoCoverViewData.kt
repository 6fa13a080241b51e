/*
 * Draws a live auto-cover route on the map, together with a recorded path. setNameMap finds the
 * named dynamic path for the map and previews it. It then turns each segment of that path into an
 * Android Path in view coordinates and passes the same name to a child RecordPathViewData.
 * updateView draws the child first and then the outlines under the view matrix, and setMatrix
 * keeps the child on the same transforms. addGsDataToView creates the child, so it must run before
 * setNameMap, and the generic data setters and getters all throw.
 */
package com.veldenia.gsview.data

import android.content.Context
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF

import com.veldenia.commonutillib.http.rxData
import com.veldenia.gsdatalib.GsSDK
import com.veldenia.gsdatalib.util.GsException
import com.veldenia.gsservicesdkgenerate.CmdDelegate
import com.veldenia.gsservicesdkgenerate.DataDelegate
import com.veldenia.gsservicesdkgenerate.GridPosition
import com.veldenia.gsservicesdkgenerate.PathDataList
import com.veldenia.gsservicesdkgenerate.RealTimeAutoCover
import com.veldenia.gsview.base.GsViewData
import com.veldenia.gsview.base.GsViewDataType
import com.veldenia.gsview.controlviewlistener.IGsViewFirstPointListener
import com.veldenia.gsview.data.shape.generator.EVDGeneratorType
import com.veldenia.gsview.kt.CalculateResult
import com.veldenia.gsview.kt.GsColorStr
import com.veldenia.gsview.util.Douglas

import io.reactivex.Observable
import io.reactivex.rxkotlin.toObservable

import java.util.concurrent.CopyOnWriteArrayList

class RealTimeAutoCoverViewData(context: Context, mapHeight: Int) :
    GsViewData<RealTimeAutoCover, RealTimeAutoCover>(context, mapHeight),
    IGsViewFirstPointListener {

    /**
     * Last previewed path list, with y already flipped by transform; getFirstPoint reads its first
     * point.
     */
    private var originPath: PathDataList? = null

    private var realTimeAutoCover: RealTimeAutoCover? = null

    private var recordPathViewData: RecordPathViewData? = null

    private var dataDelegate: DataDelegate = GsSDK.getDataApi()
    private var cmdDelegate: CmdDelegate = GsSDK.getCmdApi()

    private val linePaint: Paint = createPaint(GsColorStr.AUTO_COVER_PATH_COLOR, EVDGeneratorType.LINE).apply {
        strokeWidth = 15f
        setRound()
    }

    private val progressPath: MutableMap<String, Path> = mutableMapOf()
    /**
     * Copy-on-write, so the loop in updateView works on a snapshot even while transform adds
     * segments.
     */
    private val outlinePaths: CopyOnWriteArrayList<Path> = CopyOnWriteArrayList()

    override fun initPrefix(): String = GsViewDataType.REAL_TIME_AUTO_COVER.value

    override fun init() {
        viewType = GsViewDataType.REAL_TIME_AUTO_COVER
    }

    override fun addGsDataToView() {
        super.addGsDataToView()
        // The child must exist before setNameMap, which otherwise fails with "Don't have
        // recordPathViewData".
        recordPathViewData = createGsData(RecordPathViewData::class.java)
    }

    override fun setNameMap(nameMap: Map<String, String?>): Observable<CalculateResult> {
        this.nameMap = nameMap
        val mapName = getMapName(nameMap)

        // A missing path name throws at once, before any request is built.
        val autoCoverName =
            nameMap["REAL_TIME_AUTO_COVER_PATH_NAME"] as String? ?: throw GsException(
                "Don't have REAL_TIME_AUTO_COVER_PATH_NAME"
            )

        // The costmap is loaded first, then the map's dynamic paths are fetched and split into
        // single items so they can be matched by name.
        return cmdDelegate.loadAreaCostmap(mapName)
            .rxData()
            .flatMap { dataDelegate.dynamicPaths(mapName).rxData() }
            .flatMap {
                it.toObservable()
            }
            .filter {
                // If no path has this name, the stream completes without emitting any
                // CalculateResult.
                it.name == autoCoverName
            }
            .flatMap {
                cmdDelegate.previewDynamicPath(it).rxData()
            }
            .flatMap {
                transform(it)
                val map = mutableMapOf<String, String?>("RECORD_PATH_NAME" to autoCoverName)
                map["MAP_NAME"] = mapName
                // The emitted result comes from the child, which loads the recorded path under the
                // same name and map.
                recordPathViewData?.setNameMap(map) ?: throw GsException(
                    "Don't have recordPathViewData"
                )
            }
    }

    /**
     * Appends one outline Path per segment of the previewed data, then keeps the list for
     * getFirstPoint.
     */
    private fun transform(pathDataList: PathDataList) {
        pathDataList.data.forEach {
            // Positions are changed in place, so pathDataList itself ends up in view coordinates;
            // with mapHeight 500, y 120 becomes 380.
            val gridList = CopyOnWriteArrayList<GridPosition>()
            // Flip y from map coordinates into view coordinates
            it.gridPosition.forEach { position ->
                position.y = (mapHeight - position.y)
                gridList.add(position)
            }
            // Segments of 10 or more points are compressed before drawing. A 9-point segment is
            // drawn as is, as one moveTo and 8 lineTo calls.
            if (gridList.size >= 10) {
                // Long paths are simplified before being turned into a Path
                val path =
                    progressPath(
                        mutableMapOf(
                            "realTime" to Douglas.regressiveAndCompressForPointCompress(gridList.toMutableList())
                        )
                    )["realTime"]
                outlinePaths.add(path!!)
            } else {
                val path = Path()
                gridList.forEachIndexed { index, gridPosition ->
                    if (index == 0) {
                        path.moveTo(gridPosition.x.toFloat(), gridPosition.y.toFloat())
                    } else {
                        path.lineTo(gridPosition.x.toFloat(), gridPosition.y.toFloat())
                    }
                }
                outlinePaths.add(path)
            }
        }
        this.originPath = pathDataList
    }

    override fun getFirstPoint(): PointF {
        // Gives the first point of the first segment in view coordinates, or (-10000, -10000) when
        // nothing is loaded.
        val left = originPath?.data?.get(0)?.gridPosition?.get(0)?.x?.toFloat() ?: -10000f
        val top = originPath?.data?.get(0)?.gridPosition?.get(0)?.y?.toFloat() ?: -10000f
        return PointF(left, top)
    }

    /**
     * Empties everything, including the child's data but not the child itself, then asks for a
     * redraw so stale outlines disappear.
     */
    override fun clear() {
        originPath = null
        realTimeAutoCover = null
        progressPath.clear()
        outlinePaths.clear()
        recordPathViewData?.clear()
        iGsViewDataChangeListener?.postInvalidate()
    }

    /**
     * Content only comes in through setNameMap, so all five generic data accessors throw.
     */
    @Deprecated("RealTimeAutoCoverViewData Data can't use this method")
    override fun setData(data: RealTimeAutoCover) {
        throw GsException("RealTimeAutoCoverViewData Data can't use this method")
    }

    @Deprecated("RealTimeAutoCoverViewData Data can't use this method")
    override fun getData(): RealTimeAutoCover? {
        throw GsException("RealTimeAutoCoverViewData Data can't use this method")
    }

    @Deprecated("RealTimeAutoCoverViewData Data can't use this method")
    override fun getDataList(): MutableList<RealTimeAutoCover>? {
        throw GsException("RealTimeAutoCoverViewData Data can't use this method")
    }

    @Deprecated("RealTimeAutoCoverViewData Data can't use this method")
    override fun getSelectDataList(): MutableList<RealTimeAutoCover> {
        throw GsException("RealTimeAutoCoverViewData Data can't use this method")
    }

    @Deprecated("RealTimeAutoCoverViewData Data can't use this method")
    override fun setDataList(dataList: List<RealTimeAutoCover>) {
        throw GsException("RealTimeAutoCoverViewData Data can't use this method")
    }

    override fun setMatrix(innerMatrix: Matrix?, outterMatrix: Matrix?, mMatrix: Matrix?) {
        super.setMatrix(innerMatrix, outterMatrix, mMatrix)
        // Forwarded so the recorded path lines up with the outlines.
        recordPathViewData?.setMatrix(innerMatrix, outterMatrix, mMatrix)
    }

    override fun updateView(canvas: Canvas) {
        recordPathViewData?.updateView(canvas)
        // save/restore keeps mMatrix from leaking into whatever draws on the canvas after this
        // view.
        canvas.save()
        canvas.setMatrix(mMatrix)
        outlinePaths.forEach {
            canvas.drawPath(it, linePaint)
        }
        canvas.restore()
    }

    /**
     * Unlike clear, this drops the child entirely and requests no redraw.
     */
    override fun onDestroy() {
        originPath = null
        realTimeAutoCover = null
        progressPath.clear()
        recordPathViewData?.clear()
        recordPathViewData = null
    }

    override fun dataCombination(vararg data: String): Map<String, String> {
        // Takes only the first argument as the path name; an empty call throws
        // IndexOutOfBoundsException.
        return mutableMapOf<String, String>("REAL_TIME_AUTO_COVER_PATH_NAME" to data[0])
    }

    override fun getTaskName(): String {
        // Reads the name stored by setNameMap and throws if it has not been set.
        return nameMap["REAL_TIME_AUTO_COVER_PATH_NAME"] as String? ?: throw GsException(
            "Don't have REAL_TIME_AUTO_COVER_PATH_NAME, please input at first"
        )
    }
}
