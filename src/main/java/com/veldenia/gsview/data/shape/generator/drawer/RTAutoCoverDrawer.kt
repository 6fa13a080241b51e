/*
 * Lets the user lay out an area on the map and send it as a preview request. In edit mode 0 the
 * area is a rectangle that can be dragged, resized from edge and corner zones, and pinched and
 * twisted, with a start point on its outline; in other modes it is routes of points that cut
 * closes one by one. Touches go from screen to map through mMatrix and then through the inverse of
 * rotateMatrix, so rectFRectangle stays axis-aligned and only drawing and export apply the
 * rotation. ACTION_DOWN picks a mode, ACTION_MOVE applies deltas from oldPointF, and any up or
 * cancel clears the modes. getNetData turns the shape into grid points with y flipped by
 * mapHeight, preview sends them through cmdDelegate and draws the reply, and generate builds a
 * shape from the closed routes.
 */
package com.veldenia.gsview.data.shape.generator.drawer

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Point
import android.graphics.PointF
import android.graphics.RectF
import android.view.MotionEvent

import androidx.lifecycle.LifecycleOwner

import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.rx.RxBus
import com.veldenia.commonutillib.rx.bindonDestroy
import com.veldenia.commonutillib.util.Debug
import com.veldenia.commonutillib.util.pt2px
import com.veldenia.gsdatalib.GsSDK
import com.veldenia.gsservicesdkgenerate.CmdDelegate
import com.veldenia.gsservicesdkgenerate.GridPosition
import com.veldenia.gsservicesdkgenerate.RealTimeAutoCover
import com.veldenia.gsservicesdkgenerate.StartPoint
import com.veldenia.gsview.R
import com.veldenia.gsview.controlviewlistener.IGsViewTouchListener
import com.veldenia.gsview.data.RecordPathViewData
import com.veldenia.gsview.data.shape.AddShapeViewData
import com.veldenia.gsview.data.shape.DynamicData
import com.veldenia.gsview.data.shape.generator.EVDGeneratorType
import com.veldenia.gsview.kt.GsViewModelShape
import com.veldenia.gsview.kt.rotateY
import com.veldenia.gsview.util.DegreeUtil
import com.veldenia.gsview.util.angle

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.CopyOnWriteArrayList

import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.max
import kotlin.math.min

/**
 * Keeps the rectangle in its own unrotated frame and its turn separately in rotateMatrix, so hit
 * tests, moves and scales all work on a plain RectF.
 */
