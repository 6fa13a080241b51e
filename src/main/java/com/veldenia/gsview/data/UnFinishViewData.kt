/*
 * Draws the robot's unfinished coverage for one map as a layer on top of per-task child layers.
 * setNameMap needs MAP_NAME, fetches the current task status, builds one child view data per task
 * of the last task, and loads the children one after another. It then requests the unfilled path
 * for the map and turns it into progressPath through calculatePath. updateView draws the children
 * first, then the children's progressData with alreadyPaint and progressPath with unFinishPaint.
 * viewDataList, calculateResultList and progressPath are written from the Rx chain and read while
 * drawing.
 */
package com.veldenia.gsview.data

import android.content.Context
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import com.veldenia.gsdatalib.GsSDK
import com.veldenia.gsdatalib.util.GsException
import com.veldenia.gsservicesdkgenerate.DataDelegate
import com.veldenia.gsservicesdkgenerate.GridPosition
import com.veldenia.gsservicesdkgenerate.NamedPoints
import com.veldenia.gsservicesdkgenerate.PathDataList
import com.veldenia.gsview.base.GsViewData
import com.veldenia.gsview.base.GsViewDataType
import com.veldenia.gsview.kt.CalculateResult
import com.veldenia.gsview.kt.GsColorStr
import io.reactivex.Observable
import io.reactivex.rxkotlin.toObservable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 未完成路径数据处理类
 * 绘制已走路径和未走路径
 */
class UnFinishViewData(context: Context, mapHeight: Int) : GsViewData<PathDataList, PathDataList>(context, mapHeight) {


    /**
     * Returned by getData and reset to null by clear.
     */
    private var unfilledPath: PathDataList? = null
    private var dataApi: DataDelegate = GsSDK.getApi(DataDelegate::class.java)
    /**
     * Replaced as a whole by calculatePath; starts empty, so nothing is drawn with unFinishPaint
     * until data arrives.
     */
    private var progressPath: Map<String, Path> = mutableMapOf()

    /**
     * Copy-on-write, so updateView can iterate while the Rx chain adds results on another thread
     * without a ConcurrentModificationException.
     */
    private val calculateResultList = CopyOnWriteArrayList<CalculateResult>()

    /**
     * calculatePath overwrites this, but the paints only pick it up when addGsDataToView runs
     * again.
     */
    private var strokeWidth = 15f

    private val alreadyPaint: Paint = createPaint(GsColorStr.ALREADY_WALKED, Paint.Style.STROKE)

    private val unFinishPaint = createPaint(GsColorStr.UN_WALKED, Paint.Style.STROKE)


    override fun init() {
        viewType = GsViewDataType.UN_FINISH
    }

    /**
     * Copies the current strokeWidth into both paints and calls setRound on each.
     */
    override fun addGsDataToView() {
        unFinishPaint.strokeWidth = strokeWidth
        alreadyPaint.strokeWidth = strokeWidth
        unFinishPaint.setRound()
        alreadyPaint.setRound()
    }

    /**
     * Only the children and unfilledPath are reset; calculateResultList and progressPath keep
     * their contents and are still drawn.
     */
    override fun clear() {
        viewDataList.forEach { it.clear() }
        unfilledPath = null
        viewDataList.clear()
    }

    override fun setMatrix(
        innerMatrix: Matrix?,
        outterMatrix: Matrix?,
        mMatrix: Matrix?
    ) {
        // Children get the same matrices so their drawing lines up with this layer.
        super.setMatrix(innerMatrix,outterMatrix,mMatrix)
        viewDataList.forEach {
            it.setMatrix(innerMatrix,outterMatrix,mMatrix)
        }
    }


    /**
     * Children are drawn first, so this layer's paths end up on top of them.
     */
    override fun updateView(canvas: Canvas) {
        viewDataList.forEach {
            it.updateView(canvas)
        }
        // save/restore keeps mMatrix from leaking into whatever draws on the canvas next.
        canvas.save()
        canvas.setMatrix(mMatrix)
        val alreadyPathList = calculateResultList
            .flatMap { it.progressData.values }
        alreadyPathList.forEach { canvas.drawPath(it, alreadyPaint) }

        progressPath.values.forEach {
            canvas.drawPath(it, unFinishPaint)
        }
        canvas.restore()
    }

    override fun setData(pathDataList: PathDataList) {
        // The CalculateResult is discarded; only progressPath and strokeWidth change.
        calculatePath(pathDataList)
    }

    override fun getData(): PathDataList? {
        return unfilledPath
    }

    override fun setDataList(paths: List<PathDataList>) {
        //DO NOTHING
    }

    override fun getDataList(): List<PathDataList>? {
        // Returns a new empty list on every call; this layer's geometry lives in progressPath.
        return CopyOnWriteArrayList()
    }

