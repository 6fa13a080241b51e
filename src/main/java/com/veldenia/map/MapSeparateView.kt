/*
 * Shows a map split into named, colored partitions and lets the user select them, draw a split
 * line, merge areas or edit one area, depending on the current Mode. onMapChanged loads partitions
 * through Api, and setData turns them into Area objects whose Path is drawn and whose Region is
 * used for tap hit-testing. Touch handling selects areas or drags split points, and the newest
 * split point follows the map center whenever the map matrix changes. The separate, combine,
 * modifyArea and undo calls all pass their responses through convert, which reloads the areas on
 * success and reports a numeric result code.
 */
package com.veldenia.map

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Region
import android.text.TextPaint
import android.view.MotionEvent
import com.veldenia.commonutillib.http.GsResponseBean
import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.rx.LifecycleOwnerScope
import com.veldenia.commonutillib.util.getString
import com.veldenia.commonutillib.util.pt2px
import com.veldenia.commonutillib.util.toIntOrDefault
import com.veldenia.gsdatalib.http.Api
import com.veldenia.gsservicesdkgenerate.ModifyAreaRequest
import com.veldenia.gsservicesdkgenerate.Partition
import com.veldenia.gsservicesdkgenerate.SeparateMapData
import com.veldenia.gsservicesdkgenerate.SeparateMapRequest
import com.veldenia.gsview.base.GsMap
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.ArrayList
import kotlin.math.pow
import kotlin.math.sqrt

class MapSeparateView(context: Context) : LayerView(context), LifecycleOwnerScope {

    override fun isNotDraw(): Boolean = false

    override var isInteraction: Boolean = true

    /**
     * 地图分割数据改变标志
     */
    var mapDataChangedFlag: Boolean = false
        set(value) {
            // The callback fires on every assignment, even when the value does not change.
            field = value
            onMapDataChanged?.invoke()
        }

    var onMapDataChanged: (() -> Unit)? = null

    var onSelectedChanged1: ((area: Area) -> Unit)? = null

    /**
     * The single selected area in SEPARATE and MODIFY modes; separate and modifyArea act on it.
     */
    private var preSelectedArea: Area? = null

    private val handlePointPaintWidth: Float = pt2px(24f)
    private val handleLinePaintWidth: Float = pt2px(4f)

    enum class Mode {
        SEPARATE, COMBINE, MODIFY
    }

    var mode: Mode = Mode.SEPARATE

    /**
     * Built from the map size at first use; onMapChanged resets it because the map size may have
     * changed since then.
     */
    private val mapFrame: Rect by lazy {
        Rect(0, 0, mapWidth, mapHeight)
    }

    /**
     * Rebuilt in full by setData; onDraw paints these in list order and ACTION_DOWN hit-tests them
     * in the same order.
     */
    private val areas: ArrayList<Area> = arrayListOf()

    /**
     * Vertices of the split line in map coordinates, kept in order. The last entry tracks the map
     * center (see onMapMatrixChanged).
     */
    private val handlePoints: ArrayList<PointF> = arrayListOf()

    /**
     * Collects the areas to merge in COMBINE mode; combine sends their ids.
     */
    private val selectedAreas: ArrayList<Area> = arrayListOf()

    private val mapFramePaint: Paint by lazy {
        Paint().apply {
            style = Paint.Style.STROKE
            color = Color.WHITE
            strokeJoin = Paint.Join.MITER
            strokeCap = Paint.Cap.BUTT
            pathEffect = null
            strokeWidth = handleLinePaintWidth
        }
    }

    private val areaPaint: Paint by lazy {
        Paint().apply {
            style = Paint.Style.FILL
            pathEffect = null
            strokeJoin = Paint.Join.MITER
            strokeCap = Paint.Cap.BUTT
        }
    }

