/*
 * Holds map positions in a thread-safe list and draws each one as an icon anchored at its bottom
 * centre, with the selected position drawn last so it sits on top. Positions come in through
 * setData or setDataList, or through setNameMap, which fetches them on an IO thread, filters them
 * by name and adds them one at a time. Every incoming position gets rotateY against mapHeight
 * before it is stored. The listener's invalidate or postInvalidate calls lead to updateView. The
 * nameMap keys built by dataCombination also set the tag and the task name.
 */
package com.veldenia.gsview.data

import android.content.Context
import android.graphics.Canvas
import android.graphics.PointF

import com.veldenia.gsdatalib.GsSDK
import com.veldenia.gsdatalib.util.GsException
import com.veldenia.gsservicesdkgenerate.DataDelegate
import com.veldenia.gsservicesdkgenerate.PositionList
import com.veldenia.gsview.R
import com.veldenia.gsview.base.GsViewData
import com.veldenia.gsview.base.GsViewDataType
import com.veldenia.gsview.kt.CalculateResult
import com.veldenia.gsview.kt.rotateY
import com.veldenia.gsview.util.DensityUtil

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.CopyOnWriteArrayList

/**
 * 在地图上面画出导航点
 */
open class PointViewData(context: Context,mapHeight:Int) : GsViewData<PositionList, PositionList>(context,mapHeight) {
    /**
     * Fetched once per instance and used only by setNameMap.
     */
    private val dataApi = GsSDK.getApi(DataDelegate::class.java)

    /**
     * Copy-on-write lets updateView iterate on the UI thread while setNameMap adds items from the
     * IO thread, without a ConcurrentModificationException.
     */
    private val positionLists = CopyOnWriteArrayList<PositionList>()

    fun setSelect( selectName : String){
        // Takes the first position with that name, so the first of any duplicates wins; when no
        // name matches, mSelect becomes null and the selection is cleared.
        mSelect = positionLists.firstOrNull { p -> p.name == selectName }
        iGsViewDataChangeListener?.invalidate()
    }

    override fun initPrefix(): String {
        return GsViewDataType.POINTS.value
    }


    override fun setData(data: PositionList) {
        // Replaces the whole list with just this one position.
        positionLists.clear()
        data.rotateY(mapHeight)
        positionLists.add(data)
        iGsViewDataChangeListener?.invalidate()
    }

    override fun setDataList(dataList: List<PositionList>) {
        dataList.forEach { it.rotateY(mapHeight) }
        positionLists.clear()
        positionLists.addAll(dataList)
        // Resets the tag to the bare prefix, dropping any type suffix that setNameMap added.
        tag = prefix
        iGsViewDataChangeListener?.invalidate()
    }

    override fun getDataList(): List<PositionList>? {
        return positionLists
    }

    override fun clear() {
        positionLists.clear();
    }

    /**
     * Always null; the stored positions are read through getDataList instead.
     */
    override fun getData(): PositionList? {
        return null
    }

    override fun updateView(canvas: Canvas) {
        if (positionLists.isNotEmpty()) {
            positionLists.forEach { positionList ->
                val gridPoint = PointF(positionList.gridX.toFloat(), positionList.gridY.toFloat())
                // Compares by name only, so every position sharing the selected name is skipped
                // here and drawn once at the end; with no selection, any position with a non-null
                // name is drawn.
                if (mSelect?.name != positionList.name) {
                    drawDownCenterIcon(gridPoint, canvas, getResource(positionList))
                }
            }
        }

        mSelect?.let {
            val selectPoint = PointF(it.gridX.toFloat(), it.gridY.toFloat())
            // This overload takes two extra arguments, 0f and 16 dp converted to pixels, which the
            // loop above does not pass.
            drawDownCenterIcon(selectPoint,0f, canvas, getResource(it),
                    DensityUtil.dip2px(context, 16f))
        }
    }

