/*
 * Builds drawable sketch routes from graph path data, given either directly through setData or
 * fetched by map and graph name through setNameMap. Fetched data can be cut down to one named path
 * or one path group, and is passed to rotateY when mapHeight is nonzero. conversionPath then turns
 * each path's lines and arcs into an android Path keyed by path name. mPaths and mGraphPathData
 * are written together after a conversion succeeds. updateView and getFirstPoint read them, and
 * updateView draws nothing until both are set.
 */
package com.veldenia.gsview.data

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.RectF
import com.veldenia.gsdatalib.GsSDK
import com.veldenia.gsdatalib.util.GsException
import com.veldenia.gsservicesdkgenerate.DataDelegate
import com.veldenia.gsservicesdkgenerate.GraphPathData
import com.veldenia.gsview.base.GsViewData
import com.veldenia.gsview.base.GsViewDataType
import com.veldenia.gsview.controlviewlistener.IGsViewFirstPointListener
import com.veldenia.gsview.kt.CalculateResult
import com.veldenia.gsview.kt.GsColorStr
import com.veldenia.gsview.kt.rotateY
import com.veldenia.gsview.util.DegreeUtil
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.math.abs

/**
 * Sketch绘制路径
 */
class SketchPathViewData(context: Context,mapHeight:Int) : GsViewData<GraphPathData, GraphPathData>(context,mapHeight),IGsViewFirstPointListener{
    /**
     * Used only by setNameMap to request a graph's path data by map and graph name.
     */
    private val dataApi = GsSDK.getApi(DataDelegate::class.java)
    private lateinit var circlePaint: Paint
    private lateinit var linePaint: Paint
    private var mGraphPathData: GraphPathData? = null
    /**
     * Replaced as a whole on each successful conversion and never edited in place; if two paths
     * share a name, the later one wins.
     */
    private var mPaths: Map<String, Path> = mapOf()
    /**
     * Base stroke width and dot radius in canvas units; updateView enlarges them when the matrix
     * zooms out.
     */
    private val LINE_PAINT_STROKE_WIDTH = 2f
    private val CIRCLE_RADIUS_DISTANCE = 3f
    /**
     * Both paints use the same colour; the line paint strokes and the circle paint fills.
     */
    override fun init() {
        linePaint = createPaint(GsColorStr.SKETCH_PATH_COLOR, Paint.Style.STROKE)
        circlePaint = createPaint(GsColorStr.SKETCH_PATH_COLOR, Paint.Style.FILL)
        linePaint.strokeWidth = LINE_PAINT_STROKE_WIDTH
        circlePaint.strokeWidth = 1f
        viewType = GsViewDataType.SKETCH_PATH
    }

    /**
     * Returns a new empty list on every call, so this view keeps no selection.
     */
    override fun getSelectDataList(): MutableList<GraphPathData> {
       return CopyOnWriteArrayList()
    }

    /**
     * The conversion runs before any field is assigned, so if it throws, the previous paths and
     * data stay in place. For data named "g" with a single path "p1", the tag is prefix&_&g&_&p1;
     * with any other path count it ends with the separator.
     */
    override fun setData(data: GraphPathData) {
        mPaths = conversionPath(data)
        mGraphPathData = data
        if (data.pathGroups.isNotEmpty()){
            prefix = GsViewDataType.SKETCH_PATH.value
        }
        tag = if (data.paths.size == 1){
            prefix + "&_&" + data.name + "&_&" + data.paths.first().name
        }else{
            prefix + "&_&" + data.name + "&_&"
        }
    }

    override fun getData(): GraphPathData? {
        return mGraphPathData
    }

    override fun getDataList(): List<GraphPathData>? {
        return emptyList()
    }

    /**
     * Only the data is cleared, but that is enough for updateView to stop drawing, because it
     * checks the data before the paths.
     */
    override fun clear() {
        mGraphPathData = null
    }

