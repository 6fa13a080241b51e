/*
 * Collects shapes for one map and draws them on the map canvas, together with whatever the current
 * ShapeGenerator draws. Shapes come in through setData, which stores them as given, or addShape,
 * which passes them through rotateY with mapHeight first. getData hands them back through rotateY,
 * merged into one GsViewModelShape. setNameMap must run before createGenerator, because each new
 * generator copies mapName and mapHeight when it is created. A colour change rebuilds all four
 * paints, and editMode decides both the render-mode flag posted on RxBus and whether the start
 * icon is drawn.
 */
package com.veldenia.gsview.data.shape

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path

import androidx.annotation.ColorInt

import com.veldenia.commonutillib.rx.RxBus
import com.veldenia.gsdatalib.GsSDK
import com.veldenia.gsdatalib.util.GsException
import com.veldenia.gsservicesdkgenerate.GridPosition
import com.veldenia.gsservicesdkgenerate.RealTimeAutoCover
import com.veldenia.gsview.R
import com.veldenia.gsview.base.GsViewData
import com.veldenia.gsview.base.GsViewDataType
import com.veldenia.gsview.data.base.IconViewData
import com.veldenia.gsview.data.shape.generator.ShapeGenerator
import com.veldenia.gsview.kt.CalculateResult
import com.veldenia.gsview.kt.GsViewModelShape
import com.veldenia.gsview.kt.rotateY
import com.veldenia.gsview.util.DensityUtil

import io.reactivex.Observable

import java.util.concurrent.CopyOnWriteArrayList

import kotlin.ReplaceWith

class AddShapeViewData : GsViewData<GsViewModelShape, GsViewModelShape> {

    /**
     * Setting the colour also pushes it to the current generator, if there is one, and rebuilds
     * all four paints with it.
     */
    @ColorInt
    var color: Int = Color.BLACK
        set(value) {
            field = value
            generator?.color = value
            initPaint(value)
        }
    private var polygonPaint: Paint
    private var linePaint: Paint
    private var circlePaint: Paint
    private var pointPaint: Paint

    private var generator: ShapeGenerator<*>? = null
    private val listShape = CopyOnWriteArrayList<GsViewModelShape>()
    private var mapName: String = ""
    private var cmdDelegate = GsSDK.getCmdApi()
    /**
     * Holds the area being edited; assigning it also adopts its drawType as editMode, which posts
     * the render-mode flag and redraws.
     */
    var editData: RealTimeAutoCover? = null
        set(value) {
            value?.let {
                editMode = it.drawType
            }
            // Flip the Y axis of the area points into view coordinates
            value?.areaPoints?.forEach {
                // The points are changed in place, so the caller's object sees the flip too; with
                // mapHeight 500, a y of 120 becomes 380.
                it.y = mapHeight - it.y
            }
            field = value
            iGsViewDataChangeListener?.invalidate()
        }
    var editMode: Int = 0
        set(value) {
            field = value
            // Posts true only for mode 0, while updateView draws the start icon only in mode 1.
            RxBus.post("HardWareRenderMode", value == 0)
            iGsViewDataChangeListener?.invalidate()
        }
    var isPreview: Boolean = false

    val realData: RealTimeAutoCover?
        get() = editData

    var showStartPoint: Boolean = false

    /**
     * Defaults to a no-op, so it can be invoked before any listener is set.
     */
    var startPointListener: (Float) -> Unit = {}

    /**
     * Paints are first built here from the initial black colour; initPaint rebuilds them whenever
     * the colour changes later.
     */
    constructor(context: Context, mapHeight: Int) : super(context, mapHeight) {
        polygonPaint = createPaint(color, Paint.Style.FILL)
        linePaint = createPaint(color, Paint.Style.STROKE)
        circlePaint = createPaint(color, Paint.Style.STROKE)
        pointPaint = createPaint(color, Paint.Style.FILL)
    }

    override fun init() {
        viewType = GsViewDataType.ADD_SHAPE_VIEW_DATA
    }

    override fun initPrefix(): String {
        return GsViewDataType.ADD_SHAPE_VIEW_DATA.value
    }

    @Deprecated("AddShapeViewData Data can't use this method")
    override fun getDataList(): List<GsViewModelShape>? =
        throw GsException("AddShapeViewData Data can't use this method")

    @Deprecated("AddShapeViewData Data can't use this method", ReplaceWith("emptyList()"))
    override fun getSelectDataList(): List<GsViewModelShape> =
        emptyList()

    private var iconViewData: IconViewData? = null

    /**
     * The start icon is built only here, after the base class step, and takes this object's
     * listeners and matrices; until this call it stays null and is never drawn.
     */
    override fun addGsDataToView() {
        super.addGsDataToView()
        iconViewData = IconViewData(context, mapHeight, 1, R.drawable.vm_icon_dot_begin)
        iconViewData?.setInvalidateListener(iGsViewDataChangeListener)
        iconViewData?.setGsViewNormalListener(iGsViewNormalListener)
        iconViewData?.setMatrix(innerMatrix, outerMatrix, mMatrix)
        iconViewData?.positionType = 1
    }

    override fun setData(data: GsViewModelShape) {
        listShape.add(data)
        iGsViewDataChangeListener?.postInvalidate()
    }

