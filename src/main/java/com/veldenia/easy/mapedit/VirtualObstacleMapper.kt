/*
 * Converts one virtual obstacle into a new bean to send, flipping the y coordinate of each point
 * against the view's map height and copying the other values. Shape lists are rebuilt one kind at
 * a time with blocking RxJava pipelines and then collected into a fresh ObstaclesBean. The
 * toServer flag decides which fields of the result receive that ObstaclesBean. The client path
 * keeps most types under obstacles. The server path always sets obstacles and also links the same
 * instance under a field chosen by the type code.
 */
package com.veldenia.easy.mapedit

import com.gs.gscontroler.bean.GridPositionBean
import com.gs.gscontroler.bean.RoadNetBean
import com.gs.gscontroler.bean.VirtualObstacleBean
import rx.Observable
import rx.functions.Func1

class VirtualObstacleMapper(
    private val presenter: MapEditPresenterImpl,
    private val toServer: Boolean
) : Func1<VirtualObstacleBean, VirtualObstacleBean> {


    override fun call(bean: VirtualObstacleBean): VirtualObstacleBean {
        // Only type, createDate, description and id are copied from the input; mapName comes from
        // the view, and the obstacle fields are filled further down.
        val sendVirtual = VirtualObstacleBean()
        sendVirtual.mapName = presenter.view.mapName()
        sendVirtual.type = bean.type
        sendVirtual.createDate = bean.createDate
        sendVirtual.description = bean.description
        sendVirtual.id = bean.id

        // Every shape list below is read from these obstacles of the input bean.
        val data = bean.obstacles

        //圆转圆
        val circleList = Observable.from(data.circles)
                .filter {
                    // Null entries are dropped before mapping, so the result can be shorter than
                    // the input circle list.
                    it != null
                }
                .map {
                    val circlesBean = VirtualObstacleBean.ObstaclesBean.CirclesBean()
                    circlesBean.radius = it.radius
                    // Flips y against the map height: with mapHeight 500 and center y 120 the new
                    // y is 380. The x value and the radius are kept.
                    circlesBean.center = GridPositionBean(it.center.x, presenter.view.mapHeight - it.center.y)
                    circlesBean
                }.toList().toBlocking().firstOrDefault(mutableListOf())

        //多段线转多段线
        val polylineList = presenter.transform(data.polylines)

        //多边形转多边形
        val polygonList = presenter.transform(data.polygons)

        //正方形转正方形
        val rectList = Observable.from(data.rectanglesWithIcon).toList().toBlocking().firstOrDefault(mutableListOf())

        //线转线
        val lineList = Observable.from(data.lines)
                .map {
                    val linesBean = VirtualObstacleBean.ObstaclesBean.LinesBean()
                    linesBean.start = GridPositionBean(it.start.x, presenter.view.mapHeight - it.start.y)
                    linesBean.end = GridPositionBean(it.end.x, presenter.view.mapHeight - it.end.y)
                    linesBean
                }.toList().toBlocking().firstOrDefault(mutableListOf())

        //长方形转长方形
        val rectangleList = Observable.from(data.rectangles)
                .map {
                    val rectanglesBean = VirtualObstacleBean.ObstaclesBean.RectanglesBean()
                    rectanglesBean.start = GridPositionBean(it.start.x, presenter.view.mapHeight - it.start.y)
                    rectanglesBean.end = GridPositionBean(it.end.x, presenter.view.mapHeight - it.end.y)
                    rectanglesBean
                }.toList().toBlocking().firstOrDefault(mutableListOf())

        //路网线转路网线
        val roadNetLineList =
                Observable.from(data.roadNetLineList)
                        .map {
                            // Each road-net line gets a fresh bean with its id, width, edge_dis
                            // and bidirectional flag, and its points flipped in y in the same
                            // order.
                            val roadNetLineBean = RoadNetBean().createRoadNetLineBean()
                            roadNetLineBean.id = it.id
                            roadNetLineBean.width = it.width
                            roadNetLineBean.edge_dis = it.edge_dis
                            roadNetLineBean.bidirectional = it.bidirectional
                            roadNetLineBean.polylines.addAll(Observable.from(it.polylines).map {
                                GridPositionBean(
                                    it.x,
                                    presenter.view.mapHeight - it.y
                                )
                            }.toList().toBlocking().firstOrDefault(mutableListOf()))
                            roadNetLineBean
                        }.toList().toBlocking().firstOrDefault(mutableListOf())

        //闭合曲线转
        val roadGson = Observable.from(data.roadNetGonsBeanList)
                .map {
                    // Road-net polygons keep only their id and their y-flipped vertices.
                    val roadNetGonsBean = RoadNetBean().createRoadNetGonsBean()
                    roadNetGonsBean.id = it.id
                    roadNetGonsBean.polygons.addAll(
                        Observable.from(it.polygons).map {
                            GridPositionBean(
                                it.x,
                                presenter.view.mapHeight - it.y
                            )
                        }.toList().toBlocking().firstOrDefault(mutableListOf())
                    )
                    roadNetGonsBean
                }.toList().toBlocking().firstOrDefault(mutableListOf())

        // One new ObstaclesBean holds every converted list; each branch below assigns this same
        // instance.
        val newObstacleBean = VirtualObstacleBean.ObstaclesBean()
        newObstacleBean.circles = circleList
        newObstacleBean.lines = lineList
        newObstacleBean.polygons = polygonList
        newObstacleBean.polylines = polylineList
        newObstacleBean.rectangles = rectangleList
        newObstacleBean.rectanglesWithIcon = rectList
        newObstacleBean.roadNetLineList = roadNetLineList
        newObstacleBean.roadNetGonsBeanList = roadGson

        // Outside the server path, type 300 fills only rectDecelerations. Every other type goes to
        // obstacles.
        if (!toServer) {
            // Type -13 is handled in opposite ways on the two paths: here the road-net polygons
            // are folded into polygons, while the server path clears polygons.
            when (sendVirtual.type) {
                -13 -> {
                    // The polygons list is replaced by each road-net polygon's vertex list, one
                    // entry per polygon, keeping their order.
                    newObstacleBean.polygons = Observable.from(newObstacleBean.roadNetGonsBeanList).map {
                        it.polygons
                    }.toList().toBlocking().firstOrDefault(mutableListOf())
                    sendVirtual.obstacles = newObstacleBean
                }
                300 -> {
                    sendVirtual.rectDecelerations = newObstacleBean
                }
                else -> {
                    sendVirtual.obstacles = newObstacleBean
                }
            }

        } else {

            // Set first for every type, so obstacles and the type-specific field below point to
            // the same object, and changes to one show in the other.
            sendVirtual.obstacles = newObstacleBean

            //需要单独拿出来
            when (sendVirtual.type) {
                // A type with no branch here leaves only obstacles set.
                1 -> {
                    sendVirtual.slopes = newObstacleBean
                }
                16 -> {
                    sendVirtual.edges = newObstacleBean
                }
                4 -> {
                    sendVirtual.carpets = newObstacleBean
                }
                5 -> {
                    sendVirtual.displays = newObstacleBean
                }
                10 -> {
                    sendVirtual.tempCarpet = newObstacleBean
                }
                8 -> {
                    sendVirtual.elevators = newObstacleBean
                }
                6 -> {
                    sendVirtual.decelerations = newObstacleBean
                }
                300 -> {
                    sendVirtual.rectDecelerations = newObstacleBean
                }
                9 -> {
                    sendVirtual.accessible = newObstacleBean
                }
                100 -> {
                    sendVirtual.glass = newObstacleBean
                }
                11 -> {
                    sendVirtual.whistle = newObstacleBean
                }
                7 -> {
                    sendVirtual.highlight = newObstacleBean
                }
                12 -> {
                    sendVirtual.exhibition = newObstacleBean
                }
                -12 -> {
                    sendVirtual.roadNetLine = newObstacleBean
                }
                -13 -> {
                    // Clearing polygons here also empties obstacles.polygons, since both fields
                    // share this instance.
                    newObstacleBean.polygons = mutableListOf()
                    sendVirtual.roadNetGons = newObstacleBean
                }
                401 -> {
                    sendVirtual.specialObstacles = newObstacleBean
                }
                0 -> {
                    sendVirtual.obstacles = newObstacleBean
                }
            }
        }


        return sendVirtual

    }


}
