/*
 * Default methods that turn generated API calls into RxJava flows for callers. Device-controller
 * queries go through deviceControllerDelegate, which decodes the raw reply with gson into a typed
 * bean. Asynchronous jobs such as map loading, area path recalculation and elevator detection
 * start a request and then read a looped status query until a final value appears. Site reads are
 * zipped with the map list so that map labels can be filled in by id. All site async calls share a
 * sessionId, and errorHandler drops responses that belong to other sessions.
 */
package com.veldenia.gsdatalib.http

import com.veldenia.commonutillib.base.GsCommSDK
import com.veldenia.commonutillib.http.GsResponseBean
import com.veldenia.commonutillib.http.GsResponseException
import com.veldenia.commonutillib.http.RxWebSocket
import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.rx.RxBus
import com.veldenia.commonutillib.rx.doOnNextMainThread
import com.veldenia.commonutillib.rx.first
import com.veldenia.commonutillib.rx.loop
import com.veldenia.commonutillib.rx.loopUntil
import com.veldenia.commonutillib.util.gson
import com.veldenia.commonutillib.util.toIntOrDefault
import com.veldenia.gsdatalib.util.SiteErrorCodeException
import com.veldenia.gsservicesdkgenerate.ApiService
import com.veldenia.gsservicesdkgenerate.DeviceControllerCmd
import com.veldenia.gsservicesdkgenerate.Floor
import com.veldenia.gsservicesdkgenerate.PeripheralInfo
import com.veldenia.gsservicesdkgenerate.SimpleSiteResult
import com.veldenia.gsservicesdkgenerate.SiteAsyncResult
import com.veldenia.gsservicesdkgenerate.SiteUploadBean
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import io.reactivex.Observable
import io.reactivex.rxkotlin.zipWith
import java.lang.reflect.Type
import java.util.UUID
import java.util.concurrent.TimeUnit

interface PloyService : ApiService {

    /**
     * 异步加载地图，与[ApiService.asyncLoadMap]的区别在于会查询加载结果，等待加载完成后，发出结果
     * */
    fun asyncLoadMapV2(mapName: String): Observable<Boolean> {
        // Each emission of the load request switches to the looped finished query. first keeps the
        // first status that is not "waiting", and only "succeeded" maps to true, so any other
        // final status gives false.
        return asyncLoadMap(mapName)
            .flatMap {
                isAsyncLoadMapFinished().rxData().loop()
            }
            .first { it.map_loaded != "waiting" }
            .map { it.map_loaded == "succeeded" }
    }

    /**
     * inline with a reified T lets the TypeToken capture the full generic type, for example
     * GsResponseBean<String>, so gson can build the nested data type instead of a raw map.
     */
    private inline fun <reified T : Any> deviceControllerDelegate(deviceControllerCmd: DeviceControllerCmd): Observable<T> {
        return deviceController(deviceControllerCmd)
            .map { gson.fromJson<T>(it, object : TypeToken<T>() {}.type) }
    }

    /**
     * 查询滤网标志
     * */
    fun unloadFilterFlag(): Observable<GsResponseBean<String>> {
        return deviceControllerDelegate(DeviceControllerCmd("EnableFilter"))
    }

    /**
     * 查询75是否需要控制滚刷转速档位
     * */
    fun get75RollingBrushStatus(): Observable<GsResponseBean<String>> {
        return deviceControllerDelegate(
            DeviceControllerCmd("NeedControlRollerBrushSpinLevel")
        )
    }

    /**
     * 查询是否启用水流量单位，请求失败时返回 false
     * */
    fun getWaterFlowUnit(): Observable<Boolean> {
        // Only a data value of "1" gives true. Any other value gives false, and so does a failed
        // request, because it is replaced by "-1".
        return deviceControllerDelegate<GsResponseBean<String>>(DeviceControllerCmd("EnableWaterFlowUnit"))
            .rxData()
            .onErrorReturnItem("-1")
            .map { it == "1" }
    }

    fun getMistDeviceType(): Observable<String> {
        // A failed request yields "0". Otherwise the device type string passes through unchanged.
        return deviceControllerDelegate<GsResponseBean<String>>(DeviceControllerCmd("GetBackPackDeviceType"))
            .rxData()
            .onErrorReturnItem("0")
            .map { it }
    }

    /**
     * Wraps the flag in a map under the key "operate" and calls the map-taking overload.
     */
    fun setRearLightState(state: Boolean): Observable<GsResponseBean<JsonObject>> =
        setRearLightState(hashMapOf("operate" to state))

