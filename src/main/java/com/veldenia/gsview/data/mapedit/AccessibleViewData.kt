/*
 * Describes the accessible-area layer of the map editor for MapEditViewData, supplying its prefix,
 * view type, paints, selector entry and allowed shapes. initPaint must run before getColor gives a
 * real color, because the color field starts at 0. All three paints use STROKE, so every shape in
 * this layer draws as an outline. Polygon and circle are the two shapes offered.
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

class AccessibleViewData(context: Context, mapHeight: Int) : MapEditViewData(context, mapHeight) {
    private var color: Int = 0

    override fun initPrefix(): String = GsViewDataType.ACCESSIBLE_OBSTACLE.value

    /**
     * nameMap is ignored, and the result comes from generateDefaultCRB.
     */
    override fun setNameMap(nameMap: Map<String, String?>): Observable<CalculateResult> {
        return generateDefaultCRB()
    }

    override fun dataCombination(vararg data: String): Map<String, String> = mutableMapOf()

    override fun init() {
        // viewType is assigned after super.init(), so this value replaces anything the base setup
        // assigned.
        super.init()
        viewType = GsViewDataType.ACCESSIBLE_OBSTACLE
    }

    override fun initPaint() {
        color = GsColorStr.ACCESSIBLE_OBSTACLE
        linePaint = createPaint(color, Paint.Style.STROKE)
        polygonPaint = createPaint(color, Paint.Style.STROKE)
        circlePaint = createPaint(color, Paint.Style.STROKE)
    }

    override fun initSelectMode(): SpinnerBean {
        return SpinnerBean("accessible", 9, R.string.accessible_area)
    }

    override fun initGraphicMode(): List<SpinnerBean> {
        return mutableListOf<SpinnerBean>().apply {
            add(SpinnerBean("polygon", 1, R.string.polygon))
            add(SpinnerBean("circle", 2, R.string.circle))
        }
    }

    override fun getColor(): Int = color
    override fun getType(): String = "accessible"
}
