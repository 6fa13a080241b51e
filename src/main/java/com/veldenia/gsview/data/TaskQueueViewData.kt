/*
 * Turns one task queue into a composite map layer: each task becomes a child view-data object,
 * chosen by task type, and the child loads its own data. The queue comes either from setData or
 * from setNameMap. setNameMap fetches every queue on the map and keeps the one with the requested
 * name. Both paths first call clear() and then pass the map and queue names to any
 * RecordLinePathView and OfflineCoverPathView layers. All children sit in viewDataList, and
 * listener, matrix, clear, destroy and draw calls are forwarded to them. Path-like children also
 * sit in orderList, where updateView draws numbered badges at their first points, in task order.
 */
package com.veldenia.gsview.data

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.text.TextPaint

import com.veldenia.commonutillib.util.Debug
import com.veldenia.gsdatalib.GsSDK
import com.veldenia.gsdatalib.util.GsException
import com.veldenia.gsservicesdkgenerate.DataDelegate
import com.veldenia.gsservicesdkgenerate.Task
import com.veldenia.gsservicesdkgenerate.TaskQueues
import com.veldenia.gsview.base.GsViewData
import com.veldenia.gsview.base.GsViewDataType
import com.veldenia.gsview.base.IGsViewData
import com.veldenia.gsview.controlviewlistener.IGsViewDataChangeListener
import com.veldenia.gsview.controlviewlistener.IGsViewFirstPointListener
import com.veldenia.gsview.kt.CalculateResult
import com.veldenia.gsview.kt.GsColorStr
import com.veldenia.gsview.util.DegreeUtil
import com.veldenia.gsview.util.DensityUtil
import com.veldenia.map.OfflineCoverPathView
import com.veldenia.map.RecordLinePathView

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.CopyOnWriteArrayList

/**
 * 任务队列控件封装
 */
class TaskQueueViewData(context: Context, mapHeight: Int) : GsViewData<TaskQueues, TaskQueues>(context, mapHeight) {
    /**
     * Used by setNameMap to request all task queues for a map.
     */
    private val dataApi = GsSDK.getApi(DataDelegate::class.java)
    /**
     * Children that receive a number badge, in task order; navigation, offline and inspect tasks
     * are left out, so badge numbers count only path-like tasks. Iterating a CopyOnWriteArrayList
     * works on a snapshot, so adds from the loading thread do not disturb the draw loop.
     */
    private val orderList = CopyOnWriteArrayList<IGsViewData<*>>()


    /**
     * Set only by setData; clear() resets it, so after setNameMap getData returns null.
     */
    private var taskQueues: TaskQueues? = null
    /**
     * Padding in pixels added to half the label's larger side to get the badge radius.
     */
    private var mOffset: Float = 0.toFloat()
    private lateinit var textPaint: TextPaint
    private lateinit var circlePaint: Paint

    /**
     * Holds only the subscription created in setData, so onDestroy can dispose it.
     */
    private var requestDisposable: Disposable? = null

    override fun init() {
        textPaint = TextPaint()
        textPaint.apply {
            color = Color.WHITE
            textSize = DensityUtil.sp2px(context, 10.0f).toFloat()
        }
        circlePaint = createPaint(GsColorStr.TASK_QUEUE_TEXT_COLOR)
        mOffset = DensityUtil.dip2px(context, 4f).toFloat()
        viewType = GsViewDataType.TASK_QUEUE
    }

    override fun setDataList(dataList: List<TaskQueues>) {}

    override fun getSelectDataList(): MutableList<TaskQueues> {
        return CopyOnWriteArrayList()
    }

    override fun initPrefix() = GsViewDataType.TASK_QUEUE.value


