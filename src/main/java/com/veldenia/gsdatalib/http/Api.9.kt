package com.veldenia.gsdatalib.http

import com.veldenia.commonutillib.http.AutoSleepRule
import com.veldenia.commonutillib.http.UserBean
import com.veldenia.gsdatalib.dialog.api.DelayTask
import com.veldenia.gsservicesdkgenerate.ApiService
import com.veldenia.gsservicesdkgenerate.BindElevatorAreaPost
import com.veldenia.gsservicesdkgenerate.CleanMode
import com.veldenia.gsservicesdkgenerate.GraphPathData
import com.veldenia.gsservicesdkgenerate.KVData
import com.veldenia.gsservicesdkgenerate.NightDayConfig
import com.veldenia.gsservicesdkgenerate.OfflineAutoCover
import com.veldenia.gsservicesdkgenerate.PathProperties
import com.veldenia.gsservicesdkgenerate.PostPreferencesResult
import com.veldenia.gsservicesdkgenerate.RealTimeAutoCover
import com.veldenia.gsservicesdkgenerate.TaskQueues
import com.veldenia.gsservicesdkgenerate.UpdateElevatorData
import com.veldenia.gsservicesdkgenerate.UpdateLaserParam
import com.veldenia.gsservicesdkgenerate.UpdatePathPoint
import com.veldenia.gsservicesdkgenerate.UpdatePointBean
import com.veldenia.gsservicesdkgenerate.VerifyGraphLine
import com.veldenia.gsservicesdkgenerate.VerifyGraphPath
import com.veldenia.gsservicesdkgenerate.VirtualObstacles
import com.google.gson.JsonElement
import com.google.gson.JsonObject

/**
 * Every member here forwards to delegate with the same arguments in the same order and adds no
 * checks. Nulls, empty strings and failures reach the caller exactly as the delegate produces
 * them.
 */
class Api(private val delegate: ApiService) : ApiService, PloyService {
    /**
     * Expression bodies take their return type from the delegate call. Because they override
     * ApiService, that inferred type must stay compatible with the interface declaration.
     */
    override fun taskQueues(map_name: String) = delegate.taskQueues(map_name)

    override fun temporaryMovePause() = delegate.temporaryMovePause()

    override fun temporaryMoveStart() = delegate.temporaryMoveStart()

    override fun testLora(lora_address: String) = delegate.testLora(lora_address)

    override fun triggerEditFinished(mapName: String) = delegate.triggerEditFinished(mapName)

    override fun triggerWorkstation() = delegate.triggerWorkstation()

    override fun ultrasonicPhit() = delegate.ultrasonicPhit()

    override fun ultrasonicRaw(frame_id: String) = delegate.ultrasonicRaw(frame_id)

    override fun ultrasonicWindowPhit() = delegate.ultrasonicWindowPhit()

    override fun undoMapPartition(mapName: String) = delegate.undoMapPartition(mapName)

    override fun unfilledPath(map_name: String) = delegate.unfilledPath(map_name)

    override fun unfilledPathData(map_name: String) = delegate.unfilledPathData(map_name)

    override fun upLoadSleepParam(sourceAutoSleep: AutoSleepRule) =
        delegate.upLoadSleepParam(sourceAutoSleep)

    override fun updateAutoSleepRule(autoSleepRule: AutoSleepRule) =
        delegate.updateAutoSleepRule(autoSleepRule)

    /**
     * This is one of three updateCleaningMode overloads. Each must keep its parameter list
     * identical to its ApiService counterpart, so the call binds to the matching delegate overload
     * and not a sibling.
     */
    override fun updateCleaningMode(cleaning_mode: String, data: CleanMode) =
        delegate.updateCleaningMode(cleaning_mode, data)

    override fun updateCleaningMode(cleanMode: CleanMode) = delegate.updateCleaningMode(cleanMode)

    override fun updateCleaningMode(
        cleanModeId: String,
        tempSettings: List<KVData>
    ) = delegate.updateCleaningMode(cleanModeId, tempSettings)

    override fun updateCleaningModes(data: List<CleanMode>) = delegate.updateCleaningModes(data)

    override fun updateDelayTask(delayTask: DelayTask) = delegate.updateDelayTask(delayTask)

    override fun updateDeployInfo(data: JsonElement) = delegate.updateDeployInfo(data)