    /**
     * A trigger result becomes 0 and a trigger failure becomes -1, so the recalculation runs
     * either way and the value is ignored. Progress is then read until it equals 100; non-numeric
     * progress counts as 0 and keeps the loop going.
     */
    fun calculateAreaPath(map_name: String): Observable<String> {
        return Api.triggerEditFinished(map_name)
            .map { 0 }
            .onErrorReturn { -1 }
            .flatMap { Api.recalculateAreaPath(map_name).rxData() }
            .flatMap {
                Api.isRecalculateAreaPathFinished()
                    .rxData()
                    .loopUntil {
                        it.toIntOrDefault(0) == 100
                    }
            }
    }

    /**
     * Takes a single status snapshot from the websocket stream. take(1) completes the stream, so a
     * downstream flatMap sends only one command.
     */
    private fun brushStatusObservable(): Observable<Int> {
        return RxWebSocket
            .getDeviceStatus()
            .take(1)
            .map { it["processUnloadingBrushStatus"].toIntOrDefault() }
    }

    /**
     * 查询是否支持换刷，请求失败时返回 false
     * */
    fun unloadBrushFlag(): Observable<Boolean> {
        return deviceControllerDelegate<GsResponseBean<String>>(DeviceControllerCmd("EnableUnloadBrush"))
            .rxData()
            .onErrorReturnItem("0")
            .map { it == "1" }
    }

    /**
     * 停止或者退出换刷过程
     * */
    fun unloadBrushQuit(): Observable<GsResponseBean<JsonElement>> {
        // The current brush status from the snapshot becomes the command argument.
        return brushStatusObservable()
            .flatMap { deviceControllerDelegate<GsResponseBean<JsonElement>>(DeviceControllerCmd("UnloadBrushQuit", it)) }
    }

    /**
     * 滚刷向下位/向上位移动
     * */
    fun unloadBrush(wantStatus: Int = 1): Observable<GsResponseBean<JsonElement>> {
        // Sends both the current status and the wanted position (default 1). This goes through
        // deviceControllerInternal and rx() rather than the gson delegate.
        return brushStatusObservable()
            .flatMap {
                deviceControllerInternal(
                    DeviceControllerCmd(
                        "UnloadBrushOperate",
                        mapOf(
                            "status" to it,
                            "brush_down" to wantStatus
                        )
                    )
                )
                    .rx()
            }
    }

    /**
     * 开启刷位自动校准
     * */
    fun startAdjustRollingBrush(): Observable<GsResponseBean<Any>> {
        return deviceControllerDelegate(DeviceControllerCmd("StartBrushPositionSelfAdjust"))
    }

    /**
     * 结束滚刷自动校准
     * */
    fun cancelAdjustRollingBrush(): Observable<GsResponseBean<Any>> {
        return deviceControllerDelegate(DeviceControllerCmd("QuitBrushPositionSelfAdjust"))
    }

    /**
     * 刷位自动校准入口，目前只有 50 机器才开放入口
     * */
    fun isShowAutoAdjustBrush(): Observable<Boolean> {
        // Returns true only when the robot type is Robot50 and the reply is "1". A failed request
        // becomes "0" and so gives false.
        return deviceControllerDelegate<GsResponseBean<String>>(DeviceControllerCmd("EnableBrushPositionSelfAdjust"))
            .rxData()
            .onErrorReturnItem("0")
            .map { GsCommSDK.RobotType.Robot50 == GsCommSDK.robotType && it == "1" }
    }

    /**
     * 删除当前地图所属场景
     * */
    fun deleteCurrentSiteWithErrorHandler(uuid: String, sessionId: String): Observable<GsResponseBean<SiteAsyncResult>> =
        Api.deleteCurrentSite(uuid, sessionId).errorHandler(sessionId)

    /**
     * Works on an id-to-name map and overwrites displayLabel on every map bean of every floor. Ids
     * that are not in the map get an empty string. It changes siteInfo in place and returns the
     * same object, and it throws if data or siteData is null.
     */
    fun Map<String, String>.mapMapName(siteInfo: GsResponseBean<SiteAsyncResult>): GsResponseBean<SiteAsyncResult> {
        siteInfo.data!!.siteData!!.run {
            buildings.forEach { building ->
                building.floors.forEach { floor ->
                    floor.mapList.forEach { bean ->
                        val s = get(bean.mapId)
                        bean.displayLabel = s.orEmpty()
                    }
                }
            }
        }
        return siteInfo
    }