    @Deprecated("AddShapeViewData Data can't use this method")
    override fun setDataList(dataList: List<GsViewModelShape>) {
        throw GsException("AddShapeViewData Data can't use this method")
    }

    override fun setNameMap(nameMap: Map<String, String?>): Observable<CalculateResult> {
        // A missing or null MAP_NAME entry throws GsException before any request is made.
        val value = nameMap["MAP_NAME"] as String? ?: throw GsException("Don't have MAP_NAME")
        mapName = value

        // The loaded value is discarded; the stream maps it to a CalculateResult with an empty
        // map.
        return cmdDelegate.loadAreaCostmap(mapName)
            .rx()
            .map { CalculateResult("addShapeViewData", GsViewDataType.ADD_SHAPE_VIEW_DATA, mutableMapOf()) }
    }

    override fun dataCombination(vararg data: String): Map<String, String> {
        return mutableMapOf()
    }

    override fun getData(): GsViewModelShape? {
        // An empty list gives null. With several shapes, each is flipped back and all
        // are merged into one.
        return if (listShape.isEmpty()) null
        else if (listShape.size == 1) listShape[0].rotateY(mapHeight)
        else listShape.map { it.rotateY(mapHeight) }.reduce { acc, result ->
            acc.apply {
                // The first mapped shape serves as the accumulator, so each later shape's lists
                // are appended onto it in list order.
                circles = circles + result.circles
                polylines = polylines + result.polylines
                polygons = polygons + result.polygons
                points = points + result.points
            }
        }
    }

    fun addShape(shape: GsViewModelShape) {
        // Unlike setData, this passes the shape through rotateY before storing it.
        listShape.add(shape.rotateY(mapHeight))
    }

    override fun clear() {
        listShape.clear()
        // Clears the stored shapes and the generator's own state, but the generator itself stays
        // set.
        generator?.clear()
    }

    override fun updateView(canvas: Canvas) {
        canvas.save()
        // Everything up to restore is drawn in map coordinates under mMatrix; the start icon is
        // drawn after restore, outside that matrix.
        canvas.setMatrix(mMatrix)
        listShape.forEach { shape ->
            shape.circles.forEach { circle ->
                canvas.drawCircle(
                    circle.center.x.toFloat(),
                    circle.center.y.toFloat(),
                    circle.radius.toFloat(),
                    circlePaint
                )
            }
            shape.polylines.forEach { points ->
                val path = points.createPath()
                canvas.drawPath(path, linePaint)
            }
            shape.polygons.forEach { points ->
                val path = points.createPath().apply {
                    close()
                }
                // A filled path with two or fewer points encloses no area, so it is also stroked
                // to stay visible.
                if (points.size <= 2) canvas.drawPath(path, linePaint)
                canvas.drawPath(path, polygonPaint)
            }
            shape.points.forEach { point ->
                canvas.drawCircle(
                    point.x.toFloat(),
                    point.y.toFloat(),
                    DensityUtil.dip2px(context, 2f),
                    pointPaint
                )
            }
        }

        // The generator draws under the same matrix, on top of the stored shapes.
        generator?.updateView(canvas)
        canvas.restore()
        if (editMode == 1) iconViewData?.updateView(canvas)
    }

    /**
     * The first point starts the path and each later one adds a straight segment; an empty list
     * gives an empty path.
     */
    private fun List<GridPosition>.createPath(): Path {
        val path = Path()
        forEachIndexed { index, gridPosition ->
            if (index == 0) path.moveTo(
                gridPosition.x.toFloat(),
                gridPosition.y.toFloat()
            )
            else path.lineTo(gridPosition.x.toFloat(), gridPosition.y.toFloat())
        }
        return path
    }

    override fun onDestroy() {
        listShape.clear()
        generator?.clear()
    }

    private inline fun <reified T : ShapeGenerator<*>> createGenerator(@ColorInt color: Int) =
        createGenerator(T::class.java, color)

    /**
     * The class must declare a constructor taking (AddShapeViewData, Context), or
     * getDeclaredConstructor throws NoSuchMethodException. mapHeight and mapName are set before
     * init() so that init can use them, and the old generator is cleared before it is replaced.
     * The paints take the passed colour, while the color property keeps its earlier value.
     */
    fun <T : ShapeGenerator<*>> createGenerator(classZ: Class<T>, @ColorInt color: Int): T {
        val generator =
            (classZ.getDeclaredConstructor(
                AddShapeViewData::class.java,
                Context::class.java
            ).newInstance(this, context))
        generator.mapHeight = mapHeight
        generator.mapName = mapName
        generator.init()
        generator.color = color
        this.generator?.clear()
        this.generator = generator
        initPaint(color)
        return generator
    }

    private fun initPaint(color: Int) {
        polygonPaint = createPaint(color, Paint.Style.FILL)
        linePaint = createPaint(color, Paint.Style.STROKE)
        circlePaint = createPaint(color, Paint.Style.STROKE)
        pointPaint = createPaint(color, Paint.Style.FILL)
    }

    fun removeLastShape() {
        // Does nothing when the list is empty.
        if (listShape.isNotEmpty()) listShape.removeAt(listShape.lastIndex)
    }
}
