/*
 * Sets up the special virtual obstacle layer of the map editor by giving MapEditViewData this
 * layer's prefix, view type, dashed paints, spinner entries and type string. initPaint stores the
 * colour that getColor later returns, so getColor yields 0 until initPaint has run. Name maps and
 * data combination do no layer-specific work here.
 */
package com.veldenia.gsview.data.mapedit

import android.content.Context
import android.graphics.DashPathEffect
import android.graphics.Paint

import com.veldenia.gsview.R
import com.veldenia.gsview.base.GsViewDataType
import com.veldenia.gsview.data.MapEditViewData
import com.veldenia.gsview.kt.CalculateResult
import com.veldenia.gsview.kt.GsColorStr
import com.veldenia.gsview.kt.SpinnerBean

import io.reactivex.Observable

import java.util.concurrent.CopyOnWriteArrayList

/**
 * 特别虚拟障碍
 */
class SpecialVirtualObstacleViewData : MapEditViewData {
    constructor(context: Context, mapHeight: Int) : super(context, mapHeight)

    private var color = 0

    override fun initPrefix(): String = GsViewDataType.SPECIAL_VIRTUAL_OBSTACLE.value

    override fun setNameMap(nameMap: Map<String, String?>): Observable<CalculateResult> {
        // Ignores nameMap and returns the base class's default result stream.
        return generateDefaultCRB()
    }

    override fun dataCombination(vararg data: String): MutableMap<String, String> {
        // Every argument is ignored, and each call returns a new empty map.
        return mutableMapOf<String, String>()
    }

    override fun init() {
        super.init()
        viewType = GsViewDataType.SPECIAL_VIRTUAL_OBSTACLE
    }

    override fun initPaint() {
        color = GsColorStr.SPECIAL_VIRTUAL_OBSTACLE
        linePaint = createPaint(color, Paint.Style.STROKE)
        // Polygons are stroked rather than filled, so this area shows only as a dashed outline.
        polygonPaint = createPaint(color, Paint.Style.STROKE)
        circlePaint = createPaint(color, Paint.Style.STROKE)
        // all shapes are drawn dashed
        val dp = DashPathEffect(floatArrayOf(3f, 3f), 0f)
        // All three paints share one DashPathEffect instance: a 3-unit dash, then a 3-unit gap,
        // starting at phase 0.
        linePaint?.pathEffect = dp
        polygonPaint?.pathEffect = dp
        circlePaint?.pathEffect = dp
    }

    override fun initSelectMode() = SpinnerBean("specialObstacles", 401, R.string.gm_special_virtual_obstacle)

    override fun initGraphicMode(): MutableList<SpinnerBean> {
        val list = CopyOnWriteArrayList<SpinnerBean>()
        // Entries are shown in the order they are added here, with ids 0, 1 and 2 for polyline,
        // polygon and circle.
        list += SpinnerBean("line", 0, R.string.polyline)
        list += SpinnerBean("polygon", 1, R.string.polygon)
        list += SpinnerBean("circle", 2, R.string.circle)
        return list
    }

    override fun getColor() = color

    /**
     * Returns the same type string as VirtualObstacleViewData.
     */
    override fun getType() = "obstacles"
}