    /**
     * 读取某个场景信息
     * */
    fun loadSiteDetail(
        siteId: String,
        sessionId: String = UUID.randomUUID().toString()
    ): Observable<GsResponseBean<SiteAsyncResult>> {
        // zipWith pairs the first map list with the first site response that errorHandler lets
        // through. Responses for other sessions are filtered out, so the zip waits for the
        // matching session.
        return Api.maps()
            .rx()
            .map { result ->
                result.data!!.associate { it.id to it.name }
            }
            .zipWith(
                Api.loadSite(siteId, sessionId).errorHandler(sessionId)
            ) { mapMap, siteInfo ->
                mapMap.mapMapName(siteInfo)
            }
    }

    /**
     * 请求本地缓存的场景信息
     * */
    fun localCurrentSiteWithErrorHandler(
        sessionId: String = UUID.randomUUID().toString()
    ): Observable<GsResponseBean<SiteAsyncResult>> {
        // Same join as loadSiteDetail, but it reads the locally cached site.
        return Api.maps()
            .rx()
            .map { result ->
                result.data!!.associate { it.id to it.name }
            }
            .zipWith(
                Api.localCurrentSite(sessionId).errorHandler(sessionId)
            ) { mapMap, siteInfo ->
                mapMap.mapMapName(siteInfo)
            }
    }

    /**
     * 获取本地缓存的场景中存在的地图，只取第一个建筑的楼层
     * 返回的observable，如果不成功，会返回空列表
     * */
    fun getLocalSiteAccessFloors(): Observable<List<Floor>> {
        // Each map on each floor of the first building becomes one Floor. For example, floors
        // holding 3 and 1 maps give 4 entries. An empty buildings list makes get(0) throw, and
        // like any other error this becomes an empty list.
        return localCurrentSiteWithErrorHandler()
            .map {
                it.data!!.siteData?.buildings?.get(0)?.floors?.flatMap { floor ->
                    floor.mapList.map { bean ->
                        Floor(floor.displayLabel, bean.displayLabel, bean.mapId)
                    }
                }.orEmpty()
            }
            .onErrorReturnItem(emptyList())
    }

    /**
     * 获取场景列表
     * Return: observable<SimpleSiteResult>
     * */
    fun getLocalSites(): Observable<SimpleSiteResult> {
        // Responses whose site list is null or empty are filtered out, so the zip emits nothing
        // for them. Each map's mapName is replaced by the name looked up by mapId, or by an empty
        // string.
        return Api.maps()
            .rx()
            .map { result ->
                result.data!!.associate { it.id to it.name }
            }
            .zipWith(
                Api.getSimpleSites()
                    .rxData()
                    .filter { it.siteData?.sites?.isNotEmpty() == true }
            ) { mapMap, sites ->
                sites.siteData?.sites?.forEach { site ->
                    site.buildings.forEach { building ->
                        building.floors.forEach { floor ->
                            floor.maps.forEach { map ->
                                val s = mapMap[map.mapId]
                                map.mapName = s.orEmpty()
                            }
                        }
                    }
                }
                sites
            }
    }

    fun saveLocalSiteWithSubmitTimeUpdate(data: SiteUploadBean): Observable<out Any> {
        // The check runs before any request. A floor label, or the base label, that is blank after
        // trimming yields an "inputEmpty" error and nothing is sent.
        val hasBlankFloorLabel = data.siteData.buildings.any { building ->
            building.floors.any { floor -> floor.displayLabel.trim().isEmpty() }
        }
        // 最新的地图label和场景label
        val buildingLabelOk = data.siteData.baseInfo.displayLabel.trim().isNotEmpty()
        return if (hasBlankFloorLabel || !buildingLabelOk) {
            Observable.error(SiteErrorCodeException("inputEmpty"))
        } else {
            //shared 模式不更新
            if (data.siteData.baseInfo.mode == "shared") {
                // In shared mode nothing is saved. The data is only broadcast on RxBus and an
                // empty string is emitted.
                RxBus.post("local_site_update", data.siteData)
                Observable.just("")
            } else {
                //更新客户端版本号
                data.siteData.baseInfo.submitVersion = System.currentTimeMillis().toString()
                // local_site_update is posted on the main thread only after a successful response
                // for this session.
                saveLocalSite(data)
                    .errorHandler(data.sessionid)
                    .doOnNextMainThread {
                        RxBus.post("local_site_update", data.siteData)
                    }
            }
        }
    }