    /**
     * Applies a queue object directly and loads it in the background, so the caller has no
     * observable to subscribe to.
     */
    override fun setData(data: TaskQueues) {
        clear()
        taskQueues = data
        (gsMap?.layerLayout?.firstOrNull { it is RecordLinePathView } as RecordLinePathView?)?.apply {
            setRealTimeInspection(data.map_name, null, data.name)
        }

        (gsMap?.layerLayout?.firstOrNull { it is OfflineCoverPathView } as OfflineCoverPathView?)?.apply {
            setTaskQueueOfflineCover(data.map_name, data.name)
        }

        // concatMap subscribes to one task's child only after the previous one completes, so
        // children, and therefore badge numbers, follow the queue's task order. onNext results are
        // ignored; only completion triggers a redraw.
        Observable.fromIterable(data.tasks)
            .concatMap { task ->
                analysisTask(task, data.name, data.map_name)
            }.subscribe(object : Observer<CalculateResult> {
                override fun onComplete() {
                    iGsViewDataChangeListener?.postInvalidate()
                }

                override fun onSubscribe(d: Disposable) {
                    requestDisposable = d
                }

                // Any failure, including an unknown task name from analysisTask, is rethrown here
                // instead of being handled.
                override fun onError(e: Throwable) {
                    throw e
                }

                override fun onNext(t: CalculateResult) {

                }
            })

    }


    /**
     * Passes the listener to children that already exist, so they can request redraws themselves.
     */
    override fun setInvalidateListener(iGsViewDataChangeListener: IGsViewDataChangeListener?) {
        super.setInvalidateListener(iGsViewDataChangeListener)
        viewDataList.forEach {
            it.setInvalidateListener(iGsViewDataChangeListener)
        }
    }

    override fun getData(): TaskQueues? = taskQueues

    override fun getDataList(): MutableList<TaskQueues>? {
        return CopyOnWriteArrayList()
    }

    /**
     * Works only once nameMap holds TASK_QUEUE_NAME, as setNameMap ensures; otherwise it throws
     * GsException.
     */
    override fun getTaskName(): String {
        return nameMap["TASK_QUEUE_NAME"]
            ?: throw GsException("Don't have TASK_QUEUE_NAME, please input at first")
    }

    /**
     * Each child is cleared before the list is emptied so it releases its own state; emptying
     * orderList restarts badge numbering at 1.
     */
    override fun clear() {
        viewDataList.forEach { it.clear() }
        taskQueues = null
        orderList.clear()
        viewDataList.clear()
    }

    /**
     * Children get the same matrices so their drawings line up with this layer's badges.
     */
    override fun setMatrix(innerMatrix: Matrix?, outterMatrix: Matrix?, mMatrix: Matrix?) {
        super.setMatrix(innerMatrix, outterMatrix, mMatrix)
        viewDataList.forEach { it.setMatrix(innerMatrix, outterMatrix, mMatrix) }
    }

    /**
     * Children draw first so the badges appear on top; without mMatrix the first points cannot be
     * mapped to screen coordinates, so no badges are drawn.
     */
    override fun updateView(canvas: Canvas) {
        Debug.d("taskqueue updateView start", "zyx")
        viewDataList.forEach { it.updateView(canvas) }
        if (mMatrix == null) {
            return
        }
        orderList.forEachIndexed { index, iGsViewData ->
            if (iGsViewData is IGsViewFirstPointListener) {
                // The badge shows the 1-based position in orderList; for example, the third path
                // child shows "3".
                val pathindex = (index + 1).toString()
                val pointF = iGsViewData.getFirstPoint()
                val firstPoint = DegreeUtil.changeAbslutePoint(pointF.x, pointF.y, mMatrix)

                // The radius is half the larger text-bound side plus mOffset; for example, bounds
                // of 12×9 px with mOffset 8 give 6 + 8 = 14.
                var raduis = 0F
                val rect = Rect()
                textPaint.getTextBounds(pathindex, 0, pathindex.length, rect)
                if (rect.width() > rect.height()) {
                    raduis = rect.width() / 2f + mOffset
                } else {
                    raduis = rect.height() / 2f + mOffset
                }

                textPaint.fontMetrics.apply {
                    canvas.drawCircle(firstPoint.x, firstPoint.y, raduis, circlePaint)
                    // The text is centered horizontally by subtracting half its width. Because
                    // ascent is negative, subtracting ascent/2 moves the baseline down by half the
                    // ascent, which roughly centers the glyphs on the point.
                    canvas.drawText(
                        pathindex,
                        (firstPoint.x - textPaint.measureText(pathindex) / 2),
                        (firstPoint.y - ascent / 2),
                        textPaint
                    )
                }
            }
        }
    }

