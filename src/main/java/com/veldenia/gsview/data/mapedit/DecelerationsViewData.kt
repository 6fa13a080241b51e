/*
 * Describes the deceleration-zone layer of the map editor for MapEditViewData. Its color comes
 * from an app color resource read through context, not from a GsColorStr constant. Polygons are
 * filled, while lines and circles stay as outlines. Polygon and circle are the shapes it offers,
 * and both the selector entry and the type key use decelerations.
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

class DecelerationsViewData(context: Context, mapHeight: Int) : MapEditViewData(context, mapHeight) {
    private var color: Int = 0

    override fun initPrefix(): String = GsViewDataType.DECELERATION_OBSTACLE.value

    /**
     * The name map plays no part, and generateDefaultCRB supplies the result.
     */
    override fun setNameMap(nameMap: Map<String, String?>): Observable<CalculateResult> {
        return generateDefaultCRB()
    }

    override fun dataCombination(vararg data: String): Map<String, String> = mutableMapOf()

    override fun init() {
        super.init()
        viewType = GsViewDataType.DECELERATION_OBSTACLE
    }

    override fun initPaint() {
        // The resource is read before the paints are built, because each createPaint call uses
        // this color.
        color = context.resources.getColor(R.color.virtual_obstacle_brown)
        linePaint = createPaint(color, Paint.Style.STROKE)
        polygonPaint = createPaint(color, Paint.Style.FILL)
        circlePaint = createPaint(color, Paint.Style.STROKE)
    }

    override fun initSelectMode(): SpinnerBean {
        return SpinnerBean("decelerations", 6, R.string.decelerations_zone)
    }

    override fun initGraphicMode(): List<SpinnerBean> {
        return CopyOnWriteArrayList<SpinnerBean>().apply {
            add(SpinnerBean("polygon", 1, R.string.polygon))
            add(SpinnerBean("circle", 2, R.string.circle))
        }
    }

    override fun getColor(): Int = color
    override fun getType(): String = "decelerations"
}