    /**
     * Compensates for zoom-out so lines and dots keep their base size on screen. At scale 0.5 the
     * radius becomes 6 and the stroke 4, which the matrix draws at 3 and 2. At scale 1 or more the
     * base values are used and grow with the matrix. The save and restore calls keep the replaced
     * matrix from reaching later drawing.
     */
    override fun updateView(canvas: Canvas) {
        if (mGraphPathData == null ||mPaths.isEmpty() ) return
        canvas.save()
        canvas.setMatrix(mMatrix)
        var distance = CIRCLE_RADIUS_DISTANCE
        var strokeWidth = LINE_PAINT_STROKE_WIDTH
        if (DegreeUtil.getScale(mMatrix) < 1) {
            distance = CIRCLE_RADIUS_DISTANCE / DegreeUtil.getScale(mMatrix)
            strokeWidth = LINE_PAINT_STROKE_WIDTH / DegreeUtil.getScale(mMatrix)
        }
        linePaint.strokeWidth = strokeWidth
        for ((_, value) in mPaths) {
            canvas.drawPath(value, linePaint)
        }
        // A dot is drawn for every point in the current data, including points where paths join.
        mGraphPathData?.points?.forEach {
            val x = it.gridPosition.x.toFloat()
            val y = it.gridPosition.y.toFloat()
            canvas.drawCircle(x, y, distance, circlePaint)
        }
        canvas.restore()
    }

    /**
     * Each line and its two endpoints are looked up by name; any missing reference throws
     * GsException and aborts the whole conversion. moveTo is issued only for the first line, so
     * later straight segments continue from the current point.
     */
    private fun conversionPath(pathData: GraphPathData): Map<String, Path> {
        val pathMap = mutableMapOf<String, Path>()
        pathData.paths.forEach { path ->
            val sketchPath = Path()
            path.lines.forEachIndexed { index, points ->
                val pathLine = pathData.lines.firstOrNull { it.name == points.name }
                    ?: throw GsException("GraphLine contains none GraphLine $points")
                val point1 = pathData.points.firstOrNull { it.name == pathLine.begin }
                    ?: throw GsException("GraphLine contains none GraphPoint ${pathLine.begin}")
                val point2 = pathData.points.firstOrNull { it.name == pathLine.end }
                    ?: throw GsException("GraphLine contains none GraphPoint ${pathLine.end}")
                val startX = point1.gridPosition.x.toFloat()
                val startY = point1.gridPosition.y.toFloat()
                val endX = point2.gridPosition.x.toFloat()
                val endY = point2.gridPosition.y.toFloat()
                if (index ==0){
                    sketchPath.moveTo(startX, startY)
                }
                // The radius is truncated to an Int before the test, so a radius of 0.6 is drawn
                // as a straight segment.
                if (pathLine.radius.toInt() == 0) {
                    sketchPath.lineTo(endX, endY)
                } else {
                    // The arc centre comes from the endpoints and the signed radius. Both angles
                    // are measured from that centre to each endpoint.
                    val centerPoint = DegreeUtil.getCenterPoint(
                        startX, startY, endX, endY,
                        pathLine.radius.toFloat()
                    )
                    val degree1 =
                        DegreeUtil.calcAngle2(
                            centerPoint.x,
                            centerPoint.y,
                            startX,
                            startY
                        )
                            .toFloat()
                    val degree2 =
                        DegreeUtil.calcAngle2(
                            centerPoint.x,
                            centerPoint.y,
                            endX,
                            endY
                        )
                            .toFloat()
                    // The bounding square of the circle, with side 2·|radius|, as addArc requires.
                    val rectF = RectF()
                    rectF.left = (centerPoint.x - abs(pathLine.radius)).toFloat()
                    rectF.top = (centerPoint.y - abs(pathLine.radius)).toFloat()
                    rectF.right = (centerPoint.x + abs(pathLine.radius)).toFloat()
                    rectF.bottom = (centerPoint.y + abs(pathLine.radius)).toFloat()
                    // The sign of the radius picks the arc's direction, and the sweep is always
                    // positive, wrapped by 360. With a positive radius, degree1=300 and
                    // degree2=30, the arc starts at 300 and sweeps 360-300+30=90. With a negative
                    // radius, degree1=30 and degree2=300, it starts at 300 and sweeps 90.
                    if (pathLine.radius < 0) {
                        if (degree2 > degree1) {
                            sketchPath.addArc(rectF, degree2, (360 + degree1 - degree2))
                        } else
                            sketchPath.addArc(rectF, degree2, (degree1 - degree2))
                    } else {
                        if (degree2 > degree1) {
                            sketchPath.addArc(rectF, degree1, (degree2 - degree1))
                        } else {
                            sketchPath.addArc(rectF, degree1, 360 - degree1 + degree2)
                        }
                    }
                    // addArc starts a new contour, so moving to the arc's end lets the next
                    // segment continue from there.
                    sketchPath.moveTo(endX, endY)
                }
            }
            pathMap[path.name] = sketchPath
        }
        return pathMap
    }

