/*
 * Describes the glass layer of the map editor for MapEditViewData, in which polyline is the only
 * shape offered. The paints use the glass color from GsColorStr, with polygons filled and lines
 * and circles stroked. init is not overridden, so viewType stays as MapEditViewData leaves it, and
 * the prefix comes from GLASS_OBSTACLE.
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

class GlassViewData(context: Context, mapHeight: Int) : MapEditViewData(context, mapHeight) {
    private var color: Int = 0

    override fun initPaint() {
        color = GsColorStr.GLASS_OBSTACLE
        linePaint = createPaint(color, Paint.Style.STROKE)
        polygonPaint = createPaint(color, Paint.Style.FILL)
        circlePaint = createPaint(color, Paint.Style.STROKE)
    }

    override fun initSelectMode(): SpinnerBean {
        return SpinnerBean("glass", 100, R.string.map_str_glass_environment)
    }

    override fun initGraphicMode(): List<SpinnerBean> {
        return CopyOnWriteArrayList<SpinnerBean>().apply {
            // Polyline is the sole graphic mode here, unlike the polygon and circle modes that
            // most other layers offer.
            add(SpinnerBean("polyline", 0, R.string.polyline))
        }
    }

    override fun getColor(): Int = color
    override fun getType(): String = "glass"
    override fun initPrefix(): String = GsViewDataType.GLASS_OBSTACLE.value
    override fun dataCombination(vararg data: String): Map<String, String> = mutableMapOf()
    override fun setNameMap(nameMap: Map<String, String?>): Observable<CalculateResult> {
        return generateDefaultCRB()
    }
}
