/*
 * Loads the positions of one map and turns each position into a SelectViewData child, then acts as
 * a container that passes the host view's calls on to those children. setNameMap must run first,
 * since it is the only place where children are created. Drawing, destroy, clear and matrix calls
 * go to every child, while measure and layout calls go only to SelectViewData children. The body
 * callback is shared with the children: the setter updates existing children and setNameMap hands
 * it to new ones. The positions from the last load are kept in mDataList, and the PositionList
 * accessors inherited from the base class all throw.
 */
package com.veldenia.gsview.data.group

import android.content.Context
import android.graphics.Canvas
import android.graphics.Matrix
import com.veldenia.commonutillib.http.rxData
import com.veldenia.gsdatalib.GsSDK
import com.veldenia.gsdatalib.util.GsException
import com.veldenia.gsservicesdkgenerate.PositionList
import com.veldenia.gsview.base.GsViewDataType
import com.veldenia.gsview.base.GsViewGroupData
import com.veldenia.gsview.kt.CalculateResult
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.CopyOnWriteArrayList

class FPIViewData(context: Context,mapHeight:Int):GsViewGroupData<PositionList, PositionList>(context,mapHeight) {

    val dataApi = GsSDK.getDataApi()

    val mDataList = CopyOnWriteArrayList<PositionList>()

    /**
     * Assigning a new callback pushes it to every SelectViewData child that already exists, so
     * selection handling is never split between an old and a new callback.
     */
    var body:(PositionList)->Unit = {
    }
        set(value) {
            field = value
            viewDataList.forEach {
                if(it is SelectViewData) {
                    it.body = value
                }
            }
        }


    override fun init() {
        isMatrixChange2RequestLayout = true
        viewType = GsViewDataType.FPI_VIEW_DATA
    }

    override fun initPrefix(): String = GsViewDataType.FPI_VIEW_DATA.value

    override fun beforeSuperUpdateView(canvas: Canvas) {
        viewDataList.forEach {
            it.beforeSuperUpdateView(canvas)
        }
    }

    override fun updateView(canvas: Canvas) {
        viewDataList.forEach{
            it.updateView(canvas)
        }
    }

    override fun onDestroy() {
        viewDataList.forEach {
            it.onDestroy()
        }
    }

    /**
     * A missing or null MAP_NAME throws GsException here, while the request is built and before
     * any Observable is returned. Each response replaces mDataList and is then emitted item by
     * item, with the inner stream subscribed on the main thread. Each position adds a new
     * SelectViewData to viewDataList and yields one CalculateResult of type POINTS. For example,
     * three positions give three children and three emissions. Children from earlier calls stay in
     * viewDataList until clear() runs.
     */
    override fun setNameMap(nameMap: Map<String, String?>): Observable<CalculateResult> {
        this.nameMap = nameMap
        return rxData(dataApi.positions(nameMap["MAP_NAME"]?:
        throw GsException("Don't have ${"MAP_NAME"}"),10.toString())).flatMap {
            mDataList.clear()
            mDataList.addAll(it)
            Observable.fromIterable(it).subscribeOn(AndroidSchedulers.mainThread())
        }.map {
            val data = createGsData(SelectViewData::class.java)
            data.setData(it)
            data.body = body
            viewDataList.add(data)
            return@map CalculateResult(it.name,GsViewDataType.POINTS, mutableMapOf())
        }
    }

    /**
     * Only SelectViewData children are measured, and any other child type is skipped.
     */
    override fun updateMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        viewDataList.forEach {
            if(it is SelectViewData) {
                it.updateMeasure(widthMeasureSpec, heightMeasureSpec)
            }
        }
    }

    override fun updateLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        viewDataList.forEach {
            if(it is SelectViewData) {
                it.updateLayout(changed, l, t, r, b)
            }
        }
    }

    /**
     * Each child is cleared before the list is emptied, so no child is dropped while still holding
     * its own state.
     */
    override fun clear() {
        viewDataList.forEach {
            it.clear()
        }
        viewDataList.clear()
    }

    /**
     * The children get the matrices before the group applies them to itself through super.
     */
    override fun setMatrix(innerMatrix: Matrix?, outterMatrix: Matrix?,mMatrix:Matrix?) {
        viewDataList.forEach {
            it.setMatrix(innerMatrix,outterMatrix,mMatrix)
        }
        super.setMatrix(innerMatrix, outterMatrix,mMatrix)
    }

    override fun dataCombination(vararg data: String): MutableMap<String, String> {
        return mutableMapOf()
    }

    /**
     * Single-item data access is rejected here, because positions arrive only through setNameMap.
     */
    @Deprecated("FPIViewData Data can't use this method")
    override fun setData(data: PositionList) {
        throw GsException("CenterSelectView Data can't use this method")
    }

    @Deprecated("FPIViewData Data can't use this method")
    override fun setDataList(dataList: List<PositionList>) {
        throw GsException("CenterSelectView Data can't use this method")
    }

    @Deprecated("FPIViewData Data can't use this method")
    override fun getData(): PositionList? {
        throw GsException("CenterSelectView Data can't use this method")
    }

    @Deprecated("FPIViewData Data can't use this method")
    override fun getDataList(): MutableList<PositionList>? {
        throw GsException("CenterSelectView Data can't use this method")
    }

    @Deprecated("FPIViewData Data can't use this method")
    override fun getSelectDataList(): MutableList<PositionList> {
        throw GsException("CenterSelectView Data can't use this method")
    }
}
