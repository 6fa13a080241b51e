/*
 * Draws parking locks, as circles or rotated rectangles, over a map and lets the user select,
 * drag, nudge, rotate and delete them, then turns them back into obstacle data. setMatrix supplies
 * the map-to-view matrix and map size. onDraw applies that matrix and mirrors y about the map's
 * centre, and touch handling passes screen points through DegreeUtil.changeRelativePoint with the
 * same matrix and the same mirror. The item list is loaded by setParkingLockData or a setVirData
 * overload, edited in place, and written out by save, which needs a bean from setVirData. Area
 * deletion collects vertices at the map point under the view centre, draws that polygon live and
 * removes the items inside it on delete.
 */
package com.gs.gscontroler.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.RectF
import android.graphics.Region
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import com.veldenia.gsservicesdkgenerate.GridPositionF
import com.veldenia.gsview.data.decelerations.MapGeoFeatures
import com.veldenia.gsview.data.decelerations.MapGeoProperties
import com.veldenia.gsview.data.decelerations.MarkItemInfo
import com.veldenia.gsview.util.DegreeUtil
import com.gs.gscontroler.bean.VirtualObstacleBean
import com.gs.gscontroler.mapmange.groundlockmanager.toGridPositionBean
import com.gs.gscontroler.mapmange.groundlockmanager.toPointF

import java.util.concurrent.CopyOnWriteArrayList

import kotlin.math.cos
import kotlin.math.roundToInt
import kotlin.math.sin

/**
 * Holds all items in one CopyOnWriteArrayList and at most one selected item. Most mutators end
 * with invalidate; addDeletePointF does not, so a new vertex appears on the next redraw from
 * elsewhere, such as setMatrix.
 */
