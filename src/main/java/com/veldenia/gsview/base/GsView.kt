/*
 * A custom Android view that keeps a thread-safe list of data items and hands each one the change
 * listener, itself and the current matrices when it is added. It then draws, touches, clears and
 * destroys the items by walking that list. The three matrices are lateinit, so setMatrix must run
 * before addGsData or getMatrix.
 */
package com.veldenia.gsview.base

import android.content.Context
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.PointF
import android.view.MotionEvent
import android.view.View

import com.veldenia.commonutillib.rx.LifecycleOwnerScope
import com.veldenia.gsdatalib.util.GsException
import com.veldenia.gsview.controlviewlistener.IGsViewDataChangeListener
import com.veldenia.gsview.controlviewlistener.IGsViewNormalListener

import java.lang.reflect.InvocationTargetException
import java.util.concurrent.CopyOnWriteArrayList

abstract class GsView(context: Context) : View(context), IGsView, IGsViewNormalListener, LifecycleOwnerScope {

    //初始化控件
    abstract fun initViews()
    //在滑动和缩放后，栅格和栅格结合的
    lateinit var innerMatrix: Matrix
    //在滑动和缩放后，栅格以外和栅格结合的
    lateinit var outterMatrix: Matrix
    //图片Matrix
    lateinit var mMatrix: Matrix
    //数据
    var gsDataList = CopyOnWriteArrayList<IGsViewData<*>>()

    /**
     * This runs an abstract call while the base class is constructed, so the subclass override
     * runs before the subclass's own properties are set.
     */
    var iGsViewDataChangeListener: IGsViewDataChangeListener = initGsViewDataChangeListener()

    init {
        initViews()
    }


    /**
     * Each item draws once before the base view's own drawing and once after it.
     */
    override fun onDraw(canvas: Canvas) {
        gsDataList?.forEach {
            it.beforeSuperUpdateView(canvas)
        }
        super.onDraw(canvas)
        gsDataList?.forEach {
            it.updateView(canvas)
        }
        return
    }

    override fun invalidate() {
        super.invalidate()

        // 让父View也刷新一下
        if (parent is View) {
            (parent as View).invalidate()
        }
    }

    /**
     * This reads all three lateinit matrices, so it throws if setMatrix has not run yet; adding
     * the same item twice lists it twice.
     */
    @Throws(IllegalAccessException::class, InstantiationException::class, NoSuchMethodException::class, InvocationTargetException::class)
    override fun <T : IGsViewData<*>> addGsData(gsData: T): T {
        //设置Listener,当_gsData有数据变更时候，调用此View的invalidate
        gsData.setInvalidateListener(iGsViewDataChangeListener)

        gsData.setGsViewNormalListener(this)

        //给_gsData矩阵
        gsData.setMatrix(innerMatrix, outterMatrix, mMatrix)

        //如果_gsData子list，也同样操作
        gsData.addGsDataToView()

        //添加数据
        gsDataList?.add(gsData)

        ///刷新
        invalidate()

        return gsData
    }

    @Deprecated("GsView can't use this method")
    override fun <T : IGsViewGroupData<*>> addGsGroupData(gsData: T): T {
        throw GsException("GsView can't use this method")
    }

    /**
     * This returns a new list, so callers changing it leave the view's list untouched.
     */
    override fun getGsDataList(): MutableList<IGsViewData<*>> = gsDataList!!.toMutableList()

    ///改变Gs
    override fun setMatrix(innerMatrix: Matrix, outterMatrix: Matrix) {
        // mMatrix is rebuilt from the two new matrices before any item receives it, so every item
        // gets three matching matrices.
        this.innerMatrix = innerMatrix
        this.outterMatrix = outterMatrix

        //计算mMatrix
        mMatrix = getCurrentImageMatrix()

        //遍历所有数据，变更matrix
        gsDataList?.forEach {
            it.setMatrix(innerMatrix, outterMatrix, mMatrix)
        }

        invalidate()
        return
    }

    ///删除数据
    override fun removeGsData(gsData: IGsViewData<*>) {
        gsDataList?.remove(gsData)
    }

    ///设置触摸优先
    override fun setTouchIsHandler(gsData: IGsViewData<*>, trig: Boolean) {
        gsDataList?.forEach {
            // For example, with items A, B and C, setTouchIsHandler(B, true) gives A false, B true
            // and C false, while trig false sets all three to true.
            if (trig && gsData == it) {
                it.setTouchIsHandle(true)
            } else if (trig) {
                it.setTouchIsHandle(false)
            } else {
                it.setTouchIsHandle(true)
            }
        }

        return
    }

    ///数据总的控制方法
    override fun gestureTouch(ev: MotionEvent): Boolean {
        // The return leaves the method from inside the loop, so only the first item sees the
        // event; an empty list gives false.
        gsDataList?.forEach {
            return it.gestureTouch(ev)
        }

        return false
    }

    ///清空
    override fun clear() {
        gsDataList?.forEach {
            it.clear()
        }

        //当清空子元素的时候，刷新下页面
        invalidate()

        // Items are cleared before they are removed, and they do not get onDestroy.
        gsDataList?.clear()
    }

    ///注销
    override fun destroy() {
        // Items stay in the list after onDestroy.
        gsDataList?.forEach {
            it.onDestroy()
        }
    }

    ///获取中心点
    override fun getCenterPoint(): PointF =
            PointF((measuredWidth / 2).toFloat(), (measuredHeight / 2).toFloat())

    ///获取View宽度
    override fun getMeasureWidth(): Int = measuredWidth


    ///获取View高度
    override fun getMeasureHeight(): Int = measuredHeight


    ///获取矩阵，返回此matrix
    override fun getMatrix(): Matrix = mMatrix

    ///返回初始化此对象的iGsViewDataChangeListener接口
    abstract fun initGsViewDataChangeListener(): IGsViewDataChangeListener

    ///获取最新的matrix。
    private fun getCurrentImageMatrix(): Matrix = calculateMatrix(innerMatrix, outterMatrix)


    ///计算matrix
    private fun calculateMatrix(vararg args: Matrix): Matrix {
        val mMatrix = Matrix()

        args.forEach {
            // Post-concatenating in order applies the first matrix first: if inner scales x by 2
            // and outter shifts it by 10, then x = 1 maps to 2 and then to 12.
            mMatrix.postConcat(it)
        }

        return mMatrix
    }
}
