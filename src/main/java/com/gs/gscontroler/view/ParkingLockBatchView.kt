/*
 * Draws a horizontal row of equally spaced parking-lock outlines centred in the view, and turns
 * the same layout into map-space mark records. Type 0 gives rectangles and any other type gives
 * circles, with a connector line across each gap between neighbours. Callers set the shape through
 * setParkingLockSetting and the map transform through setMatrix. onDraw scales the canvas about
 * the view centre. confirmData recomputes the centres in screen pixels and maps them back through
 * the matrix. Each bean dimension is divided by 100 and multiplied by mapResolution to get map
 * pixels.
 */
package com.gs.gscontroler.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

import com.veldenia.gsview.data.decelerations.MarkItemInfo
import com.veldenia.gsview.util.DegreeUtil

class ParkingLockBatchView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Map transform set by setMatrix; confirmData uses it to carry screen points back into map
     * coordinates.
     */
    private var mMatrix = Matrix()

    /**
     * Uniform scale read from mMatrix; onDraw scales the canvas by it, and calculateCenterPoint
     * multiplies it in by hand.
     */
    private var matrixScale = 1f
    /**
     * Map height used in confirmData to flip y so it counts up from the bottom of the map.
     */
    private var mapHeight: Int = 0
    /**
     * Multiplier applied after each bean dimension is divided by 100; setParkingLockSetting
     * replaces this default of 20.
     */
    private var mapResolution: Int = 20

    var mParkingLockBatchBean = ParkingLockBatchBean(0, 0, 0, 0, 0, 0)

    /**
     * View centre, set in onSizeChanged; the row is laid out symmetrically about this point, so
     * before layout it sits at the origin.
     */
    val center = PointF()

    /**
     * 各车位锁的中心点
     */
    private val mParkingLockCenter = mutableListOf<PointF>()

    /**
     * 画笔
     */
    private val mPaintParkingLock by lazy { Paint().apply {
        isAntiAlias = true
        color = Color.parseColor("#FFF87000")
        strokeWidth = 1f
        style = Paint.Style.STROKE
    } }

    private val mPaintLine by lazy { Paint().apply {
        isAntiAlias = true
        color = Color.parseColor("#FFF87000")
        strokeWidth = 1f
        style = Paint.Style.STROKE
    } }


    private val mPaintPoint by lazy { Paint().apply {
        isAntiAlias = true
        color = Color.parseColor("#FFF87000")
        strokeWidth = 1f
        style = Paint.Style.STROKE
    } }

    init {
        initView()

        setLayerType(View.LAYER_TYPE_SOFTWARE, null)
    }

    private fun initView() {

    }

    /**
     * Stores the transform and map height and redraws, so the row follows the map's current zoom.
     */
    fun setMatrix(matrix: Matrix, mapHeight: Int) {
        this.mMatrix = matrix
        matrixScale = DegreeUtil.getScale(mMatrix)
        this.mapHeight = mapHeight
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        canvas.save()
        // Scaling about the centre keeps the row centred while it grows or shrinks with the map.
        canvas.scale(matrixScale, matrixScale, center.x, center.y)
        // Dividing by the scale cancels the canvas scale, so outlines stay about one pixel wide at
        // any zoom.
        mPaintParkingLock.strokeWidth = 1f / matrixScale
        mPaintLine.strokeWidth = 1f / matrixScale
        // Total row length is size shapes plus size-1 gaps; for example width 50, interval 20,
        // size 3 and resolution 20 give 10 px rectangles, 4 px gaps and 3*10 + 2*4 = 38.
        val initCenterX = when(mParkingLockBatchBean.type) {
            0 -> {
                mParkingLockBatchBean.width / 100f * mParkingLockBatchBean.size * mapResolution +
                        (mParkingLockBatchBean.size - 1) * mParkingLockBatchBean.interval / 100f * mapResolution
            }
            1 -> {
                mParkingLockBatchBean.radius / 100f * 2 * mParkingLockBatchBean.size * mapResolution +
                        (mParkingLockBatchBean.size - 1) * mParkingLockBatchBean.interval / 100f * mapResolution
            }
            else -> 0f
        }

        // Shape i starts at centre minus half the row length plus i times (shape + gap); with the
        // numbers above the rectangles span -19..-9, -5..5 and 9..19 around center.x.
        repeat(mParkingLockBatchBean.size) {

            if (mParkingLockBatchBean.type == 0) {
                canvas.drawRect(
                        center.x - initCenterX / 2 + mParkingLockBatchBean.width * it / 100f * mapResolution + mParkingLockBatchBean.interval * it / 100f * mapResolution,
                        center.y - mParkingLockBatchBean.height / 100f / 2 * mapResolution,
                        center.x - initCenterX / 2 + mParkingLockBatchBean.width * it / 100f * mapResolution + mParkingLockBatchBean.interval * it / 100f * mapResolution + mParkingLockBatchBean.width / 100f * mapResolution,
                        center.y + mParkingLockBatchBean.height / 100f / 2 * mapResolution,
                        mPaintParkingLock
                )

                // Connectors go only between neighbours, so size shapes get size-1 lines and a
                // single shape gets none.
                if (it != mParkingLockBatchBean.size - 1) {
                    canvas.drawLine(
                            center.x - initCenterX / 2 + mParkingLockBatchBean.width * it / 100f * mapResolution + mParkingLockBatchBean.interval * it / 100f * mapResolution + mParkingLockBatchBean.width / 100f * mapResolution,
                            center.y,
                            center.x - initCenterX / 2 + mParkingLockBatchBean.width * it / 100f * mapResolution + mParkingLockBatchBean.interval * it / 100f * mapResolution + mParkingLockBatchBean.width / 100f * mapResolution + mParkingLockBatchBean.interval / 100f * mapResolution,
                            center.y,
                            mPaintLine
                    )
                }
            }
            else {
                // The circle centre sits one radius past the slot start; radius 25, interval 20,
                // size 2 and resolution 20 give a 24 px row with centres at -7 and +7.
                canvas.drawCircle(
                        center.x - initCenterX / 2 + mParkingLockBatchBean.radius * it / 100f * 2 * mapResolution + mParkingLockBatchBean.interval * it / 100f * mapResolution + mParkingLockBatchBean.radius / 100f * mapResolution,
                        center.y,
                        mParkingLockBatchBean.radius / 100f * mapResolution,
                        mPaintParkingLock
                )

                if (it != mParkingLockBatchBean.size - 1) {
                    // The line runs from the circle's right edge (slot start plus one diameter)
                    // across one gap to the next circle's left edge.
                    canvas.drawLine(
                            center.x - initCenterX / 2 + mParkingLockBatchBean.radius * it / 100f * 2 * mapResolution + mParkingLockBatchBean.interval * it / 100f * mapResolution + mParkingLockBatchBean.radius / 100f * 2 * mapResolution,
                            center.y,
                            center.x - initCenterX / 2 + mParkingLockBatchBean.radius * it / 100f * 2 * mapResolution + mParkingLockBatchBean.interval * it / 100f * mapResolution + mParkingLockBatchBean.radius / 100f * 2 * mapResolution + mParkingLockBatchBean.interval / 100f * mapResolution,
                            center.y,
                            mPaintLine
                    )
                }
            }
        }


        canvas.restore()

    }

    /**
     * Fills the shared bean in place; width and height matter only for rectangles and radius only
     * for circles.
     */
    fun setParkingLockSetting(
            type: Int,
            width: Int = 0,
            height: Int = 0,
            radius: Int = 0,
            size: Int,
            interval: Int,
            mapResolution: Int
    ) {
        with(mParkingLockBatchBean) {
            this.type = type
            this.width = width
            this.height = height
            this.radius = radius
            this.size = size
            this.interval = interval
        }

        this.mapResolution = mapResolution

    }

    /**
     * Repeats the onDraw layout but multiplies each length by matrixScale instead of scaling the
     * canvas, which yields the screen positions that onDraw's scaled canvas shows.
     */
    private fun calculateCenterPoint() {
        // Clearing first keeps repeated confirmData calls from piling up stale centres.
        mParkingLockCenter.clear()
        var initCenterX = when(mParkingLockBatchBean.type) {
            0 -> {
                mParkingLockBatchBean.width / 100f * mParkingLockBatchBean.size * mapResolution * matrixScale +
                        (mParkingLockBatchBean.size - 1) * mParkingLockBatchBean.interval / 100f * mapResolution * matrixScale
            }
            1 -> {
                mParkingLockBatchBean.radius / 100f * 2 * mParkingLockBatchBean.size * mapResolution * matrixScale +
                        (mParkingLockBatchBean.size - 1) * mParkingLockBatchBean.interval / 100f * mapResolution * matrixScale
            }
            else -> 0f
        }

        repeat(mParkingLockBatchBean.size) {

            if (mParkingLockBatchBean.type == 0) {
                val rect = RectF(
                        center.x - initCenterX / 2 + mParkingLockBatchBean.width * it / 100f * mapResolution * matrixScale + mParkingLockBatchBean.interval * it / 100f * mapResolution * matrixScale,
                        center.y - mParkingLockBatchBean.height / 100f / 2 * mapResolution * matrixScale,
                        center.x - initCenterX / 2 + mParkingLockBatchBean.width * it / 100f * mapResolution * matrixScale + mParkingLockBatchBean.interval * it / 100f * mapResolution * matrixScale + mParkingLockBatchBean.width / 100f * mapResolution * matrixScale,
                        center.y + mParkingLockBatchBean.height / 100f / 2 * mapResolution * matrixScale
                )

                // Only the rectangle's centre is kept; its size is rebuilt in map units in
                // confirmData.
                mParkingLockCenter.add(PointF(rect.centerX(), rect.centerY()))
            }
            else {
                mParkingLockCenter.add(PointF(
                        center.x - initCenterX / 2 + mParkingLockBatchBean.radius * it / 100f * 2 * mapResolution * matrixScale + mParkingLockBatchBean.interval * it / 100f * mapResolution * matrixScale + mParkingLockBatchBean.radius / 100f * mapResolution * matrixScale,
                        center.y))
            }

        }

    }

    /**
     * @return 每个车位锁在地图坐标下的标记信息
     */
    fun confirmData(): List<MarkItemInfo> {
        // Centres must be rebuilt here because matrixScale and the settings may have changed since
        // the last call.
        calculateCenterPoint()
        val list = arrayListOf<MarkItemInfo>()
        // One rotation angle is read from the matrix and shared by every mark in the row.
        val degree = DegreeUtil.getMatrixRotateAngle(mMatrix)

        mParkingLockCenter.forEach {
            // The screen point is converted through DegreeUtil with mMatrix, then y is mirrored
            // against mapHeight.
            var point = DegreeUtil.changeRelativePoint(it.x, it.y, mMatrix)
            point.y = mapHeight - point.y

            // Rectangle marks get a bounding box of width and height in map pixels around the
            // converted centre, with no matrixScale, since the point is already in map space.
            if (mParkingLockBatchBean.type == 0) list.add(
                    MarkItemInfo(
                            0f,
                            degree,
                            point,
                            402,
                            false,
                            RectF(
                                    point.x - mParkingLockBatchBean.width / 100f * mapResolution / 2,
                                    point.y - mParkingLockBatchBean.height / 100f * mapResolution / 2,
                                    point.x + mParkingLockBatchBean.width / 100f * mapResolution / 2,
                                    point.y + mParkingLockBatchBean.height / 100f * mapResolution / 2
                            )
                    )
            )
            else list.add(
                    MarkItemInfo(
                            0f,
                            degree,
                            point,
                            402,
                            true,
                            null,
                            mParkingLockBatchBean.radius / 100f * mapResolution
                    )
            )
        }


        return list
    }

    /**
     * Re-centres the row whenever the view is resized, which moves both the drawn shapes and the
     * points confirmData returns.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        center.x = w / 2f
        center.y = h / 2f
    }

}
