/*
 * Hosts a list of group data items that do the measuring, layout, drawing and touch work for an
 * Android ViewGroup, and exposes child and layout calls back to them through its listener
 * interfaces. setMatrix(inner, outer) must run before any item is added or getMatrix is read,
 * because both read lateinit matrices. That call combines the two matrices and pushes them to
 * every item, and each framework pass is forwarded to all items in list order.
 */
package com.veldenia.gsview.base

import android.content.Context
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.PointF
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import com.veldenia.gsdatalib.util.GsException
import com.veldenia.gsview.controlviewlistener.IGsViewDataChangeListener
import com.veldenia.gsview.controlviewlistener.IGsViewGroupListener
import com.veldenia.gsview.controlviewlistener.IGsViewNormalListener

import java.util.concurrent.CopyOnWriteArrayList

abstract class GsViewGroup(context: Context) : ViewGroup(context), IGsView, IGsViewNormalListener, IGsViewGroupListener {
    /**
     * Copy-on-write list: the forwarding loops iterate a snapshot, so items added or removed
     * during a pass don't throw and aren't seen until the next pass.
     */
    var gsDataList =
            CopyOnWriteArrayList<IGsViewGroupData<*>>()
    lateinit var mMatrix: Matrix

    var iGsViewDataChangeListener: IGsViewDataChangeListener
    lateinit var innerMatrix: Matrix
    lateinit var outterMatrix: Matrix
    override fun setMatrix(matrix: Matrix) {
        super<IGsView>.setMatrix(matrix)
    }

    override fun setMatrix(matrix: Matrix, width: Float, height: Float) {
        super<IGsView>.setMatrix(matrix, width, height)
    }

    abstract fun initViews()

    /**
     * Runs during construction, so both abstract hooks execute before any subclass property
     * initializers. setWillNotDraw(false) is needed for onDraw to be called on a ViewGroup.
     */
    init {
        setWillNotDraw(false)
        iGsViewDataChangeListener = initGsViewDataChangeListener()
        initViews()
    }

    abstract fun initGsViewDataChangeListener(): IGsViewDataChangeListener

    /**
     * Each item gets two callbacks per frame: every beforeSuperUpdateView call runs before
     * super.onDraw, and every updateView call runs after it.
     */
    override fun onDraw(canvas: Canvas) {
        for (gsViewData in gsDataList) {
            gsViewData.beforeSuperUpdateView(canvas)
        }
        super.onDraw(canvas)
        for (gsViewData in gsDataList) {
            gsViewData.updateView(canvas)
        }
    }

    /**
     * Children are measured first so that items can read their sizes. This view's own size is set
     * only by super.onMeasure afterwards, so during updateMeasure getMeasureWidth returns the
     * previous pass's value.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        for (gsViewGroupData in gsDataList) {
            gsViewGroupData.updateMeasure(widthMeasureSpec, heightMeasureSpec)
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        for (gsViewGroupData in gsDataList) {
            gsViewGroupData.updateLayout(changed, l, t, r, b)
        }
    }

    override fun gsAddView(view: View) {
        addView(view)
    }

    override fun gsGetChildCount(): Int {
        return childCount
    }

    override fun gsGetChildAt(index: Int): View {
        return getChildAt(index)
    }

    override fun gsRequestLayout() {
        requestLayout()
    }

    override fun gsGetChildMeasureSpec(
            spec: Int,
            padding: Int,
            childDimension: Int
    ): Int {
        return getChildMeasureSpec(spec, padding, childDimension)
    }

    override fun getMeasureWidth(): Int {
        return measuredWidth
    }

    override fun getMeasureHeight(): Int {
        return measuredHeight
    }

    override fun getGsDataList(): List<IGsViewData<*>> {
        return gsDataList.toMutableList()
    }

    override fun setMatrix(innerMatrix: Matrix, outterMatrix: Matrix) {
        this.innerMatrix = innerMatrix
        this.outterMatrix = outterMatrix
        mMatrix = currentImageMatrix
        for (gsViewData in gsDataList) {
            gsViewData.setMatrix(innerMatrix, outterMatrix, mMatrix)
        }
        invalidate()
    }

    @Deprecated("GsViewGroup can't use this method")
    override fun <T : IGsViewData<*>> addGsData(gsData: T): T {
        throw GsException("GsViewGroup can't use this method")
    }

    /**
     * innerMatrix is lateinit and read here, so setMatrix(inner, outer) must already have run. The
     * item is wired up before it joins the list, and requestLayout then gives it a measure and
     * layout pass.
     */
    override fun <T : IGsViewGroupData<*>> addGsGroupData(gsData: T): T {
        gsData.setInvalidateListener(iGsViewDataChangeListener)
        gsData.setMatrix(innerMatrix, outterMatrix, mMatrix)
        gsData.setGsViewNormalListener(this)
        gsData.setGsViewGroupListener(this)
        gsDataList.add(gsData)
        requestLayout()
        return gsData
    }

    override fun removeGsData(gsData: IGsViewData<*>) {
        gsDataList.remove(gsData)
    }

    /**
     * With trig true, only gsData handles touches and every other item is switched off; with trig
     * false, all items are switched back on. For example, with items A, B, C and gsData B: B gets
     * true, A and C get false.
     */
    override fun setTouchIsHandler(
            gsData: IGsViewData<*>,
            trig: Boolean
    ) {
        for (gsViewGroupData in gsDataList) {
            if (trig) {
                if (gsData == gsViewGroupData) {
                    gsViewGroupData.setTouchIsHandle(true)
                } else {
                    gsViewGroupData.setTouchIsHandle(false)
                }
            } else {
                gsViewGroupData.setTouchIsHandle(true)
            }
        }
    }

    override fun gestureTouch(ev: MotionEvent): Boolean {
        // Only the first data item handles the touch
        for (gsViewData in gsDataList) {
            return gsViewData.gestureTouch(ev)
        }
        return false
    }

    override fun clear() {
        for (gsViewData in gsDataList) {
            gsViewData.clear()
        }
        invalidate()
        gsDataList.clear()
    }

    override fun destroy() {
        for (gsViewData in gsDataList) {
            gsViewData.onDestroy()
        }
    }

    /**
     * Integer division: a width of 101 gives 50, so x is 50.0, not 50.5.
     */
    override fun getCenterPoint(): PointF {
        return PointF(
                (measuredWidth / 2).toFloat(),
                (measuredHeight / 2).toFloat()
        )
    }

    override fun gsRemoveAllView() {
        removeAllViews()
    }

    override fun gsRemoveView(view: View) {
        removeView(view)
    }

    private val currentImageMatrix: Matrix
        get() = calculateMatrix(
                innerMatrix,
                outterMatrix
        )

    /**
     * postConcat makes later matrices apply after earlier ones: an inner scale of 2 followed by an
     * outer translate of 10 maps x=1 to 2, then to 12.
     */
    private fun calculateMatrix(vararg matrix: Matrix): Matrix {
        val finalMatrix = Matrix()
        for (matrix1 in matrix) {
            finalMatrix.postConcat(matrix1)
        }
        return finalMatrix
    }

    /**
     * Overrides View.getMatrix to return the combined matrix from the last setMatrix(inner,
     * outer); reading it before that throws, because mMatrix is lateinit.
     */
    override fun getMatrix(): Matrix {
        return mMatrix
    }
}