    private val labelPaint: TextPaint by lazy {
        TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.parseColor("#7F0500")
            textSize = pt2px(32)
        }
    }

    private val labelFramePaint: TextPaint by lazy {
        TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            strokeWidth = 6.0f
            color = Color.WHITE
            textSize = pt2px(32)
        }
    }

    private val handlePointPaint: Paint by lazy {
        Paint().apply {
            color = Color.parseColor("#FFFF4C28")
            strokeWidth = handlePointPaintWidth
        }
    }

    private val handleLinePaint: Paint by lazy {
        Paint().apply {
            color = Color.parseColor("#FFFF4C28")
            strokeWidth = handleLinePaintWidth
            strokeCap = Paint.Cap.BUTT
        }
    }

    private val gsMap: GsMap by lazy {
        parent.parent as GsMap
    }

    override fun onMapChanged() {
        super.onMapChanged()
        val subareas = Api.getSubareas(mapName).rxData()
        // setData runs when the request delivers its data and replaces every area, clearing
        // selection and handle points.
        subareas.commit { data ->
            setData(data)
        }
        mapFrame.set(0, 0, mapWidth, mapHeight)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Dividing by the zoom scale keeps the frame stroke at the same on-screen width at any
        // zoom. For example, a 4 px width at scale 2 becomes 2 map units, which draws as 4 px.
        mapFramePaint.strokeWidth = handleLinePaintWidth / mapMatrixScale
        canvas.drawRect(mapFrame, mapFramePaint)
        areas.forEach {
            if (it.selected) {
                areaPaint.color = it.colorSelected
            } else {
                areaPaint.color = it.colorUnSelected
            }
            canvas.drawPath(it.path, areaPaint)
        }
        areas.forEach {
            val oldX = it.labelX
            val oldY = it.labelY
            canvas.save()
            // Scaling by the inverse zoom around the label anchor keeps label text at a fixed
            // screen size while its position still follows the map.
            canvas.scale(1f / mapMatrixScale, 1f / mapMatrixScale, oldX, oldY)
            canvas.drawTextLayer(
                it.name,
                it.labelX,
                it.labelY,
                it.labelX,
                it.labelY,
                labelFramePaint
            )
            canvas.drawTextLayer(
                it.name,
                it.labelX,
                it.labelY,
                it.labelX,
                it.labelY,
                labelPaint
            )
            canvas.restore()
        }
        if (mode == Mode.SEPARATE && handlePoints.isNotEmpty()) {
            // Starting from the first point means the first drawLine has zero length, so each
            // later segment joins consecutive points.
            var previousPoint = handlePoints.first()
            handlePoints.forEach {
                val oldX = it.x
                val oldY = it.y
                canvas.save()
                canvas.scale(1f / mapMatrixScale, 1f / mapMatrixScale, oldX, oldY)
                canvas.drawPoint(it.x, it.y, handlePointPaint)
                canvas.restore()
                handleLinePaint.strokeWidth = handleLinePaintWidth / mapMatrixScale
                canvas.drawLine(previousPoint.x, previousPoint.y, it.x, it.y, handleLinePaint)
                previousPoint = it
            }
        }
    }

    private val actionDownPointF = PointF()
    private val actionMovePointF = PointF()
    private var downPointF: PointF? = null
    private var downArea: Area? = null

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        super.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_UP -> {
                downArea?.let {
                    separateModeOnlyOneSelectedCheck(it)
                    invalidate()
                }
                release()
            }
            MotionEvent.ACTION_DOWN -> {
                actionDownPointF.set(event.x, event.y)
                downPointF =
                    handlePoints.lastOrNull {
                        // The hit radius is handlePointPaintWidth divided by the zoom scale. For
                        // example, a 24 px width at scale 2 gives a radius of 12 map units.
                        // lastOrNull prefers the most recently added point when points overlap.
                        distance(it, actionDownPointF) <= ((handlePointPaintWidth * 2 / mapMatrixScale) / 2.0f)
                    }?.run {
                        // The last point cannot be dragged because onMapMatrixChanged keeps moving
                        // it to the map center.
                        if (this == handlePoints.last()) {
                            null
                        } else {
                            this
                        }
                    }
                // 点击分割点，准备拖动
                if (downPointF != null) {
                    return true
                }
                // The first area whose Region contains the touch wins, so the earliest area in the
                // list takes priority where areas overlap.
                downArea =
                    areas.firstOrNull { it.region.contains(event.x.toInt(), event.y.toInt()) }
                // 点击区域，准备选中效果
                if (downArea != null) {
                    return true
                }
            }
            MotionEvent.ACTION_CANCEL -> {
                release()
            }
            MotionEvent.ACTION_MOVE -> {
                actionMovePointF.set(event.x, event.y)
                if (mode == Mode.SEPARATE) {
                    val downPointFCopy = downPointF
                    if (downPointFCopy != null) {
                        downPointFCopy.x = event.x
                        downPointFCopy.y = event.y
                        // Clamps the dragged point so the split line cannot leave the map.
                        downPointFCopy.coerceInMap()
                        invalidate()
                        return true
                    }
                }
                // A move of more than 4 px turns the gesture from a tap into a pan. The pending
                // area selection is dropped and gsMap is told to dispatch the touch events to the
                // map.
                if (distance(actionMovePointF, actionDownPointF) > 4) {
                    downArea = null
                    gsMap.setDispatchTouchEvent2Map(true)
                }
            }
            else -> {
            }
        }
        return false
    }

    private fun separateModeOnlyOneSelectedCheck(selectedChangedArea: Area) {
        // In SEPARATE and MODIFY modes only one area stays selected, so the previous area is
        // deselected before toggling. In COMBINE mode earlier selections remain.
        if ((mode == Mode.SEPARATE || mode == Mode.MODIFY) && preSelectedArea != null && preSelectedArea != selectedChangedArea) {
            preSelectedArea?.selected = false
        }
        selectedChangedArea.toggle()
        if (selectedChangedArea.selected) {
            preSelectedArea = selectedChangedArea
            selectedAreas.add(selectedChangedArea)
        } else {
            preSelectedArea = null
            selectedAreas.remove(selectedChangedArea)
        }
    }

    /**
     * Delivers results on the main thread so that setData and the flag callback touch the view
     * there. It emits 0 on success, the server errorCode parsed as an Int (or -1 if it is not
     * numeric) on failure, and -1 on any stream error.
     */
    fun Observable<GsResponseBean<SeparateMapData>>.convert(): Observable<Int> {
        return this
            .observeOn(AndroidSchedulers.mainThread())
            .map { bean ->
                if (bean.successed) {
                    mapDataChangedFlag = true
                    setData(bean.data)
                    0
                } else {
                    bean.errorCode.toIntOrDefault(-1)
                }
            }.onErrorReturnItem(-1)
    }

    /**
     * 撤销
     */
    fun undo(): Observable<Int> =
        Api.undoMapPartition(mapName).convert()

    /**
     * 分割
     */
    fun separate(): Observable<Int> {
        if (mode != Mode.SEPARATE) {
            throw UnsupportedOperationException("Only invoke in separate mode")
        }
        val selectedIds = ArrayList<Int>()
        // Only the single preSelectedArea is sent. With no selected area the list is empty.
        preSelectedArea?.let {
            selectedIds.add(it.id)
        }
        // Unlike the mode check, which throws at once, this case returns an error Observable, so
        // it reaches the subscriber's error handler.
        if (handlePoints.isEmpty()) {
            return Observable.error(UnsupportedOperationException(com.veldenia.gsview.R.string.toast_separate_map_no_separate_line.getString()))
        }
        // handlePoints themselves are passed as the split line. The trailing flag is false here
        // and true in combine.
        return Api.mapPartition(SeparateMapRequest(mapName, selectedIds, handlePoints, false)).convert()
    }

    /**
     * 合并
     */
    fun combine(): Observable<Int> {
        if (mode != Mode.COMBINE) {
            throw UnsupportedOperationException("Only invoke in combine mode")
        }
        if (selectedAreas.isEmpty()) {
            return Observable.error(UnsupportedOperationException(com.veldenia.gsview.R.string.toast_separate_map_select_area.getString()))
        }
        return Api.mapPartition(
            SeparateMapRequest(
                mapName,
                selectedAreas.map { it.id }.toMutableList(),
                emptyList(),
                true
            )
        ).convert()
    }

    /**
     * 修改
     */
    fun modifyArea(
        color: String,
        name: String,
        material: String,
        actions: List<String>
    ): Observable<Int> {
        if (mode != Mode.MODIFY) {
            throw UnsupportedOperationException("Only invoke in modify mode")
        }
        if (preSelectedArea == null) {
            return Observable.error(UnsupportedOperationException(com.veldenia.gsview.R.string.toast_separate_map_select_modify_area.getString()))
        }
        return Api.modifyArea(
            ModifyAreaRequest(
                mapName,
                preSelectedArea!!.id,
                color.ifEmpty { String.format("#%06X", 0xFFFFFF and (preSelectedArea!!.colorSelected)) },
                name,
                material,
                actions
            )
        ).convert()
    }

    override fun onMapMatrixChanged() {
        super.onMapMatrixChanged()
        if (mode == Mode.SEPARATE && handlePoints.isNotEmpty()) {
            // After each pan or zoom the newest point jumps to the clamped view center, so the
            // point being placed follows the map until another point is added.
            handlePoints.last().set(center.coerceInMap())
        }
    }

    fun separateModePointAdd() {
        if (mode != Mode.SEPARATE) {
            throw UnsupportedOperationException("Only invoke in separate mode")
        }
        val pointF = PointF()
        // New points start at the view center, clamped inside the map frame.
        pointF.set(center.coerceInMap())
        handlePoints.add(pointF)
        invalidate()
    }

    fun separateModePointRemove() {
        if (mode != Mode.SEPARATE) {
            throw UnsupportedOperationException("Only invoke in separate mode")
        }
        if (handlePoints.isNotEmpty()) {
            // Removing from an empty list does nothing, but the view is still invalidated.
            handlePoints.removeAt(handlePoints.size - 1)
        }
        invalidate()
    }

    fun getPointCount() = handlePoints.size

    fun modifyMode() {
        beforeChangeMode()
        mode = Mode.MODIFY
        invalidate()
    }

    fun separateMode() {
        beforeChangeMode()
        mode = Mode.SEPARATE
        invalidate()
    }

    fun combineMode() {
        beforeChangeMode()
        mode = Mode.COMBINE
        invalidate()
    }

    /**
     * Clears every selection and the split line so that no state from one mode carries over into
     * the next.
     */
    private fun beforeChangeMode() {
        areas.forEach {
            it.selected = false
        }
        preSelectedArea = null
        handlePoints.clear()
        selectedAreas.clear()
    }

    private fun setData(data: SeparateMapData?) {
        preSelectedArea = null
        handlePoints.clear()
        selectedAreas.clear()
        areas.clear()
        // When data or its partitions are null, the view is left with no areas.
        data?.partitions?.run {
            areas.addAll(this.toPath())
        }
        invalidate()
    }

    private fun release() {
        downArea = null
        downPointF = null
    }

    private fun distance(point: PointF, target: PointF): Double {
        return sqrt((point.x.toDouble() - target.x).pow(2.0) + (point.y.toDouble() - target.y).pow(2.0))
    }

    /**
     * Each border point list becomes one subpath, drawn from its first point through every point
     * in order. All subpaths of a partition share one Path, so a partition with several borders is
     * filled as a single area.
     */
    private fun List<Partition>.toPath(): List<Area> = this.map {
        val path = Path()
        val borderPoints = it.borderPoints
        borderPoints.forEach { points ->
            val newPath = Path()
            newPath.moveTo(points.first().x, points.first().y)
            points.forEach { pointF ->
                newPath.lineTo(pointF.x, pointF.y)
            }
            path.addPath(newPath)
        }
        val colorUnSelected = Color.parseColor(it.color)
        // Inserts two hex digits after "#", which for a six-digit color makes an eight-digit ARGB
        // value with the same RGB and a lower alpha. For example, #FF0000 becomes #99FF0000.
        val colorSelected = Color.parseColor(it.color.replace("#", "#99"))

        Area(
            it.id,
            it.name,
            path,
            path.toRegion(),
            colorSelected,
            colorUnSelected,
            it.nameCoordinate[0].toFloat(),
            it.nameCoordinate[1].toFloat(),
            it.regionArea,
            it.material,
            it.actions,
            onSelectedChanged1
        )
    }

    // 用路径的外接矩形裁剪出可做点击判断的区域
    private fun Path.toRegion(): Region {
        val bounds = RectF()
        this.computeBounds(bounds, true)
        val region = Region()
        // Region.setPath needs a clip region; a clip equal to the path's bounds keeps the whole
        // filled shape.
        region.setPath(this, Region(bounds.left.toInt(), bounds.top.toInt(), bounds.right.toInt(), bounds.bottom.toInt()))
        return region
    }

}