    override fun initPrefix():String {
      return  GsViewDataType.SKETCH_PATH.value
    }

    override fun onDestroy() {
         mGraphPathData = null
    }

    /**
     * A missing MAP_NAME or SKETCH_GRAPH_NAME throws immediately, before any request is made. The
     * tag ends with the path name when one is given, otherwise with the separator.
     */
    override fun setNameMap(nameMap: Map<String, String?>): Observable<CalculateResult> {
        val mapName = nameMap["MAP_NAME"] ?: throw GsException("Don't have MAP_NAME")
        val graphName = nameMap["SKETCH_GRAPH_NAME"] ?: throw GsException("Don't have SKETCH_GRAPH_NAME")
        val graphPathName = nameMap["SKETCH_GRAPH_PATH_NAME"]
        val graphPathGroupName = nameMap["SKETCH_GRAPH_PATH_GROUP_NAME"]
        if (graphPathGroupName.isNullOrEmpty()){
            prefix = GsViewDataType.SKETCH_PATH_GROUP.value
        }
        tag = if (!graphPathName.isNullOrEmpty()){
         prefix + "&_&" + graphName + "&_&" + graphPathName
        }else{
            prefix + "&_&" + graphName + "&_&"
        }
        // Results are handled on the io scheduler, so both the conversion and the field updates in
        // calculateGraphPath run there. An unsuccessful response throws inside map and reaches
        // subscribers as an error.
        return dataApi.graphPathData(
            mapName,
            graphName
        ).rx()
            .observeOn(Schedulers.io())
            .map { response ->
                if (response.successed) {
                    calculateGraphPath(response.data as GraphPathData, graphPathName,graphPathGroupName)
                } else {
                    throw GsException("Request path error:PathName = $graphName,MapName = $mapName,reason = ${response.msg}")
                }
            }
    }

    /**
     * Finds the first path's first point by name in the point list. If there is no data, path or
     * matching point, each coordinate falls back to -10000.
     */
    override fun getFirstPoint(): PointF {
        val points = if (mGraphPathData!=null) mGraphPathData?.points?.firstOrNull { it.name == mGraphPathData?.paths?.firstOrNull()?.points?.firstOrNull()?.name } else null
        return PointF(points?.gridPosition?.x?.toFloat() ?: -10000f,points?.gridPosition?.y?.toFloat() ?: -10000f)
    }

    private fun calculateGraphPath(
        graphPathData: GraphPathData,
        graphPathName: String?,
        graphPathGroupName: String?
    ): CalculateResult {
        // A path name takes priority over a group name. A group name that is empty but not null
        // still takes the group branch, which throws unless some group has that exact name.
        val data = when {
            !graphPathName.isNullOrEmpty() -> {
                createGraphPathDataByPath(
                    graphPathData,
                    graphPathName
                )
            }
            graphPathGroupName!=null -> {
                createGraphPathDataByPathGroup(
                    graphPathData,
                    graphPathGroupName
                )
            }
            else -> {
                graphPathData
            }
        }
        // rotateY is called before the conversion, so the paths are built from whatever
        // coordinates it leaves in data. A mapHeight of 0 skips it.
        if (mapHeight != 0) data.rotateY(mapHeight )
        val paths = conversionPath(data)
        mPaths = paths
        mGraphPathData = data
        return  CalculateResult(graphPathData.name, GsViewDataType.SKETCH_PATH,mPaths,true)
    }