class RTAutoCoverDrawer(addShapeViewData: AddShapeViewData, context: Context) :
    AAddShapeDrawer(addShapeViewData, context) {

    private var pointPaint = createPaint(color, EVDGeneratorType.POINT)
    private var linePaint = createPaint(color, EVDGeneratorType.LINE)
    /**
     * Drawn over linePaint on the same path, giving every route a fixed-colour 3pt outline that
     * colorChange does not touch.
     */
    private var lineStrokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = pt2px(3f)
        color = Color.parseColor("#FF0000FF")
    }

    /**
     * Fill of the rectangle; drawRectangle draws it first and then the outline with
     * rectangleStrokePoint on top.
     */
    private val rectanglePaint = createPaint(Color.parseColor("#22F7BDAD"), EVDGeneratorType.RECTANGLE)

    /**
     * Decoded on the first handle draw; the one bitmap is reused, turned, for all four edges.
     */
    private val sliderBitmap : Bitmap by lazy {
        BitmapFactory.decodeResource(context.resources, R.drawable.vm_autocover_slider)
    }

    /**
     * Shared by the outline, the start-point dot and the handle bitmaps; drawRectangle switches
     * its style between STROKE and FILL on each pass, so the order of draws there matters.
     */
    private var rectangleStrokePoint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = pt2px(3f)
        color = Color.parseColor("#FFF7BDAD")
    }
    /**
     * Created on the first non-empty preview reply and drawn under everything else in updateView;
     * clear and reset drop it.
     */
    private var recordPathViewData: RecordPathViewData? = null


    /**
     * Point lists of routes closed by cut, in the same order as generatedPath; copy-on-write
     * iteration works on a snapshot, so a cut or clear during drawing does not break the loop.
     */
    private var pointsList = CopyOnWriteArrayList<List<PointF>>()

    /**
     * Command API that preview sends its request through.
     */
    private val cmdDelegate: CmdDelegate = GsSDK.getCmdApi()

    /**
     * Copies of the paths of routes closed by cut, drawn on every frame outside edit mode 0.
     */
    private var generatedPath = CopyOnWriteArrayList<Path>()

    /**
     * Single-finger gesture chosen on ACTION_DOWN by checkTouchEvent and cleared on any up or
     * cancel.
     */
    private var actionMode = ActionMode.idle
    /**
     * Edge or corner zone that a scale drag moves; set by checkScaleEvent.
     */
    private var scaleMode = ScaleMode.Idle
    /**
     * Becomes Double only after a second finger lands with both fingers inside the rectangle.
     */
    private var fingersMode = FingersMode.Single
    /**
     * Only ever gets postRotate or reset here, so it stays a pure rotation and can always be
     * inverted; applied to the canvas when drawing and to the corners when exporting.
     */
    private var rotateMatrix = Matrix()
    /**
     * Rectangle in the frame before rotateMatrix; null until the first drawRectangle or
     * checkContinue, and again after reset.
     */
    private var rectFRectangle: RectF? = null
    /**
     * Last touch point, in the rectangle's frame, from which move and scale deltas are measured.
     */
    private var oldPointF: PointF = PointF()
    /**
     * Smallest edge length in screen pixels; divided by the map scale before use, so the limit
     * looks the same on screen at any zoom.
     */
    private val minRectWidth = pt2px(100f)
    /**
     * Ten-percent bands of width and height, computed by checkTouchEvent and read by
     * checkScaleEvent for the same touch.
     */
    private var criticalRectFWidth = 0f
    private var criticalRectFHeight = 0f
    /**
     * Fingers counted since the last ACTION_DOWN; any up or cancel sets it back to 0.
     */
    private var pointerCount = 0
    private var touchX = 0f
    private var touchY = 0f
    private var startRotation = 0f
    /**
     * Finger distance, and angle in startRotation, at the previous pinch event; eventDouble
     * applies only the change since then.
     */
    private var startLength = 0.0
    /**
     * Start point along the rectangle outline; its totalProcess survives redraws and is re-applied
     * to the current rectangle on each draw.
     */
    var startProcess = StartProcess()
    /**
     * Grid point sent by preview and generate; addKeyPoint stores the caller's PointF object
     * itself.
     */
    internal var keyPoint = PointF()


    init {
        // Touches are handled only in edit mode 0; preview and other modes let the event pass by
        // returning false.
        addShapeViewData.setTouchListener(object : IGsViewTouchListener<GsViewModelShape, GsViewModelShape> {
            override fun viewTouch(event: MotionEvent, data: List<GsViewModelShape>, matrix: Matrix): Boolean {
                // Each new gesture posts false on HardWareRenderMode, and drawRectangle posts true
                // again on every rectangle draw.
                if(event.actionMasked == MotionEvent.ACTION_DOWN){
                    RxBus.post("HardWareRenderMode",false)
                }
                if (addShapeViewData.isPreview) {
                    return false
                }

                if (addShapeViewData.editMode == 0) {
                    // The screen point goes through mMatrix to map coordinates, then realPoint
                    // undoes rotateMatrix; realPoint changes the PointF in place, so internal and
                    // relativePoint are one object.
                    var relativePoint = DegreeUtil.changeRelativePoint(event.x, event.y, addShapeViewData.mMatrix)
                    touchX = event.x
                    touchY = event.y
                    relativePoint = realPoint(relativePoint)
                    val internal = relativePoint
                    // A second finger starts a pinch only if both fingers, converted the same way,
                    // lie inside the unexpanded rectangle; otherwise the event falls through and
                    // returns false.
                    if (event.actionMasked == MotionEvent.ACTION_POINTER_DOWN) {
                        pointerCount++
                        if (pointerCount == 2) {
                            val pointF1 = DegreeUtil.changeRelativePoint(event.getX(0), event.getY(0), addShapeViewData.mMatrix)
                            val pointF2 = DegreeUtil.changeRelativePoint(event.getX(1), event.getY(1), addShapeViewData.mMatrix)
                            if (rectFRectangle != null) {
                                if (checkFingersEvent(pointF1, pointF2)) {
                                    // getDegree works on raw screen coordinates, so these values
                                    // are in screen pixels, not map units.
                                    val pair = getDegree(event)
                                    startRotation = pair.first
                                    startLength = pair.second
                                    return true
                                }
                            }
                        }
                    } else if (event.actionMasked == MotionEvent.ACTION_DOWN) {
                        // On the first finger, the touch position decides between move, scale or
                        // nothing before any MOVE arrives.
                        pointerCount++
                        if (rectFRectangle != null) {
                            checkTouchEvent(internal)
                        }
                        // Anchor for the first move or scale delta.
                        oldPointF.x = internal.x
                        oldPointF.y = internal.y
                    } else if (event.actionMasked == MotionEvent.ACTION_MOVE) {
                        // A pinch needs exactly two counted fingers; a third raises the count, and
                        // neither pinch nor single-finger edits run until the gesture ends.
                        if (fingersMode == FingersMode.Double && pointerCount == 2) {
                            eventDouble(event)
                            return true
                        } else if (actionMode == ActionMode.move && pointerCount == 1) {
                            eventMove(internal)
                            return true
                        } else if (actionMode == ActionMode.scale && pointerCount == 1) {
                            eventScale(internal)
                            return true
                        }

                    } else {
                        // Any other action, including one finger lifting from a pinch, ends every
                        // gesture; the remaining finger does nothing until the next ACTION_DOWN.
                        actionMode = ActionMode.idle
                        scaleMode = ScaleMode.Idle
                        fingersMode = FingersMode.Single
                        pointerCount = 0
                    }
                }

                return false
            }

            override fun touchResult(result: GsViewModelShape?) {

            }

        })
    }

    /**
     * Turns editData, if set, into the rectangle once. The stored angle goes into rotateMatrix
     * first, then the first and third area points are mapped back through the inverse rotation to
     * become opposite corners. editData is cleared whether or not it was used, so later calls do
     * nothing.
     */
    private fun checkContinue() {
        addShapeViewData.editData?.let { editData ->
            if (addShapeViewData.editMode == 0 && rectFRectangle == null) {
                // postRotate without a pivot turns about the origin, and the realPoint calls below
                // undo exactly this turn.
                rotateMatrix.postRotate(editData.rectangleAngle)
                val lt = PointF(editData.areaPoints[0].x.toFloat(), editData.areaPoints[0].y.toFloat())
                val rb = PointF(editData.areaPoints[2].x.toFloat(), editData.areaPoints[2].y.toFloat())
                val realLt = realPoint(lt)
                val realRb = realPoint(rb)
                rectFRectangle = RectF(realLt.x, realLt.y, realRb.x, realRb.y)
            }
            addShapeViewData.editData = null
        }
    }

    /**
     * Draws the preview result first so the shapes lie on top of it; checkContinue runs before
     * drawing so a loaded shape replaces the default rectangle on its first frame.
     */
    override fun updateView(canvas: Canvas) {
        recordPathViewData?.updateViewNoMatrix(canvas)
        checkContinue()
        if (!addShapeViewData.isPreview) {
            if (addShapeViewData.editMode == 0) {
                drawRectangle(canvas)
            } else {
                // Routes closed by cut come first, then the route still in progress.
                for (path in generatedPath) {
                    canvas.drawPath(path, linePaint)
                    canvas.drawPath(path, lineStrokePaint)
                }
                path?.let { p ->
                    val p = Path(p)
                    p.lineLast()
                    canvas.drawPath(p, linePaint)
                    canvas.drawPath(p, lineStrokePaint)
                }
            }
        }

    }

    /**
     * Half the handle size, and the width of the ring around the rectangle that still counts as a
     * hit.
     */
    private val sliderRadius = ((20f))

    /**
     * Square of side 2r centred on (x, y). It returns the shared tempRectF, so each result must be
     * used before the next call.
     */
    fun pointF2RectF(x : Float, y : Float, r : Float): RectF {
        tempRectF.set(x - r, y - r, x + r, y + r)
        return tempRectF
    }

    private val tempRectF = RectF()
    private val outsideRectF = RectF()

    /**
     * Creates a default square when no rectangle exists, then draws fill, outline, optional start
     * point and handles inside the rotated canvas.
     */
    private fun drawRectangle(canvas: Canvas) {
        RxBus.post("HardWareRenderMode",true)
        if (rectFRectangle == null) {
            val point = Point(
                addShapeViewData.iGsViewNormalListener.getMeasureWidth() / 2,
                addShapeViewData.iGsViewNormalListener.getMeasureHeight() / 2
            )
            val pointF = DegreeUtil.changeRelativePoint(point.x.toFloat(), point.y.toFloat(), addShapeViewData.mMatrix)
            // Half side of 200pt on screen turned into map units: if pt2px(200f) is 400 and the
            // map scale is 2, the square spans 400 map units centred on the view centre.
            val pt = pt2px(200f) / DegreeUtil.getScale(addShapeViewData.mMatrix)
            rectFRectangle = RectF(pointF.x - pt, pointF.y - pt, pointF.x + pt, pointF.y + pt)
        }

        // Everything until restore is drawn through rotateMatrix, so rectFRectangle itself stays
        // axis-aligned.
        canvas.save()
        canvas.concat(rotateMatrix)
        canvas.drawRoundRect(rectFRectangle!!, 0f, 0f, rectanglePaint)
        // drawStartPoint left the shared paint on FILL after the previous frame, so it must be set
        // back before the outline is drawn.
        rectangleStrokePoint.style = Paint.Style.STROKE

        canvas.drawRoundRect(rectFRectangle!!, 0f, 0f, rectangleStrokePoint)
        if (addShapeViewData.showStartPoint) {
            rectFRectangle?.let { rect ->
                rectangleStrokePoint.style = Paint.Style.FILL
                drawStartPoint(canvas, rect)
            }
        }
        drawSliderBitmap(canvas, rectFRectangle!!)
        canvas.restore()
    }

    /**
     * Draws the handle at the four edge midpoints; for right, bottom and left the canvas is turned
     * by 90°, 180° and 270° about that midpoint, so one image serves every side.
     */
    private fun drawSliderBitmap(canvas: Canvas, rectF: RectF){
        // Top
        canvas.drawBitmap(sliderBitmap, null, pointF2RectF(rectF.centerX(), rectF.top, sliderRadius), rectangleStrokePoint)

        // Right
        canvas.save()
        canvas.rotate(90f, rectF.right, rectF.centerY())
        canvas.drawBitmap(sliderBitmap, null, pointF2RectF(rectF.right, rectF.centerY(), sliderRadius), rectangleStrokePoint)
        canvas.restore()

        // Bottom
        canvas.save()
        canvas.rotate(180f, rectF.centerX(), rectF.bottom)
        canvas.drawBitmap(sliderBitmap, null, pointF2RectF(rectF.centerX(), rectF.bottom, sliderRadius), rectangleStrokePoint)
        canvas.restore()

        // Left
        canvas.save()
        canvas.rotate(270f, rectF.left, rectF.centerY())
        canvas.drawBitmap(sliderBitmap, null, pointF2RectF(rectF.left, rectF.centerY(), sliderRadius), rectangleStrokePoint)
        canvas.restore()
    }

    /**
     * Sets the start point from outside this class. checkContinue runs first so that a shape
     * waiting in editData exists; with still no rectangle the call is ignored. manual and the
     * false argument go to StartProcess, and invalidate redraws with the new position.
     */
    fun updateStartProcess(process: Float) {
        if(rectFRectangle == null)
            checkContinue()
        rectFRectangle?.let {
            startProcess.manual = true
            startProcess.totalProcess = process
            startProcess.rectF = it
            startProcess.checkStartProcess(process, false)
            addShapeViewData.iGsViewDataChangeListener?.invalidate()
        }

    }
    /**
     * Runs on every frame: the path is rebuilt and totalProcess is re-applied to the current
     * rectangle, so the dot follows moves and resizes, and the listener gets the value each time.
     * The dot is a radius-10 circle at pos, in the rectangle's unrotated frame like everything
     * drawn here.
     */
    private fun drawStartPoint(canvas: Canvas, rectF: RectF) {
        startProcess.totalPath.reset()
        startProcess.rectF = rectF
        startProcess.checkStartProcess(startProcess.totalProcess)
        addShapeViewData.startPointListener.invoke(startProcess.totalProcess)

        canvas.drawCircle(
            startProcess.pos[0], startProcess.pos[1], 10f,
            rectangleStrokePoint
        )
    }

    // Touches in the inner area move the rectangle, touches near the border scale it.
    private fun checkTouchEvent(pointF: PointF) {
        // The hit area is the rectangle grown by sliderRadius on all sides. For a 200 by 100
        // rectangle the bands are 20 and 10, so a move needs x in left+20..right-20 and y in
        // top+10..bottom-10; the rest of the grown area scales.
        outsideRectF.set(rectFRectangle!!)
        outsideRectF.inset(-sliderRadius, -sliderRadius)
        if (outsideRectF.contains(pointF.x, pointF.y)) {
            // Kept in fields because checkScaleEvent, called right after, places its zones with
            // them.
            criticalRectFWidth = rectFRectangle!!.width() / 10
            criticalRectFHeight = rectFRectangle!!.height() / 10

            val criticalRectFLeft = rectFRectangle!!.left + criticalRectFWidth
            val criticalRectFRight = rectFRectangle!!.right - criticalRectFWidth
            if (pointF.x in criticalRectFLeft..criticalRectFRight) {
                val criticalRectFTop = rectFRectangle!!.top + criticalRectFHeight
                val criticalRectFBottom = rectFRectangle!!.bottom - criticalRectFHeight
                if (pointF.y in criticalRectFTop..criticalRectFBottom) {
                    actionMode = ActionMode.move
                    return
                }
            }
            actionMode = ActionMode.scale
            checkScaleEvent(pointF)
        } else {
            // A touch outside the grown area leaves the rectangle alone for this whole gesture.
            actionMode = ActionMode.idle
            scaleMode = ScaleMode.Idle
            fingersMode = FingersMode.Single
        }
    }

    /**
     * Tests eight zones in the order Lt, Top, Rt, Right, Rb, Bottom, Lb, Left and keeps the first
     * that holds the point, so shared boundaries go to the earlier zone. Corner zones stay inside
     * the rectangle, while the four edge zones reach sliderRadius outside it. A point in the grown
     * ring beyond a corner zone matches nothing; scaleMode keeps its old value, Idle after a
     * gesture end, and eventScale then changes nothing.
     */
    private fun checkScaleEvent(pointF: PointF) {
        val ltCriticalRectFLeft = rectFRectangle!!.left
        val ltCriticalRectFRight = rectFRectangle!!.left + criticalRectFWidth
        if (pointF.x in ltCriticalRectFLeft..ltCriticalRectFRight) {
            val ltCriticalRectFTop = rectFRectangle!!.top
            val ltCriticalRectFBottom = rectFRectangle!!.top + criticalRectFHeight
            if (pointF.y in ltCriticalRectFTop..ltCriticalRectFBottom) {
                scaleMode = ScaleMode.Lt
                return
            }
        }

        val topCriticalRectFLeft = rectFRectangle!!.left + criticalRectFWidth
        val topCriticalRectFRight = rectFRectangle!!.right - criticalRectFWidth
        if (pointF.x in topCriticalRectFLeft..topCriticalRectFRight) {
            val topCriticalRectFTop = rectFRectangle!!.top - sliderRadius
            val topCriticalRectFBottom = rectFRectangle!!.top + criticalRectFHeight
            if (pointF.y in topCriticalRectFTop..topCriticalRectFBottom) {
                scaleMode = ScaleMode.Top
                return
            }
        }
        val rtCriticalRectFLeft = rectFRectangle!!.right - criticalRectFWidth
        val rtCriticalRectFRight =
            rectFRectangle!!.right
        if (pointF.x in rtCriticalRectFLeft..rtCriticalRectFRight) {
            val rtCriticalRectFTop = rectFRectangle!!.top
            val rtCriticalRectFBottom =
                rectFRectangle!!.top + criticalRectFHeight + criticalRectFHeight
            if (pointF.y in rtCriticalRectFTop..rtCriticalRectFBottom) {
                scaleMode = ScaleMode.Rt
                return
            }
        }

        val rightCriticalRectFLeft = rectFRectangle!!.right - criticalRectFWidth
        val rightCriticalRectFRight = rectFRectangle!!.right + sliderRadius
        if (pointF.x in rightCriticalRectFLeft..rightCriticalRectFRight) {
            val rightCriticalRectFTop = rectFRectangle!!.top + criticalRectFHeight
            val rightCriticalRectFBottom =
                rectFRectangle!!.bottom - criticalRectFHeight
            if (pointF.y in rightCriticalRectFTop..rightCriticalRectFBottom) {
                scaleMode = ScaleMode.Right
                return
            }
        }

        val rbCriticalRectFLeft = rectFRectangle!!.right - criticalRectFWidth
        val rbCriticalRectFRight = rectFRectangle!!.right
        if (pointF.x in rbCriticalRectFLeft..rbCriticalRectFRight) {
            val rbCriticalRectFTop =
                rectFRectangle!!.bottom - criticalRectFHeight
            val rbCriticalRectFBottom = rectFRectangle!!.bottom
            if (pointF.y in rbCriticalRectFTop..rbCriticalRectFBottom) {
                scaleMode = ScaleMode.Rb
                return
            }
        }

        val bottomCriticalRectFLeft = rectFRectangle!!.left + criticalRectFWidth
        val bottomCriticalRectFRight =
            rectFRectangle!!.right - criticalRectFWidth
        if (pointF.x in bottomCriticalRectFLeft..bottomCriticalRectFRight) {
            val bottomCriticalRectFTop =
                rectFRectangle!!.bottom - criticalRectFHeight
            val bottomCriticalRectFBottom = rectFRectangle!!.bottom + sliderRadius
            if (pointF.y in bottomCriticalRectFTop..bottomCriticalRectFBottom) {
                scaleMode = ScaleMode.Bottom
                return
            }
        }

        val lbCriticalRectFLeft = rectFRectangle!!.left
        val lbCriticalRectFRight = rectFRectangle!!.left + criticalRectFWidth
        if (pointF.x in lbCriticalRectFLeft..lbCriticalRectFRight) {
            val lbCriticalRectFTop =
                rectFRectangle!!.bottom - criticalRectFHeight
            val lbCriticalRectFBottom = rectFRectangle!!.bottom
            if (pointF.y in lbCriticalRectFTop..lbCriticalRectFBottom) {
                scaleMode = ScaleMode.Lb
                return
            }
        }

        val leftCriticalRectFLeft = rectFRectangle!!.left - sliderRadius
        val leftCriticalRectFRight = rectFRectangle!!.left + criticalRectFWidth
        if (pointF.x in leftCriticalRectFLeft..leftCriticalRectFRight) {
            val leftCriticalRectFTop = rectFRectangle!!.top + criticalRectFHeight
            val leftCriticalRectFBottom =
                rectFRectangle!!.bottom - criticalRectFHeight
            if (pointF.y in leftCriticalRectFTop..leftCriticalRectFBottom) {
                scaleMode = ScaleMode.Left
                return
            }
        }
    }

    /**
     * Both fingers go through realPoint so they are tested in the rectangle's frame; only when
     * both are inside does a pinch start, and any single-finger mode is cleared.
     */
    private fun checkFingersEvent(pointF1: PointF, pointF2: PointF): Boolean {
        var boolean = false
        val pf1 = realPoint(pointF1)
        val pf2 = realPoint(pointF2)

        if (rectFRectangle!!.contains(pf1.x, pf1.y)) {
            if (rectFRectangle!!.contains(pf2.x, pf2.y)) {
                boolean = true
            }
        }
        if (boolean) {
            fingersMode = FingersMode.Double
            actionMode = ActionMode.idle
            scaleMode = ScaleMode.Idle
        }
        return boolean
    }

    /**
     * Shifts the rectangle by the finger delta in its own frame; because drawing re-applies the
     * rotation, the shape follows the finger at any angle.
     */
    private fun eventMove(pointF: PointF) {
        Debug.d(screenCenterPointF())
        val x = pointF.x - oldPointF.x
        val y = pointF.y - oldPointF.y
        rectFRectangle!!.offset(x, y)
        addShapeViewData.iGsViewDataChangeListener?.invalidate()
        oldPointF.x = pointF.x
        oldPointF.y = pointF.y
    }

    /**
     * Moves only the edges of the zone chosen on touch down, each through a clamp that keeps it at
     * least the minimum size from the opposite edge. For Lt and Rb the larger of the two deltas
     * drives both edges, so the corner moves along a diagonal; Rt and Lb move each edge on its own
     * axis.
     */
    private fun eventScale(pointF: PointF) {
        val x = pointF.x - oldPointF.x
        val y = pointF.y - oldPointF.y
        val rectFRect = rectFRectangle
        rectFRect?.let { rf ->
            val width = rf.width()
            val height = rf.height()
            when (scaleMode) {
                ScaleMode.Lt -> if (abs(x) > abs(y)) {
                    rf.top = transDistanceWithMinDistanceOfLeftAndTop(rf.top, x, rf.bottom)
                    rf.left = transDistanceWithMinDistanceOfLeftAndTop(rf.left, x, rf.right)
                } else {
                    rf.top = transDistanceWithMinDistanceOfLeftAndTop(rf.top, y, rf.bottom)
                    rf.left = transDistanceWithMinDistanceOfLeftAndTop(rf.left, y, rf.right)
                }
                ScaleMode.Top -> rf.top = transDistanceWithMinDistanceOfLeftAndTop(rf.top, y, rf.bottom)
                ScaleMode.Rt -> {
                    rf.right = transDistanceWithMinDistanceOfRightAndBottom(rf.right, x, rf.left)
                    rf.top = transDistanceWithMinDistanceOfLeftAndTop(rf.top, y, rf.bottom)
                }
                ScaleMode.Right -> rf.right = transDistanceWithMinDistanceOfRightAndBottom(rf.right, x, rf.left)
                ScaleMode.Rb -> if (abs(x) > abs(y)) {
                    rf.bottom = transDistanceWithMinDistanceOfRightAndBottom(rf.bottom, x, rf.top)
                    rf.right = transDistanceWithMinDistanceOfRightAndBottom(rf.right, x, rf.left)
                } else {
                    rf.bottom = transDistanceWithMinDistanceOfRightAndBottom(rf.bottom, y, rf.top)
                    rf.right = transDistanceWithMinDistanceOfRightAndBottom(rf.right, y, rf.left)
                }
                ScaleMode.Bottom -> rf.bottom = transDistanceWithMinDistanceOfRightAndBottom(rf.bottom, y, rf.top)
                ScaleMode.Lb -> {
                    rf.left = transDistanceWithMinDistanceOfLeftAndTop(rf.left, x, rf.right)
                    rf.bottom = transDistanceWithMinDistanceOfRightAndBottom(rf.bottom, y, rf.top)
                }
                ScaleMode.Left -> rf.left = transDistanceWithMinDistanceOfLeftAndTop(rf.left, x, rf.right)
                else -> {
                }
            }

            // The anchor advances only on an axis whose size really changed; while an edge is held
            // at the minimum, the finger has to come back to where it stopped before the edge
            // moves again.
            if (width != rf.width()) {
                oldPointF.x = pointF.x
            }
            if (height != rf.height()) {
                oldPointF.y = pointF.y
            }
            addShapeViewData.iGsViewDataChangeListener?.invalidate()
        }
    }

    /**
     * Clamp for a left or top edge: the result is src + delta unless that leaves less than the
     * minimum to relativePosition. Example: minimum 100 map units, right at 500, left at 380 and
     * delta 50 give 430, which is within 100 of 500, so left becomes 400.
     */
    private fun transDistanceWithMinDistanceOfLeftAndTop(
        srcPosition: Float,
        transDistance: Float,
        relativePosition: Float
    ): Float {
        return if (srcPosition + transDistance - relativePosition > -minRectWidth / DegreeUtil.getScale(addShapeViewData.mMatrix)){
            relativePosition  - minRectWidth / DegreeUtil.getScale(addShapeViewData.mMatrix)
        } else {
            srcPosition + transDistance
        }
    }

    /**
     * Mirror clamp for a right or bottom edge: with top at 100, bottom at 260 and delta -100, the
     * result 160 would be only 60 below the top, so bottom becomes 200.
     */
    private fun transDistanceWithMinDistanceOfRightAndBottom(
        srcPosition: Float,
        transDistance: Float,
        relativePosition: Float
    ): Float {
        return if (srcPosition + transDistance -relativePosition < minRectWidth / DegreeUtil.getScale(addShapeViewData.mMatrix)) {
            minRectWidth / DegreeUtil.getScale(addShapeViewData.mMatrix) + relativePosition
        } else {
            srcPosition + transDistance
        }
    }

    /**
     * Applies the change since the previous pinch event: the rectangle grows or shrinks about its
     * own centre, and rotateMatrix turns about the centre as drawn.
     */
    private fun eventDouble(event: MotionEvent) {
        val doubleEvent = getDegree(event)

        // atan2 angles lie in -180..180, so crossing from 179° to -179° gives -358, which as a
        // rotation equals +2°.
        var rotation = doubleEvent.first - startRotation
        if (rotation > 360) {
            rotation -= 360f
        }
        if (rotation < -360) {
            rotation += 360f
        }

        startRotation = doubleEvent.first

        // Relative change of finger spread: going from 200 to 220 px gives 20/220 ≈ 0.091. Changes
        // under 1% are dropped, and because startLength is still updated they do not add up.
        val lengthChange = (doubleEvent.second - startLength) / doubleEvent.second
        var scaleFactor = Math.abs(lengthChange)
        if (scaleFactor < 0.01)
            scaleFactor = 0.0
        if (lengthChange > 0) {
            // Each edge moves by half the current size times the factor, and right and bottom read
            // the size after left and top have moved: width 200 with factor 0.1 moves left out by
            // 10, then right by 10.5, for a width of 220.5.
            rectFRectangle!!.left = (rectFRectangle!!.left - rectFRectangle!!.width() * scaleFactor / 2.0).toFloat()
            rectFRectangle!!.top = (rectFRectangle!!.top - rectFRectangle!!.height() * scaleFactor / 2.0).toFloat()
            rectFRectangle!!.right = (rectFRectangle!!.right + rectFRectangle!!.width() * scaleFactor / 2.0).toFloat()
            rectFRectangle!!.bottom = (rectFRectangle!!.bottom + rectFRectangle!!.height() * scaleFactor / 2.0).toFloat()
        } else {
            rectFRectangle!!.left = (rectFRectangle!!.left + rectFRectangle!!.width() * scaleFactor / 2.0).toFloat()
            rectFRectangle!!.top = (rectFRectangle!!.top + rectFRectangle!!.height() * scaleFactor / 2.0).toFloat()
            rectFRectangle!!.right = (rectFRectangle!!.right - rectFRectangle!!.width() * scaleFactor / 2.0).toFloat()
            rectFRectangle!!.bottom = (rectFRectangle!!.bottom - rectFRectangle!!.height() * scaleFactor / 2.0).toFloat()
        }
        startLength = doubleEvent.second
        // The centre is mapped forward through rotateMatrix so the turn pivots on where the centre
        // is drawn, keeping it in place.
        val centerPointF = PointF(rectFRectangle!!.centerX(), rectFRectangle!!.centerY())
        val relativePoint = relativelyPoint(centerPointF)
        rotateMatrix.postRotate(rotation, relativePoint.x, relativePoint.y)
        addShapeViewData.iGsViewDataChangeListener?.invalidate()
    }

    /**
     * Undoes rotateMatrix and writes the result into the given PointF, returning that same object,
     * so the caller's point is changed.
     */
    private fun realPoint(pointF: PointF): PointF {
        val srcPts = floatArrayOf(pointF.x, pointF.y)
        val matrix = Matrix()
        rotateMatrix.invert(matrix)
        matrix.mapPoints(srcPts)
        pointF.x = srcPts[0]
        pointF.y = srcPts[1]
        return pointF
    }

    /**
     * Forward counterpart of realPoint: applies rotateMatrix, also writing into the given PointF.
     */
    private fun relativelyPoint(pointF: PointF): PointF {
        val srcPts = floatArrayOf(pointF.x, pointF.y)
        rotateMatrix.mapPoints(srcPts)
        pointF.x = srcPts[0]
        pointF.y = srcPts[1]
        return pointF
    }

    /**
     * Map to screen through mMatrix.
     */
    private fun getScreenCoordinate(pointFX: Float, pointFY: Float): PointF {
        return DegreeUtil.changeAbslutePoint(pointFX, pointFY, addShapeViewData.mMatrix)
    }

    /**
     * Centre of the screen-space box around the four corners of the unrotated rectangle;
     * rotateMatrix is not applied here.
     */
    private fun screenCenterPointF(): PointF {
        val ltRectToScreen = getScreenCoordinate(rectFRectangle!!.left, rectFRectangle!!.top)
        val rtRectToScreen = getScreenCoordinate(rectFRectangle!!.right, rectFRectangle!!.top)
        val lbRectToScreen = getScreenCoordinate(rectFRectangle!!.left, rectFRectangle!!.bottom)
        val rbRectToScreen = getScreenCoordinate(rectFRectangle!!.right, rectFRectangle!!.bottom)
        val right = max(
            max(
                max(ltRectToScreen.x, rtRectToScreen.x),
                lbRectToScreen.x
            ), rbRectToScreen.x
        )
        val left = min(
            min(
                min(ltRectToScreen.x, rtRectToScreen.x),
                lbRectToScreen.x
            ), rbRectToScreen.x
        )
        val bottom = max(
            max(
                max(ltRectToScreen.y, rtRectToScreen.y),
                lbRectToScreen.y
            ), rbRectToScreen.y
        )
        val top = min(
            min(
                min(ltRectToScreen.y, rtRectToScreen.y),
                lbRectToScreen.y
            ), rbRectToScreen.y
        )
        return PointF((right + left) / 2, (bottom + top) / 2)
    }

    /**
     * Only pointPaint and linePaint are rebuilt; the two stroke paints keep their fixed colours.
     */
    override fun colorChange(color: Int) {
        pointPaint = createPaint(color, EVDGeneratorType.POINT)
        linePaint = createPaint(color, EVDGeneratorType.LINE)
    }

    /**
     * Drops the routes and preview data but keeps the rectangle, its rotation and the start point.
     */
    override fun clear() {
        super.clear()
        pointsList.clear()
        generatedPath.clear()
        recordPathViewData?.clear()
        recordPathViewData = null
    }
    /**
     * Returns to the starting state: with rectFRectangle null, the next draw in edit mode 0 places
     * a fresh default square at the view centre with no rotation, and the new StartProcess drops
     * the old start point.
     */
    override fun reset() {
        pointsList.clear()
        generatedPath.clear()
        recordPathViewData?.clear()
        recordPathViewData = null
        actionMode = ActionMode.idle
        scaleMode = ScaleMode.Idle
        fingersMode = FingersMode.Single
        rotateMatrix.reset()
        rectFRectangle = null
        criticalRectFWidth = 0f
        criticalRectFHeight = 0f
        pointerCount = 0
        startRotation = 0f
        startLength= 0.0
        startProcess= StartProcess()
        addShapeViewData.iGsViewDataChangeListener?.invalidate()

    }

    /**
     * Closes the route in progress. toMutableList copies the points so clearing currentPoints
     * leaves the stored list intact, and the path is copied before path is set to null. With no
     * points nothing is stored.
     */
    override fun cut() {
        if (currentPoints.isEmpty())
            return

        pointsList.add(currentPoints.toMutableList())
        generatedPath.add(Path(path))
        path = null
        currentPoints.clear()
    }

    /**
     * Polygons come from every route closed by cut, not from currentPoints; keyPoint is truncated
     * to whole grid units before rotateY is applied with mapHeight.
     */
    override fun generate(): GsViewModelShape {
        val generateShape = GsViewModelShape(
            polygons = pointsListToGridPositionsList(pointsList),
            points = mutableListOf(GridPosition(keyPoint.x.toInt(), keyPoint.y.toInt()))
        )
        return generateShape.rotateY(mapHeight)
    }

    /**
     * Also closes any route in progress through cut, so it becomes part of what generate returns.
     */
    fun addKeyPoint(pointF: PointF) {
        keyPoint = pointF
        cut()
    }

    /**
     * Sends the current shape as a request named Preview and tells observer "no data" for an empty
     * reply, or "true" once the reply is handed to recordPathViewData. In edit mode 0
     * rectFRectangle must exist, since getNetData reads it with !!. The request runs on the io
     * scheduler, the mapping and result on the main thread, and the subscription is bound to the
     * owner's destroy.
     */
    fun preview(observer : Observer<String>) {
        val dynamicData = getNetData()!!
        val cover = RealTimeAutoCover(
            name = "Preview",
            mapName = mapName,
            keyPoint = GridPosition(
                x = keyPoint.x.toInt(),
                y = keyPoint.y.toInt()
            ),
            drawType = dynamicData.drawType,
            rectangleAngle = dynamicData.rectangleAngle,
            areaPoints = dynamicData.areaPoints
        )
        cmdDelegate.previewDynamicPath(cover)
            .rxData()
            .observeOn(AndroidSchedulers.mainThread())
            .map {
                if(it.data.size == 0){
                    return@map "no data"
                }else{
                    // The view data is created once and reused by later previews.
                    recordPathViewData = recordPathViewData?:addShapeViewData.createGsData(RecordPathViewData::class.java)
                    recordPathViewData?.setData(it)
                    return@map "true"
                }
            }
            .bindonDestroy(this as LifecycleOwner)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)

    }

    /**
     * Angle in degrees of the line from the second pointer to the first, and their distance, both
     * from raw screen coordinates; the event must hold at least two pointers.
     */
    private fun getDegree(event: MotionEvent): Pair<Float, Double> {
        val x = event.getX(0)
        val y = event.getY(0)
        val x1 = event.getX(1)
        val y1 = event.getY(1)
        val point1 = PointF(x, y)
        val point2 = PointF(x1, y1)
        val rescaleY = (point1.y - point2.y).toDouble()
        val rescaleX = (point1.x - point2.x).toDouble()
        val radians = atan2(rescaleY, rescaleX)
        val length = DegreeUtil.distance(point1, point2)
        return Pair((Math.toDegrees(radians)).toFloat(), length)
    }

    /**
     * Exports the shape as grid points with y flipped as mapHeight minus y. In edit mode 0 the
     * corners, in the order lt, rt, rb, lb, go through rotateMatrix, so they are the rotated
     * corners as drawn; other modes send currentPoints as they are. Both carry the rotation angle
     * and the start point with its process value.
     */
    override fun getNetData(): DynamicData? {
        val angle = rotateMatrix.angle()

        // pos is in the rectangle's unrotated frame, so it is rotated the same way as the corners.
        val pt = PointF(startProcess.pos[0], startProcess.pos[1])
        val realPt = relativelyPoint(pt)

        return if(addShapeViewData.editMode == 0){
            val rectRectangle = rectFRectangle
            val rf = rectRectangle!!
            val lt = PointF(rf.left, rf.top)
            val rt = PointF(rf.right, rf.top)
            val rb = PointF(rf.right, rf.bottom)
            val lb = PointF(rf.left, rf.bottom)
            val realLt = relativelyPoint(lt)
            val realRt = relativelyPoint(rt)
            val realRb = relativelyPoint(rb)
            val realLb = relativelyPoint(lb)
            // y is truncated before the flip: with mapHeight 1000, a corner at y 250.7 is sent as
            // 1000 - 250 = 750.
            val areaPoints = mutableListOf(
                GridPosition(
                    x = realLt.x.toInt(),
                    y = addShapeViewData.mapHeight - realLt.y.toInt()
                ),
                GridPosition(
                    x = realRt.x.toInt(),
                    y = addShapeViewData.mapHeight - realRt.y.toInt()
                ),
                GridPosition(
                    x = realRb.x.toInt(),
                    y = addShapeViewData.mapHeight - realRb.y.toInt()
                ),
                GridPosition(
                    x = realLb.x.toInt(),
                    y = addShapeViewData.mapHeight - realLb.y.toInt()
                )
            )
            DynamicData(areaPoints, drawType = addShapeViewData.editMode, rectangleAngle = angle, startPoint = StartPoint(GridPosition(realPt.x.toInt(), addShapeViewData.mapHeight - realPt.y.toInt()), process = startProcess.totalProcess))
        }else{
            val areaPoints = mutableListOf<GridPosition>()
            // Only the route still in progress is sent, not the routes closed by cut.
            currentPoints.map {
                areaPoints.add(GridPosition(x = it.x.toInt(), y = addShapeViewData.mapHeight - it.y.toInt()))
            }
            DynamicData(areaPoints = areaPoints, drawType = addShapeViewData.editMode, rectangleAngle = angle, startPoint = StartPoint(GridPosition(realPt.x.toInt(), addShapeViewData.mapHeight - realPt.y.toInt()), process = startProcess.totalProcess))
        }
    }

    /**
     * Switching mode discards the rectangle, the routes and all gesture state.
     */
    override fun changeEditMode() {
        reset()
    }

    /**
     * Only idle, move and scale are set in this class.
     */
    enum class ActionMode {
        idle, move, delete, rotate, scale
    }

    /**
     * Zone of the rectangle that a single-finger scale drags; see checkScaleEvent.
     */
    enum class ScaleMode {
        Idle, Lt, Top, Rt, Right, Rb, Bottom, Lb, Left
    }

    /**
     * Single is the resting state; Double is set only by checkFingersEvent.
     */
    enum class FingersMode {
        Idle, Single, Double
    }


}
