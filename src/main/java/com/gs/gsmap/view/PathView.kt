/*
 * Draws stored path beans as wide strokes with start and end icons and name labels, and finds
 * which endpoint a touch is near. Every setter and addPoint changes pathDatas and calls
 * createPath. createPath rebuilds all Paths from the beans on a computation thread, splits them
 * with Util.incisePath and swaps them into paths on the main thread before redrawing. The lists
 * are copy-on-write because that Rx chain iterates pathDatas off the main thread.
 */
package com.gs.gsmap.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.CornerPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.veldenia.commonutillib.util.d
import com.veldenia.commonutillib.util.reset
import com.veldenia.commonutillib.util.runOnBack
import com.gs.gscontroler.R
import com.gs.gscontroler.util.DensityUtil
import com.gs.gscontroler.view.SweeperWidth4Path
import com.gs.gsmap.bean.path.PathDataBean
import com.gs.gsmap.bean.path.PathDetailsBean
import com.gs.gsmap.util.Util
import java.util.concurrent.CopyOnWriteArrayList
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * gs路线
 */
class PathView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    BaseGsMapView(context, attrs), SweeperWidth4Path {

    private var pathDatas: MutableList<PathDataBean> = CopyOnWriteArrayList()
    private var pathNames: MutableList<PathDataBean> = CopyOnWriteArrayList()
    private var paths: MutableList<Path> = CopyOnWriteArrayList()
    private var pathPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG);
    private val drivePathPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG);
    private var startBitmap: Bitmap? = null
    private var endBitmap: Bitmap? = null
    private var srcRect: Rect? = null
    private val dstRect = RectF()

    init {
        pathDatas = CopyOnWriteArrayList()
        paths = CopyOnWriteArrayList()
        pathPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        pathPaint.strokeWidth = 15f
        pathPaint.isAntiAlias = true
        pathPaint.style = Paint.Style.STROKE
        pathPaint.strokeJoin = Paint.Join.ROUND
        pathPaint.strokeCap = Paint.Cap.ROUND
        pathPaint.pathEffect = CornerPathEffect(10f)
        pathPaint.color = Color.parseColor("#80B9E5AB")
        //드롭 패스 페인트설정
        drivePathPaint.set(pathPaint)
        drivePathPaint.strokeWidth = 4f
        drivePathPaint.color = ContextCompat.getColor(context, R.color.already_path_violet)
        textPaint.color = Color.RED
        textPaint.textSize = 10f
        // Glide's submit().get() blocks until loading ends, so it runs off the main thread; a
        // failure is swallowed and leaves the bitmaps null, and onDraw then skips the icons.
        runOnBack {
            //시작/끝 아이콘 비트맵을 백그라운드에서 로드
            try {
                startBitmap = Glide.with(this).asBitmap().load(R.drawable.gaussian_record_path_start).submit().get()
                endBitmap = Glide.with(this).asBitmap().load(R.drawable.gaussian_record_path_end).submit().get()
                srcRect = Rect(0, 0, startBitmap!!.width, startBitmap!!.height)
            } catch (e: Exception) {
            }
        }
    }

    override fun init() {
    }

    override fun setSweeperWidth(sweeperWidth: Float, mapResolution: Float) {
        // The width is used as given, in the units of the path coordinates, since onDraw applies
        // matrix before stroking.
        pathPaint.strokeWidth = sweeperWidth
    }

    override fun onDraw(canvas: Canvas) {
        canvas.setMatrix(matrix)
        for (path in paths) {
            canvas.drawPath(path, drivePathPaint)
            canvas.drawPath(path, pathPaint)
        }
        if (startBitmap != null && endBitmap != null) {
            pathDatas.forEach {
                it.startPointF?.let { startPoint ->
                    canvas.save()
                    // Each icon fills a 20 by 20 square centered on its point; a start at (100,
                    // 50) gives the rect (90, 40) to (110, 60).
                    dstRect.set(startPoint.x - 10, startPoint.y - 10, startPoint.x + 10, startPoint.y + 10)
                    canvas.drawBitmap(startBitmap!!, srcRect, dstRect, null)
                    canvas.restore()
                }
                it.endPointF?.let { endPoint ->
                    canvas.save()
                    dstRect.set(endPoint.x - 10, endPoint.y - 10, endPoint.x + 10, endPoint.y + 10)
                    canvas.drawBitmap(endBitmap!!, srcRect, dstRect, null)
                    canvas.restore()
                }
            }
        }
        pathNames.forEach {
            val startPointF = it.startPointF
            val pathName = it.pathName
            if (startPointF != null && pathName != null) {
                // Each label is centered on the start x with its baseline 10 units above the
                // point; a 30-wide name at x = 100 starts at x = 85.
                canvas.drawText(pathName, startPointF.x - textPaint.measureText(pathName) / 2, startPointF.y - 10, textPaint)
            }
        }
    }

    fun setPathData(pathData: PathDataBean) {
        pathDatas.clear()
        addPathData(pathData)
    }

    /**
     * mapInfo follows the bean added last, and createPath rebuilds paths from all beans, not just
     * the new one.
     */
    fun addPathData(pathData: PathDataBean) {
        // 用于更新pathNames数据
        pathDatas.add(pathData)
        mapInfo = pathData.mapInfo
        createPath()
    }

    fun setPathDatas(pathDatas: List<PathDataBean>) {
        this.pathDatas.clear()
        addPathDatas(pathDatas)
    }

    fun addPathDatas(pathDatas: List<PathDataBean>) {
        this.pathDatas.addAll(pathDatas)
        mapInfo = pathDatas.firstOrNull()?.mapInfo
        createPath()
    }

    /**
     * Appends the point to the first detail of the last bean, creating an empty bean and detail
     * when none exist, then rebuilds every path for each point.
     */
    fun addPoint(pointF: PointF) {
        if (pathDatas.isEmpty()) {
            pathDatas.add(PathDataBean())
        }
        pathDatas.last().apply {
            isRecordPath = true//是否为线路记录
            if (originalData.isEmpty()) {
                originalData.add(PathDetailsBean())
            }
            originalData.first().gridPosition.add(pointF)
        }

        createPath()
    }

    override fun clear() {
        pathDatas.clear()
        pathNames.clear()
        paths.clear()
        postInvalidate()
    }

    fun openHardWare() {
        setLayerType(View.LAYER_TYPE_HARDWARE, null)//open GPU
    }

    fun closeHardWare() {
        setLayerType(View.LAYER_TYPE_SOFTWARE, null)//Open CPU
    }

    private fun createPath() {
        // Keeps only the first bean for each name, with null grouped with the empty name; names A,
        // null, A, "" keep the first A and the null bean, whose label onDraw skips.
        pathNames.reset(pathDatas.distinctBy { it.pathName ?: "" })
        Observable.from(pathDatas)
            .concatMap {
                it.pathObservable
            }
            .toList()
            .map {
                val list: MutableList<Path> = ArrayList()
                for (path in it) {
                    list.addAll(Util.incisePath(path))
                }
                return@map list
            }
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                paths.reset(it)
                invalidate()
            }
    }

    /**
     * 判断是否选中点
     */
    fun isLastPoint(x: Float, y: Float): PointF? {
        // The hit radius is 4 dp converted to pixels, and x and y are compared with the stored
        // points directly, without inverting matrix.
        val lastPoint = DensityUtil.dip2px(context, 4f)
        pathDatas.flatMap {
            arrayListOf(it.startPointF, it.endPointF)
        }.filterNotNull().forEach {
            val distance = Util.distance(x, y, it.d().x, it.y)
            if (distance <= lastPoint) {
                // The first endpoint in range wins, checking beans in order and each start before
                // its end; a point (100, 100) and a touch (105, 108) lie about 9.4 apart.
                return it
            }
        }
        return null
    }
}
