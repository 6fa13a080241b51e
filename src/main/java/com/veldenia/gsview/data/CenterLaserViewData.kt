/*
 * Draws the laser hit points reported by a sensor stream as small red circles, scaled and centred
 * over the view. init subscribes to the laser-centre stream and rebuilds positionPath from each
 * message's grid hits. It also records the grid's width and height, but only once the view's
 * measured size is known. setGsViewNormalListener has to supply the centre point and measured size
 * first; until then updateView draws nothing. The list-style data accessors are disabled and
 * throw, because the points come only from the stream.
 */
package com.veldenia.gsview.data

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF

import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.rx.bindonDestroy
import com.veldenia.commonutillib.rx.loop
import com.veldenia.gsdatalib.GsSDK
import com.veldenia.gsdatalib.util.GsException
import com.veldenia.gsservicesdkgenerate.SensorDataDelegate
import com.veldenia.gsservicesdkgenerate.SensorHeaderPhit
import com.veldenia.gsview.kt.CalculateResult
import com.veldenia.gsview.base.GsViewData
import com.veldenia.gsview.base.GsViewDataType
import com.veldenia.gsview.controlviewlistener.IGsViewNormalListener
import com.veldenia.gsview.util.DegreeUtil

import io.reactivex.Observable

class CenterLaserViewData(context: Context, mapHeight: Int) :
        GsViewData<SensorHeaderPhit, SensorHeaderPhit>(context, mapHeight) {

    /**
     * Set from setGsViewNormalListener; while it is null, updateView returns without drawing.
     */
    var centerPoint: PointF? = null
    /**
     * Grid size from the latest stream message, assigned only after the measured size is known;
     * updateView also needs it before it draws.
     */
    var mineMapWidth: Int? = null
    var mineMapHeight: Int? = null
    var measureWidth: Int? = null
    var measureHeight: Int? = null
    var positionPath = Path()
    val paint: Paint = createPaint(Color.RED)
    //矩阵对象
    private val mineMatrix = Matrix()
    /**
     * Assigned in init; reading it before init runs throws UninitializedPropertyAccessException.
     */
    private lateinit var sensorDelegate: SensorDataDelegate


    override fun initPrefix(): String {
        return GsViewDataType.CENTER_LASER_VIEW_DATA.value
    }

    /**
     * The points come only from the laser stream, so this accessor and every list-style accessor
     * below throw GsException instead of returning data.
     */
    @Deprecated("CenterLaserViewData Data can't use this method")
    override fun getSelectDataList(): List<SensorHeaderPhit> {
        throw GsException("CenterLaserViewData Data can't use this method")
    }

    @Deprecated("CenterLaserViewData Data can't use this method")
    override fun setDataList(dataList: List<SensorHeaderPhit>) {
        throw GsException("CenterLaserViewData Data can't use this method")
    }

    @Deprecated("CenterLaserViewData Data can't use this method")
    override fun setData(data: SensorHeaderPhit) {
        throw GsException("CenterLaserViewData Data can't use this method")
    }

    @Deprecated("CenterLaserViewData Data can't use this method")
    override fun getData(): SensorHeaderPhit? {
        throw GsException("CenterLaserViewData Data can't use this method")
    }

    @Deprecated("CenterLaserViewData Data can't use this method")
    override fun getDataList(): List<SensorHeaderPhit>? {
        throw GsException("CenterLaserViewData Data can't use this method")
    }


    /**
     * Empties the drawn points; the next stream message builds them again.
     */
    override fun clear() {
        positionPath.reset()
    }


    override fun init() {
        setViewType(GsViewDataType.CENTER_LASER_VIEW_DATA)
        sensorDelegate = GsSDK.getApi(SensorDataDelegate::class.java)
        // Each stream message is mapped to a brand-new Path, which commit then swaps into
        // positionPath, so drawing never sees a half-built path; bindonDestroy(this) ties the
        // subscription to this object's destroy.
        sensorDelegate
                .laserCenterPhit()
                .rx()
                .rxData()
                .loop()
                .map { data ->
                    if (measureWidth != null) {
                        mineMapWidth = data.mapInfo.gridWidth
                    }
                    if (measureHeight != null) {
                        mineMapHeight = data.mapInfo.gridHeight
                    }
                    //将激光点转换为地图坐标系下的路径
                    val path = Path()
                    for (position in data.gridPhits) {
                        // Each hit becomes a circle of radius 1 with y flipped against mapHeight;
                        // with mapHeight 500, a hit at y 100 is drawn at 400.
                        path.addCircle(position.x.toFloat(), (mapHeight - position.y).toFloat(), 1f, Path.Direction.CCW)
                    }
                    path
                }.bindonDestroy(this).commit {
                    positionPath = it
                }


    }

    /**
     * There are no name fields to combine, so this returns an empty map, and setNameMap just
     * returns the base class's default result.
     */
    override fun dataCombination(vararg data: String): Map<String, String> {
        return mutableMapOf()
    }

    override fun setNameMap(nameMap: Map<String, String?>): Observable<CalculateResult> {
        return this.generateDefaultCRB()
    }

    override fun onDestroy() {
        positionPath.reset()
    }

    override fun updateView(canvas: Canvas) {
        // measureWidth and measureHeight are not checked here, because the grid sizes are assigned
        // only after they are non-null, and the !! below relies on that.
        if (centerPoint == null || mineMapWidth == null || mineMapHeight == null) {
            return
        }
        // Only the scale is read from the shared matrix, so any translation held in mMatrix is not
        // applied to this layer.
        val scale = DegreeUtil.getScale(mMatrix)
        //计算偏移量
        val dx = (measureWidth!! - mineMapWidth!! * scale) / 2f
        val dy = (measureHeight!! - mineMapHeight!! * scale) / 2f
        mineMatrix.reset()
        mineMatrix.postScale(scale, scale)
        mineMatrix.postTranslate(dx, dy)
        canvas.save()
        // setMatrix replaces the canvas transform instead of adding to it; save and restore bring
        // the previous transform back for later drawing.
        canvas.setMatrix(mineMatrix)
        canvas.drawPath(
                positionPath,
                paint,
        )
        canvas.restore()
    }

    override fun setGsViewNormalListener(iGsViewNormalListener: IGsViewNormalListener) {
        super.setGsViewNormalListener(iGsViewNormalListener)
        // These values are read only once here; a later change in view size is not picked up until
        // this method is called again.
        centerPoint = iGsViewNormalListener.getCenterPoint()
        measureWidth = iGsViewNormalListener.getMeasureWidth()
        measureHeight = iGsViewNormalListener.getMeasureHeight()
    }

}
