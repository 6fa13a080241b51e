/*
 * Draws inspection routes on a map layer as two-tone strokes, fetching each route's points from
 * the server off the main thread. Each public setter turns one or more RealTimeAutoCover records
 * into Paths through the private createPath, then either replaces or extends pathList and
 * invalidates so onDraw repaints. The realTimeAutoCover field is shared state: setters store the
 * record they are working on, and the key-based createPath override reads it back.
 */
package com.veldenia.map

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.rx.bindToLifecycle
import com.veldenia.commonutillib.rx.commit
import com.veldenia.commonutillib.rx.commitWithError
import com.veldenia.commonutillib.rx.loadingDialog
import com.veldenia.commonutillib.util.exist
import com.veldenia.gsdatalib.http.Api
import com.veldenia.gsservicesdkgenerate.RealTimeAutoCover
import com.veldenia.gsview.kt.GsColorStr
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.toObservable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.CopyOnWriteArrayList

class RecordLinePathView(context: Context) : LayerViewCachePath<String>(context) {

    /**
     * Copy-on-write lets onDraw iterate on the main thread while a background result replaces the
     * contents; an empty list makes isNotDraw report nothing to draw.
     */
    var pathList: CopyOnWriteArrayList<Path> = CopyOnWriteArrayList()
    /**
     * Reading this before any setter assigns it throws UninitializedPropertyAccessException.
     */
    private lateinit var realTimeAutoCover: RealTimeAutoCover
    var paint: Paint = Paint().apply {
        style = Paint.Style.STROKE
        strokeWidth = 15f
        color = GsColorStr.PATH_COLOR
        xfermode = PorterDuffXfermode(PorterDuff.Mode.SCREEN)
    }
    override fun isNotDraw(): Boolean {
        return pathList.isEmpty()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        pathList.forEach { p: Path ->
            paint.strokeWidth = 15f
            paint.color = GsColorStr.PATH_COLOR
            canvas.drawPath(p, paint)
            paint.strokeWidth = 5f
            paint.color = Color.parseColor("#FFB9E5AB")
            canvas.drawPath(p, paint)
        }
    }

    fun setRealTimeData(data: RealTimeAutoCover, isPreview: Boolean, callback: (b: Boolean) -> Unit) {
        // Outside preview nothing is fetched: the layer is emptied and the caller is told it
        // succeeded.
        if (!isPreview) {
            clear()
            callback(true)
            return
        }
        this.realTimeAutoCover = data
        createPath(this.realTimeAutoCover)
                .subscribeOn(Schedulers.io())
                .bindToLifecycle(this)
                .commitWithError({
                    // Success replaces every shown path with this one; a failed request only
                    // reports false and leaves the old paths in place.
                    callback(true)
                    pathList.clear()
                    pathList.add(it)
                    invalidate()
                }) {
                    callback(false)
                }
    }

    fun setRealTimeDataList(data: List<RealTimeAutoCover>) {
        data.toObservable()
                .map {
                    // After the whole list is mapped, the field holds its last record.
                    realTimeAutoCover = it
                    realTimeAutoCover
                }
                .flatMap { createPath(it) }
                .subscribeOn(Schedulers.io())
                .toList()
                .toObservable()
                .bindToLifecycle(this)
                .commit {
                    // The list is replaced only once every request has finished, and the paths
                    // come in flatMap's merge order, which need not match the input order.
                    pathList.clear()
                    pathList.addAll(it.toList())
                    invalidate()
                }
    }

    private var inspectionDisposeOn: Disposable? = null
    fun setRealTimeInspection(mapName: String, pathName: String?, taskQueueName: String) {
        clear()
        // Cancelling the previous query stops paths from an earlier queue being appended after the
        // clear above.
        inspectionDisposeOn?.dispose()
        inspectionDisposeOn = Api.taskQueues(mapName)
                .rxData()
                .filter { it.exist { taskQueue -> taskQueue.name == taskQueueName } }

                //选择名字等于taskQueueName的queue
                .map { taskQueueList ->
                    taskQueueList.first { taskQueue -> taskQueue.name == taskQueueName }
                }

                //获取任务
                .map { taskQueue ->
                    taskQueue.tasks
                }

                //验证是否是运行一条线路
                .map { tasks ->
                    tasks.filter { task ->
                        task.name == "PlayInspectPathTask"
                    }
                }

                .flatMap { tasks ->
                    tasks.toObservable()
                }

                //查找名字等于任务path_name的线路
                .flatMap { task ->
                    val inspectionTaskList = Api.getInspectionTaskList(mapName)
                            .rxData()
                    // A task whose path the map lacks adds nothing, so the other tasks' paths still show.
                    inspectionTaskList.flatMap { listOfNotNull(it.find { path -> path.name == task.start_param["path_name"]?.asString }).toObservable() }
                }.map { path ->
                    realTimeAutoCover = path
                    realTimeAutoCover
                }

                .flatMap { createPath(it) }

                .subscribeOn(Schedulers.io())
                .bindToLifecycle(this)
                .commit {
                    // Appends rather than replaces, so one path per matching task builds up on the
                    // list emptied at the start.
                    pathList.add(it)
                    invalidate()
                }
    }

    fun setStableData(data: RealTimeAutoCover) {
        this.realTimeAutoCover = data
        // The field is set first because the key-based createPath reads it and ignores its key.
        getPathAsync(realTimeAutoCover.name)
                .loadingDialog()
                .bindToLifecycle(this)
                .commit {
                    pathList.clear()
                    pathList.add(it)
                    invalidate()
                }
    }

    override fun clear() {
        super.clear()
        pathList.clear()
        invalidate()
    }

    override fun createPath(key: String): Path {
        return createPath(realTimeAutoCover).get()
    }

    private fun createPath(data: RealTimeAutoCover): Observable<Path> {
        return Api.previewInspectionTask(data)
                .rxData()
                .map {
                    // Each response item contributes one list of grid positions, which becomes its
                    // own subpath.
                    it.data.map { data -> data.gridPosition }
                }
                .map {
                    val p = Path()
                    it.forEach { list ->
                        list.forEachIndexed { index, position ->
                            if (index == 0) {
                                // Example: [[(0,0),(3,4)],[(9,9)]] draws a segment from (0,0) to
                                // (3,4), then only moves to (9,9); a one-point list adds nothing
                                // visible, and an empty response yields an empty Path.
                                p.moveTo(position.x.toFloat(), position.y.toFloat())
                            } else {
                                p.lineTo(position.x.toFloat(), position.y.toFloat())
                            }
                        }
                    }
                    return@map p
                }
    }
}
