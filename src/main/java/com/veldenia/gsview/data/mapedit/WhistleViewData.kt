/*
 * Sets up the display zone layer of the map editor by giving MapEditViewData the DISPLAY_OBSTACLE
 * prefix and view type, paints in WHISTLE_COLOR, spinner entries and the "displays" type string.
 * initPaint stores the colour that getColor returns, so getColor yields 0 before initPaint runs.
 * Only polygon and circle shapes are offered.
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
 * 展示区域
 */
class WhistleViewData : MapEditViewData {
    constructor(context: Context, mapHeight: Int) : super(context, mapHeight)

    private var color = 0

    override fun initPrefix(): String = GsViewDataType.DISPLAY_OBSTACLE.value

    override fun setNameMap(nameMap: Map<String, String?>): Observable<CalculateResult> {
        // The name map is not used, and the base class's default result stream is returned.
        return generateDefaultCRB()
    }

    override fun dataCombination(vararg data: String): MutableMap<String, String> {
        // Each call returns a new empty map and ignores the data it is given.
        return mutableMapOf<String, String>()
    }

    override fun init() {
        super.init()
        viewType = GsViewDataType.DISPLAY_OBSTACLE
    }

    override fun initPaint() {
        color = GsColorStr.WHISTLE_COLOR
        linePaint = createPaint(color, Paint.Style.STROKE)
        // Polygons are filled, while lines and circles stay as outlines.
        polygonPaint = createPaint(color, Paint.Style.FILL)
        circlePaint = createPaint(color, Paint.Style.STROKE)
    }

    /**
     * The key "displays" is the same string that getType returns.
     */
    override fun initSelectMode() = SpinnerBean("displays", 5, R.string.display_zone)

    override fun initGraphicMode(): MutableList<SpinnerBean> {
        val list = CopyOnWriteArrayList<SpinnerBean>()
        list += SpinnerBean("polygon", 1, R.string.polygon)
        list += SpinnerBean("circle", 2, R.string.circle)
        return list
    }

    override fun getColor() = color

    override fun getType() = "displays"
}
