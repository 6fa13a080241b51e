/*
 * Describes the display-zone layer of the map editor for MapEditViewData, supplying its prefix,
 * view type, paints, selector entry and shapes. Polygons are painted with FILL, and lines and
 * circles with STROKE, all in the display color from GsColorStr. The offered shapes are polygon
 * and then circle, in a list built fresh on each call.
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

class DisplayViewData(context: Context, mapHeight: Int) : MapEditViewData(context, mapHeight) {
    private var color: Int = 0

    override fun initPrefix(): String = GsViewDataType.DISPLAY_OBSTACLE.value

    override fun setNameMap(nameMap: Map<String, String?>): Observable<CalculateResult> {
        return generateDefaultCRB()
    }

    override fun dataCombination(vararg data: String): Map<String, String> = mutableMapOf()

    override fun init() {
        // super.init() runs first, so the DISPLAY_OBSTACLE view type set here is the one that
        // remains.
        super.init()
        viewType = GsViewDataType.DISPLAY_OBSTACLE
    }

    override fun initPaint() {
        color = GsColorStr.DISPLAY_OBSTACLE
        linePaint = createPaint(color, Paint.Style.STROKE)
        polygonPaint = createPaint(color, Paint.Style.FILL)
        circlePaint = createPaint(color, Paint.Style.STROKE)
    }

    override fun initSelectMode(): SpinnerBean {
        return SpinnerBean("displays", 5, R.string.display_zone)
    }

    override fun initGraphicMode(): List<SpinnerBean> {
        return CopyOnWriteArrayList<SpinnerBean>().apply {
            add(SpinnerBean("polygon", 1, R.string.polygon))
            add(SpinnerBean("circle", 2, R.string.circle))
        }
    }

    /**
     * This returns the field set by initPaint, so it is 0 before paint setup.
     */
    override fun getColor(): Int = color
    override fun getType(): String = "displays"
}