    /**
     * Observables returned by setNameMap belong to their subscriber and are not disposed here.
     */
    override fun onDestroy() {
        requestDisposable?.takeIf { !it.isDisposed }?.dispose()
        viewDataList.forEach { it.onDestroy() }
        viewDataList.clear()
    }

    //region 加载数据方法
    override fun setNameMap(nameMap: Map<String, String?>): Observable<CalculateResult> {
        Debug.d("set name", "zyx")
        this.nameMap = nameMap
        val mapName = nameMap["MAP_NAME"] ?: throw GsException("Don't have MAP_NAME")
        val taskQueueName =
            nameMap["TASK_QUEUE_NAME"]
                ?: throw GsException("Don't have TASK_QUEUE_NAME")
        clear()
        (gsMap?.layerLayout?.firstOrNull { it is RecordLinePathView } as RecordLinePathView?)?.apply {
            setRealTimeInspection(mapName, null, taskQueueName)
        }

        (gsMap?.layerLayout?.firstOrNull { it is OfflineCoverPathView } as OfflineCoverPathView?)?.apply {
            setTaskQueueOfflineCover(mapName, taskQueueName)
        }
        return dataApi.taskQueues(mapName)
            .rx()
            .observeOn(Schedulers.io())
            .flatMap {
                if (!it.successed) throw GsException("Request task queue error:taskQueue = $taskQueueName,MapName = $mapName,reason = ${it.msg}")
                Observable.fromIterable(it.data)
            }
            .filter { it.name == taskQueueName }
            .concatMap {
                Observable.fromIterable(it.tasks)
            }
            .concatMap { task ->
                analysisTask(task, taskQueueName, mapName)
            }
    }

    /**
     * Maps the task name to a child class and its name map, and registers the child before its
     * data has loaded. It returns the child's own loading observable so the caller's concatMap
     * waits for it. An unrecognized name throws GsException, which ends the stream with an error.
     */
    private fun analysisTask(
        task: Task,
        taskQueueName: String,
        mapName: String
    ): Observable<CalculateResult> {
        return when (task.name) {
            "PlayGraphPathTask" -> {
                val data = createGsData(SketchPathViewData::class.java)
                val map = generateSketchPath(task, taskQueueName, mapName)
                orderList.add(data)
                viewDataList.add(data)
                data.setNameMap(map)
            }
            "PlayDynamicPathTask" -> {
                val data = createGsData(RealTimeAutoCoverViewData::class.java)
                val map = generateRealTimeCoverViewDataName(task, mapName)
                orderList.add(data)
                viewDataList.add(data)
                data.setNameMap(map)
            }
            "NavigationTask" -> {
                // Navigation points go only into viewDataList, so they get no number badge.
                val data = createGsData(PointViewData::class.java)
                val map = generatePointName(task, mapName)
                viewDataList.add(data)
                data.setNameMap(map)
            }
            "PlayAreaPathTask" -> {
                val data = createGsData(RecordPathViewData::class.java)
                val map = generatePathName(task, mapName)
                orderList.add(data)
                viewDataList.add(data)
                data.setNameMap(map)
            }
            "PlayPathTask" -> {
                val data = createGsData(RecordPathViewData::class.java)
                val map = generatePathName(task, mapName)
                orderList.add(data)
                viewDataList.add(data)
                data.setNameMap(map)
            }
            "PlayOfflinePathTask" -> {
                // Offline and inspect path tasks get an EmptyViewData child and no badge.
                val data = createGsData(EmptyViewData::class.java)
                val map = generatePathName(task, mapName)
                viewDataList.add(data)
                data.setNameMap(map)
            }
            "PlayInspectPathTask" -> {
                val data = createGsData(EmptyViewData::class.java)
                val map = generatePathName(task, mapName)
                viewDataList.add(data)
                data.setNameMap(map)

            }
            "PlayOilPathTask" -> {
                val data = createGsData(RecordPathViewData::class.java)
                val map = generatePathName(task, mapName)
                orderList.add(data)
                viewDataList.add(data)
                data.setNameMap(map)
            }

            else -> throw GsException("TaskQueueType is wrong")
        }

    }

