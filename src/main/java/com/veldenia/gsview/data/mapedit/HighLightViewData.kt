/*
 * Sets up a highlight layer for MapEditViewData with stroke-only paints in ACTION_BLUE, so its
 * polygons, circles and lines all draw as outlines. init assigns HIGH_LIGHT_VIEW_DATA as viewType
 * after the base setup. The selector entry uses the highLight key with the display-zone label, and
 * polygon and circle are the offered shapes.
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

/**
 * 高亮显示
 */
class HighLightViewData(context: Context, mapHeight: Int) : MapEditViewData(context, mapHeight) {
    private var color = 0

    override fun initPrefix(): String = GsViewDataType.DISPLAY_OBSTACLE.value

    /**
     * nameMap is not read, and the result is whatever generateDefaultCRB produces.
     */
    override fun setNameMap(nameMap: Map<String, String?>): Observable<CalculateResult> {
        return generateDefaultCRB()
    }

    override fun dataCombination(vararg data: String): Map<String, String> = mutableMapOf()
    override fun init() {
        super.init()
        viewType = GsViewDataType.HIGH_LIGHT_VIEW_DATA
    }

    override fun initPaint() {
        // The color is stored before the three paints are built, so all three paints share it.
        color = GsColorStr.ACTION_BLUE
        linePaint = createPaint(color, Paint.Style.STROKE)
        polygonPaint = createPaint(color, Paint.Style.STROKE)
        circlePaint = createPaint(color, Paint.Style.STROKE)
    }

    override fun initSelectMode(): SpinnerBean {
        return SpinnerBean("highLight", 7, R.string.display_zone)
    }

    override fun initGraphicMode(): List<SpinnerBean> {
        // A mutable list is built fresh on each call, holding polygon and then circle.
        return mutableListOf<SpinnerBean>().apply {
            add(SpinnerBean("polygon", 1, R.string.polygon))
            add(SpinnerBean("circle", 2, R.string.circle))
        }
    }

    override fun getColor(): Int = 0
    override fun getType(): String = "highLight"
}
