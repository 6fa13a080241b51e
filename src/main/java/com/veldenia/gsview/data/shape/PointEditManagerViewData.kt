/*
 * Shows a map's named positions, loaded by setNameMap, and runs their editing as a small state
 * machine kept in operatePointType. Tapping a point selects it and calls the click listener. A
 * pre* method then enters add (0), update (1), add-current (2) or move (3) mode; movePoint and
 * setAddedPointAngle adjust the pending values, and a confirm* or cancel* method ends the mode.
 * Points are held with Y flipped by mapHeight, and getPointInfo flips them back. updateView reads
 * the pending point of the active mode, so each mode needs its pre* call first.
 */
package com.veldenia.gsview.data.shape

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PointF
import android.view.GestureDetector
import android.view.MotionEvent

import com.veldenia.commonutillib.util.pt2px
import com.veldenia.gsdatalib.http.Api
import com.veldenia.gsdatalib.util.GsException
import com.veldenia.gsservicesdkgenerate.AddPosition
import com.veldenia.gsservicesdkgenerate.CurrentPosition
import com.veldenia.gsview.R
import com.veldenia.gsview.base.GsViewData
import com.veldenia.gsview.base.GsViewDataType
import com.veldenia.gsview.controlviewlistener.IGsViewTouchListener
import com.veldenia.gsview.data.base.IconViewData
import com.veldenia.gsview.kt.CalculateResult
import com.veldenia.gsview.kt.GsViewModelShape
import com.veldenia.gsview.util.DegreeUtil
import com.veldenia.gsview.util.scale

import io.reactivex.Observable

class PointEditManagerViewData(context: Context, mapHeight: Int) : GsViewData<GsViewModelShape, GsViewModelShape>(context, mapHeight) {

    /**
     * 所有点的集合
     * */
    private var pointList = mutableListOf<AddPosition>()
    private lateinit var pointPaint: Paint
    private lateinit var textPoint: Paint
    private lateinit var arrowPaint: Paint

    private var mapName = ""

    /**
     * Grid units added or removed by each movePoint call.
     */
    private var moveStep = 10

    /**
     * Sizes in pt are converted to px here and divided by the matrix scale when drawn, so dots and
     * labels keep the same size on screen at any zoom.
     */
    private var basePointWidth = pt2px(8.0f)
    private var baseTextWidth = pt2px(20.0f)

    /**
     * 点的操作类型：-1.无操作 0.添加点 1.修改点 2.添加当前点 3.移动点
     */
    var operatePointType = -1
    // 手势
    private lateinit var gestureListener: GestureDetector

    /**
     * onSingleTapUp invokes this directly, so a tap on a point before setOnClickPointListener has
     * run throws UninitializedPropertyAccessException.
     */
    private lateinit var clickListener: ((AddPosition, Float, Float) -> Unit)
    /**新添加点坐标*/
    private var addedPoint: PointF? = null
    /**移动坐标*/
    private var movePoint: AddPosition? = null

    /**选中点坐标*/
    var selectPoint: AddPosition? = null
    /**点的角度*/
    var pointAngle = 0

    // 起点终点当前点图标
    private var iconViewData: IconViewData? = null

    override fun setData(data: GsViewModelShape) {
    }