    /**
     * Only the first argument is used, as the queue name; calling with no arguments throws an
     * index exception.
     */
    override fun dataCombination(vararg data: String): Map<String, String?> {
        return mutableMapOf("TASK_QUEUE_NAME" to data[0])
    }

    /**
     * argMap maps a start_param key to a name-map key; for example, "path_name" to
     * "RECORD_PATH_NAME" copies that parameter. A missing parameter gives a null value.
     */
    private fun generateMap(
        task: Task,
        mapName: String,
        argMap: Map<String, String>
    ): MutableMap<String, String?> =
        mutableMapOf<String, String?>().also { map ->
            map["MAP_NAME"] = mapName
            for ((key, value1) in argMap) {
                map[value1] = task.start_param[key]?.asString
            }
        }

    private fun generatePointName(
        task: Task,
        mapName: String
    ): MutableMap<String, String?> {
        // A missing position_name is stored as null rather than raising an error.
        val posName =
            task.start_param["position_name"]?.asString

        return mutableMapOf<String, String?>().apply {
            put(
                "POSITION_NAME",
                posName
            )
            put(
                "MAP_NAME",
                mapName
            )
        }
    }

    /**
     * Shared by the area, record, offline, inspect and oil path tasks; all of them read the same
     * path_name parameter.
     */
    private fun generatePathName(
        task: Task,
        mapName: String
    ): MutableMap<String, String?> {
        val recordPathName =
            task.start_param["path_name"]?.asString
        return mutableMapOf<String, String?>().apply {
            put(
                "RECORD_PATH_NAME",
                recordPathName
            )
            put(
                "MAP_NAME",
                mapName
            )
        }
    }

    private fun generateSketchPath(
        task: Task,
        taskQueueName: String,
        mapName: String
    ): MutableMap<String, String?> {

        // Only graph_name is required; the path name and path group name may be null.
        val graphName = task.start_param["graph_name"]?.asString
            ?: throw GsException("TaskQueue-$taskQueueName don't have the GRAPH_NAME ")

        val recordPathName =
            task.start_param["graph_path_name"]?.asString


        val recordPathGroupName =
            task.start_param["graph_path_group_name"]?.asString

        return mutableMapOf(
            "SKETCH_GRAPH_NAME" to graphName,
            "SKETCH_GRAPH_PATH_NAME" to recordPathName,
            "SKETCH_GRAPH_PATH_GROUP_NAME" to recordPathGroupName,
            "MAP_NAME" to mapName
        )

    }

    /**
     * Reads the same path_name parameter as recorded paths but stores it under the real-time cover
     * key.
     */
    private fun generateRealTimeCoverViewDataName(task: Task, mapName: String): MutableMap<String, String?> {
        val cover_path_name = task.start_param["path_name"]?.asString
        val map = mutableMapOf<String, String?>()
        map["REAL_TIME_AUTO_COVER_PATH_NAME"] = cover_path_name
        map["MAP_NAME"] = mapName
        return map
    }


}
