/*
 * Sets up the plain virtual obstacle layer of the map editor by giving MapEditViewData its prefix,
 * view type, solid paints, spinner entries and type string. initPaint stores the colour that
 * getColor returns later, and getColor returns 0 until then. All three shapes can be drawn:
 * polylines, polygons and circles, with polygons filled and the other two outlined.
 */
package com.veldenia.gsview.data.mapedit

import android.content.Context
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
 * 虚拟障碍
 */
class VirtualObstacleViewData : MapEditViewData {
    constructor(context: Context, mapHeight: Int) : super(context, mapHeight)

    private var color = 0

    override fun initPrefix(): String = GsViewDataType.VIRTUAL_OBSTACLE.value

    override fun setNameMap(nameMap: Map<String, String?>): Observable<CalculateResult> {
        // The name map is ignored, and the base class's default result stream is returned.
        return generateDefaultCRB()
    }

    override fun dataCombination(vararg data: String): MutableMap<String, String> {
        // Arguments are ignored, and a fresh empty map is returned each time.
        return mutableMapOf<String, String>()
    }

    override fun init() {
        super.init()
        viewType = GsViewDataType.VIRTUAL_OBSTACLE
    }

    override fun initPaint() {
        color = GsColorStr.VIRTUAL_OBSTACLE
        linePaint = createPaint(color, Paint.Style.STROKE)
        polygonPaint = createPaint(color, Paint.Style.FILL)
        circlePaint = createPaint(color, Paint.Style.STROKE)
    }

    override fun initSelectMode() = SpinnerBean("obstacles", 0, R.string.virtual_obstacle)

    override fun initGraphicMode(): MutableList<SpinnerBean> {
        // A new list is built on each call, and the spinner shows its entries in the order they
        // are added.
        val list = CopyOnWriteArrayList<SpinnerBean>()
        list += SpinnerBean("line", 0, R.string.polyline)
        list += SpinnerBean("polygon", 1, R.string.polygon)
        list += SpinnerBean("circle", 2, R.string.circle)
        return list
    }

    override fun getColor() = color

    /**
     * Shares this type string with SpecialVirtualObstacleViewData.
     */
    override fun getType() = "obstacles"
}