    override fun init() {
        viewType = GsViewDataType.POINT_EDIT_MANAGER
        pointPaint = Paint()
        pointPaint.isAntiAlias = true
        pointPaint.color = Color.parseColor("#FF00CC00")
        textPoint = Paint()
        textPoint.textSize = baseTextWidth
        textPoint.color = Color.BLACK
        textPoint.isAntiAlias = true
        textPoint.textAlign = Paint.Align.CENTER
        arrowPaint = Paint()
        arrowPaint.isAntiAlias = true
        arrowPaint.color = Color.parseColor("#FFFE1A03")

        // 手势
        gestureListener = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
            override fun onSingleTapUp(e: MotionEvent): Boolean {
                // Each point is mapped to screen coordinates through mMatrix and hit-tested
                // against a box of 20 pt on each side; for example, if pt2px(20f) is 40, a point
                // at (100, 200) is hit for x 60..140 and y 160..240.
                for (position in pointList) {
                    val point = DegreeUtil.changeAbslutePoint(position.gridX.toFloat(), position.gridY.toFloat(), mMatrix)
                    val left = point.x - pt2px(20.0f)
                    val right = point.x + pt2px(20.0f)
                    val bottom = point.y - pt2px(20.0f)
                    val top = point.y + pt2px(20.0f)
                    //移动点模式时，点击无响应
                    if (operatePointType == 3) {
                        // In move mode every iteration skips, so no tap can select a point.
                        continue
                    }
                    if (e.x >= left && e.x <= right && e.y >= bottom && e.y <= top) {
                        // Origin, End and Current still stop the search when hit but are never
                        // selected, so the first point hit in list order wins.
                        if (position.name != "Origin" && position.name != "End" && position.name != "Current") {
                            selectPoint = position
                            clickListener.invoke(position, point.x, point.y)
                        }
                        break
                    }
                }
                return super.onSingleTapUp(e)
            }
        })

        setTouchListener(object : IGsViewTouchListener<GsViewModelShape, GsViewModelShape> {
            override fun viewTouch(event: MotionEvent, data: List<GsViewModelShape>, matrix: Matrix): Boolean {
                // Every touch goes to the gesture detector, and its result becomes the touch
                // listener's answer.
                return gestureListener.onTouchEvent(event)
            }

            override fun touchResult(result: GsViewModelShape?) {
            }
        })
    }

    /**
     * 添加子类点数据
     */
    override fun addGsDataToView() {
        super.addGsDataToView()
        iconViewData = IconViewData(context, mapHeight, 1, R.drawable.vm_icon_dot_begin)
        iconViewData?.setInvalidateListener(iGsViewDataChangeListener)
        iconViewData?.setGsViewNormalListener(iGsViewNormalListener)
        iconViewData?.setMatrix(innerMatrix, outerMatrix, mMatrix)
        iconViewData?.positionType = 1
    }

    @Deprecated(message = "PointEditManagerViewData can't use this method", ReplaceWith("emptyList()"))
    override fun setDataList(dataList: List<GsViewModelShape>) {
    }

    @Deprecated(message = "PointEditManagerViewData can't use this method", ReplaceWith("emptyList()"))
    override fun getDataList(): List<GsViewModelShape>? {
        return emptyList()
    }

    override fun onDestroy() {
    }

    override fun initPrefix(): String {
        return GsViewDataType.ADD_SHAPE_VIEW_DATA.value
    }

    override fun dataCombination(vararg data: String): Map<String, String> {
        return mutableMapOf()
    }

    @Deprecated(message = "PointEditManagerViewData can't use this method", ReplaceWith("emptyList()"))
    override fun getSelectDataList(): List<GsViewModelShape> {
        return emptyList()
    }

    override fun clear() {
        // Resets every pending value and returns to no operation; pointList is kept, which is why
        // the confirm methods edit the list first and then call this.
        operatePointType = -1
        addedPoint = null
        movePoint = null
        selectPoint = null
        pointAngle = 0
        iGsViewDataChangeListener!!.postInvalidate()
    }

    /**
     * pointPaint is shared, so it is recoloured before each point: type 0 is red and any other
     * type is green.
     */
    private fun pointColorSelect(type: Int) {
        when(type) {
            0 -> pointPaint.color = Color.RED
            else -> pointPaint.color = Color.parseColor("#FF00CC00")
        }
    }

    override fun updateView(canvas: Canvas) {
        canvas.save()
        canvas.setMatrix(mMatrix)
        //绘制点
        pointList.forEach {
            pointColorSelect(it.type)
            //移动中的点，不进行绘制
            if (operatePointType == 3 && movePoint!!.name == it.name) {
                return@forEach
            }
            canvas.drawCircle(it.gridX.toFloat(), it.gridY.toFloat(),
                basePointWidth / mMatrix!!.scale(), pointPaint)
            canvas.save()
            // The label is rotated back by the matrix rotation so it reads upright on screen, and
            // it sits 30 pt from the dot along y.
            canvas.rotate(-DegreeUtil.getMatrixRotateAngle(mMatrix), it.gridX.toFloat(), it.gridY.toFloat())
            textPoint.textSize = baseTextWidth / mMatrix!!.scale()
            canvas.drawText(it.name, it.gridX.toFloat(),
                it.gridY.toFloat() + absoluteValue(30.0f, mMatrix!!), textPoint)
            canvas.restore()
        }
        //操作中的点预绘制
        when(operatePointType) {
            1 -> drawArrow(canvas, PointF(selectPoint!!.gridX.toFloat(), selectPoint!!.gridY.toFloat()))
            0 -> {
                canvas.drawCircle(addedPoint!!.x, addedPoint!!.y, basePointWidth / mMatrix!!.scale(), pointPaint)
                drawArrow(canvas, addedPoint!!)
            }
            3 -> {
                // Leaves pointPaint blue, and the next frame recolours it per point through
                // pointColorSelect.
                pointPaint.color = Color.BLUE
                //当移动时使用，移动中的点特殊绘制
                canvas.drawCircle(movePoint!!.gridX.toFloat(), movePoint!!.gridY.toFloat(),
                    basePointWidth / mMatrix!!.scale(), pointPaint)
                canvas.save()
                canvas.rotate(-DegreeUtil.getMatrixRotateAngle(mMatrix), movePoint!!.gridX.toFloat(), movePoint!!.gridY.toFloat())
                textPoint.textSize = baseTextWidth / mMatrix!!.scale()
                canvas.drawText(movePoint!!.name, movePoint!!.gridX.toFloat(),
                    movePoint!!.gridY.toFloat() + absoluteValue(30.0f, mMatrix!!), textPoint)
                canvas.restore()
            }
        }

        canvas.restore()
        iconViewData?.updateView(canvas)
    }

    /**
     * 绘制箭头
     */
    private fun drawArrow(canvas: Canvas, relativelyPoint: PointF) {
        canvas.save()
        canvas.rotate(pointAngle.toFloat(), relativelyPoint.x, relativelyPoint.y)
        arrowPaint.strokeWidth = absoluteValue(3.0f, mMatrix!!)
        canvas.drawLine(relativelyPoint.x, relativelyPoint.y, relativelyPoint.x + absoluteValue(24.0f, mMatrix!!), relativelyPoint.y, arrowPaint)
        canvas.drawLine(relativelyPoint.x + absoluteValue(15.0f, mMatrix!!), relativelyPoint.y - absoluteValue(10.0f, mMatrix!!), relativelyPoint.x + absoluteValue(24.0f, mMatrix!!), relativelyPoint.y, arrowPaint)
        canvas.drawLine(relativelyPoint.x + absoluteValue(15.0f, mMatrix!!), relativelyPoint.y + absoluteValue(10.0f, mMatrix!!), relativelyPoint.x + absoluteValue(24.0f, mMatrix!!), relativelyPoint.y, arrowPaint)
        canvas.restore()
    }

    fun setOnClickPointListener(listener: ((AddPosition, Float, Float) -> Unit)) {
        clickListener = listener
    }

    /**
     * 添加新点时预操作
     */
    fun preAddPoint() {
        operatePointType = 0
        // The new point starts at getCenterPoint2Map() and keeps the current pointAngle, which is
        // 0 after clear.
        addedPoint = getCenterPoint2Map()
        iGsViewDataChangeListener!!.postInvalidate()
    }

    /**
     * 修改点时预操作
     */
    fun preUpdate() {
        operatePointType = 1
        // Needs selectPoint set by a tap; the angle is truncated, so 45.7 becomes 45.
        pointAngle = selectPoint!!.angle.toInt()
        iGsViewDataChangeListener!!.postInvalidate()
    }

    fun preAddCurrentPoint() {
        operatePointType = 2
        addedPoint = getCenterPoint2Map()
        iGsViewDataChangeListener!!.postInvalidate()
    }

    /**
     * 移动时预操作
     */
    fun preMovePoint() {
        operatePointType = 3
        // Moves act on this copy, and confirmMovePoint puts it into the list in place of the
        // entries with the same name.
        movePoint = selectPoint!!.copy()
        iGsViewDataChangeListener!!.postInvalidate()
    }

    /**
     * 移动完点确定操作
     */
    fun confirmMovePoint() {
        // Names act as keys here: every entry with that name is removed before the moved point is
        // appended.
        pointList.removeAll { it.name == movePoint!!.name }
        pointList.add(movePoint!!)
        clear()
    }

    /**
     * 确定添加点之后刷新界面
     */
    fun confirmAddPoint(pointName: String, pointType: Int) {
        // Coordinates are truncated to Int and stored in the flipped view space; this also serves
        // add-current mode, since preAddCurrentPoint sets addedPoint too.
        pointList.add(AddPosition(pointAngle.toDouble(), addedPoint!!.x.toInt(),
            addedPoint!!.y.toInt(), mapName, pointName, pointType))
        clear()
    }

    /**
     * 确定修改点
     */
    fun confirmUpdatePoint(originalName: String, newPointName: String, pointType: Int) {
        // The position comes from selectPoint, while the name, type and pending angle are new;
        // every entry named originalName is replaced.
        pointList.removeAll { it.name == originalName }
        pointList.add(AddPosition(pointAngle.toDouble(), selectPoint!!.gridX.toInt(),
            selectPoint!!.gridY.toInt(), mapName, newPointName, pointType))
        clear()
    }

    /**
     * 取消移动
     */
    fun cancelMove() {
        clear()
    }

    /**
     * 取消添加或修改点操作
     */
    fun cancelAddedPoint() {
        // Unlike clear, this keeps selectPoint, movePoint and pointAngle.
        operatePointType = -1
        addedPoint = null
        iGsViewDataChangeListener!!.postInvalidate()
    }

    /**
     * 0 and 2 move x by −/+moveStep, and 1 and 3 move y by −/+moveStep; any other value only
     * redraws. This needs preMovePoint first.
     */
    fun movePoint(direction: Int) {
        when(direction) {
            0 -> movePoint!!.gridX = movePoint!!.gridX - moveStep
            1 -> movePoint!!.gridY = movePoint!!.gridY - moveStep
            2 -> movePoint!!.gridX = movePoint!!.gridX + moveStep
            3 -> movePoint!!.gridY = movePoint!!.gridY + moveStep
        }
        iGsViewDataChangeListener!!.postInvalidate()
    }

    /**
     * 删除点
     */
    fun deletePoint() {
        operatePointType = -1
        // Removes by equality with selectPoint rather than by name, and selectPoint stays set
        // afterwards.
        pointList.remove(selectPoint)
        iGsViewDataChangeListener!!.postInvalidate()
    }

    /**
     * 设置新添加点或修改点的角度
     */
    fun setAddedPointAngle(angle: Int) {
        pointAngle = angle
        iGsViewDataChangeListener!!.postInvalidate()
    }

    /**
     * 获取添加或移动或修改点的坐标和角度
     */
    fun getPointInfo(): Triple<Float, Float, Int> {
        return when(operatePointType) {
            0, 2 -> Triple(addedPoint!!.x, mapHeight - addedPoint!!.y, pointAngle)
            1 -> Triple(selectPoint!!.gridX.toFloat(), mapHeight.toFloat() - selectPoint!!.gridY, pointAngle)
            3 -> Triple(movePoint!!.gridX.toFloat(), mapHeight.toFloat() - movePoint!!.gridY, pointAngle)
            else -> throw Exception("无该点操作类型")
        }
    }

    /**
     * Flips the passed position's y in place, then returns the screen-space offset from that
     * position to the map centre.
     */
    fun getMarkCurrentDiff(currentPosition: CurrentPosition): Pair<Float, Float> {
        //当前点在地图中坐标
        currentPosition.gridPosition.y = mapHeight - currentPosition.gridPosition.y
        val currentInMap = DegreeUtil.changeAbslutePoint(currentPosition.gridPosition.x.toFloat(), currentPosition.gridPosition.y.toFloat(), mMatrix)
        //当前中心点坐标
        val centerInMap = DegreeUtil.changeAbslutePoint(getCenterPoint2Map().x, getCenterPoint2Map().y, mMatrix)
        return Pair(centerInMap.x - currentInMap.x, centerInMap.y - currentInMap.y)
    }

    override fun setNameMap(nameMap: Map<String, String?>): Observable<CalculateResult> {
        nameMap["MAP_NAME"]?.apply {
            // A missing or null MAP_NAME entry throws GsException before the request.
            mapName = this as String
        } ?: throw GsException("Don't have MAP_NAME")

        return Api.positions(mapName).rx().map {
            // Data that is null throws inside map, which the stream reports as an error.
            it.data!!.forEach { data ->
                data.gridY = mapHeight - data.gridY
                // Angles are normalised into [0, 360): -90 stays -90 after %, then becomes 270,
                // and 370 becomes 10.
                data.angle %= 360
                if (data.angle < 0) {
                    data.angle += 360
                }
            }
            // The loaded list replaces pointList entirely, so any unconfirmed local edits are
            // lost.
            pointList = it.data!!.map { data ->
                AddPosition(data.angle, data.gridX, data.gridY, data.mapName, data.name, data.type)
            }.toMutableList()
            return@map CalculateResult("pointEditManager", GsViewDataType.POINT_EDIT_MANAGER, mutableMapOf())
        }
    }

    override fun getData(): GsViewModelShape? {
        return null
    }

}

/**
 * Turns a pt size into map units at the current zoom: if pt2px(30f) is 60 and the scale is 2, this
 * gives 30.
 */
fun absoluteValue(value: Float, matrix: Matrix): Float {
    return pt2px(value) / matrix.scale()
}
