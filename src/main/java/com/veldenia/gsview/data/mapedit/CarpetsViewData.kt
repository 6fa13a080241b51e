/*
 * Describes the carpet-zone layer of the map editor for MapEditViewData. It gives the layer's
 * prefix, view type, stroke-only paints in the carpet color, selector entry, and polygon and
 * circle shapes. The color and the paints are set together in initPaint, and getColor reports 0
 * until that has run.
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

class CarpetsViewData(context: Context, mapHeight: Int) : MapEditViewData(context, mapHeight) {
    private var color: Int = 0

    override fun initPrefix(): String = GsViewDataType.CARPET_OBSTACLE.value

    override fun setNameMap(nameMap: Map<String, String?>): Observable<CalculateResult> {
        return generateDefaultCRB()
    }

    /**
     * Every argument is ignored and a new empty map is returned on each call, so this layer adds
     * no combined data.
     */
    override fun dataCombination(vararg data: String): Map<String, String> = mutableMapOf()

    override fun init() {
        super.init()
        viewType = GsViewDataType.CARPET_OBSTACLE
    }

    override fun initPaint() {
        color = GsColorStr.CARPET_OBSTACLE
        linePaint = createPaint(color, Paint.Style.STROKE)
        polygonPaint = createPaint(color, Paint.Style.STROKE)
        circlePaint = createPaint(color, Paint.Style.STROKE)
    }

    override fun initSelectMode(): SpinnerBean {
        return SpinnerBean("carpets", 4, R.string.carpets_zone)
    }

    override fun initGraphicMode(): List<SpinnerBean> {
        // A CopyOnWriteArrayList copies its backing array on each add, and with two entries that
        // cost is small.
        return CopyOnWriteArrayList<SpinnerBean>().apply {
            add(SpinnerBean("polygon", 1, R.string.polygon))
            add(SpinnerBean("circle", 2, R.string.circle))
        }
    }

    override fun getColor(): Int = color
    override fun getType(): String = "carpets"
}
