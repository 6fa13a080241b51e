/*
 * Shows offline cover paths as line overlays on a map layer, each with a dot and a name label at
 * its start point. Every public loader calls preview(), which fetches a cover's grid positions on
 * the IO scheduler and turns them into a Path plus start Point. The loaders then place that result
 * into one of three lists: the single preview, the main offline set, or an appended set. Each call
 * to preview() also records the cover under its start point in offlineAutoCovers, and onDraw uses
 * that map to find label text.
 */
package com.veldenia.map

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Point
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.text.TextPaint

import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.rx.bindToLifecycle
import com.veldenia.commonutillib.rx.commit
import com.veldenia.commonutillib.rx.loadingDialog
import com.veldenia.commonutillib.util.exist
import com.veldenia.commonutillib.util.getString
import com.veldenia.commonutillib.util.reset
import com.veldenia.gsdatalib.http.Api
import com.veldenia.gsservicesdkgenerate.OfflineAutoCover
import com.veldenia.gsview.R
import com.veldenia.gsview.kt.GsColorStr

import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.toObservable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class OfflineCoverPathView (context: Context) : LayerView(context) {
    /**
     * The layer skips drawing only when all three lists are empty.
     */
    override fun isNotDraw(): Boolean =
        previewPathList.isEmpty() && offlinePathList.isEmpty() && appendOfflineList.isEmpty()
    /**
     * Copy-on-write lists let onDraw iterate while the commit callbacks from async loads clear or
     * refill them.
     */
    private var previewPathList = CopyOnWriteArrayList<Pair<Path, Point?>>()
    private var offlinePathList = CopyOnWriteArrayList<Pair<Path, Point?>>()
    private val appendOfflineList = CopyOnWriteArrayList<Pair<Path, Point?>>()
    private var taskDispose : Disposable? = null
    /**
     * Covers are keyed by start point, so two covers starting at the same grid point share one
     * label, and the later one wins. clear() does not empty this map.
     */
    private val offlineAutoCovers = ConcurrentHashMap<Point, OfflineAutoCover>()
    private val textPaint: TextPaint by lazy {
        TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL_AND_STROKE
            color = Color.RED
            textSize = 10f
        }
    }

    var paint = Paint().apply {
        strokeWidth = 15f
        color = GsColorStr.PATH_COLOR
        xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OVER)
    }


    /**
     * Lists are drawn in this order, so appended paths paint over offline paths, which paint over
     * the preview.
     */
    override fun onDraw(canvas: Canvas) {
        drawOfflinePath(previewPathList, canvas)
        drawOfflinePath(offlinePathList, canvas)
        drawOfflinePath(appendOfflineList, canvas)
    }

    private fun drawOfflinePath(list : List<Pair<Path, Point?>>, canvas: Canvas) {

        list.forEach {
            // Style, width and colour are set again on every item because the marker loop below
            // leaves the shared paint set to FILL and blue.
            paint.style = Paint.Style.STROKE
            paint.strokeWidth = 15f
            paint.color = GsColorStr.PATH_COLOR
            canvas.drawPath(it.first, paint)

            paint.strokeWidth = 5f
            canvas.drawPath(it.first, paint)
        }
        // Markers run in a second pass so every dot and label sits above all the lines in this
        // list.
        list.forEach {
            it.second?.let {s ->
                paint.style = Paint.Style.FILL
                paint.color = Color.parseColor("#33A0FF")
                canvas.drawCircle(s.x.toFloat(), s.y.toFloat(), 5f, paint)
                // A label is drawn only if preview() stored a cover for this exact start point.
                offlineAutoCovers[s]?.let {a->

                    canvas.drawTextLayer(a.name, s.x.toFloat(), s.y.toFloat(), s.x.toFloat(), s.y.toFloat(), textPaint, false)
                }

            }
        }
    }


    /**
     * Replaces any earlier preview with this one cover.
     */
    fun previewPath(offlineAutoCover: OfflineAutoCover) {
        preview(offlineAutoCover).loadingDialog().commit {
            previewPathList.clear()
            previewPathList.add(it)
            invalidate()
        }
    }

    /**
     * Moves the cover into the offline set and drops the current preview.
     */
    fun putOfflineCoverListItem(offlineAutoCover: OfflineAutoCover) {
        preview(offlineAutoCover).loadingDialog().commit {
            previewPathList.clear()
            offlinePathList.add(it)
            invalidate()
        }
    }

    fun setOfflineCoverList(list: List<OfflineAutoCover>) {
        // flatMap does not keep input order, so paths may arrive in a different order from the
        // list. An error from any preview ends the chain before toList emits.
        list.toObservable().flatMap {
            preview(it)
        }.toList().toObservable().commit {
            appendOfflineList.clear()
            offlinePathList.reset(it)
            invalidate()
        }
    }

    fun appendOfflineCoverList(list: List<OfflineAutoCover>) {
        list.toObservable().flatMap {
            preview(it)
        }.toList().toObservable().commit {
            appendOfflineList.reset(it)
            invalidate()
        }
    }

    fun setTaskQueueOfflineCover(mapName : String, taskQueueName : String) {
        // Clearing and disposing first keeps results from an older queue request from landing
        // after this one.
        clear()
        taskDispose?.dispose()
        taskDispose = Api.taskQueues(mapName).rxData()
            .filter {
                // If the queue is absent, nothing is emitted and the lists stay cleared.
                it.exist { it.name == taskQueueName }
            }
            .map {
                it.first { it.name == taskQueueName }
            }
            .map {
                it.tasks.filter { it.name == "PlayOfflinePathTask" }
            }
            .flatMap { it.toObservable() }
            .flatMap { t ->
                // Pick the cover whose name matches the task's "path_name" start parameter
                Api.getOfflineCoverPath(mapName).rxData().flatMap{
                    // The full cover list is fetched again for every task. If no cover matches,
                    // listOfNotNull yields nothing and that task adds no path.
                    listOfNotNull(it.firstOrNull { c -> c.name == t.start_param["path_name"]?.asString }).toObservable()
                }
            }
            .flatMap { preview(it)}
            .toList()
            .toObservable().subscribeOn(Schedulers.io()).bindToLifecycle(this).commit {
                offlinePathList.reset(it)
                invalidate()
            }
    }

    /**
     * Each inner list of grid positions becomes its own polyline. For example,
     * [[(1,2),(3,4)],[(5,6)]] gives moveTo(1,2), lineTo(3,4), then moveTo(5,6), with start point
     * (1,2). If there are no positions, the path is empty and the point is null.
     */
    private fun preview(offlineAutoCover: OfflineAutoCover) : Observable<Pair<Path, Point?>> {
        return Api.previewOfflineCoverPath(offlineAutoCover)
            .rxData(getString(R.string.map_preview_fail_tips))
            .map { list ->
                list.data.map { it.gridPosition }
            }.map { a ->
                val path = Path()
                var point: Point? = null
                a.forEach {
                    it.forEachIndexed { index, b ->

                        if (point == null)
                            point = Point(b.x, b.y)
                        if (index == 0)
                            path.moveTo(b.x.toFloat(), b.y.toFloat())
                        else
                            path.lineTo(b.x.toFloat(), b.y.toFloat())
                    }
                }
                Pair(path, point)
            }.subscribeOn(Schedulers.io())
            .doOnNext {
                // This runs for every emission, including ones from previewPath, so the map keeps
                // growing across calls.
                it.second?.let { v -> offlineAutoCovers.put(v, offlineAutoCover) }
            }
    }

    fun clearPreview() {
        previewPathList.clear()
        invalidate()
    }

    override fun clear() {
        previewPathList.clear()
        offlinePathList.clear()
        appendOfflineList.clear()
        super.clear()
    }

}