    /**
     * 检测电梯 Lora，10秒内没有结果时视为失败
     * @param elevatorAddress 电梯的 Lora 地址
     * */
    fun detectElevatorLora(
        localAddress: String,
        elevatorAddress: String,
        sessionId: String = UUID.randomUUID().toString()
    ): Observable<Boolean> {
        // Detection starts, the flow waits for this session's reply, and then it reads the looped
        // result. The first "succeed" or "detectFailed" ends the flow. If neither arrives within
        // 10 seconds of subscribing, the timeout emits "", which maps to false.
        return detectElevatorLoraAsync(sessionId, localAddress, elevatorAddress)
            .errorHandler(sessionId)
            .getSiteAsyncResult(detectElevatorLoraAsyncResult(), sessionId)
            .map { it.result }
            .first { it == "succeed" || it == "detectFailed" }
            .timeout(10L, TimeUnit.SECONDS, Observable.just(""))
            .map { it == "succeed" }
    }

    /**
     * Each upstream item switches to the looped result query. That query is filtered by session,
     * and each response is reduced to its data.
     */
    private fun Observable<*>.getSiteAsyncResult(
        result: Observable<GsResponseBean<SiteAsyncResult>>,
        sessionId: String
    ): Observable<SiteAsyncResult> {
        return flatMap {
            result
                .loop()
                .errorHandler(sessionId)
                .map { it.data }
        }
    }

    /**
     * Order matters here. A failed transport or a top-level errorCode other than "succeed" throws
     * GsResponseException, even for another session. Next, a response with an empty or different
     * session id is dropped. Only then does a site-level errorCode become a
     * SiteErrorCodeException. An empty errorCode counts as success.
     */
    private fun Observable<GsResponseBean<SiteAsyncResult>>.errorHandler(sessionId: String): Observable<GsResponseBean<SiteAsyncResult>> {
        return filter {
            if (!it.successed || it.errorCode.isNotEmpty() && it.errorCode != "succeed") {
                throw GsResponseException(it)
            }
            if (it.data!!.sessionid.isEmpty() || it.data!!.sessionid != sessionId) {
                return@filter false
            }
            if (!it.data!!.errorCode.isNullOrEmpty() && it.data!!.errorCode != "succeed") {
                throw SiteErrorCodeException(it.data!!.errorCode.orEmpty())
            }
            true
        }
    }


    /**
     * 检测手动充电桩，始终返回 false
     * */
    fun detectManualChargerDelegate(): Observable<Boolean> {
        return Observable.just(false)
    }

    /**
     * 查询是否需要限制风机档位设置，请求失败时返回 false
     * */
    fun isB86FanLevel(): Observable<Boolean> {
        // A failed request becomes false. Otherwise the boolean data passes through unchanged.
        return deviceControllerDelegate<GsResponseBean<Boolean>>(DeviceControllerCmd("NeedRestrainFanLevelSetting"))
            .rxData()
            .onErrorReturnItem(false)
    }

    /**
     * 步骤1：按类型广播检测外设，5秒后返回检测到的外设列表
     * */
    fun startBroadcastDetectByType(type: Int = 13): Observable<List<PeripheralInfo>> {
        // The data of the start request is delayed 5 seconds, and then the result is fetched once
        // with the same stationType. There is no polling.
        return Api.startBroadcastDetect(hashMapOf("stationType" to type))
            .rxData()
            .delay(5, TimeUnit.SECONDS)
            .flatMap { Api.getBroadcastDetectResult(hashMapOf("stationType" to type)).rxData() }
    }

    /**
     * 步骤2：列表设备灯光闪烁
     * */
    fun startFlickerByType(
        addr: String,
        deviceId: String,
        type: Int = 13
    ): Observable<JsonElement> {
        // Sends addr, deviceId and stationType as one request map and unwraps the data.
        return Api.startFlicker(
            hashMapOf(
                "addr" to addr,
                "deviceId" to deviceId,
                "stationType" to type
            )
        )
            .rxData()
    }

    /**
     * Has no default body, so every implementer must provide it.
     */
    fun pointPlan(start: String, target: String): Observable<List<String>>

    /**
     * Takes a reflective Type because T is not reified here.
     */
    fun <T> pointPlanAsDomain(start: String, target: String, typeOfT: Type): Observable<List<T>>
}
