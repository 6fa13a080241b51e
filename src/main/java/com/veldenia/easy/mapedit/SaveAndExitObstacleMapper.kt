/*
 * Turns one edited obstacle group into the service request that saves it when the user leaves the
 * map editor. call copies the group's identity fields into a fresh VirtualObstacleBean and
 * rebuilds each shape list, using helper mappers that receive this instance or
 * presenter.transform. It then chooses the endpoint and key string by the group's type. State
 * shared across calls is the caller's rawMapTypeFill array, whose first element may be set here,
 * the roadNetBean that collects lanes and junctions, and presenter.commitRoadStatus, which decides
 * whether a road-net group sends a request. Road-net shapes are added to roadNetBean before the
 * upload branch runs, so an upload includes the current group.
 */
package com.veldenia.easy.mapedit

import com.gs.gscontroler.bean.CommonResponseBean
import com.gs.gscontroler.bean.RoadNetBean
import com.gs.gscontroler.bean.VirtualObstacleBean
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Func1
import rx.schedulers.Schedulers

/**
 * Builds the upload request for one edited obstacle group when saving and leaving the map editor.
 */
class SaveAndExitObstacleMapper(val presenter: MapEditPresenterImpl,
                                private val rawMapTypeFill: Array<Boolean>, private val roadNetBean: RoadNetBean) :
    Func1<VirtualObstacleBean, Observable<CommonResponseBean<String>>> {
    /**
     * Returns the request Observable for the group's type. A type with no branch gets an
     * Observable that emits one null item.
     */
    override fun call(virtualObstacleBean: VirtualObstacleBean): Observable<CommonResponseBean<String>>? {
        // Only mapName, type, createDate, description and id are copied. Any other field of the
        // input bean is absent from the upload unless it is set later.
        val updateVirtualObstacleBean = VirtualObstacleBean()
        updateVirtualObstacleBean.mapName = presenter.view.mapName()
        updateVirtualObstacleBean.type = virtualObstacleBean.getType()
        updateVirtualObstacleBean.createDate = virtualObstacleBean.getCreateDate()
        updateVirtualObstacleBean.description = virtualObstacleBean.getDescription()
        updateVirtualObstacleBean.id = virtualObstacleBean.getID()
        // Selected mode 2 or 3 sets the shared flag to true. It is never reset here, so once set
        // it stays true for the rest of the save run and triggers detection in
        // SaveAndExitSubscriber.
        if (presenter.view.getSelectedMode() == 2 || presenter.view.getSelectedMode() == 3) {
            rawMapTypeFill[0] = true

        }
        // Circles rejected by CircleRadiusFilter are dropped, and the rest go through
        // CircleCenterConverter. toBlocking waits on the calling thread, and toList yields an
        // empty list when there are no circles.
        val circleList = Observable.from(
            virtualObstacleBean.getObstacles().getCircles())
                .filter(CircleRadiusFilter)
                .map(CircleCenterConverter(this, virtualObstacleBean))
                .toList().toBlocking().firstOrDefault(ArrayList())
        // Polylines and polygons go straight through presenter.transform instead of an Observable
        // chain.
        val polylineList = presenter.transform(virtualObstacleBean.getObstacles().getPolylines())
        val polygonList =
            presenter.transform(virtualObstacleBean.getObstacles().getPolygons())
        // Each line is mapped by LinesMapper, which is given this mapper so it can reach the
        // presenter.
        val lineList = Observable.from(
            virtualObstacleBean.getObstacles().getLines())
            .map(LinesMapper(this))
            .toList().toBlocking().firstOrDefault(ArrayList())
        // Rectangles pass through RectangleIdentity into a new list.
        val rectangleList = Observable.from(
            virtualObstacleBean.getObstacles().getRectangles())
            .map(RectangleIdentity)
            .toList().toBlocking().firstOrDefault(ArrayList())
        // Rectangles with icons are copied into a new list without any mapping.
        val rectanglesWithIconList = Observable.from(
            virtualObstacleBean.getObstacles().getRectanglesWithIcon())
            .toList().toBlocking().firstOrDefault(ArrayList())
        // Road-net lines and gons are built for every group, but they are used only when the type
        // is -12 or -13.
        val roadnetlineList = Observable.from(
            virtualObstacleBean.getObstacles().getRoadNetLineList())
            .map(RoadNetLinesMapper(this))
            .toList().toBlocking().firstOrDefault(ArrayList())
        val roadnetGonsList = Observable.from(
            virtualObstacleBean.getObstacles().getRoadNetGonsBeanList())
            .map(GonsListMapper(this))
            .toList().toBlocking().firstOrDefault(ArrayList())

        // Only six shape lists go into the ObstaclesBean. Road-net results go to roadNetBean
        // instead.
        val obstacles = VirtualObstacleBean.ObstaclesBean()
        obstacles.circles=(circleList)
        obstacles.lines=(lineList)
        obstacles.polygons=(polygonList)
        obstacles.polylines=(polylineList)
        obstacles.rectangles=(rectangleList)
        obstacles.rectanglesWithIcon=(rectanglesWithIconList)
        updateVirtualObstacleBean.obstacles=obstacles
        // Type -12 adds its lines to the lanes and type -13 adds its gons to the junctions.
        // Because roadNetBean outlives a single call, these lists keep growing with each road-net
        // group this mapper handles.
        if (updateVirtualObstacleBean.getType() == -12) {
            roadNetBean.getLane().addAll(roadnetlineList)
        } else if (updateVirtualObstacleBean.getType() == -13) {
            roadNetBean.getJunction().addAll(roadnetGonsList)
        }
        // For types 0 and 400 the shapes stay in obstacles. For the other upload types they are also set on
        // the field that matches the key string.
        if (updateVirtualObstacleBean.getType() == 0 || updateVirtualObstacleBean.getType() == 400) {
            // updateVirtualObstacleData takes the map name, a key string and the bean. Like the
            // branches below it, the call subscribes on the io scheduler and delivers its result
            // on the Android main thread.
            return presenter.mMapEditService.updateVirtualObstacleData(
                presenter.view.mapName(),
                "obstacles", updateVirtualObstacleBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        } else if (updateVirtualObstacleBean.getType() == 401) {
            // specialObstacles gets the same ObstaclesBean reference that obstacles holds, not a
            // copy. The branches below do the same for their own fields.
            updateVirtualObstacleBean.specialObstacles=(updateVirtualObstacleBean.getObstacles())
            return presenter.mMapEditService.updateVirtualObstacleData(
                presenter.view.mapName(),
                "specialObstacles",
                updateVirtualObstacleBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        } else if (updateVirtualObstacleBean.getType() == 4) {
            updateVirtualObstacleBean.carpets=(updateVirtualObstacleBean.getObstacles())
            return presenter.mMapEditService.updateVirtualObstacleData(
                presenter.view.mapName(),
                "carpets", updateVirtualObstacleBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        } else if (updateVirtualObstacleBean.getType() == 16) {
            updateVirtualObstacleBean.setEdges(updateVirtualObstacleBean.getObstacles())
            return presenter.mMapEditService.updateVirtualObstacleData(
                presenter.view.mapName(),
                "edges", updateVirtualObstacleBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        } else if (updateVirtualObstacleBean.getType() == 6) {
            updateVirtualObstacleBean.setDecelerations(updateVirtualObstacleBean.getObstacles())
            return presenter.mMapEditService.updateVirtualObstacleData(
                presenter.view.mapName(),
                "decelerations", updateVirtualObstacleBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        } else if (updateVirtualObstacleBean.getType() == 300) {
            updateVirtualObstacleBean.setRectDecelerations(updateVirtualObstacleBean.getObstacles())
            return presenter.mMapEditService.updateVirtualObstacleData(
                presenter.view.mapName(),
                "rectDecelerations",
                updateVirtualObstacleBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        } else if (updateVirtualObstacleBean.getType() == 10) {
            updateVirtualObstacleBean.setTempCarpet(updateVirtualObstacleBean.getObstacles())
            return presenter.mMapEditService.updateVirtualObstacleData(
                presenter.view.mapName(),
                "tempCarpet",
                updateVirtualObstacleBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        } else if (updateVirtualObstacleBean.getType() == 1) {
            updateVirtualObstacleBean.setSlopes(updateVirtualObstacleBean.getObstacles())
            return presenter.mMapEditService.updateVirtualObstacleData(
                presenter.view.mapName(),
                "slopes", updateVirtualObstacleBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        } else if (updateVirtualObstacleBean.getType() == 3) {
            // Type 3 goes through commitEditMapData with the key "unknown". Its response is then
            // flatMapped through LookEditMapPoller, so the Observable returned here is the one
            // that poller produces.
            return presenter.mMapEditService.commitEditMapData(presenter.view.mapName(),
                "unknown", updateVirtualObstacleBean)
                .flatMap(LookEditMapPoller(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        } else if (updateVirtualObstacleBean.getType() == 2) {
            // Type 2 commits with the key "remove" and flatMaps the response through
            // LookEditMapRetryPoller instead.
            return presenter.mMapEditService.commitEditMapData(presenter.view.mapName(),
                "remove", updateVirtualObstacleBean)
                .flatMap(
                    LookEditMapRetryPoller(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        } else if (updateVirtualObstacleBean.getType() == 5) {
            updateVirtualObstacleBean.displays=(updateVirtualObstacleBean.getObstacles())
            return presenter.mMapEditService.updateVirtualObstacleData(
                presenter.view.mapName(),
                "displays", updateVirtualObstacleBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        } else if (updateVirtualObstacleBean.getType() == 7) {
            updateVirtualObstacleBean.highlight=(updateVirtualObstacleBean.getObstacles())
            return presenter.mMapEditService.updateVirtualObstacleData(
                presenter.view.mapName(),
                "highlight",
                updateVirtualObstacleBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        } else if (updateVirtualObstacleBean.getType() == 8) {
            // The elevators field is filled, but the request sends only the view's elevator areas,
            // and the bean is not passed to updateElevatorAreas.
            updateVirtualObstacleBean.elevators=(updateVirtualObstacleBean.getObstacles())
            return presenter.mMapEditService.updateElevatorAreas(
                presenter.view.getElevatorAreas())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        } else if (updateVirtualObstacleBean.getType() == 11) {
            updateVirtualObstacleBean.whistle=(updateVirtualObstacleBean.getObstacles())
            return presenter.mMapEditService.updateVirtualObstacleData(
                presenter.view.mapName(),
                "whistle",
                updateVirtualObstacleBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        } else if (updateVirtualObstacleBean.getType() == 9) {
            updateVirtualObstacleBean.accessible=(updateVirtualObstacleBean.getObstacles())
            return presenter.mMapEditService.updateVirtualObstacleData(
                presenter.view.mapName(),
                "accessible",
                updateVirtualObstacleBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        } else if (updateVirtualObstacleBean.getType() == 12) {
            updateVirtualObstacleBean.exhibition=(updateVirtualObstacleBean.getObstacles())
            return presenter.mMapEditService.updateVirtualObstacleData(
                presenter.view.mapName(),
                "exhibition",
                updateVirtualObstacleBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        } else if (updateVirtualObstacleBean.getType() == 100) {
            updateVirtualObstacleBean.glass=(updateVirtualObstacleBean.getObstacles())
            return presenter.mMapEditService.updateVirtualObstacleData(
                presenter.view.mapName(),
                "glass", updateVirtualObstacleBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        } else if (updateVirtualObstacleBean.getType() == 13) {
            updateVirtualObstacleBean.sills=(updateVirtualObstacleBean.getObstacles())
            return presenter.mMapEditService.updateVirtualObstacleData(
                presenter.view.mapName(),
                "sills",
                updateVirtualObstacleBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        } else if (updateVirtualObstacleBean.getType() == 402) {
            updateVirtualObstacleBean.parkingLock=(updateVirtualObstacleBean.getObstacles())
            return presenter.mMapEditService.updateVirtualObstacleData(
                presenter.view.mapName(),
                "parkingLock",
                updateVirtualObstacleBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        } else if (updateVirtualObstacleBean.getType() == -13 ||
            updateVirtualObstacleBean.getType() ==
            -12) {
            // The road net is uploaded only once commitRoadStatus is set; the first road net entry just sets it
            if (presenter.commitRoadStatus) {
                // The whole roadNetBean is sent, holding lanes and junctions from every road net
                // group processed so far. Errors are replaced through SaveAndExitErrorMapper
                // rather than ending the stream.
                return presenter.mMapEditService.updateRoadNetPath(roadNetBean)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .onErrorReturn(SaveAndExitErrorMapper)
            } else {
                // This branch makes no network call. Every later road-net group finds the flag set
                // and sends the whole roadNetBean.
                presenter.commitRoadStatus = true
                // A success bean is emitted so this group still yields an item in the stream.
                return Observable.just(CommonResponseBean(true, "", ""))
            }
        }
        // Types with no branch, such as 14 or -1, emit a single null item. They produce no error
        // and no empty stream.
        return Observable.just<CommonResponseBean<String>>(null)
    }


}
