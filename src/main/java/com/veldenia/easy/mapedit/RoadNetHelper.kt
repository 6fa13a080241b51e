/*
 * Snaps a touched map point onto the nearest road-net segment, or the nearest segment end, held in
 * the shared ROAD_LIST, as long as it lies closer than LINE_ADSORB_WIDTH. resetRoadNetList and
 * updateRoadNetAdsorbWidth set that shared state. getMapCenterPoint reads the state when its
 * Observable is subscribed, so the setters must run first. The distance, foot-of-perpendicular and
 * on-segment helpers wrap DegreeUtil on float copies of the coordinates. reset clears the lines
 * and restores the width, edge and direction defaults, but it leaves the snapping distance
 * untouched.
 */
package com.veldenia.easy.mapedit

import android.graphics.PointF
import com.veldenia.gsview.util.DegreeUtil
import com.gs.gscontroler.bean.GridPositionBean
import com.gs.gscontroler.bean.RoadNetBean
import io.reactivex.Observable

object RoadNetHelper {
    internal var ROAD_LIST: MutableList<RoadNetBean.RoadNetLineBean> = arrayListOf()     // 路网线列表
    /**
     * Snapping threshold in map units. A candidate must be strictly below it, and
     * updateRoadNetAdsorbWidth keeps it at twenty times the configured width.
     */
    internal var LINE_ADSORB_WIDTH = 40.0                                                // 最近线距离（大于即吸附不了）
    const val ROADNET_WIDTH_PARAM = "/strategy/console/adsorption_distance"   // 吸附距离键值
    @JvmField var ROAD_NET_WIDTH = 5.0                                                  // 路网宽度
    @JvmField var ROAD_NET_EDGEDIS = 1.0                                                // 边界距离
    @JvmField var ROAD_NET_DIRECTION = true                                             // 方向

    /**
     * 更新吸附距离
     *
     * @param width 长度
     */
    @JvmName("updateRoadNetAdsorbWidth")
    fun updateRoadNetAdsorbWidth(width : Double) {
        // Zero or negative widths are ignored, so the previous threshold stays; for example, a
        // width of 2.0 gives 40.0, the default.
        if (width > 0) {
            LINE_ADSORB_WIDTH = width * 20
        }
    }

    /**
     * 重置路网线列表
     *
     * @param roadNetBeans 路网线列表
     */
    @JvmStatic
    fun resetRoadNetList(roadNetBeans: List<RoadNetBean.RoadNetLineBean>) {
        // Stores a copy, so later changes to the caller's list and clear() in reset do not affect
        // each other.
        ROAD_LIST = roadNetBeans.toMutableList()
    }

    /**
     * 根据网络得到校准后的中心点位置
     *
     * @param checkPoint 校准点
     */
    @JvmName("getMapCenterPoint")
    fun getMapCenterPoint(checkPoint: PointF): Observable<PointF> {
        return Observable.just(checkPoint)
                .map { center ->
                    //最短吸附距离，即最近点与所有路网线距离
                    var minWidth = LINE_ADSORB_WIDTH
                    // This is a separate PointF from center, so the first endpoint snap writes
                    // into this copy instead of the caller's point.
                    var touchPt = PointF(center.x, center.y)

                    // 从已有路网获取所有线段
                    for (lineBean in ROAD_LIST) {
                        // 判断是否2个点坐标
                        if (lineBean.polylines.size < 2) continue

                        // 遍历路网线段
                        val size: Int = lineBean.polylines.size
                        // Each pair of neighbouring points forms one segment, so n points give n-1
                        // segments. minWidth carries over across all lines, so the overall nearest
                        // candidate wins.
                        for (i in 1 until size) {
                            val start: GridPositionBean = lineBean.polylines[i - 1]
                            val end: GridPositionBean = lineBean.polylines[i]
                            // 点到线距离
                            var range: Double = point2Line(start, end, center)
                            // 是否小于最小
                            if (range < minWidth) {
                                // 通过线段两点，获取点到线的垂点
                                val vPoint: PointF = getVerticalPoint(start, end, center)
                                // 判断点是否在线段之间
                                val inLine: Boolean = pointInLine(start, end, vPoint)
                                // point2Line measures the distance to the infinite line, so the
                                // foot only counts when it lies within the segment; otherwise the
                                // nearer end is tried.
                                if (inLine) {
                                    // 存在垂点
                                    minWidth = range
                                    touchPt = vPoint
                                } else {
                                    // 不存在垂点，判断前后点 选择端点
                                    val stRange: Double = adsorbDistance(start, center)
                                    // When both ends are equally far, the end point is chosen.
                                    // Either end replaces the snap only if it is below the current
                                    // minimum.
                                    val enRange: Double = adsorbDistance(end, center)
                                    // 不管前后，取最小距离
                                    if (stRange < enRange && stRange < minWidth) {
                                        minWidth = stRange
                                        touchPt.x = start.x
                                        touchPt.y = start.y
                                    } else if (enRange < minWidth) {
                                        minWidth = enRange
                                        touchPt.x = end.x
                                        touchPt.y = end.y
                                    }
                                }
                            }
                        }
                    }
                    // 比较最小距离，超过限制即返回原点
                    if (minWidth < LINE_ADSORB_WIDTH) {
                        touchPt
                    } else {
                        // Nothing came strictly within LINE_ADSORB_WIDTH, so the unsnapped input
                        // is emitted.
                        center
                    }
                }
    }

