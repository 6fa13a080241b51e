/*
 * Configures the map-edit layer for slope areas. It sets the type string "slopes", the slope
 * prefix and view type, and the slope colour for all three paints. Polygon is its one drawing
 * mode, and name mapping and data combination return defaults.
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

class SlopeViewData(context: Context, mapHeight: Int) : MapEditViewData(context,mapHeight) {

    /**
     * Set from GsColorStr.SLOPE_OBSTACLE in initPaint and returned by getColor; 0 before initPaint
     * runs.
     */
    private var color : Int = 0

    override fun initPrefix(): String {
        return GsViewDataType.SLOP_VIEW_OBSTACLE.value
    }
    override fun setNameMap(nameMap: Map<String, String?>): Observable<CalculateResult> {
        return this.generateDefaultCRB()
    }

    override fun dataCombination(vararg data: String): MutableMap<String, String> {
        return mutableMapOf()
    }

    override fun init() {
        // The base init runs before the view type is set to the slope type.
        super.init()
        setViewType(GsViewDataType.SLOP_VIEW_OBSTACLE)
    }

    override fun initPaint() {
        color = GsColorStr.SLOPE_OBSTACLE
        linePaint = createPaint(color, Paint.Style.STROKE)
        polygonPaint = createPaint(color, Paint.Style.FILL)
        circlePaint = createPaint(color, Paint.Style.STROKE)
    }

    override fun initSelectMode(): SpinnerBean {
        // Selection entry with key "slopes", id 1 and the slope label; the key matches getType.
        return SpinnerBean("slopes", 1, R.string.mark_slope)
    }

    override fun initGraphicMode(): List<SpinnerBean> {
        return CopyOnWriteArrayList<SpinnerBean>().apply {
            add(SpinnerBean("polygon", 1,R.string.polygon))
        }
    }

    override fun getColor() :Int {
        return color
    }

    override fun getType(): String {
        return "slopes"
    }

}
