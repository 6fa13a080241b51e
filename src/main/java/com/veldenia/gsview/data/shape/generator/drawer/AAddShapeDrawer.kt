/*
 * Base for the interactive shape drawers. A subclass takes touch points through addLocationPoint,
 * paints the shape in progress in updateView, stores the finished piece in cut and turns what it
 * has stored into a GsViewModelShape in generate. The shared state is currentPoints and the path
 * rebuilt from it, and clear empties both. Setting color runs colorChange so that each subclass
 * can rebuild its Paint. createPaint picks the paint style from EVDGeneratorType, and other
 * helpers turn PointF lists into GridPosition lists or extend a path to
 * addShapeViewData.centerPoint2Map.
 */
package com.veldenia.gsview.data.shape.generator.drawer

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import androidx.annotation.ColorInt
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.veldenia.gsservicesdkgenerate.Circles
import com.veldenia.gsservicesdkgenerate.GridPosition
import com.veldenia.gsview.data.shape.AddShapeViewData
import com.veldenia.gsview.data.shape.DynamicData
import com.veldenia.gsview.data.shape.generator.EVDGeneratorType
import com.veldenia.gsview.kt.GsViewModelShape
import com.veldenia.gsview.util.DensityUtil
import io.reactivex.rxkotlin.toObservable
import java.util.concurrent.CopyOnWriteArrayList

abstract class AAddShapeDrawer(
    val addShapeViewData: AddShapeViewData,
    val context: Context
) : LifecycleOwner {

    /**
     * The cast throws ClassCastException at construction if the Context is not a LifecycleOwner,
     * and getLifecycle just forwards to it.
     */
    private val delegate: LifecycleOwner = context as LifecycleOwner

    override fun getLifecycle(): Lifecycle {
        return delegate.lifecycle
    }

    /**
     * The initializer writes the field without going through the setter, so colorChange does not
     * run during construction. Subclasses build their first Paint from the initial black.
     */
    @ColorInt
    var color = Color.BLACK
        set(value) {
            field = value
            colorChange(value)
        }

    var mapHeight = 0
    var mapName = ""

    //当前绘制的点集合
    internal val currentPoints = CopyOnWriteArrayList<PointF>()

    /**
     * Each addLocationPoint rebuilds this from currentPoints and clear sets it to null. Drawers
     * that add to it while drawing copy it first and restore it afterwards.
     */
    internal var path: Path? = null


    /**
     * 画笔变化，由子类实现
     */
    internal abstract fun colorChange(@ColorInt color: Int)

    abstract fun updateView(canvas: Canvas)

    internal abstract fun generate(): GsViewModelShape

    abstract fun cut()
    open fun getNetData():DynamicData?{
        return null
    }


    open fun changeEditMode(){

    }
    /**
     * 重置类
     * 去除已经绘制完成的所有信息
     */
    open fun reset() {}

    /**
     * 清空类
     * 清空当前正在绘制中的图形
     * 子类可以拓展这个状态
     */
    open fun clear() {
        path = null
        currentPoints.clear()
    }

    open fun addLocationPoint(pointF: PointF) {
        currentPoints.add(pointF)
        path = pointsToPath()
    }

    /**
     * PointF集合转成path
     */
    internal fun pointsToPath(): Path? {
        // With no points there is nothing to draw, so null is returned. For example, (0,0),
        // (10,0), (10,10) becomes moveTo(0,0), lineTo(10,0), lineTo(10,10), which is an open path.
        if (currentPoints.isEmpty()) return null
        val tempPath = Path()
        currentPoints.forEachIndexed { index, pointF ->
            if (index == 0) {
                tempPath.moveTo(pointF.x, pointF.y)
            } else
                tempPath.lineTo(pointF.x, pointF.y)
        }
        return tempPath
    }

    /**
     * 连线终点到地图圆心
     */

    internal fun Path.lineLast(): Path {
        // This changes the receiver and returns it, so a caller that must keep the original path
        // has to work on a copy or restore it afterwards.
        val centerPoint2Map = addShapeViewData.centerPoint2Map
        lineTo(
            centerPoint2Map.x,
            centerPoint2Map.y
        )
        return this
    }

    internal fun createPaint(@ColorInt color: Int, type: EVDGeneratorType): Paint {
        // As an expression this when must cover all six types, so adding a type means adding its
        // style here.
        val style = when (type) {
            EVDGeneratorType.POLYGON -> Paint.Style.FILL
            EVDGeneratorType.LINE -> Paint.Style.FILL_AND_STROKE
            EVDGeneratorType.CIRCLE -> Paint.Style.FILL_AND_STROKE
            EVDGeneratorType.RECTANGLE -> Paint.Style.FILL
            EVDGeneratorType.POINT -> Paint.Style.FILL
            EVDGeneratorType.FULL_LINE -> Paint.Style.FILL_AND_STROKE
        }
        return createPaint(color, style)
    }

    internal fun createPaint(@ColorInt color: Int, paintStyle: Paint.Style): Paint {
        return Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = paintStyle
            strokeWidth = DensityUtil.dip2px(context, 1F)
            this.color = color
        }
    }

    /**
     * 遍历pointF转为gridPositions
     */
    internal fun pointsToGridPositions(points: List<PointF>): List<GridPosition> =
        points.toObservable().map { f -> GridPosition(f.x.toInt(), f.y.toInt()) }
            .toList().blockingGet()

    /**
     * 遍历pointF转为gridPositions
     */
    internal fun pointsListToGridPositionsList(pointsList: List<List<PointF>>): List<List<GridPosition>> =
        pointsList.toObservable().flatMap { f ->
            f.toObservable().map { f -> GridPosition(f.x.toInt(), f.y.toInt()) }
                .toList().toObservable()
        }.toList().blockingGet()


    /**
     * Builds a shape straight from the base state, with no rotateY applied. POLYGON and LINE wrap
     * currentPoints as one list and truncate each coordinate toward zero, so (3.7, -2.9) becomes
     * (3, -2). CIRCLE and POINT use centerPoint2Map instead, and CIRCLE uses the given radius,
     * which is 0.0 unless it is passed.
     */
    internal fun defaultEnd(type: EVDGeneratorType, radius: Double = 0.0): GsViewModelShape {
        val centerPointF = addShapeViewData.centerPoint2Map
        return when (type) {
            // RECTANGLE and FULL_LINE give a GsViewModelShape built with no arguments.
            EVDGeneratorType.RECTANGLE -> GsViewModelShape()
            EVDGeneratorType.POLYGON -> GsViewModelShape(
                polygons =
                mutableListOf(
                    pointsToGridPositions(currentPoints)
                ),
            )
            EVDGeneratorType.LINE -> GsViewModelShape(
                polylines = mutableListOf(
                    pointsToGridPositions(currentPoints)
                ),
            )
            EVDGeneratorType.CIRCLE -> GsViewModelShape(
                circles = mutableListOf(
                    Circles(
                        radius = radius,
                        center = GridPosition(
                            centerPointF.x.toInt(),
                            centerPointF.y.toInt()
                        )
                    )
                ),
            )
            EVDGeneratorType.POINT -> GsViewModelShape(
                points = mutableListOf(
                    GridPosition(
                        centerPointF.x.toInt(),
                        centerPointF.y.toInt()
                    )
                ),
            )
            EVDGeneratorType.FULL_LINE -> GsViewModelShape()
        }
    }
}