    /**
     * 距离
     */
    @JvmName("adsorbDistance")
    internal fun adsorbDistance(startPoint: GridPositionBean, checkPoint: PointF): Double {
        return DegreeUtil.distance(startPoint.x.toFloat(), startPoint.y.toFloat(), checkPoint.x.toFloat(), checkPoint.y.toFloat())
    }

    /**
     * 通过线段两点，点到线距离
     */
    @JvmName("point2Line")
    internal fun point2Line(startPointLine: GridPositionBean, endPointLine: GridPositionBean, checkPoint: PointF): Double {
        return DegreeUtil.pointToLine(startPointLine.x.toFloat(), startPointLine.y.toFloat(), endPointLine.x.toFloat(), endPointLine.y.toFloat(), checkPoint.x.toFloat(), checkPoint.y.toFloat())
    }

    /**
     * 通过线段两点，点到线垂点获取坐标
     */
    @JvmName("getVerticalPoint")
    internal fun getVerticalPoint(startPointLine: GridPositionBean, endPointLine: GridPositionBean, checkPoint: PointF): PointF {
        return DegreeUtil.calPointVerticalTwoPoint(startPointLine.x.toFloat(), startPointLine.y.toFloat(), endPointLine.x.toFloat(), endPointLine.y.toFloat(), checkPoint.x.toFloat(), checkPoint.y.toFloat())
    }

    /**
     * 判断点是否在线段之间
     */
    @JvmName("pointInLine")
    internal fun pointInLine(startPointLine: GridPositionBean, endPointLine: GridPositionBean, checkPoint: PointF): Boolean {
        var inLine = false
        // 线段长度
        val range: Double = DegreeUtil.distance(startPointLine.x.toFloat(), startPointLine.y.toFloat(),
                endPointLine.x.toFloat(), endPointLine.y.toFloat())

        // 点与两端点的距离
        val stRange: Double = DegreeUtil.distance(startPointLine.x.toFloat(), startPointLine.y.toFloat(),
                checkPoint.x.toFloat(), checkPoint.y.toFloat())
        val enRange: Double = DegreeUtil.distance(endPointLine.x.toFloat(), endPointLine.y.toFloat(),
                checkPoint.x.toFloat(), checkPoint.y.toFloat())

        // When the foot lies on the line, the larger end distance stays below the segment length
        // only strictly between the ends. For segment (0,0)-(10,0), foot (4,0) gives max 6 < 10,
        // which is true; foot (12,0) gives 12, which is false.
        if (stRange.coerceAtLeast(enRange) < range) {
            inLine = true
        }
        return inLine
    }

    /**
     * 重置
     */
    fun reset() {
        ROAD_LIST.clear()
        ROAD_NET_WIDTH = 5.0
        ROAD_NET_EDGEDIS = 1.0
        ROAD_NET_DIRECTION = true
    }
}