    /**
     * Type codes without a case fall back to the navigation icon, the same one used for type 2.
     */
    protected fun getResource(it: PositionList) = when (it.type) {
            0 -> {//起点
                R.drawable.vm_init_position
            }
            1 -> {//充电桩
                R.drawable.vm_gs_icon_recharge
            }
            2 -> {//导航点
                R.drawable.vm_gs_icon_navigation
            }
            3 -> {//RFID
                R.drawable.vm_gs_icon_rfid
            }
            4 -> {
                R.drawable.vm_gs_icon_moisturizing
            }
            5 -> {//排污
                R.drawable.vm_gs_icon_sewage
            }
            6 -> {//电梯点
                R.drawable.vm_gs_icon_elevator
            }
            13 -> {//工作站
                R.drawable.vm_gs_icon_workstation
            }
            else -> {//导航点
                R.drawable.vm_gs_icon_navigation
            }
        }


    override fun onDestroy() {
        positionLists.clear();
    }

    override fun init() {
        viewType = GsViewDataType.POINTS
    }

    /**
     * Returns a new one-item list, or throws the exception from throwSelectNullException when
     * nothing is selected.
     */
    override fun getSelectDataList(): List<PositionList> {
        val select = mSelect
        if(select!=null){
            return mutableListOf(select)
        } else {
            throw throwSelectNullException()
        }
    }

    override fun setNameMap(nameMap: Map<String, String?>): Observable<CalculateResult> {
        this.nameMap = nameMap
        // MAP_NAME is required; a missing or null value throws before any request is made.
        val mapName = nameMap["MAP_NAME"]?:throw GsException("Don't have MAP_NAME")
        val positionType = nameMap["POSITION_TYPE"]
        val positionName = nameMap["POSITION_NAME"]
        // For example, type "2" gives prefix + "&_&2", and no type gives prefix + "&_&".
        tag = prefix+"&_&${positionType?:""}"


        // With a type, only positions of that type are requested; otherwise every position of the
        // map.
        val call = positionType?.let { dataApi.positions(mapName, it).rx() }?:dataApi.positions(mapName).rx()

        return call.subscribeOn(Schedulers.io())
                .flatMap { t ->
                    if (t.successed) {
                        // The list is cleared only after a successful response, so a failed
                        // request leaves the previous points on screen.
                        positionLists.clear()
                        return@flatMap Observable.fromIterable(t.data)
                    } else {
                        // A throw inside flatMap reaches the subscriber as onError.
                        throw GsException("Request task queue error:,MapName = $mapName,reason = ${t.msg}")
                    }
                }
                .filter {
                    // Without POSITION_NAME every position passes; otherwise only exact name
                    // matches pass.
                    return@filter positionName == null || it.name == positionName
                }
                .map {
                    it.rotateY(mapHeight)
                    positionLists.add(it)
                    // Runs on the IO scheduler, hence postInvalidate, and it requests one redraw
                    // for each position added.
                    iGsViewDataChangeListener?.postInvalidate()
                    CalculateResult(it.name,GsViewDataType.POINTS, mutableMapOf())
                }

    }

    fun showSpecificPoint(pointName : String){
        // Keeps only positions with this name, and empties the list if none match; the others stay
        // gone until data is loaded again.
        positionLists.removeAll { t -> t.name != pointName }
        iGsViewDataChangeListener?.postInvalidate()
    }

    /**
     * The first argument is the type and a second one, if given, the name; an empty call throws an
     * index error.
     */
    override fun dataCombination(vararg data: String): MutableMap<String, String?> = mutableMapOf(Pair("POSITION_TYPE",data[0]), Pair("POSITION_NAME",data.getOrNull(1)))

    override fun getTaskName(): String {
        val positionType = nameMap["POSITION_TYPE"]
        val positionName = nameMap["POSITION_NAME"]
        // The quotes are literal, so name "A" with type "2" gives A'_'2.
        return "${positionName?:""}'_'${positionType?:""}"
    }

}
