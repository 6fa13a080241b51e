/*
 * Presenter for the map editing screen: it sends edited virtual obstacles to the map service for
 * cleanup, checking and saving, and keeps the editor's point list in step with add, edit and
 * delete calls. Obstacle geometry crosses the wire with its y axis flipped against view.mapHeight.
 * On the way out preProcessing and transform flip it. On the way back convertVirData first copies
 * each bean's type-specific shape into obstacles, and preProcessing then flips it back. Saving is
 * one chained stream (backup, per-type uploads, optional road-net post, check result, glass doors,
 * custom areas), with the presenter itself and the rawMapTypeFill flag handed to the mappers and
 * the final subscriber.
 */
package com.veldenia.easy.mapedit

import android.content.Context
import com.veldenia.commonutillib.base.mvp.PresenterDelegate
import com.veldenia.commonutillib.detect.SimilarPointBean
import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.ui.dialog.CommonTextTipsDialog
import com.veldenia.commonutillib.util.getString
import com.veldenia.commonutillib.util.toIntOrDefault
import com.veldenia.commonutillib.util.errorToast
import com.veldenia.commonutillib.util.successToast
import com.veldenia.commonutillib.util.warnToast
import com.veldenia.gsdatalib.http.Api
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.gs.gscontroler.base.BaseSubscriber
import com.gs.gscontroler.bean.CommonResponseBean
import com.gs.gscontroler.bean.GridPositionBean
import com.gs.gscontroler.bean.PositionListBean
import com.gs.gscontroler.bean.RoadNetBean
import com.gs.gscontroler.bean.UpdatePositionListBean
import com.gs.gscontroler.bean.VirtualObstacleBean
import com.gs.gscontroler.http.HttpHelper
import com.gs.gscontroler.mapmange.CustomArea
import com.gs.gscontroler.mapmange.CustomAreaNetBean
import com.gs.gscontroler.mapmange.MapCheckResult
import com.gs.gscontroler.mapmange.SourceData
import com.gs.gscontroler.mapmange.service.MapEditService
import com.gs.gscontroler.util.BitmapManager
import com.gs.gscontroler.view.dialog.SimilarPointsDialog
import io.reactivex.Observable
import io.reactivex.rxkotlin.zipWith
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import com.veldenia.easy.R

/**
 * The view is reached through PresenterDelegate. Several helpers cast or call it as an Android
 * Context, so the view has to be a Context.
 */
