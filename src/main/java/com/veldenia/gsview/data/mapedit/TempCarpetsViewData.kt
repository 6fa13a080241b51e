/*
 * Sets up the temporary carpet zone layer of the map editor by giving MapEditViewData its prefix,
 * view type, paints, spinner entries and type string. initPaint sets the colour that getColor
 * returns, so getColor gives 0 before initPaint has run. Only polygon and circle shapes are
 * offered, because no polyline entry is added.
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
 * 临时地毯区域
 */
class TempCarpetsViewData : MapEditViewData {
    constructor(context: Context, mapHeight: Int) : super(context, mapHeight)

    private var color = 0

    override fun initPrefix() = GsViewDataType.TEMP_CARPET_OBSTACLE.value

    /**
     * nameMap is not read, and the base class's default result stream is returned.
     */
    override fun setNameMap(nameMap: Map<String, String?>): Observable<CalculateResult> {
        return generateDefaultCRB()
    }

    override fun dataCombination(vararg data: String): MutableMap<String, String> {
        // A new empty map comes back on every call, whatever data holds.
        return mutableMapOf<String, String>()
    }

    override fun init() {
        super.init()
        viewType = GsViewDataType.TEMP_CARPET_OBSTACLE
    }

    override fun initPaint() {
        color = GsColorStr.CARPET_OBSTACLE
        linePaint = createPaint(color, Paint.Style.STROKE)
        // Polygons are filled, while lines and circles are only outlined.
        polygonPaint = createPaint(color, Paint.Style.FILL)
        circlePaint = createPaint(color, Paint.Style.STROKE)
    }

    override fun initSelectMode() = SpinnerBean("tempCarpets", 10, R.string.carpets_zone)

    override fun initGraphicMode(): MutableList<SpinnerBean> {
        val list = CopyOnWriteArrayList<SpinnerBean>()
        // A new list is built on each call. Its ids 1 and 2 match the polygon and circle ids used
        // by the other layers in this package.
        list += SpinnerBean("polygon", 1, R.string.polygon)
        list += SpinnerBean("circle", 2, R.string.circle)
        return list
    }

    override fun getColor() = color

    override fun getType() = "tempCarpets"
}
