/*
 * Describes the fill-area layer of the map editor for MapEditViewData. It paints in plain black,
 * with solid polygons and outlined lines and circles. Polygon is the only shape offered. Its
 * prefix and view type both come from FILL_AREA_OBSTACLE, and name maps and combined data add
 * nothing for this layer.
 */
package com.veldenia.gsview.data.mapedit

import android.content.Context
import android.graphics.Color
import android.graphics.Paint

import com.veldenia.gsview.R
import com.veldenia.gsview.base.GsViewDataType
import com.veldenia.gsview.data.MapEditViewData
import com.veldenia.gsview.kt.CalculateResult
import com.veldenia.gsview.kt.SpinnerBean

import io.reactivex.Observable

import java.util.concurrent.CopyOnWriteArrayList

class FillAreaViewData(context: Context, mapHeight: Int) : MapEditViewData(context, mapHeight) {
    private var color: Int = 0

    override fun initPrefix(): String = GsViewDataType.FILL_AREA_OBSTACLE.value

    override fun setNameMap(nameMap: Map<String, String?>): Observable<CalculateResult> {
        return generateDefaultCRB()
    }

    /**
     * Every call returns a new empty map, and the arguments are never read.
     */
    override fun dataCombination(vararg data: String): Map<String, String> = mutableMapOf()

    override fun init() {
        super.init()
        viewType = GsViewDataType.FILL_AREA_OBSTACLE
    }

    override fun initPaint() {
        // This is Android's opaque black constant, unlike most sibling layers, which take their
        // colors from GsColorStr.
        color = Color.BLACK
        linePaint = createPaint(color, Paint.Style.STROKE)
        polygonPaint = createPaint(color, Paint.Style.FILL)
        circlePaint = createPaint(color, Paint.Style.STROKE)
    }

    override fun initSelectMode(): SpinnerBean {
        return SpinnerBean("fillArea", 3, R.string.fill_area)
    }

    override fun initGraphicMode(): List<SpinnerBean> {
        return CopyOnWriteArrayList<SpinnerBean>().apply {
            add(SpinnerBean("polygon", 1, R.string.polygon))
        }
    }

    override fun getColor(): Int = color
    override fun getType(): String = "fillArea"
}