    override fun setNameMap(nameMap: Map<String, String?>): Observable<CalculateResult> {
        this.nameMap = nameMap
        val mMapName = nameMap["MAP_NAME"]
        // Throws synchronously, before any Observable is built, when the map name is absent.
        if (null == mMapName) {
            throw GsException("Don't have MAP_NAME")
        } else {
            // Drops the results and children of any earlier load before rebuilding them.
            calculateResultList.clear()
            viewDataList.forEach { it.clear() }
            viewDataList.clear()
            val currentTask =
                dataApi.getCurrentTaskStatus().rx().observeOn(Schedulers.io()).map {
                    if (!it.successed) {
                        throw GsException("Request get current task status error,reason = ${it.msg}")
                    } else {
                        val currentTaskStatus = it.data!!
                        val lastTaskBean = currentTaskStatus.last_task
                        val taskList = lastTaskBean.tasks
                        // Keys are the new child layers; values are each child's own name map.
                        val map = mutableMapOf<GsViewData<*, *>, MutableMap<String, String?>>()
                        taskList.forEach { taskBean ->
                            val mapTemp = mutableMapOf<String,String?>()
                            // Each task gets a copy, so task-specific keys never reach the
                            // caller's nameMap or other tasks.
                            mapTemp.putAll(nameMap)
                            // Picks the child type from the task name. For example, "PlayPathTask"
                            // with path_name "A" gives a RecordPathViewData whose map has
                            // RECORD_PATH_NAME = "A". Any other name aborts the whole load.
                            val data = when (taskBean.name) {
                                "PlayAreaPathTask","PlayPathTask" -> {
                                    val result = createGsData(RecordPathViewData::class.java)
                                    mapTemp["RECORD_PATH_NAME"] = taskBean.start_param["path_name"]?.asString
                                    result
                                }
                                "PlayDynamicPathTask" -> {
                                    val result = createGsData(RealTImeAutoCoverReportViewDate::class.java)
                                    mapTemp["REAL_TIME_AUTO_COVER_REPORT_PATH_NAME"] = taskBean.start_param["path_name"]?.asString
                                    result
                                }
                                "PlayGraphPathTask","PlayGraphPathGroupTask" -> {
                                    val result = createGsData(SketchPathViewData::class.java)
                                    // graph_name is the only required parameter; a null string
                                    // throws, while the other graph keys may be null.
                                    mapTemp["SKETCH_GRAPH_NAME"] =
                                        taskBean.start_param["graph_name"].asString
                                            ?: throw GsException("Lask task don't have the graph ${taskBean.name}")
                                    mapTemp["SKETCH_GRAPH_PATH_NAME"] =
                                        taskBean.start_param["graph_path_name"]?.asString
                                    mapTemp["SKETCH_GRAPH_PATH_GROUP_NAME"] =
                                        taskBean.start_param["graph_path_group_name"]?.asString
                                    result
                                }
                                "NavigationTask" -> {
                                    val result = createGsData(PointViewData::class.java)
                                    mapTemp["POSITION_NAME"] = taskBean.start_param["position_name"]?.asString
                                    result
                                }
                                else->{
                                    throw GsException("Task type is error")
                                }
                            }
                            // Added here so updateView draws the child even before its data has
                            // loaded.
                            viewDataList.add(data)
                            map[data] = mapTemp
                        }
                        return@map map
                    }
                }

            // concatMap subscribes to one child at a time in task order, because mutableMapOf
            // keeps insertion order. toList waits for every child to complete before the unfilled
            // path is requested.
            return currentTask.flatMap {
                    it.entries.toObservable()
                }.concatMap {
                    it.key.setNameMap(it.value)
                }.toList().toObservable().flatMap {
                    // Keeps every child's result so updateView can draw their progressData.
                    calculateResultList.addAll(it)
                    dataApi.unfilledPathData(mMapName).rx()
                }.map {
                    if (!it.successed) {
                        throw GsException("Request unfilled path error MapName = $mMapName,reason = ${it.msg}")
                    } else {
                        iGsViewDataChangeListener?.postInvalidate()
                        // The value the caller receives is the CalculateResult for the unfilled
                        // path.
                        calculatePath(it.data)
                    }
                }


        }

    }

    private fun calculatePath(pathDataList: PathDataList?): CalculateResult {
        // Full swept width. For example, 50 + 10 + 10 gives a stroke of 70f.
        strokeWidth = (robotParam.sweepWidth + robotParam.sweepLeftSpreadWidth + robotParam.sweepRightSpreadWidth).toFloat()
        // Null input returns an "error_status" result with an empty map and leaves progressPath
        // unchanged.
        if (null == pathDataList) {
            return CalculateResult(
                "error_status",
                GsViewDataType.UN_FINISH,
                mutableMapOf()
            )
        }
        if (null == pathDataList.data)
            return CalculateResult(
                "error_status",
                GsViewDataType.UN_FINISH,
                mutableMapOf()
            )
        val finishSize = pathDataList.data.size
        val gridPositionList: MutableList<GridPosition> =
            pathDataList.data.map { dataChild -> dataChild.gridPosition }.run {
                val result = mutableListOf<GridPosition>()
                this.forEach {
                    result.addAll(it)
                }
                result
            }
        gridPositionList.forEach {
            // Flips y in place against mapHeight: with height 400, y = 100 becomes 300. A second
            // pass over the same objects flips them back.
            it.y = mapHeight - it.y
        }
        val namedPoints = pathDataList.data.map { dataChild -> dataChild.namedPoints }.run {
            val result = mutableListOf<NamedPoints>()
            this.forEach {
                result.addAll(it)
            }
            result
        }

        namedPoints.forEach {
            // Named points get the same in-place y flip as the grid positions.
            it.gridPosition.y = mapHeight - it.gridPosition.y
        }
        tag = prefix
        // The new map replaces the old one as a whole, so stale segments are not drawn.
        progressPath = progressPath(compressPath(pathDataList))
        iGsViewDataChangeListener?.postInvalidate()
        // Carries the path name and the same map that updateView draws.
        return CalculateResult(pathDataList.path_name, GsViewDataType.UN_FINISH, progressPath, true)
    }

    override fun onDestroy() {
        // Destroys every child, then forgets them.
        viewDataList.forEach {
            it.onDestroy()
        }
        viewDataList.clear()
    }

    override fun getSelectDataList(): List<PathDataList> {
        return CopyOnWriteArrayList()
    }

    override fun dataCombination(vararg data: String): Map<String, String> {
        return mutableMapOf()
    }

    /**
     * This value is the prefix that calculatePath copies into tag.
     */
    override fun initPrefix() = GsViewDataType.UN_FINISH.value
}