class MapEditPresenterImpl : PresenterDelegate<MapEditContract.MapEditView>(),
    MapEditContract.MapEditPresenter {

    /**
     * Reset to false at the start of every save; the save chain posts the road net only if it is
     * true by the time each upload response arrives.
     */
    var commitRoadStatus = false
    /**
     * Latest check result, written by checkMap on success and by getCheckMapData on every response
     * (data may then be null); read through saveData and hasMapCheckResult.
     */
    private var mSaveResult: MapCheckResult? = null
    /**
     * Set true when a save starts and AND-ed with each upload's success, so it ends true only if
     * every step of the save succeeded.
     */
    var isFinish = false
    /**
     * Replaced by reference in getPositionList, so adds and removes here also change the list the
     * caller passed in.
     */
    override var pointList: MutableList<PositionListBean> = ArrayList()

    /**
     * 优化图
     */
    override fun optimizationMapData(virtualObstacleBeen: List<VirtualObstacleBean>) {
        //预处理传回来的数据
        val preProData = preProcessing(virtualObstacleBeen)
        // preProcessing has already flipped the y of every point in place, so the caller's beans
        // now hold server coordinates.
        view.showLoadingDialog()
        // Only type 0 keeps its polygons in obstacles on the way out; every other type gets an
        // empty ObstaclesBean, so type 400 is cleared here as well.
        for (bean in preProData) {
            if (bean.type != 0) {
                bean.obstacles = VirtualObstacleBean.ObstaclesBean()
            }
        }
        // Request body: {"map_name": <map>, "data": {"obstacles": [...]}}.
        val params = JsonObject()
        params.addProperty("map_name", view.mapName())

        val data = JsonObject().let {
            it.add("obstacles", Gson().toJsonTree(preProData))
            it
        }
        params.add("data", data)
        // The loading dialog closes in doAfterTerminate, so it closes on success and on error
        // alike.
        mMapEditService.cleanObstacles(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doAfterTerminate { view.dismissLoadingDialog() }
            .map { t: CommonResponseBean<SourceData> ->
                if (t.isSuccessed && t.data != null) {
                    val data = t.data
                    // The server returns shapes in type-specific fields; convertVirData moves each
                    // into obstacles, where the editor reads them, before the y axis is flipped
                    // back.
                    for (bean in data.obstacles) {
                        bean.obstacles = convertVirData(bean)
                    }
                    data.obstacles = preProcessing(data.obstacles, false)
                }
                t
            }
            .subscribe(object : BaseSubscriber<CommonResponseBean<SourceData>>() {
                override fun onNext(sourceDataCommonResponseBean: CommonResponseBean<SourceData>) {
                    // This is also reached for a failed response; the view then gets whatever data
                    // the response carried, which may be null.
                    view.syncCleanMapData(sourceDataCommonResponseBean.data)
                }
            })
    }

    override fun saveAll(
        virtualObstacleBean: List<VirtualObstacleBean>,
        paramsBean: List<CustomArea>
    ) {
        // saveAll and saveAndExit are the same operation; everything is done inside saveAndExit.
        saveAndExit(virtualObstacleBean, paramsBean)
    }

    private fun saveAndExit(
        virtualObstacleBeen: List<VirtualObstacleBean>,
        paramsBean: List<CustomArea>
    ) {
        // Must be reset before the uploads start, because the road-net check further down reads
        // whatever value the uploads have left.
        commitRoadStatus = false
        val roadNetBean = RoadNetBean() // 最后 post 路网信息
        roadNetBean.map_name = view.mapName()
        view.showLoadingDialog()
        // Starts optimistic; the doOnNext after the road-net step clears it on the first failed
        // response.
        isFinish = true
        // Set by the obstacle mapper when a raw map layer (mode 2 or 3) is saved; the subscriber then
        // runs the similar-point detection before the recalculation.
        val rawMapTypeFill = arrayOf(false)
        // The backup is the first request; the per-type uploads only begin after it emits.
        val params = JsonObject()
        params.addProperty("map_name", view.mapName())
        // Whether the backup succeeds or fails, the obstacle list is re-emitted one bean at a
        // time, so a failed backup does not stop the save. Each bean then becomes its own upload
        // request.
        mMapEditService.backupObstacleFile(params)
            .subscribeOn(Schedulers.io())
            .flatMap { rx.Observable.from(virtualObstacleBeen) }
            .onErrorResumeNext { throwable ->
                throwable?.printStackTrace()
                rx.Observable.from(virtualObstacleBeen)
            }
            // 保存虚拟墙: each group uploaded under its type's key; lanes and junctions gather in roadNetBean
            .flatMap(SaveAndExitObstacleMapper(this, rawMapTypeFill, roadNetBean))
            .subscribeOn(Schedulers.io())
            .flatMap { listGsResponseBean ->
                // The road net is posted only when the save succeeded and commitRoadStatus is true at
                // this point: false when the save started, SaveAndExitObstacleMapper sets it at the first road group.
                if (listGsResponseBean?.isSuccessed == true && commitRoadStatus) {
                    // The road-net request replaces this upload's response downstream, so its
                    // success is what isFinish sees for this step.
                    return@flatMap mMapEditService.updateRoadNetPath(roadNetBean)
                }
                rx.Observable.just(listGsResponseBean)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { listGsResponseBean ->
                isFinish = isFinish && (listGsResponseBean?.isSuccessed ?: false)
            }
            .toList()
            .flatMap {
                // Runs once, after toList has gathered every upload response; by then isFinish is
                // the AND of all of them, e.g. true, false, true leaves it false.
                mMapEditService.saveCheckResult(
                    view.mapName()
                )
            }
            .flatMap(SaveGlassDoorMapper(this)) // the glass doors and turnstiles marked
            .onErrorReturn {
                // Any error in the backup, upload, check or glass-door steps lands here; the chain
                // keeps going with null so custom areas are still uploaded, but the save is marked
                // unfinished.
                isFinish = false
                null
            }
            .flatMap { bean ->
                // 自定义区域的 y 坐标按地图高度翻转后再提交
                for ((points) in paramsBean) {
                    // For each CustomArea the destructured first component is its point list; the
                    // points are changed in place.
                    for (point in points) {
                        // Flips to server coordinates, e.g. mapHeight 600 and y 150 gives 450.
                        // Calling saveAll twice with the same list flips the points back to 150.
                        point.y = view.mapHeight - point.y
                    }
                }
                // The incoming bean (possibly null after an error) is not used; only the flipped
                // areas are sent.
                mMapEditService.updateCustomArea(
                    CustomAreaNetBean(view.mapName(), paramsBean)
                )
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(SaveAndExitSubscriber(this, rawMapTypeFill, null))
    }

    override fun checkMap(
        virtualObstacleBean: List<VirtualObstacleBean>,
        sourceData: List<VirtualObstacleBean>,
        paramsBean: List<CustomArea>
    ) {
        // Unlike optimizationMapData, the outgoing beans are not passed through preProcessing
        // here, so their points are sent without the y flip. The sourceData parameter is not read.
        view.showLoadingDialog()
        // Same clearing rule as optimizationMapData: only type 0 keeps its obstacles shape in the
        // request.
        for (bean in virtualObstacleBean) {
            if (bean.type != 0) {
                bean.obstacles = VirtualObstacleBean.ObstaclesBean()
            }
        }
        val params = JsonObject()
        params.addProperty("map_name", view.mapName())
        val data2 = JsonObject()
        val data = Gson()
        data2.add("obstacles", data.toJsonTree(virtualObstacleBean))
        params.add("data", data2)
        // The response carries both the check result and the server's copy of the source
        // obstacles, which are converted back to editor form below.
        mMapEditService.checkMap(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doAfterTerminate { view.dismissLoadingDialog() }
            .map { t ->
                if (t.isSuccessed && t.data != null) {
                    // Each source bean's type-specific shape is copied into obstacles before the y
                    // flip, mirroring optimizationMapData.
                    val mapCheckResult = t.data as MapCheckResult
                    for (bean: VirtualObstacleBean in mapCheckResult.sourceData.obstacles) {
                        bean.obstacles = convertVirData(bean)
                    }
                    val sourceData = (t.data as MapCheckResult).sourceData
                    sourceData.obstacles =
                        preProcessing(
                            (t.data as MapCheckResult).sourceData.obstacles,
                            false
                        )
                }
                t
            }
            .subscribe(object : BaseSubscriber<CommonResponseBean<MapCheckResult>>() {
                override fun onNext(listGsResponseBean: CommonResponseBean<MapCheckResult>) {
                    if (listGsResponseBean.isSuccessed) {
                        // Only a successful check replaces the cached result; a failed one keeps
                        // the previous result and shows the server message.
                        mSaveResult = listGsResponseBean.data
                        view.syncCheckStatus()
                        view.receiveCheckMapResult(listGsResponseBean.data, false)
                    } else {
                        errorToast(listGsResponseBean.msg)
                    }
                }
            })
    }

    override val saveData: MapCheckResult?
        get() = mSaveResult

    override fun hasMapCheckResult(): Boolean {
        // True only when a result is cached and its checkResult is non-null and non-empty; a check
        // with no findings counts as no result.
        return mSaveResult != null && mSaveResult!!.checkResult != null && !mSaveResult!!.checkResult.isEmpty()
    }

    /**
     * 更新地灯标记
     */
    override fun updateGroundLamp() {
        val mapCommontGsResponseBeanObservable =
            Api.virtualObstacles(view.mapName()).rxData()
        // When groundlamp is null the view's marks are left as they were.
        commit(mapCommontGsResponseBeanObservable) {
            if (it.groundlamp != null) {
                view.updateMark(it.groundlamp!!.circles)
            }
        }
    }

    /**
     * 新增点位之前执行，type = 13代表工作站
     */
    override fun isEnableCreatePoint(): Boolean {
        // Linear scan that stops at the first type 13 point; an empty list always ends in the
        // warning and false.
        for (point in pointList) {
            if (point.type == 13) {
                return true
            }
        }
        warnToast(getString(R.string.easy_map_edit_tips_create_workstation_first))
        return false
    }

    /**
     * 删除单个点位
     */
    override fun deletePoint(positionName: String) {
        // The local list and the view are changed only after the server confirms the delete.
        commit(loadingDialog(Api.deletePoint(view.mapName(), positionName).rxData())) {
            view.removePoint(positionName)
            // Only the first point with that name is found and removed; a duplicate name would
            // stay in pointList.
            val listPositionInfo = pointList.firstOrNull { it.name == positionName }
            view.updateWaitData(listPositionInfo!!)
            pointList.remove(listPositionInfo)
            view.refreshMapLayerViewList()
        }
    }

    override fun addCurrentPoint(bean: PositionListBean) {
        // The server creates the point from these fields and returns it; the returned bean, not
        // the argument, is what gets shown and stored.
        mMapEditService.addPosition(
            bean.name,
            bean.type,
            bean.isCanInit,
            bean.pointFunction.toString(),
            bean.loraAddress,
            bean.areaId
        )
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { beanCommonResponseBean ->
                if (beanCommonResponseBean.isSuccessed) {
                    // The binding task id and name are copied from the request bean onto the
                    // returned one before it is displayed and added to pointList.
                    beanCommonResponseBean.data.checked = true
                    beanCommonResponseBean.data.bindingTaskId =
                        bean.bindingTaskId
                    beanCommonResponseBean.data.bindingTaskName =
                        bean.bindingTaskName
                    view.addVisiblePoint(beanCommonResponseBean.data)
                    pointList.add(beanCommonResponseBean.data)
                    successToast(getString(R.string.added_succeed))
                } else {
                    // Three known error codes get a dialog and return early, skipping the toast;
                    // any other code, or a null code, falls through to errorToast.
                    if (beanCommonResponseBean.errorCode != null) {
                        when (beanCommonResponseBean.errorCode) {
                            "ADD_QRCODE_EXIST_QRCODE" -> {
                                showAddQrCodeErrorInfo(
                                    context.getString(
                                        R.string.easy_map_edit_tips_add_point_qr_point_exit,
                                        beanCommonResponseBean.msg
                                    )
                                )
                                return@doOnNext
                            }
                            "LOCALIZATION_NOT_READY", "ADD_QRCODE_LOCALIZATION_NOT_READY" -> {
                                showAddQrCodeErrorInfo(
                                    getString(R.string.easy_map_edit_tips_add_point_no_location)
                                )
                                return@doOnNext
                            }
                            "ADD_QRCODE_NOT_RECEIVE_MSG" -> {
                                showAddQrCodeErrorInfo(
                                    getString(R.string.easy_map_edit_tips_add_point_no_qr_code)
                                )
                                return@doOnNext
                            }
                        }
                    }
                    errorToast(beanCommonResponseBean.msg)
                }
            }
            .filter { beanCommonResponseBean -> beanCommonResponseBean.isSuccessed }
            .flatMap { responseBean ->
                // type == 11 的点位需同步任务绑定：未选任务则删除，否则绑定
                if (responseBean.isSuccessed) {
                    // After the filter only successful responses arrive here. A type 11 point with
                    // no task name has its QR task deleted; otherwise it is bound to
                    // bindingTaskId.
                    if (responseBean.data.type == 11) {
                        if (responseBean.data.bindingTaskName.isNullOrEmpty()) {
                            return@flatMap mMapEditService.deleteQrTask(
                                responseBean.data.name,
                                view.mapName()
                            )
                        }
                        return@flatMap mMapEditService.bindingTask(
                            responseBean.data.name,
                            view.mapName(),
                            responseBean.data.bindingTaskId
                        )
                    }
                }
                // Points of other types emit a placeholder so the subscriber still refreshes the
                // layer list and shows the success toast.
                rx.Observable.just("")
            }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { view.showLoadingDialog() }
            .doAfterTerminate { view.dismissLoadingDialog() }
            .subscribe({
                // Runs only when a successful add and any task step have finished; errors are only
                // printed, and the loading dialog closes either way through doAfterTerminate.
                view.refreshMapLayerViewList()
                successToast(
                    getString(R.string.easy_map_edit_tips_point_add_success)
                )
            }, { it.printStackTrace() })
    }

    /**
     * Single-button tip dialog used for the QR and localization error codes of the add and edit
     * flows.
     */
    fun showAddQrCodeErrorInfo(errorMsg: String) {
        CommonTextTipsDialog(context)
            .content(errorMsg)
            .singleButton(true)
            .show()
    }


    /**
     * 确认点编辑
     */
    override fun addNormalPoint(bean: PositionListBean, edit: Boolean) {
        // Both branches share the error-code handling and the type 11 task step; only the request,
        // the local list update and the success text differ.
        if (edit) {
            // The old name is sent with the edited bean, so the point can be renamed.
            mMapEditService.updatePointV2(
                UpdatePositionListBean(bean.originalName, bean)
            )
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { beanCommonResponseBean ->
                    if (beanCommonResponseBean.isSuccessed) {
                        beanCommonResponseBean.data.checked = true
                        beanCommonResponseBean.data.bindingTaskId =
                            bean.bindingTaskId
                        beanCommonResponseBean.data.bindingTaskName =
                            bean.bindingTaskName
                        // The returned point replaces the one under the old name.
                        view.removePoint(bean.originalName)
                        // removeAll drops every entry with the old name, unlike deletePoint, which
                        // removes only the first.
                        pointList.removeAll { it.name == bean.originalName }
                        view.addVisiblePoint(beanCommonResponseBean.data)
                        pointList.add(beanCommonResponseBean.data)
                    } else {
                        if (beanCommonResponseBean.errorCode != null) {
                            when (beanCommonResponseBean.errorCode) {
                                "ADD_QRCODE_EXIST_QRCODE" -> {
                                    showAddQrCodeErrorInfo(
                                        context.getString(
                                            R.string.easy_map_edit_tips_add_point_qr_point_exit,
                                            beanCommonResponseBean.msg
                                        )
                                    )
                                    return@doOnNext
                                }
                                "LOCALIZATION_NOT_READY", "ADD_QRCODE_LOCALIZATION_NOT_READY" -> {
                                    showAddQrCodeErrorInfo(getString(R.string.easy_map_edit_tips_add_point_no_location))
                                    return@doOnNext
                                }
                                "ADD_QRCODE_NOT_RECEIVE_MSG" -> {
                                    showAddQrCodeErrorInfo(getString(R.string.easy_map_edit_tips_add_point_no_qr_code))
                                    return@doOnNext
                                }
                            }
                        }
                        errorToast(beanCommonResponseBean.msg)
                    }
                }
                .filter { response -> response.isSuccessed }
                .flatMap { responseBean ->
                    if (responseBean.isSuccessed) {
                        if (responseBean.data.type == 11) {
                            if (responseBean.data.bindingTaskName.isNullOrEmpty()) {
                                return@flatMap mMapEditService.deleteQrTask(
                                    responseBean.data.name,
                                    view.mapName()
                                )
                            }
                            return@flatMap mMapEditService.bindingTask(
                                responseBean.data.name,
                                view.mapName(),
                                responseBean.data.bindingTaskId
                            )
                        }
                    }
                    rx.Observable.just("")
                }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { view.showLoadingDialog() }
                .doAfterTerminate { view.dismissLoadingDialog() }
                .subscribe({
                    view.refreshMapLayerViewList()
                    successToast(
                        getString(R.string.easy_map_edit_tips_point_edit_success)
                    )
                }, { it.printStackTrace() })
        } else {
            // New point built from the bean; on success it is shown and appended to pointList.
            mMapEditService.addPointV2(bean)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { beanCommonResponseBean ->
                    if (beanCommonResponseBean.isSuccessed) {
                        beanCommonResponseBean.data.checked = true
                        beanCommonResponseBean.data.bindingTaskId =
                            bean.bindingTaskId
                        beanCommonResponseBean.data.bindingTaskName =
                            bean.bindingTaskName
                        view.addVisiblePoint(beanCommonResponseBean.data)
                        pointList.add(beanCommonResponseBean.data)
                    } else {
                        if (beanCommonResponseBean.errorCode != null) {
                            when (beanCommonResponseBean.errorCode) {
                                "ADD_QRCODE_EXIST_QRCODE" -> {
                                    showAddQrCodeErrorInfo(
                                        context.getString(
                                            R.string.easy_map_edit_tips_add_point_qr_point_exit,
                                            beanCommonResponseBean.msg
                                        )
                                    )
                                    return@doOnNext
                                }
                                "LOCALIZATION_NOT_READY", "ADD_QRCODE_LOCALIZATION_NOT_READY" -> {
                                    showAddQrCodeErrorInfo(
                                        getString(R.string.easy_map_edit_tips_add_point_no_location)
                                    )
                                    return@doOnNext
                                }
                                "ADD_QRCODE_NOT_RECEIVE_MSG" -> {
                                    showAddQrCodeErrorInfo(
                                        getString(R.string.easy_map_edit_tips_add_point_no_qr_code)
                                    )
                                    return@doOnNext
                                }
                            }
                        }
                        errorToast(beanCommonResponseBean.msg)
                    }
                }
                .filter { execution -> execution.isSuccessed }
                .flatMap { responseBean ->
                    if (responseBean.isSuccessed) {
                        if (responseBean.data.type == 11) {
                            if (responseBean.data.bindingTaskName.isNullOrEmpty()) {
                                return@flatMap mMapEditService.deleteQrTask(
                                    responseBean.data.name,
                                    view.mapName()
                                )
                            }
                            return@flatMap mMapEditService.bindingTask(
                                responseBean.data.name,
                                view.mapName(),
                                responseBean.data.bindingTaskId
                            )
                        }
                    }
                    rx.Observable.just("")
                }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { view.showLoadingDialog() }
                .doAfterTerminate { view.dismissLoadingDialog() }
                .subscribe({
                    view.refreshMapLayerViewList()
                    successToast(
                        getString(R.string.easy_map_edit_tips_point_add_success)
                    )
                }, { it.printStackTrace() })
        }
    }

    /**
     * Returns the same bean objects, with each polygon list replaced by transform's result and its
     * points flipped in place. A bean whose obstacles is null passes through unchanged.
     */
    override fun preProcessing(
        virtualObstacleBeen: List<VirtualObstacleBean>,
        toServer: Boolean
    ): List<VirtualObstacleBean> {
        // rx.Observable.from is turned back into a plain list with toBlocking, so the whole call
        // runs synchronously on the calling thread.
        val data = rx.Observable.from(virtualObstacleBeen)
            .map { obstacle ->
                obstacle.obstacles?.let { shape ->
                    shape.polygons = transform(shape.polygons)
                }
                obstacle
            }
            .toList()
            .toBlocking()
            .first()
        return data
    }

    fun showDetectSimilarPointResult(pointBeans: List<SimilarPointBean>) {
        // Casting the view to Context needs the view to be an Android Context, such as an
        // Activity.
        val dialog = SimilarPointsDialog(view as Context)
        dialog.setPointList(pointBeans)
        // Confirming the similar-point list is what starts the area path recalculation.
        dialog.onConfirmClickListener {
            requestRecalculateStart()
            dismiss()
        }
        dialog.show()
    }

    /**
     * Reports progress to the view. A value of 100 means the recalculation is done, e.g. "42"
     * updates to 42 unfinished, while "100" clears the bitmap cache, starts the sync and updates
     * to 100 finished.
     */
    fun requestRecalculateStart() {
        view.showLoadingDialog()
        commitWithError(
            Api.calculateAreaPath(view.mapName()).loadingCompose(),
            {
                // A value that cannot be read as an int becomes 0, and the view then shows 0
                // progress.
                val toIntOrDefault = it.toIntOrDefault(0)
                if (toIntOrDefault == 100) {
                    BitmapManager.getInstance().clearAllCache()
                    showSyncMapToServerDialog()
                }
                view.update(
                    toIntOrDefault,
                    toIntOrDefault == 100
                )
            }, {
                // On error the map is still synced, and the screen then closes.
                showSyncMapToServerDialog()
            }
        )
    }

    private fun <T> Observable<T>.loadingCompose(): Observable<T> = this.compose {
        // doFinally runs after completion, error or disposal, so the progress indicator is
        // dismissed on every outcome.
        it.doFinally { view.dismissProgress() }
    }

    private fun showSyncMapToServerDialog() {
        // The view is finished once the sync request ends, whether it succeeded or failed.
        val observable = Api.syncMap(1, view.mapName())
            .doFinally { view.finishDirectly() }
        commit(observable) { }
        // The disk cache is cleared right away, without waiting for the sync response.
        HttpHelper.clearDiskDataCache()
    }

    /**
     * 按类型取出对应的障碍数据
     */
    private fun convertVirData(bean: VirtualObstacleBean): VirtualObstacleBean.ObstaclesBean {
        // Selects the field that holds this type's shape, e.g. type 16 gives edges. Types 0 and
        // 400 share obstacles, and an unknown type gets an empty bean.
        return when (bean.type) {
            16 -> bean.edges
            100 -> bean.glass
            300 -> bean.rectDecelerations
            -13 -> bean.getRoadNetGons()
            -12 -> bean.getRoadNetLine()
            0, 400 -> bean.obstacles
            1 -> bean.slopes
            4 -> bean.carpets
            5 -> bean.displays
            6 -> bean.decelerations
            7 -> bean.highlight
            8 -> bean.elevators
            9 -> bean.accessible
            10 -> bean.tempCarpet
            11 -> bean.whistle
            12 -> bean.exhibition
            401 -> bean.specialObstacles
            else -> VirtualObstacleBean.ObstaclesBean()
        }
    }

    /**
     * Mirrors each point about the map height, e.g. mapHeight 600 and y 100 gives 500. The points
     * are changed in place, so flipping twice restores them.
     */
    fun transform(graphics: List<List<GridPositionBean>>): List<List<GridPositionBean>> {
        // toSet keeps the first of any polygons that are equal as lists, and the filter then
        // removes empty polygons. An empty input returns an empty list.
        val data = rx.Observable.from(graphics.toSet())
            .map { points -> points.onEach { it.y = view.mapHeight - it.y } }
            .filter { it.isNotEmpty() }
            .toList()
            .toBlocking()
            .firstOrDefault(ArrayList())
        return data
    }

    override fun start() {
        // The three loads run independently of each other; none waits on another's result.
        getCheckMapData()
        getUserConfig()
        getRoadNetConfig()
    }

    /**
     * 获取检测数据
     */
    private fun getCheckMapData() {
        mMapEditService.getCheckData(view.mapName())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { t: CommonResponseBean<MapCheckResult> ->
                if (t.isSuccessed) {
                    // The null-safe chain leaves the obstacles untouched when the data, the source
                    // data or the obstacle list is missing.
                    val obstacleBeans = t.data?.sourceData?.obstacles
                    if (obstacleBeans != null) {
                        for (bean: VirtualObstacleBean in t.data.sourceData.obstacles) {
                            bean.obstacles = convertVirData(bean)
                        }
                        t.data.sourceData.obstacles =
                            preProcessing(obstacleBeans, false)
                    }
                }
                t
            }
            .subscribe(object : BaseSubscriber<CommonResponseBean<MapCheckResult>>() {
                override fun onNext(mapCheckResult: CommonResponseBean<MapCheckResult>) {
                    // Stored even for a failed response, so a failed load can replace an earlier
                    // result with null data.
                    mSaveResult = mapCheckResult.data
                    view.syncCheckStatus()
                }
            })
    }

    /**
     * Created on first access and then reused by every request in this presenter.
     */
    val mMapEditService: MapEditService by lazy { MapEditServiceFactory() }

    override fun getPositionList(pointsList: MutableList<PositionListBean>) {
        // Keeps the caller's list itself rather than a copy.
        pointList = pointsList
    }

    private fun getUserConfig() {
        // Filled by the doOnNext side effects below before the zip emits, then passed to
        // setupRecyclers as the terrain types to hide: glass doors (15) when the setting is off,
        // lanes and crossings (-12, -13) on a map whose scene is not a park.
        val hiddenSet = HashSet<Int>()
        // A failed read counts as false, so this source always emits and the zip below can fire.
        val local = Api.robotParamByName("/strategy/app/glassdoor_edit").rxData()
            .map<Boolean>(UserConfigBooleanMapper)
            .onErrorReturnItem(false)
            .doOnNext(HideGlassDoorConsumer(hiddenSet))

        // Also falls back to false on error, for the same reason.
        val cloud = Api.map(view.mapName(), "").rxData()
            .map(ParkSceneFilter)
            .onErrorReturnItem(false)
            .doOnNext(HideLaneAndCrossingConsumer(hiddenSet))

        // The zipped pair is not used; by the time it emits, both doOnNext steps have already
        // filled hiddenSet.
        commit(local.zipWith(cloud)) { view.setupRecyclers(hiddenSet) }
    }


    private fun getRoadNetConfig() {
        val observable = Api.robotParamByName("/strategy/console/adsorption_distance").rxData()
            .map<Double>(RoadNetAdsorbWidthMapper)
            .onErrorReturnItem(2.0)
        // If the parameter cannot be read, 2.0 is passed to the updater instead.
        commit(observable, RoadNetAdsorbWidthUpdater)
    }

}
