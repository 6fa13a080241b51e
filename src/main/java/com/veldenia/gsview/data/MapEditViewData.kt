/*
 * Turns one Shape's polylines, polygons and circles into cached Paths and circle records, flipping
 * y against mapHeight, and draws them on a Canvas through the view matrix. setData and setSelect
 * both rebuild these caches through calculateShape, which also builds highlight paths for the
 * selected element and then asks the listener to redraw. updateView reads the caches together with
 * mData, so it draws nothing until setData has run. Subclasses supply the paints, the type, the
 * color and the spinner options, which the constructor requests in that order.
 */
package com.veldenia.gsview.data

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import com.veldenia.gsservicesdkgenerate.GridPosition
import com.veldenia.gsservicesdkgenerate.Shape
import com.veldenia.gsview.base.GsViewData
import com.veldenia.gsview.kt.GsViewModelCircleByXY
import com.veldenia.gsview.kt.MapEditSelect
import com.veldenia.gsview.kt.SpinnerBean
import java.util.concurrent.CopyOnWriteArrayList

abstract class MapEditViewData(context: Context, mapHeight: Int) :
    GsViewData<Shape, MapEditSelect>(context, mapHeight) {
    abstract fun getType(): String
    abstract fun getColor(): Int
    abstract fun initPaint()
    abstract fun initGraphicMode(): List<SpinnerBean>
    abstract fun initSelectMode(): SpinnerBean
    var linePaint: Paint? = null
    var polygonPaint: Paint? = null
    var circlePaint: Paint? = null
    var mData: Shape? = null
    /**
     * Copy-on-write lists, so loops in updateView run over a snapshot while calculateShape clears
     * and refills them.
     */
    private val lines: MutableList<Path> = CopyOnWriteArrayList<Path>()
    private val polygons: MutableList<Path> = CopyOnWriteArrayList<Path>()
    private val gsViewModelCircles: MutableList<GsViewModelCircleByXY> = CopyOnWriteArrayList<GsViewModelCircleByXY>()
    /**
     * Highlight paths for the selected polyline or polygon, drawn last with selectPaint.
     */
    private val selections: MutableList<Path> = CopyOnWriteArrayList<Path>()
    private val selectPaint: Paint?

    var selectMode: SpinnerBean = SpinnerBean()
        private set
    var graphicMode: List<SpinnerBean> = CopyOnWriteArrayList()
        private set
    init {
        // Red selection paint; changeSelectPaint later switches it between filled and outline.
        selectPaint = createPaint(Color.RED, Paint.Style.FILL_AND_STROKE)
        initPaint()
        selectMode = initSelectMode()
        graphicMode = initGraphicMode()
    }

    override fun init() {
    }

    override fun getDataList(): List<Shape>? {
        return null
    }

    override fun setDataList(dataList: List<Shape>) {
    }

    /**
     * 设置当前数据
     */
    override fun setData(data: Shape) {
        mData = data
        calculateShape()
    }

    override fun onDestroy() {
        lines.clear()
        polygons.clear()
        gsViewModelCircles.clear()
    }

    /**
     * 改变选中画笔样式
     */
    private fun changeSelectPaint(){
        if(mSelect == null) return
        when{
            // Type 1 is a polygon, so the highlight is filled; polylines and circles are outlined
            // only.
            mSelect?.type == 1 -> {
                selectPaint!!.style = Paint.Style.FILL_AND_STROKE
            }
            else -> {selectPaint!!.style = Paint.Style.STROKE}
        }
    }

    override fun getData(): Shape? {
        return mData
    }

    override fun getSelectDataList(): List<Shape> = createList(mData)

    private fun calculateShape() {
        lines.clear()
        polygons.clear()
        gsViewModelCircles.clear()
        selections.clear()
        // Type codes used with mSelect are 0 for polylines, 1 for polygons and 2 for circles, and
        // mSelect.size is the element's position in its list.
        val poly = mData?.polylines ?: mutableListOf()
        loopCalculatePath(poly, lines, 0)
        val polys = mData?.polygons ?: mutableListOf()
        loopCalculatePath(polys, polygons, 1)
        var j = 0
        mData?.circles?.forEach {
            j++
            if(mSelect != null && mSelect!!.type == 2 && j - 1 == mSelect!!.size) return@forEach
            gsViewModelCircles.add(
                GsViewModelCircleByXY(
                    it.center.x.toFloat(),
                    mapHeight - it.center.y.toFloat(),
                    it.radius.toFloat()
                )
            )
        }
        iGsViewDataChangeListener?.postInvalidate()
    }

    override fun setSelect(select: MapEditSelect?) {
        super.setSelect(select)
        select?.let { changeSelectPaint()}
        // Rerunning setData rebuilds every path, so the highlight moves to the new selection.
        mData?.let { setData(it) }
    }

    /**
     * 计算path
     */
    private fun loopCalculatePath(
        datas: List<List<GridPosition>>,
        paths: MutableList<Path>,
        type: Int
    ) {
        // One-based counter, so i - 1 is the element index compared with mSelect.size.
        var i = 0
        datas.forEach {
            i++
            var curPath: Path? = null
            val path = Path()
            if (it.isNotEmpty()) path.moveTo(it[0].x.toFloat(), mapHeight - it[0].y.toFloat())
            // Int.MAX_VALUE highlights the whole element; any other value is the start vertex of
            // one highlighted segment.
            val finger: Int = mSelect?.index ?: 0
            // An empty element never gets a highlight path.
            if (it.isNotEmpty() && mSelect != null && type == mSelect!!.type && i - 1 == mSelect!!.size) {
                curPath = Path()
                if (finger == Int.MAX_VALUE) curPath!!.moveTo(
                    it[0].x.toFloat(),
                    mapHeight - it[0].y.toFloat()
                )
                selections.add(curPath!!)

            }
            it.forEach { pos ->
                if (curPath != null && finger == Int.MAX_VALUE) {
                    curPath!!.lineTo(pos.x.toFloat(), mapHeight - pos.y.toFloat())
                } else if (curPath != null && finger == it.indexOf(pos)) {
                    curPath!!.moveTo(pos.x.toFloat(), mapHeight - pos.y.toFloat())
                    path.lineTo(pos.x.toFloat(), mapHeight - pos.y.toFloat())
                }else if(curPath != null && finger == (it.indexOf(pos) - 1)){
                    curPath!!.lineTo(pos.x.toFloat(), mapHeight - pos.y.toFloat())
                    path.moveTo(pos.x.toFloat(), mapHeight - pos.y.toFloat())
                } else{
                    path.lineTo(pos.x.toFloat(), mapHeight - pos.y.toFloat())
                }
            }
            // Only polygons are closed, which draws the edge from the last vertex back to the
            // first.
            if (type == 1) path.close()
            paths.add(path)
        }
    }

    override fun clear() {
        lines.clear()
        polygons.clear()
        gsViewModelCircles.clear()
        selections.clear()
        // A null mData makes updateView return before drawing anything.
        if(mData != null) mData = null

        iGsViewDataChangeListener?.postInvalidate()
    }

    override fun updateView(canvas: Canvas) {
        if (mData == null) return
        canvas.save()
        canvas.setMatrix(mMatrix)
        for (path in lines) {
            canvas.drawPath(path, linePaint!!)
        }
        for (path in polygons) {
            // Looks up the vertex count in mData.polygons, which assumes the cache keeps the same
            // order as the data.
            val t = polygons.indexOf(path)
            val size = mData!!.polygons[t].size
            // With three or fewer vertices the shape is also stroked with linePaint.
            if (size <= 3) { //顶点不超过三个时，同时画出线
                canvas.drawPath(path, linePaint!!)
            }
            canvas.drawPath(path, polygonPaint!!)
        }
        for (wrapCircle in gsViewModelCircles) {
            canvas.drawCircle(
                wrapCircle.cx,
                wrapCircle.cy,
                wrapCircle.radius,
                circlePaint!!
            )
        }
        for (path in selections) {
            if (selectPaint == null) continue
            canvas.drawPath(path, selectPaint)
        }
        // The selected circle is drawn over the others with selectPaint, and mSelect.size indexes
        // mData.circles.
        if(mSelect != null && mSelect!!.type == 2){
            val circles = mData!!.circles[mSelect!!.size]
            canvas.drawCircle(circles.center.x.toFloat(), mapHeight - circles.center.y.toFloat(), circles.radius.toFloat(), selectPaint!!)
        }
        canvas.restore()
    }
}
