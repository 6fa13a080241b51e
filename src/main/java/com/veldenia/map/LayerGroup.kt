/*
 * A FrameLayout that holds map layer views and applies one shared map matrix to all of them.
 * Drawing is skipped until isMapReady is set; after that the canvas is concatenated with
 * mapMatrix. Touches are mapped through invertMatrix before being offered to children. Subclasses
 * fill in mapName, mapSizeRect and isMapReady, and must call onMapMatrixChanged after changing
 * mapMatrix so that the cached scale and angle stay current.
 */
package com.veldenia.map

import android.content.Context
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.PointF
import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.TypeCastException
import kotlin.math.atan2
import kotlin.math.pow
import kotlin.math.roundToLong
import kotlin.math.sqrt

abstract class LayerGroup(context: Context) : FrameLayout(context),
    LayerParent {
    override var mapName: String = ""
        protected set

    override val mapWidth: Int
        get() = mapSizeRect.width()

    override val mapHeight: Int
        get() = mapSizeRect.height()

    override val mapMatrixScale: Float
        get() = _mapMatrixScale

    override val mapMatrixAngle: Float
        get() = _mapMatrixAngle

    /**
     * Loads the view's midpoint in pixels into a reused PointF before transforming it.
     */
    override val center: PointF
        get() {
            tempCenterPointF.set((width / 2f), (height / 2f))
            return tempCenterPointF.transform()
        }

    override val mapMatrix
        get() = _mapMatrix

    private var _mapMatrixAngle: Float = 0f
    private val _mapMatrix = Matrix()
    private var _mapMatrixScale = 1f
    private val matrixValues = FloatArray(9)


    protected val snapshot = Matrix()
    protected val isMapReady = AtomicBoolean(false)
    protected val mapSizeRect = Rect()
    protected val tempCenterPointF = PointF()

    init {
        // The matrix moves content freely, so children must be allowed to draw outside their
        // bounds.
        setClipChildren(false)
        useHardWare(false)
    }

    override fun clear() {
        forEach {
            it.clear()
        }
        // Uses postInvalidate so clear may be called off the UI thread.
        postInvalidate()
    }


    override fun onMapMatrixChanged() {
        // The angle below is atan2(MSKEW_X, MSCALE_X) in degrees. For example, MSKEW_X 1 and
        // MSCALE_X 0 give 90, and MSKEW_X -1 gives -90 + 360 = 270.
        mapMatrix.getValues(matrixValues)
        // MSCALE_X and MSKEW_Y are s·cosθ and s·sinθ for a uniform scale s. A scale of 2 rotated
        // 90° therefore gives sqrt(0² + 2²) = 2.
        _mapMatrixScale = sqrt(matrixValues[Matrix.MSCALE_X].pow(2) + matrixValues[Matrix.MSKEW_Y].pow(2))
        // Rotation in whole degrees, normalized to [0, 360)
        _mapMatrixAngle = ((atan2(
            matrixValues[Matrix.MSKEW_X],
            matrixValues[Matrix.MSCALE_X]
        ) * 57.29577951308232).roundToLong() + 360f) % 360f
        // Runs only after both cached fields are updated, so whatever it triggers reads the new
        // values.
        super.onMapMatrixChanged()
    }


    private inline fun <reified T : LayerView> getLayer(): T =
        first {
            it is T
        } as T


    /**
     * Matches the exact runtime class, so subclasses of clazz are not found, unlike the reified
     * is-check.
     */
    fun <T : LayerView> getLayer(clazz: Class<T>): T =
        first {
            it.javaClass == clazz
        } as T


    final override fun addLayer(layerView: LayerView) =
        addView(layerView as View)


    fun useHardWare(use: Boolean = true) {
        setLayerType(
            if (use)
                View.LAYER_TYPE_HARDWARE
            else View.LAYER_TYPE_SOFTWARE,
            null
        )
    }


    private fun convertMotionEvent(ev: MotionEvent): MotionEvent {
        // Works on a copy, so the caller's event stays in screen coordinates.
        val obtain = MotionEvent.obtain(ev)
        obtain.transform(invertMatrix)
        return obtain
    }


    /**
     * A fresh converted copy is made for each child. The first child that returns true ends
     * dispatch.
     */
    final override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        forEach {
            if (it.dispatchTouchEvent(convertMotionEvent(ev)))
                return true
        }
        return false
    }


    final override fun dispatchDraw(canvas: Canvas) {
        if (!isMapReady.get()) return
        // Maps the children's map coordinates to screen pixels.
        canvas.concat(mapMatrix)
        super.dispatchDraw(canvas)
    }


    /**
     * Runs after each add, so any child that isn't a LayerView makes the add throw.
     */
    final override fun onViewAdded(child: View) {
        if (child !is LayerView)
            throw TypeCastException()
    }

}