    /**
     * Keeps the group's path order and resolves each entry to the graph's full path object. Points
     * and lines are gathered from those paths and deduplicated by name, keeping the first
     * occurrence, so points shared by adjacent paths appear once.
     */
    private fun createGraphPathDataByPathGroup(
        graphPathData: GraphPathData,
        graphPathGroupName: String
    ) : GraphPathData {
        val graphData = graphPathData
        val pathGroup = graphData.pathGroups.firstOrNull { it.name == graphPathGroupName }
            ?: throw GsException("Don't have graphPathGroupName: $graphPathGroupName")
        val paths = pathGroup.paths.map { path ->
            graphData.paths.firstOrNull { it.name == path.name }
            ?: throw GsException("GraphPathGroup contains none GraphPath:${path.name}")
        }.toMutableList()
        val points = paths.flatMap { path ->
            path.points
        }.map { point ->
            graphData.points.firstOrNull { it.name == point.name }
                ?: throw GsException("GraphPath contains none Points:${point.name}")
        }.distinctBy { it.name }.toMutableList()
        val lines = paths.flatMap { path ->
            path.lines
        }.map { line ->
            graphData.lines.firstOrNull { it.name == line.name }
                ?: throw GsException("GraphPath contains none Points:${line.name}")
        }.distinctBy { it.name }.toMutableList()
        return graphData.copy(points = points, pathGroups = mutableListOf(pathGroup), lines = lines, paths = paths)
    }

    /**
     * Filtering keeps the graph's own ordering of points and lines. Names that the path references
     * but the graph lacks are dropped here, so conversionPath throws for them later. The group
     * list is emptied.
     */
    private fun createGraphPathDataByPath(
        graphPathData: GraphPathData,
        graphPathName: String
    ): GraphPathData {
        val path = graphPathData.paths.firstOrNull { it.name == graphPathName }
            ?: throw GsException("Don't have graphPathName: $graphPathName")
        val points = graphPathData.points.filter { point ->
            path.points.any { it.name == point.name }
        }.toMutableList()
        val lines = graphPathData.lines.filter { line ->
            path.lines.any { it.name == line.name }
        }.toMutableList()
        val paths = mutableListOf(path)
        return graphPathData.copy(points = points, pathGroups = mutableListOf(),lines = lines,paths = paths)
    }

    /**
     * Expects at least three arguments, in the order graph, path, group; fewer throws
     * IndexOutOfBoundsException.
     */
    override fun dataCombination(vararg data: String): Map<String, String> {
       return mutableMapOf("SKETCH_GRAPH_NAME" to data[0],"SKETCH_GRAPH_PATH_NAME" to data[1],"SKETCH_GRAPH_PATH_GROUP_NAME" to data[2])
    }

    /**
     * Reads the nameMap held by the base class. A null path name falls back to the group name, so
     * graph "g" with group "grp" gives g&_&grp. An empty path name is not null, so it still takes
     * priority.
     */
    override fun getTaskName(): String {
        val graphName = nameMap["SKETCH_GRAPH_NAME"] ?: throw GsException("Don't have SKETCH_GRAPH_NAME")
        var graphPathName = nameMap["SKETCH_GRAPH_PATH_NAME"]
        val graphPathGroupName = nameMap["SKETCH_GRAPH_PATH_GROUP_NAME"]
        return graphName + "&_&" + (graphPathName ?: graphPathGroupName ?: "")
    }

    override fun setDataList(dataList: List<GraphPathData>) {
       //Sketch can not set DataList
    }
}
