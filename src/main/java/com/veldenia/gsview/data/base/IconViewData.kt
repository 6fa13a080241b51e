/*
 * Draws one icon on the map canvas, either at a stored point or, once a selection point (mSelect)
 * is set, at that point in a larger size. setData stores the draw point. getData and updateView
 * fall back to centerPoint2Map when no point is set. updateView picks the size in dp, converts it
 * to pixels, and lets drawIconByType place the bitmap according to positionType. The list and
 * name-map methods return empty or default results, and setDataList throws.
 */
package com.veldenia.gsview.data.base

import android.content.Context
import android.graphics.Canvas
import android.graphics.PointF
import com.veldenia.gsdatalib.util.GsException
import com.veldenia.gsview.base.GsViewData
import com.veldenia.gsview.base.GsViewDataType
import com.veldenia.gsview.kt.CalculateResult
import com.veldenia.gsview.util.DensityUtil
import io.reactivex.Observable

/**
 * 主要用于绘制图标的的
 */
class IconViewData(context: Context, mapHeight: Int, var positionType: Int, var iconResource: Int) :
    GsViewData<PointF, PointF>(context, mapHeight) {

    /**
     * Values for positionType. Any other value is drawn centred, the same as POSITION_TYPE_CENTER.
     */
    companion object {
        const val POSITION_TYPE_CENTER = 0
        const val POSITION_TYPE_DOWN_CENTER = 1
    }

    /**
     * Stays null until setData is called, and clear and onDestroy reset it to null.
     */
    private var drawPoint: PointF? = null
    var isChangePosition = false
    //绘制时的图标大小
    private val DRAW_SIZE = 12f
    //选中时的图标大小
    private val SELECT_SIZE = 24f

    override fun init() {
        viewType = GsViewDataType.ICON_VIEW_DATA
    }

    override fun getSelectDataList(): List<PointF> {
        return listOf()
    }

    override fun initPrefix(): String {
        //配置数据前缀
        return GsViewDataType.ICON_VIEW_DATA.value
    }

    override fun setData(data: PointF) {
        drawPoint = data
    }

    override fun setDataList(dataList: List<PointF>) {
        throw GsException("CenterSelectViewData can't use this method")
    }

    /**
     * Returns the stored point if one is set, otherwise centerPoint2Map, the same fallback that
     * updateView draws at.
     */
    override fun getData(): PointF? {
        return drawPoint ?: centerPoint2Map
    }

    override fun getDataList(): List<PointF>? {
        return listOf()
    }

    /**
     * After this, updateView draws at centerPoint2Map using the 12dp draw size.
     */
    override fun clear() {
        drawPoint = null
        mSelect = null
    }

    override fun updateView(canvas: Canvas) {
        // A non-null mSelect selects the icon: it is drawn at mSelect using SELECT_SIZE (24dp)
        // instead of at drawPoint using DRAW_SIZE (12dp).
        if (mSelect != null)
        //选中
            drawIconByType(
                mSelect ?: centerPoint2Map,
                canvas,
                DensityUtil.dip2px(context, SELECT_SIZE)
            )
        //绘制
        else {
            drawIconByType(
                drawPoint ?: centerPoint2Map,
                canvas,
                DensityUtil.dip2px(context, DRAW_SIZE)
            )
        }
    }

    /**
     * Uses the same size choice as updateView, so the returned pair matches the icon as currently
     * drawn.
     */
    fun getIconViewDataSize(): Pair<Float, Float> {
        return if (mSelect != null) {
            getDrawSize(iconResource, DensityUtil.dip2px(context, SELECT_SIZE))
        } else getDrawSize(iconResource, DensityUtil.dip2px(context, DRAW_SIZE))
    }

    /**
     * The angle argument is always 0f, so the icon is never rotated here.
     */
    private fun drawIconByType(pointF: PointF, canvas: Canvas, size: Float) {
        when (positionType) {
            POSITION_TYPE_CENTER -> drawCenterIcon(pointF, 0f, canvas, iconResource, size)

            POSITION_TYPE_DOWN_CENTER -> drawDownCenterIcon(pointF, 0f, canvas, iconResource, size)

            else -> drawCenterIcon(pointF, 0f, canvas, iconResource, size)
        }
    }

    override fun onDestroy() {
        drawPoint = null
        mSelect = null
    }

    override fun dataCombination(vararg data: String): MutableMap<String, String> {
        return mutableMapOf()
    }

    /**
     * Ignores nameMap and returns the default result from generateDefaultCRB.
     */
    override fun setNameMap(nameMap: Map<String, String?>): Observable<CalculateResult> {
        return generateDefaultCRB()
    }


}
