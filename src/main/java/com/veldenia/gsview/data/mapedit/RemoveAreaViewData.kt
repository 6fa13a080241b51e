/*
 * Configures the map-edit layer for areas marked for removal. It fixes the type string, prefix,
 * view type, colour and spinner entries that MapEditViewData builds on, and offers polygon as its
 * one drawing mode. Name mapping and data combination return defaults, so no extra fields are
 * produced.
 */
package com.veldenia.gsview.data.mapedit

import android.content.Context
import android.graphics.Paint
import com.veldenia.gsview.R
import com.veldenia.gsview.base.GsViewDataType
import com.veldenia.gsview.data.MapEditViewData
import com.veldenia.gsview.kt.CalculateResult
import com.veldenia.gsview.kt.SpinnerBean
import io.reactivex.Observable
import java.util.concurrent.CopyOnWriteArrayList

class RemoveAreaViewData(context: Context, mapHeight: Int) : MapEditViewData(context, mapHeight) {

    /**
     * Loaded from the virtual_obstacle_remove colour resource in initPaint and returned by
     * getColor; 0 before initPaint runs.
     */
    private var color_2 : Int = 0

    override fun getType(): String {
        return "removeArea"
    }
    override fun initPrefix(): String {
        return GsViewDataType.REMOVE_AREA_OBSTACLE.value
    }

    override fun setNameMap(nameMap: Map<String, String?>): Observable<CalculateResult> {
        return this.generateDefaultCRB()
    }

    override fun dataCombination(vararg data: String): MutableMap<String, String> {
        return mutableMapOf()
    }

    override fun init() {
        // The base init runs first, and only then is the view type set to the removal type.
        super.init()
        setViewType(GsViewDataType.REMOVE_AREA_OBSTACLE)
    }

    override fun initPaint() {
        color_2 = context.resources.getColor(R.color.virtual_obstacle_remove)
        linePaint = createPaint(color_2, Paint.Style.STROKE)
        polygonPaint = createPaint(color_2, Paint.Style.FILL)
        circlePaint = createPaint(color_2, Paint.Style.STROKE)
    }

    override fun initSelectMode(): SpinnerBean {
        // Selection entry with key "removeArea", id 2 and the remove-area label; the key matches
        // getType.
        return SpinnerBean("removeArea",  2,R.string.remove_area)
    }

    override fun initGraphicMode(): List<SpinnerBean> {
        return CopyOnWriteArrayList<SpinnerBean>().apply {
            add(SpinnerBean("polygon",  1,R.string.polygon))
        }
    }

    override fun getColor() : Int {
        return color_2
    }
}
