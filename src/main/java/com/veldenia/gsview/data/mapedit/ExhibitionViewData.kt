/*
 * Describes the exhibition-area layer of the map editor for MapEditViewData. Polygon is its only
 * shape, and polygons are filled in the exhibition color while lines and circles are drawn as
 * outlines. init is not overridden, so viewType is left as MapEditViewData sets it, while the
 * prefix still comes from EXHIBITION_OBSTACLE.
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

class ExhibitionViewData(context: Context, mapHeight: Int) : MapEditViewData(context, mapHeight) {
    private var color = 0

    override fun initPaint() {
        color = GsColorStr.EXHIBITION_OBSTACLE
        linePaint = createPaint(color, Paint.Style.STROKE)
        polygonPaint = createPaint(color, Paint.Style.FILL)
        circlePaint = createPaint(color, Paint.Style.STROKE)
    }

    override fun initSelectMode(): SpinnerBean {
        return SpinnerBean("exhibition", 12, R.string.gs_map_exhibition_area)
    }

    override fun initGraphicMode(): List<SpinnerBean> {
        // There is a single polygon entry, so the graphic-mode list offers one choice.
        return CopyOnWriteArrayList<SpinnerBean>().apply {
            add(SpinnerBean("polygon", 1, R.string.polygon))
        }
    }

    override fun getColor(): Int = color
    override fun getType(): String = "exhibition"
    override fun initPrefix(): String = GsViewDataType.EXHIBITION_OBSTACLE.value
    override fun dataCombination(vararg data: String): Map<String, String> = mutableMapOf()
    /**
     * nameMap is ignored, and generateDefaultCRB's result is returned.
     */
    override fun setNameMap(nameMap: Map<String, String?>): Observable<CalculateResult> {
        return generateDefaultCRB()
    }
}
