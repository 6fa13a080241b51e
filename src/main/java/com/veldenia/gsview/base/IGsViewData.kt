/*
 * Contract for one layer of map content drawn inside a host view. It holds typed data, draws in
 * two phases around the host's own drawing and follows the host's matrices. It also reacts to
 * touch, and recalculates data or renders to a bitmap asynchronously through RxJava Observables.
 */
package com.veldenia.gsview.base

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.PointF
import android.view.MotionEvent

import com.veldenia.gsview.controlviewlistener.IGsViewDataChangeListener
import com.veldenia.gsview.controlviewlistener.IGsViewNormalListener
import com.veldenia.gsview.kt.CalculateResult

import io.reactivex.Observable

import java.lang.reflect.InvocationTargetException

interface IGsViewData<T> {
    /** 新Map加载完成后回调 */
    fun updateGsMapView(map: GsMap)

    /**
     * 对外传入些数据
     */
    fun setData(data: T)

    /** 获取数据 */
    fun getData(): T?

    /** 更新View */
    fun updateView(canvas: Canvas)

    /** 在super.onDraw(canvas)之前进行更新View */
    fun beforeSuperUpdateView(canvas: Canvas)

    /**
     * 矩阵变换（底图、View运行中缩放、移动）对象
     */
    fun setMatrix(
            innerMatrix: Matrix?,
            outterMatrix: Matrix?,
            mMatrix: Matrix?
    )

    /**
     * 获取在Map上的中心点
     */
    fun getCenterPoint2Map(): PointF

    /**
     * 设置触摸控制器
     */
    fun setGsControllerTrigger(trigger: ViewControllerTrigger?)


    /**
     * 触摸有没有在当前的GsView上执行
     */
    fun gestureTouch(event: MotionEvent): Boolean //GsViewData返回值

    /**
     * 重新计算数据
     */
    fun updateData(): Observable<CalculateResult>

    /**
     * 初始化Map的NodeId--》Post
     */
    fun setNameMap(nameMap: Map<String, String?>): Observable<CalculateResult>

    /**
     * 添加控件到其内部维护List
     */
    @Throws(
            IllegalAccessException::class,
            InstantiationException::class,
            NoSuchMethodException::class,
            InvocationTargetException::class
    )
    /**
     * Declares the same reflection exceptions as IGsView.addGsData.
     */
    fun addGsDataToView()

    /**
     * 获取唯一标示
     */
    fun getGsViewDataTag(): String
    /**
     * The parameter is nullable, so an item can run without a change listener.
     */
    fun setInvalidateListener(iGsViewDataChangeListener: IGsViewDataChangeListener?)
    fun saveTaskToBitmap(
            bitmap: Bitmap,
            sampleSize: Int,
            mapMd5: String,
            filePath: String
    ): Observable<String>

    /**
     * clear and onDestroy are separate: GsViewGroup.clear calls clear and then drops the items,
     * while destroy calls only onDestroy.
     */
    fun clear()
    fun onDestroy()
    fun setGsViewNormalListener(iGsViewNormalListener: IGsViewNormalListener)
    /**
     * getDataList may return null, while setDataList takes a non-null list.
     */
    fun getDataList(): List<T>?

    /**
     * 是否设置当前控件消费下次的GsViewData的触摸Touch事件
     *
     * @param touchIsHandle
     */
    fun setTouchIsHandle(touchIsHandle: Boolean)
    fun setDataList(dataList: List<T>)

    /**
     * The default is a no-op, so implementers need not handle map names.
     */
    fun setMapInfoName(mapName: String): Unit = run { }
}