class ParkingLockView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    //是否可交互
    var isInteractAble = false

    /**
     * Map size set by setMatrix. onDraw mirrors y about mapHeight / 2, and touch and centre points
     * flip y as mapHeight - y, so with mapHeight 400 a point at y 100 is handled at y 300.
     */
    private var mapWidth: Float = 0.0f
    private var mapHeight: Float = 0.0f
    private var matrixAngle: Float = 0.0f
    /**
     * Last touch point in mirrored map space; ACTION_MOVE drags the selected item by the
     * difference from it, then stores the new point.
     */
    private var oldX = 0.0f
    private var oldY = 0.0f
    /**
     * The item that dragging, moveSelected, rotateSelected and deleteSelected act on; set on each
     * ACTION_DOWN, and null when nothing is hit.
     */
    private var mSelectedItem: MarkItemInfo? = null

    //用于数据回显
    private var mVirtualObstacleBean: VirtualObstacleBean? = null

    /**
     * Replaced, not copied, by setMatrix; onDraw sets it on the canvas and onTouchEvent uses it to
     * convert touch points.
     */
    private var mMatrix = Matrix()

    //车位锁数据
    private var mParkingLocks = CopyOnWriteArrayList<MarkItemInfo>()

    //删除的点信息
    private val mDeletePointFs = mutableListOf<PointF>()

    //移动距离
    private val MOVE_DISTANCE = 10f

    //旋转角度
    private val ROTATE_ANGLE = 5f

    //选中的item画笔
    private val mPaintSelectItem: Paint by lazy {
        // Selected items are filled translucently; the others are only outlined with
        // mPaintParkingLock.
        Paint().apply {
            isAntiAlias = true
            color = Color.parseColor("#80F87000")
            strokeWidth = 1f
            style = Paint.Style.FILL
        }
    }

    //车位锁view画笔
    private val mPaintParkingLock: Paint by lazy {
        Paint().apply {
            isAntiAlias = true
            color = Color.parseColor("#FFF87000")
            strokeWidth = 1f
            style = Paint.Style.STROKE
        }
    }

    //删除区域边框画笔
    private val mDeleteStrokePaint: Paint by lazy {
        Paint().apply {
            isAntiAlias = true
            color = Color.parseColor("#FFD71E07")
            strokeWidth = 1f
            style = Paint.Style.STROKE
        }
    }

    //删除区域画笔
    private val mDeleteSoldPaint: Paint by lazy {
        // The delete polygon is drawn twice, filled with this faint colour and outlined with
        // mDeleteStrokePaint.
        Paint().apply {
            isAntiAlias = true
            color = Color.parseColor("#1FD71E07")
            strokeWidth = 1f
            style = Paint.Style.FILL
        }
    }

    //删除轨迹
    private val mDeletePath = Path()

    /**
     * Filled from mDeletePath in delete and queried there with integer coordinates.
     */
    private var deleteRegion = Region()

    //视图中心对应的地图坐标点，用于绘制删除区域
    private var lastPointF = PointF()

    init {
        initView()
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * Replaces the current items with the given list; the MarkItemInfo objects themselves are
     * kept, so later drags change them in place.
     */
    fun setParkingLockData(parkingLockData: List<MarkItemInfo>) {
        mParkingLocks.clear()
        mParkingLocks.addAll(parkingLockData)
        invalidate()
    }

    /**
     * Loads from the first bean whose type is 402, reading its obstacles field. Rectangles are
     * taken from each feature's showSemantics as they are, and each circle becomes a new
     * MarkItemInfo with isOval true. When no bean has type 402, the list is left empty and the
     * method returns.
     */
    fun setVirData(virtualObstacleBeans: List<VirtualObstacleBean>) {
        mParkingLocks.clear()
        //数据结构 线性添加
        mVirtualObstacleBean = virtualObstacleBeans.find { it.type == 402 } ?: return
        mVirtualObstacleBean?.obstacles?.let {
            it.rectanglesWithIcon?.also {
                mParkingLocks.addAll(it.map { gridFeture ->
                    gridFeture.properties.showSemantics
                })
            }
            it.circles?.also {
                mParkingLocks.addAll(it.map { circleBean ->
                    MarkItemInfo(
                        location = circleBean.center.toPointF(),
                        type = 402, isOval = true, radius = circleBean.radius.toFloat()
                    )
                })
            }
        }
        invalidate()
    }

    /**
     * Loads from the bean's parkingLock field, the same field save writes to, and keeps the bean
     * for save.
     */
    fun setVirData(virtualObstacleBean: VirtualObstacleBean) {
        mParkingLocks.clear()
        mVirtualObstacleBean = virtualObstacleBean
        mVirtualObstacleBean?.parkingLock?.let {
            it.rectanglesWithIcon?.also {
                mParkingLocks.addAll(it.map { gridFeture ->
                    gridFeture.properties.showSemantics.also {
                        //需要补充contentRecF
                        val recF = it.contentRecF!!
                        val width = recF.width()
                        val height = recF.height()
                        recF.left = it.location.x - width / 2
                        recF.top = it.location.y - height / 2
                        recF.right = it.location.x + width / 2
                        recF.bottom = it.location.y + height / 2
                    }
                })
            }
            it.circles?.also {
                mParkingLocks.addAll(it.map { circleBean ->
                    MarkItemInfo(
                        location = circleBean.center.toPointF(),
                        type = 402, isOval = true, radius = circleBean.radius.toFloat()
                    )
                })
            }
        }
        invalidate()
    }

    /**
     * Appends without checking for duplicates.
     */
    fun addParkingLockData(parkingLockData: List<MarkItemInfo>) {
        mParkingLocks.addAll(parkingLockData)
        invalidate()
    }

    /**
     * Copies lastPointF because setMatrix overwrites that object in place; storing it directly
     * would make every vertex follow the view centre.
     */
    fun addDeletePointF() {
        mDeletePointFs.add(PointF(lastPointF.x, lastPointF.y))
    }

    /**
     * 对区域内车位锁进行删除
     */
    fun delete() {
        val rectF = RectF()
        // The region of the outline, clipped to its bounding rectangle, is used. Any lock whose
        // rounded location falls inside the drawn polygon is removed. The
        // path is rebuilt only in onDraw, so this uses the outline from the last draw. With no
        // points the bounds are empty and nothing is removed.
        mDeletePath.computeBounds(rectF, false)
        deleteRegion.setPath(
            mDeletePath,
            Region(
                rectF.left.roundToInt(),
                rectF.top.roundToInt(),
                rectF.right.roundToInt(),
                rectF.bottom.roundToInt()
            )
        )
        val removedList = mParkingLocks.filter {
            deleteRegion.contains(it.location.x.roundToInt(), it.location.y.roundToInt())
        }
        mParkingLocks.removeAll(removedList)
        mDeletePointFs.clear()
        mDeletePath.reset()
        invalidate()
    }

    /**
     * Returns the live list, not a copy, so changes made by the caller alter what is drawn and
     * saved. Its iterators work on a snapshot, so editing the list during iteration does not throw
     * ConcurrentModificationException.
     */
    fun getParkingLockData(): MutableList<MarkItemInfo> {
        return mParkingLocks
    }


    /**
     * Rebuilds parkingLock of the bean set by setVirData from the current items, creating that
     * object and its lists when they are missing. If no bean was set, every ?. step is skipped and
     * the final !! throws NullPointerException.
     */
    fun save(): VirtualObstacleBean.ObstaclesBean {

        //数据转换
        if (mVirtualObstacleBean?.parkingLock == null) {
            mVirtualObstacleBean?.parkingLock = VirtualObstacleBean.ObstaclesBean()
        }

        if (mVirtualObstacleBean?.parkingLock?.circles == null) {
            mVirtualObstacleBean?.parkingLock?.circles =
                mutableListOf<VirtualObstacleBean.ObstaclesBean.CirclesBean>()
        }
        if (mVirtualObstacleBean?.parkingLock?.rectanglesWithIcon == null) {
            mVirtualObstacleBean?.parkingLock?.rectanglesWithIcon = mutableListOf()
        }

        mVirtualObstacleBean?.parkingLock?.circles?.clear()

        mVirtualObstacleBean?.parkingLock?.circles?.addAll(
            mParkingLocks.filter { it.isOval == true }.map {
                VirtualObstacleBean.ObstaclesBean.CirclesBean().apply {
                    center = it.location.toGridPositionBean()
                    radius = it.radius?.toDouble() ?: 0.0
                }
            }
        )

        mVirtualObstacleBean?.parkingLock?.rectanglesWithIcon?.clear()

        //内容区域坐标需要按旋转角度计算出实际的四个角坐标
        mParkingLocks.filter { it.isOval != true }.forEach {
            // Uses the same rotation about location as canvas.rotate in onDraw, so the saved
            // corners match the drawn outline. For contentRecF 90..110 by 45..55 at (100, 50) with
            // angle 90, corner (90, 45) maps to (105, 40).
            val matrix = Matrix().apply {
                setRotate(it.angle, it.location.x, it.location.y)
            }
            val recF = it.contentRecF
            //对recF的四个角坐标进行旋转计算
            val point1 = PointF(recF!!.left, recF.top)
            val point2 = PointF(recF.right, recF.top)
            val point3 = PointF(recF.right, recF.bottom)
            val point4 = PointF(recF.left, recF.bottom)
            // The corners go left-top, right-top, right-bottom, left-bottom and keep that order in
            // the GridPositionF list.
            val pointArray = floatArrayOf(
                point1.x, point1.y, point2.x, point2.y,
                point3.x, point3.y, point4.x, point4.y
            )
            matrix.mapPoints(pointArray)
            val list = listOf(
                GridPositionF(
                    pointArray[0], pointArray[1]
                ),
                GridPositionF(
                    pointArray[2], pointArray[3]
                ),
                GridPositionF(
                    pointArray[4], pointArray[5]
                ),
                GridPositionF(
                    pointArray[6], pointArray[7]
                ),
            )
            mVirtualObstacleBean?.parkingLock?.rectanglesWithIcon?.add(
                MapGeoFeatures(
                    list, MapGeoProperties(
                        it
                    )
                )
            )
        }

        return mVirtualObstacleBean!!.parkingLock
    }

    /**
     * The view centre is converted with the new matrix and its y mirrored, giving lastPointF, the
     * live end of the delete polygon. width and height are the view's own size, so before layout
     * both are 0.
     */
    fun setMatrix(matrix: Matrix, mapWidth: Float, mapHeight: Float) {
        this.mMatrix = matrix
        this.mapWidth = mapWidth
        this.mapHeight = mapHeight
        this.matrixAngle = DegreeUtil.getMatrixRotateAngle(mMatrix)
        val point = DegreeUtil.changeRelativePoint(
            width / 2.0f, height / 2.0f, mMatrix
        )
        lastPointF.x = point.x
        lastPointF.y = mapHeight - point.y

        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        canvas.save()
        // setMatrix replaces the canvas's current matrix rather than concatenating with it; the
        // save and restore around it undo this.
        canvas.setMatrix(mMatrix)

        // Mirrors y about the map's centre, so an item at y is drawn at mapHeight - y; touch
        // points get the same mirror before hit testing.
        canvas.scale(1f, -1f, mapWidth / 2, mapHeight / 2)
        mParkingLocks.forEach {
            //旋转通过canvas使用
            if (it.isOval == true) {
                if (it == mSelectedItem) {
                    canvas.drawCircle(
                        it.location.x, it.location.y, it.radius ?: 0.0f, mPaintSelectItem
                    )
                } else {
                    canvas.drawCircle(
                        it.location.x, it.location.y, it.radius ?: 0.0f, mPaintParkingLock
                    )
                }
            } else {
                canvas.save()
                // Each rectangle is drawn unrotated inside a canvas turned by its angle about
                // location; a null contentRecF draws the empty backRect.
                canvas.rotate(it.angle, it.location.x, it.location.y)

                if (it == mSelectedItem) {
                    canvas.drawRect(
                        it.contentRecF ?: backRect, mPaintSelectItem
                    )
                } else {
                    canvas.drawRect(
                        it.contentRecF ?: backRect, mPaintParkingLock
                    )
                }
                canvas.restore()
            }
        }
        //绘制删除路径图
        if (mDeletePointFs.size > 0) {
            mDeletePath.reset()
            mDeletePointFs.forEachIndexed { index, pointF ->
                if (index == 0) {
                    mDeletePath.moveTo(pointF.x, pointF.y)
                }
                mDeletePath.lineTo(pointF.x, pointF.y)
            }
            //绘制到实时点
            if (mDeletePointFs.size > 0) {
                mDeletePath.lineTo(lastPointF.x, lastPointF.y)
            }
            mDeletePath.close()

            canvas.drawPath(mDeletePath, mDeleteSoldPaint)
            canvas.drawPath(mDeletePath, mDeleteStrokePaint)
        }

        canvas.restore()
    }

    //矩形选中：将触摸点按矩形角度旋转后，判断是否落在内容区域内
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {

        if (!isInteractAble) return false
        // Brings the touch into the same mirrored coordinates the items use.
        val point = DegreeUtil.changeRelativePoint(event.x, event.y, mMatrix)
        point.y = mapHeight - point.y
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // The first hit in list order wins, which is the item drawn earliest and so
                // beneath later ones. Circles are tested against their bounding square, so centre
                // (50, 50) with radius 10 also catches (58, 58), about 11.3 away. A null radius
                // throws NullPointerException.
                mSelectedItem = mParkingLocks.find {
                    if (it.isOval == true) {
                        point.x in (it.location.x - (it.radius ?: throw NullPointerException()))..(it.location.x + (it.radius
                            ?: throw NullPointerException()))
                                && point.y in (it.location.y - (it.radius
                            ?: throw NullPointerException()))..(it.location.y + (it.radius
                            ?: throw NullPointerException()))
                    } else {
                        touchPointF.x = point.x
                        touchPointF.y = point.y
                        // The touch point is turned about the item's location by minus its angle and
                        // truncated toward zero (12.7 becomes 12, -3.4 becomes -3). It is then
                        // tested against the unrotated contentRecF.
                        rotateTouchPoint(it.location, it.angle)
                        it.contentRecF?.contains(touchPointF.x, touchPointF.y) ?: false
                    }
                }
                // Returning true keeps the rest of this gesture coming to the view; on a miss it
                // returns false, and the later events of the gesture are not delivered here.
                if (mSelectedItem != null) {
                    oldX = point.x
                    oldY = point.y
                    return true
                } else {
                    return false
                }
            }

            MotionEvent.ACTION_MOVE -> {
                // Moves the item by the change since the last event, so it follows the finger
                // without jumping to it.
                updateSelectedItem(point.x - oldX, point.y - oldY)
                invalidate()
                oldX = point.x
                oldY = point.y
            }
        }

        // Other actions, and ACTION_MOVE once handled, fall through to View's default handling.
        return super.onTouchEvent(event)
    }

    /**
     * 矩形内容区域为空时使用的绘制区域
     */
    private val backRect = RectF()

    //经旋转换算后的触摸点
    private var touchPointF = PointF()

    //按矩形角度旋转触摸点，结果取整后写回touchPointF
    private fun rotateTouchPoint(location: PointF, roatetAngle: Float) {
        // Turns touchPointF about location by the inverse of the canvas.rotate used for drawing,
        // which maps it into the rectangle's unrotated frame. With location (0, 0), angle 90 and
        // touch (0, 10), the result is (10, 0).
        val sin = sin(Math.toRadians(-roatetAngle.toDouble())).toFloat()
        val cos = cos(Math.toRadians(-roatetAngle.toDouble())).toFloat()
        val tempPointX = location.x + (touchPointF.x - location.x) * cos - (touchPointF.y - location.y) * sin
        val tempPointY = location.y + (touchPointF.y - location.y) * cos + (touchPointF.x - location.x) * sin
        touchPointF.set(tempPointX.toInt().toFloat(), tempPointY.toInt().toFloat())
    }

    //移动选中项，矩形同步更新内容区域
    private fun updateSelectedItem(dx: Float, dy: Float) {
        // Only location moves here; rectangles then get contentRecF re-centred, and circles need
        // nothing more. A selected item's isOval must be non-null or !! throws.
        mSelectedItem?.location?.offset(
            dx,
            dy
        )
        if (mSelectedItem != null && !mSelectedItem!!.isOval!!) {
            updateRect(mSelectedItem!!)
        }
    }

    /**
     * Keeps the width and height and centres the box on location: 90..110 with location moved to x
     * 105 becomes 95..115. A null contentRecF stays null.
     */
    private fun updateRect(markItemInfo: MarkItemInfo) {
        val width = markItemInfo.contentRecF?.width() ?: 0f
        val height = markItemInfo.contentRecF?.height() ?: 0f
        markItemInfo.contentRecF?.set(
            markItemInfo.location.x - width / 2, markItemInfo.location.y - height / 2,
            markItemInfo.location.x + width / 2, markItemInfo.location.y + height / 2
        )
    }

    /**
     * Nudges the selection by MOVE_DISTANCE map units: 0 is -x, 2 is +x, 1 is +y and 3 is -y. Any
     * other value moves nothing, but the view still redraws.
     */
    fun moveSelected(direction: Int) {
        if (mSelectedItem == null) return
        when (direction) {
            0 -> {
                updateSelectedItem(-MOVE_DISTANCE, 0f)
            }
            2 -> {
                updateSelectedItem(MOVE_DISTANCE, 0f)
            }
            1 -> {
                updateSelectedItem(0f, MOVE_DISTANCE)
            }
            3 -> {
                updateSelectedItem(0f, -MOVE_DISTANCE)

            }
        }
        invalidate()
    }

    fun rotateSelected() {
        if (mSelectedItem == null) return
        if (mSelectedItem?.angle == null) {
            mSelectedItem?.angle = 0.0f
        }
        // Adds ROTATE_ANGLE degrees per call with no wrap, so 355 becomes 360 and then 365.
        // Drawing, hit testing and save all use the value as it is.
        mSelectedItem!!.angle += ROTATE_ANGLE
        invalidate()
    }

    fun deleteSelected() {
        if (mSelectedItem == null) return
        // Removes the selected item from the list by equality.
        mParkingLocks.remove(mSelectedItem!!)
        invalidate()
    }

    private fun initView() {
    }
}