    override fun updateDynamicPath(data: RealTimeAutoCover) = delegate.updateDynamicPath(data)

    override fun updateElevatorAreasBindInfo(postBody: BindElevatorAreaPost) =
        delegate.updateElevatorAreasBindInfo(postBody)

    /**
     * siteId and buildingId share a type. Keep this order, or a call still compiles with the two
     * values exchanged.
     */
    override fun updateElevatorPosition(
        siteId: String,
        buildingId: String
    ) = delegate.updateElevatorPosition(siteId, buildingId)

    override fun updateElevators(data: UpdateElevatorData) = delegate.updateElevators(data)

    override fun updateFirmware() = delegate.updateFirmware()

    override fun updateFirmwareV2() = delegate.updateFirmwareV2()

    /**
     * The body comes first and mapName second, matching the delegate's parameter order.
     */
    override fun updateGate(jsonElement: JsonElement, mapName: String) =
        delegate.updateGate(jsonElement, mapName)

    override fun updateGlassDoor(jsonElement: JsonElement) = delegate.updateGlassDoor(jsonElement)

    override fun updateGraphPath(data: GraphPathData) = delegate.updateGraphPath(data)

    override fun updateInspectionTask(data: RealTimeAutoCover) = delegate.updateInspectionTask(data)

    override fun updateLaserParam(data: UpdateLaserParam) = delegate.updateLaserParam(data)

    override fun updateMultiTaskWorkMode(dataJsonObject: JsonObject) =
        delegate.updateMultiTaskWorkMode(dataJsonObject)

    override fun updateNavScanMapData() = delegate.updateNavScanMapData()

    override fun updateNightDayConfig(data: NightDayConfig) = delegate.updateNightDayConfig(data)

    override fun updateOfflineCoverPath(data: OfflineAutoCover) =
        delegate.updateOfflineCoverPath(data)

    override fun updateParkingPlace(jsonElement: JsonElement) =
        delegate.updateParkingPlace(jsonElement)

    override fun updatePathPoint(data: UpdatePathPoint) = delegate.updatePathPoint(data)

    override fun updatePathProperties(user: PathProperties) = delegate.updatePathProperties(user)

    /**
     * map_name and origin_name are both strings, so their order matters. Reversing them compiles
     * but edits the wrong target.
     */
    override fun updatePoint(
        map_name: String,
        origin_name: String,
        bean: UpdatePointBean
    ) = delegate.updatePoint(map_name, origin_name, bean)

    override fun updatePreferencesParas(postData: PostPreferencesResult) =
        delegate.updatePreferencesParas(postData)

    override fun updateProgress() = delegate.updateProgress()

    override fun updateSceneModeConfig(current_mode: String) =
        delegate.updateSceneModeConfig(current_mode)

    /**
     * Arguments go positionally and mapName and mapId are both strings. Swapping them still
     * compiles but sends each value to the other parameter.
     */
    override fun updateStationBindStatus(
        pointName: String,
        bindStatus: Int,
        mapName: String,
        mapId: String
    ) = delegate.updateStationBindStatus(pointName, bindStatus, mapName, mapId)

    /**
     * mapName and obstacleName are both strings and must stay in this order. data names the
     * obstacle body to apply.
     */
    override fun updateSubVirtualObstacles(
        mapName: String,
        obstacleName: String,
        data: VirtualObstacles
    ) = delegate.updateSubVirtualObstacles(mapName, obstacleName, data)

    override fun updateTaskQueue(taskQueues: List<TaskQueues>) = delegate.updateTaskQueue(taskQueues)

    override fun updateVirtualObstacles(data: VirtualObstacles) = delegate.updateVirtualObstacles(data)

    override fun userOperating() = delegate.userOperating()

    override fun users() = delegate.users()

    override fun verifyGraph(data: GraphPathData) =
        delegate.verifyGraph(data)

    override fun verifyGraphLine(data: VerifyGraphLine) =
        delegate.verifyGraphLine(data)

    override fun verifyGraphPath(data: VerifyGraphPath) = delegate.verifyGraphPath(data)

    override fun verifyUser(user: UserBean) = delegate.verifyUser(user)

    override fun version() = delegate.version()

    override fun virtualObstacles(map_name: String) = delegate.virtualObstacles(map_name)

    override fun workStatus() = delegate.workStatus()
}
