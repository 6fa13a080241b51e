/*
 * Builds and tracks the ordered deployment step lists for each section of the settings module, and
 * backs the deployment pages with server saves and help dialogs. Every getXxxItems builder
 * replaces the shared currentList. The step operations (enter, skip, pause, finished, reset) hand
 * that list to StatusManager extensions. enter, skip and pause record the step id in
 * DeployModePostman.currentSubId, and finished and reset only act on that recorded id, so one of
 * the first three must come first. Server saves go through Api.putDeploy under keys from
 * getRequestKey, which prefixes map-related modes with the current map id. Help dialogs resolve a
 * QR sample drawable, or an online document URL filtered by product series, map scene and
 * language.
 */
package com.brabevan.settingmodule.deploy

import android.content.Intent
import com.brabevan.settingmodule.R
import com.brabevan.settingmodule.deploy.common.HelpWebViewActivity
import com.veldenia.commonutillib.base.GsAPP
import com.veldenia.commonutillib.base.GsCommSDK
import com.veldenia.commonutillib.http.RxWebSocket
import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.ui.dialog.CommonIconTextTipsDialog
import com.veldenia.commonutillib.ui.dialog.CommonTextTipsDialog
import com.veldenia.commonutillib.util.Debug
import com.veldenia.commonutillib.util.DeployModePostman
import com.veldenia.commonutillib.util.LanguageUtils
import com.veldenia.commonutillib.util.adapterRobotRes
import com.veldenia.commonutillib.util.currentActivity
import com.veldenia.commonutillib.util.getString
import com.veldenia.commonutillib.util.reset
import com.veldenia.gsdatalib.GsSDK
import com.veldenia.gsdatalib.http.Api
import com.veldenia.gsservicesdkgenerate.DeployItem
import com.veldenia.gsservicesdkgenerate.MapDataInfo
import com.veldenia.gsservicesdkgenerate.Role
import com.google.gson.GsonBuilder
import io.reactivex.Observable
import java.io.File
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Process-wide singleton: all fields below are shared by every page that uses it, so a builder
 * called on one page changes what step operations on another page act on.
 */
object DeployHelper {

    /**
     * getMapStatus clears and refills this set on each call and returns this same instance, so a
     * set obtained earlier changes when getMapStatus runs again.
     */
    var deployedMaps = HashSet<String>() // 已部署的地图名
    /**
     * Starts as the map-management list for the GreenHand scene, built when the object is first
     * used; each getXxxItems builder then replaces it, so step operations always act on the most
     * recently built list.
     */
    var currentList: List<DeployItem> = getTelleZoItems() // 当前场景下的部署列表
    /**
     * Read by showHelpDialog for the QR scene suffix and by getUrlById for the map-scene filter;
     * while it is null, documents that name any map scene never match.
     */
    internal var curMapData: MapDataInfo? = null // 当前地图数据
    /**
     * Read once when the object is first initialised; nothing here refreshes it when the robot
     * changes map.
     */
    var curMapName = GsSDK.getCurrentMapName() // 当前地图名

    // 部署页面操作
    fun update(downloadData: List<DeployItem>?) = with(StatusManager) { currentList.update(downloadData) }
    /**
     * Recording the id before delegating lets later finished and reset calls for this same step
     * pass their guard.
     */
    fun enter(id: String) {
        DeployModePostman.currentSubId = id
        with(StatusManager) { currentList.enter(id) }
    }

    /**
     * Skipping passes both hide-propagation callbacks to StatusManager, which calls them with a
     * list position so hidden neighbours of the skipped step become passive.
     */
    fun skip(id: String) {
        DeployModePostman.currentSubId = id
        with(StatusManager) { currentList.skip(id, { telleZoStatusBefore(it) }, { telleZoStatusAfter(it) }) }
    }

    /**
     * Unlike enter, skip and pause, this leaves currentSubId unchanged, so the current step stays
     * the same.
     */
    fun passive(id: String) = with(StatusManager) { currentList.passive(id) }

    /**
     * Pausing also makes this the current step, so a later finished or reset for it is accepted.
     */
    fun pause(id: String) {
        DeployModePostman.currentSubId = id
        with(StatusManager) { currentList.pause(id) }
    }

    /**
     * Calls for any id other than the recorded current step are ignored, so a late callback from a
     * step the user has left cannot complete it.
     */
    fun finished(id: String) {
        if (DeployModePostman.currentSubId == id) {
            with(StatusManager) { currentList.finished(id, { telleZoStatusBefore(it) }, { telleZoStatusAfter(it) }) }
        }
    }

    // 地图管理部分前面连续 hide 的节点都设置成 passive
    internal fun telleZoStatusBefore(position: Int) {
        // Walks backwards from the item before position and stops at the first visible item;
        // hidden items already passed are skipped without stopping the walk. Example: hide flags
        // [true, true, false, true] with position 2 checks index 1 and then index 0, making both
        // passive; position 3 stops at index 2. For position 0, coerceAtLeast makes the range 0
        // downTo 0, so the item at index 0 itself is checked.
        for (index in (position - 1).coerceAtLeast(0) downTo 0) {
            currentList[index].run {
                if (hide) {
                    if (!status.isPassed()) {
                        passive(id)
                    }
                } else return
            }
        }
    }

    // 下一个节点是隐藏项时设置成 passive
    internal fun telleZoStatusAfter(position: Int) {
        // Veteran users get no automatic passive step after the current one; only the preceding
        // hidden run is handled for them.
        if (ConfigSingleton.currentRole == Role.OldHand) return
        // The index is clamped to the last element, so for the last position the item itself is
        // checked. For example, with size 5 and position 4, index 4 is used.
        currentList[(position + 1).coerceAtMost(currentList.size - 1)].run {
            if (hide && !status.isPassed()) { // 是隐藏项, 且未通过的情况下设置成 passive
                passive(id)
            }
        }
    }

    /**
     * Same guard as finished: only the step recorded as current can be reset.
     */
    fun reset(id: String) {
        if (DeployModePostman.currentSubId == id) {
            with(StatusManager) { currentList.reset(id) }
        }
    }

    // 保存地图编辑部署步骤
    fun saveMapEditStep(): Observable<String> =
        hashMapOf<String, List<DeployItem>>().apply { put(getRequestKey(), currentList) }
            .let { saveMap ->
                Api.putDeploy(saveMap)
                    .rxData()
                    .flatMap(MapEditStepLoader)
                    .flatMap(MapEditStepSaver)
                    .flatMap(MapEditStepReporter)
                    .onErrorReturn { "" }
            }

    // 保存测试结果
    fun saveTestResult(saveData: HashMap<String, List<DeployItem>>): Observable<HashSet<String>> =
        Api.putDeploy(saveData)
            .rxData()
            .flatMap { Observable.just(it) }
            .flatMap { Observable.just(HashSet(saveData.keys)) }
            .flatMap { Observable.just(it) }
            .onErrorReturn { hashSetOf<String>() }

    // 获取请求服务端部署情况的 key, 地图相关的模式带上地图 id
    @JvmOverloads
    fun getRequestKey(itemId: String = DeployHomeHelper.currentId, id: String = ""): String {
        // An explicit id skips the lookup entirely. Otherwise, for modes keyed by map and with a
        // map loaded, the map id is fetched with blockingFirst, which blocks the calling thread
        // until Api.map emits and rethrows any error from that request.
        var tempMapId = id
        var key = itemId
        if (tempMapId.isEmpty() && DeployHomeHelper.isKeyWithMapDimension()) {
            if (GsSDK.getCurrentMapName().isNotEmpty()) {
                tempMapId =
                    Api.map(GsSDK.getCurrentMapName(), "")
                        .rxData()
                        .map(MapIdExtractor)
                        .blockingFirst()
            }
        }
        // Only these two item ids carry the map prefix. For example, map id m1 and itemId
        // test_mode give "m1@test_mode"; when no map id was found the key becomes "@test_mode",
        // and other ids pass through unchanged.
        when (key) {
            "test_mode" -> key = "$tempMapId@test_mode"
            "map_management" -> key = "$tempMapId@map_management"
        }
        return key
    }

    /**
     * Only the first device status is considered, so this emits at most one value and completes
     * empty when LocationFirstPredicate rejects the mapped status.
     */
    fun locationFirst(): Observable<Boolean> =
        RxWebSocket.getDeviceStatus()
            .take(1)
            .map(LocationStatusMapper)
            .filter(LocationFirstPredicate)

    // 判断是否需要切换地图
    fun needChangMap(mapName: String): Observable<Boolean> =
        Api.getSelectedMap().rxData().map { mapName != it.get("currentMap")?.asString ?: "" }

    // 获取已进入地图管理模式的地图
    fun getMapStatus(): Observable<HashSet<String>> =
        Api.getDeployedMaps(listOf("map_management"))
                .rxData()
                .onErrorReturn { hashMapOf() }
                .map {
                    // A failed request arrives here as an empty map, so the shared set is cleared
                    // rather than left stale.
                    deployedMaps.clear()
                    deployedMaps.addAll(it.keys)
                    deployedMaps
                }

    // 重置部署地图
    fun resetMapStatus(): Observable<String> {
        // Built once per call and filled inside the chain: each map returned by getMapStatus is
        // given an empty step list.
        val deployData: MutableMap<String, List<DeployItem>> = mutableMapOf()
        // All deployed maps are sent in a single putDeploy request, and the server's string result
        // is emitted; a failure in putDeploy is passed on to the subscriber.
        return getMapStatus()
            .map { maps ->
                maps.forEach { deployData[it] = emptyList() }
                deployData
            }
            .flatMap { Observable.just(HashMap(it)) }
            .flatMap { Api.putDeploy(it).rxData() }
    }

    /**
     * Delegates to StatusManager on whichever list was built last.
     */
    fun isFinished() = with(StatusManager) { currentList.isFinished() }

    // 开箱部署
    fun getUnpackingDeploymentItems(): ArrayList<DeployItem> {
        // Unpacking deployment: a reconfirmation step, then an environment step that only applies
        // when a charging pile is configured.
        val list = arrayListOf(
            DeployItem("reconfirmation",
                    getString(R.string.reconfirmation_title),
                    description = getString(R.string.reconfirmation_description),
                    icon = R.drawable.icon_reconfirmation_s,
                    function = ReconfirmationItemAction),

            DeployItem("prepare_environment",
                    getString(R.string.prepare_environment_title),
                    description = getString(R.string.prepare_environment_description),
                    icon = com.brabevan.settingmodule.R.drawable.icon_prepare_environment_50,
                    single = true,
                    function = ProcessItemAction)
        ).apply {
            // Without a pile the list holds only the reconfirmation step.
            if (!ConfigSingleton.hasPile) removeAll { it.id == "prepare_environment" }
        }
        // Assigned after filtering, so step operations never see the removed item.
        currentList = list
        return list
    }

    // 设备管理
    fun getEquipmentManagementItems(): ArrayList<DeployItem> {
        // The single equipment step sets overrideOptions, which the other builders here leave
        // unset.
        val list = arrayListOf(
            DeployItem(
                    "equipment_management",
                    getString(R.string.stations_n_pile),
                    description = getString(R.string.equipment_management_description),
                    overrideOptions = true,
                    icon = com.brabevan.settingmodule.R.drawable.icon_equipment_management_50,
                    function = EquipmentManageOpener
            )
        )
        // Replaces the shared list, like every builder.
        currentList = list
        return list
    }

    // 地图管理
    fun getTelleZoItems(scene: Scene = Scene.GreenHand): ArrayList<DeployItem> {

        // Full map-management catalogue; hideItems then trims and flags it for the scene, robot
        // model, screen type and user role.
        val list = arrayListOf(
            DeployItem("edit_origin_file",
                    getString(R.string.edit_origin_file_title),
                    description = getString(R.string.edit_origin_file_description),
                    icon = com.brabevan.settingmodule.R.drawable.icon_edit_origin_file_50,
                    function = EditOriginFileItemAction),

            DeployItem("virtual_wall",
                    getString(R.string.virtual_obstacle),
                    description = getString(R.string.virtual_wall_description),
                    icon = com.brabevan.settingmodule.R.drawable.icon_virtual_wall_50,
                    function = VirtualWallItemAction),

            DeployItem("high_light",
                    getString(R.string.high_light_title),
                    description = getString(R.string.high_light_area_description),
                    icon = com.brabevan.settingmodule.R.drawable.icon_high_light_area_50,
                    function = HighLightItemAction),

            DeployItem("speed_bump",
                    getString(R.string.speed_bump_title),
                    description = getString(R.string.speed_bump_description),
                    icon = com.brabevan.settingmodule.R.drawable.icon_speed_bump,
                    function = SpeedBumpItemAction),

            DeployItem("lane",
                    getString(R.string.lane_title),
                    description = getString(R.string.lane_description),
                    icon = com.brabevan.settingmodule.R.drawable.icon_lane,
                    function = LaneItemAction),

            DeployItem("crossing",
                    getString(R.string.crossing_title),
                    description = getString(R.string.crossing_description),
                    icon = com.brabevan.settingmodule.R.drawable.icon_crossing,
                    function = CrossingItemAction),

            DeployItem("map_edit",
                    getString(R.string.pm_map_edit_title),
                    description = getString(R.string.edit_map_description),
                    icon = com.brabevan.settingmodule.R.drawable.icon_map_edit_50,
                    function = MapEditItemAction),

            DeployItem("point_management",
                    getString(R.string.ppm_point_manager_title),
                    description = getString(R.string.point_management_description),
                    icon = com.brabevan.settingmodule.R.drawable.icon_point_management_50,
                    single = true,
                    function = PointEditItemAction),

            DeployItem("task_subarea",
                    getString(R.string.task_subarea),
                    description = getString(R.string.task_subarea_description),
                    icon = com.brabevan.settingmodule.R.drawable.icon_task_subarea_40,
                    single = true,
                    function = MapSeparateItemAction),

            DeployItem("real_time_auto_cover",
                    getString(R.string.real_time_auto_cover_title),
                    description = getString(R.string.real_time_auto_cover_description),
                    icon = com.brabevan.settingmodule.R.drawable.icon_real_time_auto_cover_50,
                    function = RealTimeAutoCoverItemAction),

            DeployItem("teaching_demonstration",
                    getString(R.string.teaching_demonstration_title),
                    description = getString(R.string.teaching_demonstration_description),
                    icon = com.brabevan.settingmodule.R.drawable.icon_teaching_demonstration_50,
                    single = true,
                    function = TeachingDemonstrationItemAction),

            DeployItem("path_management",
                    getString(R.string.path_management_title),
                    description = getString(R.string.path_management_description),
                    icon = com.brabevan.settingmodule.R.drawable.icon_path_management_50,
                    function = PathManagementItemAction),

            DeployItem("combined_task",
                    getString(R.string.menu_combined_report),
                    description = getString(R.string.combined_task_description),
                    icon = com.brabevan.settingmodule.R.drawable.icon_combined_task_50,
                    function = CombinedTaskItemAction)
        )
        // Filtering and hide flags must be applied before the list is published, or StatusManager
        // would see items that should not exist.
        hideItems(list, scene)
        currentList = list
        return list
    }

    // 地图管理 hide 逻辑处理
    private fun hideItems(data: ArrayList<DeployItem>, scene: Scene) {
        // S and SW robots always use the GreenHandS key set, whatever scene is passed in.
        val curScene = if (GsCommSDK.isRobotS() || GsCommSDK.isRobotSW()) Scene.GreenHandS.value else scene.value
        // Returns the item ids relevant to a scene. Some ids listed here (exhibition, glass,
        // elevator, other_area, auto_cover, other_path, sill, carpet) are not in the list built by
        // getTelleZoItems, so they have no effect on it.
        fun getKeysByScene(scene: String): HashSet<String> = when (scene) {
            Scene.Normal.value, Scene.OilDirty.value, Scene.Restaurant.value -> {
                hashSetOf("edit_origin_file", "virtual_wall", "high_light", "exhibition", "glass",
                        "elevator", "other_area", "point_management", "task_subarea", "real_time_auto_cover",
                        "teaching_demonstration", "other_path", "combined_task")
            }
            Scene.Supermarket.value -> {
                hashSetOf("edit_origin_file", "virtual_wall", "high_light", "glass", "elevator",
                        "other_area", "point_management", "task_subarea", "real_time_auto_cover",
                        "teaching_demonstration", "other_path", "combined_task")
            }
            Scene.Hotel.value -> {
                hashSetOf("edit_origin_file", "virtual_wall", "elevator", "other_area",
                        "point_management", "task_subarea", "real_time_auto_cover",
                        "teaching_demonstration", "other_path", "combined_task")
            }
            Scene.Office.value, Scene.GreenHand40.value -> {
                hashSetOf("edit_origin_file", "virtual_wall", "high_light", "elevator",
                        "other_area", "point_management", "task_subarea", "real_time_auto_cover",
                        "teaching_demonstration", "other_path", "combined_task")
            }
            Scene.GreenHand50.value -> {
                hashSetOf("edit_origin_file", "virtual_wall", "high_light", "exhibition", "glass",
                        "elevator", "other_area", "point_management", "task_subarea", "real_time_auto_cover",
                        "teaching_demonstration", "other_path", "combined_task")
            }
            Scene.Garage.value -> {
                hashSetOf("edit_origin_file", "virtual_wall", "speed_bump", "lane", "crossing",
                        "other_area", "point_management", "real_time_auto_cover", "auto_cover", "other_path",
                        "combined_task")
            }
            Scene.Warehouse.value -> {
                hashSetOf("edit_origin_file", "virtual_wall", "other_area", "point_management", "auto_cover",
                        "teaching_demonstration", "other_path", "combined_task")
            }
            Scene.GreenHandS.value -> {
                hashSetOf(
                        "edit_origin_file",
                        "virtual_wall",
                        "high_light",
                        "sill",
                        "carpet",
                        "elevator",
                        "other_area",
                        "point_management",
                        "task_subarea"
                )
            }
            // The else branch returns the same set as OldHand, so unknown scene values behave like
            // the veteran scene.
            Scene.OldHand.value -> hashSetOf("map_edit", "point_management", "task_subarea", "path_management", "combined_task")
            Scene.GreenHand.value -> hashSetOf("edit_origin_file", "virtual_wall", "high_light", "point_management", "task_subarea", "real_time_auto_cover", "teaching_demonstration", "combined_task")
            else -> hashSetOf("map_edit", "point_management", "task_subarea", "path_management", "combined_task")
        }
        // 不需要显示的节点
        val removeSet = mutableSetOf<String>().apply {
            // An item survives when the scene set or the OldHand set names it. Non-touch robots
            // then also drop task_subarea, and touch robots drop the path and coverage items.
            addAll(data.mapTo(mutableListOf()) { it.id })
            removeAll(getKeysByScene(curScene))
            removeAll(getKeysByScene(Scene.OldHand.value))
            // Example, Garage scene on a non-touch robot: high_light and teaching_demonstration
            // are in neither set, and task_subarea is added here, so those three are removed. Ten
            // items remain: edit_origin_file, virtual_wall, speed_bump, lane, crossing, map_edit,
            // point_management, real_time_auto_cover, path_management and combined_task.
            if (!GsCommSDK.isTouchScreen()) addAll(listOf("task_subarea"))
            // 触屏机器不需要这些项
            if (GsCommSDK.isTouchScreen()) {
                addAll(
                    listOf("auto_cover",
                    "real_time_auto_cover",
                    "teaching_demonstration",
                    "other_path",
                    "path_management",
                    "combined_task",
                    "bind_clean_config")
                )
            }
        }
        // Removes the items in place on the caller's list, which is the same list getTelleZoItems
        // then publishes.
        data.removeAll { removeSet.contains(it.id) }

        // 不在当前角色对应场景关键项里的节点设置为 hide
        val current = mutableSetOf<String>().apply {
            // Surviving items outside the current role's set are kept but hidden: GreenHand uses
            // the scene set, and every other role uses the OldHand set. In the Garage example,
            // GreenHand hides map_edit and path_management, while other roles hide the six
            // Garage-only items.
            addAll(data.mapTo(mutableListOf()) { it.id })
            removeAll(if (ConfigSingleton.currentRole == Role.GreenHand) getKeysByScene(curScene) else getKeysByScene(Scene.OldHand.value))
        }
        data.forEach {
            // The flag is assigned on every item each time, so a flag from an earlier build never
            // carries over.
            it.hide = current.contains(it.id)
        }
        // Debug builds log the resolved scene and each item's name and hide flag.
        if (Debug.isDebug) {
            Debug.e(curScene, "pcw")
            Debug.e(data.map { "${it.name},${it.hide}" }.joinToString(separator = "|"), "pcw")
        }
    }

    // 电梯
    fun getElevatorItems(): ArrayList<DeployItem> {
        // Elevator deployment: floor configuration, floor-map binding and elevator task steps, in
        // that order.
        val list = arrayListOf(
            DeployItem("floor_config",
                    getString(R.string.floor_config),
                    description = getString(R.string.floor_config_description),
                    icon = com.brabevan.settingmodule.R.drawable.icon_floor_config_50,
                    function = FloorConfigOpener),

            DeployItem("bind_floor_map",
                    getString(R.string.bind_floor_map),
                    description = getString(R.string.bind_floor_map_description),
                    icon = com.brabevan.settingmodule.R.drawable.svg_bind_floor_map,
                    function = BindFloorMapOpener),

            DeployItem("elevator_task",
                    getString(R.string.el_elevator_task),
                    description = getString(R.string.elevator_task_description),
                    icon = com.brabevan.settingmodule.R.drawable.icon_elevator_task_50,
                    function = TaskManageOpener)
        )
        // Replaces the shared list, like every builder.
        currentList = list
        return list
    }

    // 楼宇
    fun getBuildingItems(): ArrayList<DeployItem> {
        // Building setup is a single step and reuses the floor-config description and icon.
        val list = arrayListOf(
            DeployItem("building_config",
                    getString(R.string.building_config_title),
                    description = getString(R.string.floor_config_description),
                    icon = com.brabevan.settingmodule.R.drawable.icon_floor_config_50,
                    single = true,
                    function = BuildingElevatorOpener)
        )
        currentList = list
        return list
    }

    // 清洁配置
    fun getCleanConfigItems(): ArrayList<DeployItem> {
        // Clean configuration steps; the binding step is removed on touch-screen robots, matching
        // the touch-screen removals in hideItems.
        val list = arrayListOf(
            DeployItem("clean_n_device",
                    getString(R.string.clean_n_device),
                    description = getString(R.string.clean_n_device_description),
                    icon = com.brabevan.settingmodule.R.drawable.icon_clean_n_device_50,
                    single = true,
                    function = CleanConfigurationOpener),

            DeployItem("bind_clean_config",
                    getString(R.string.bind_clean_config),
                    description = getString(R.string.bind_clean_config_description),
                    icon = com.brabevan.settingmodule.R.drawable.icon_bind_clean_config_50,
                    single = true,
                    function = PathManagementOpener)
        ).apply {
            if (GsCommSDK.isTouchScreen()) {
                removeAll { it.id == "bind_clean_config" }
            }
        }
        // Assigned after the touch-screen filter.
        currentList = list
        return list
    }

    // 任务计划编排
    fun getTaskPlanningItems(): ArrayList<DeployItem> {
        // Task planning: timed task and do-not-disturb steps, both marked single.
        val list = arrayListOf(
            DeployItem("timed_task",
                    getString(R.string.timming_delay_task_activity_title),
                    description = getString(R.string.timming_delay_task_setting_dialog_add),
                    icon = com.brabevan.settingmodule.R.drawable.icon_timed_task_50,
                    single = true,
                    function = DelayTaskItemAction),

            DeployItem("DND_settings",
                    getString(R.string.dnd_setting),
                    description = getString(R.string.dnd_setting_description),
                    icon = com.brabevan.settingmodule.R.drawable.icon_dnd_settings_50,
                    single = true,
                    function = AutoSleepItemAction)
        )
        currentList = list
        return list
    }

    // 调试机器人
    fun getDebuggingRobotItems(): ArrayList<DeployItem> {
        // Robot debugging: cleaning-effect and pile tests.
        val list = arrayListOf(
            DeployItem("cleaning_effect_test",
                    getString(R.string.cleaning_effect_test_title),
                    description = getString(R.string.cleaning_effect_test_description),
                    icon = com.brabevan.settingmodule.R.drawable.icon_cleaning_effect_test_50,
                    single = true,
                    function = CleanConfigurationOpenerDebugging),

            DeployItem("pile_test",
                    getString(R.string.pile_test_title),
                    description = getString(R.string.pile_test_description),
                    icon = com.brabevan.settingmodule.R.drawable.icon_pile_test_50,
                    single = true,
                    function = DebuggingRobotOpener)
        )
        currentList = list
        return list
    }

    // 测试模式
    fun getTestModeItems(): ArrayList<DeployItem> {
        // Test mode has one step, and getRequestKey prefixes its save key with the map id.
        val list = arrayListOf(
            DeployItem("running_test",
                    getString(R.string.running_test_title),
                    description = getString(R.string.running_test_description),
                    icon = com.brabevan.settingmodule.R.drawable.icon_running_test_50,
                    function = HomeItemAction)
        )
        currentList = list
        return list
    }

    // 机器人设置
    fun getRobotSettingsItems(): ArrayList<DeployItem> {
        // Robot settings: advanced and system settings steps.
        val list = arrayListOf(
            DeployItem("advance_settings",
                    getString(R.string.advance_settings_title),
                    description = getString(R.string.advance_settings_description),
                    icon = com.brabevan.settingmodule.R.drawable.icon_advance_settings_50,
                    single = true,
                    function = EcobotConfigItemAction),

            DeployItem("system_settings",
                    getString(R.string.system_settings_title),
                    description = getString(R.string.system_settings_description),
                    icon = com.brabevan.settingmodule.R.drawable.icon_system_settings_50,
                    single = true,
                    function = SystemSettingsItemAction)
        )
        // The list is published before the help flags are changed, which still works because the
        // same instances are modified below.
        currentList = list
        // S 系列机器设置界面都没有在线文档
        if (GsCommSDK.isRobotS() || GsCommSDK.isRobotSW()) {
            // Turns off the online-help entry on every item for S and SW robots.
            list.forEach { it.help = false }
        }
        return list
    }

    // 示例弹窗
    fun showExampleDialog(id: String, content: String) {
        // Confirming the example dialog enters the step, which also makes it the current step.
        CommonIconTextTipsDialog(currentActivity())
                .singleButton(true)
                .content(content)
                .cancellable(true)
                .onConfirmButtonClicked { enter(id) }
                .show()
    }

    // 二维码示例图资源名中的场景后缀
    private fun getQrScene(mapData: MapDataInfo): String =
        (if (GsCommSDK.isRobotS() || GsCommSDK.isRobotSW()) Scene.GreenHandS.value else mapData.mapScene)
                .let {
                    // Maps the map scene to the suffix used in QR sample drawable names. Warehouse
                    // and Garage use their own scene value, and unmatched scenes give an empty
                    // string, which the last step leaves without an underscore; for example,
                    // Supermarket gives "_supermarket".
                    when (it) {
                        Scene.Normal.value, Scene.OilDirty.value, Scene.Restaurant.value -> "mall"
                        Scene.Supermarket.value, Scene.SupermarketPlus.value -> "supermarket"
                        Scene.Other.value, Scene.Default.value -> "other"
                        Scene.Warehouse.value -> Scene.Warehouse.value
                        Scene.Garage.value -> Scene.Garage.value
                        else -> ""
                    }
                }
                .run { if (isNotEmpty()) "_$this" else this }

    // 展示扫码帮助的弹窗
    fun showHelpDialog(id: String = DeployModePostman.currentSubId): CommonIconTextTipsDialog {
        // Starts from the generic sample icon adapted to the robot model; this is shown when none
        // of the step-specific lookups below find a drawable.
        var resId = adapterRobotRes(R.drawable.icon_qr_sample_50)
        GsAPP.get().resources.run {
            // Three lookups are tried in turn, and getIdentifier returns 0 when a name is missing.
            // Each lookup derives its name from the original sample entry, because resId is only
            // reassigned once the whole chain finishes.
            try {
                // First try: replace "sample" with the lowercased step id plus the scene suffix.
                // If the entry name is icon_qr_sample_50, step "Lane" on a supermarket map gives
                // icon_qr_lane_supermarket_50.
                resId = "${getResourceEntryName(resId).replaceFirst("sample", id.toLowerCase(Locale.getDefault()) + curMapData?.let { getQrScene(it) })}"
                    .let { getIdentifier(it, getResourceTypeName(resId), getResourcePackageName(resId)) }
                    .let { id0 ->
                        if (id0 == 0) {
                            // Second try drops the scene suffix, for example icon_qr_lane_50.
                            getResourceEntryName(resId).replaceFirst("sample", id.toLowerCase(Locale.getDefault()))
                                .let { getIdentifier(it, getResourceTypeName(resId), getResourcePackageName(resId)) }
                                .let { id1 ->
                                    if (id1 == 0) {
                                        // Third try keeps the scene suffix but strips a trailing
                                        // _s, _40, _50 or _75, for example
                                        // icon_qr_lane_supermarket. If this also returns 0, the
                                        // sample icon is kept.
                                        getResourceEntryName(resId).replaceFirst("sample", id.toLowerCase(Locale.getDefault()) + curMapData?.let { getQrScene(it) })
                                            .replace("_(s|40|50|75)$".toRegex(), "")
                                            .let { getIdentifier(it, getResourceTypeName(resId), getResourcePackageName(resId)) }
                                            .let { id2 ->
                                                if (id2 == 0) resId else id2
                                            }
                                    } else id1
                                }
                        } else id0
                    }
            } catch (e: Exception) {}
        }
        // Debug builds show the resolved resource entry name instead of the scan instruction, so
        // the lookup result can be checked on the device.
        return CommonIconTextTipsDialog(currentActivity()).iconSize(220, 220).iconId(resId)
            .content(if (Debug.isDebug) GsAPP.get().resources.getResourceEntryName(resId) else getString(R.string.use_gs_scan_qr_code))
            .singleButton(true).apply { show() }
    }

    // 在线文档配置列表
    private val helpDocs: CopyOnWriteArrayList<GuideUrl> by lazy {
        // Filled only by updateUrl; until then getUrlById finds nothing and returns about:blank.
        CopyOnWriteArrayList<GuideUrl>()
    }

    // 更新在线文档配置并写入本地文件
    fun updateUrl(data: List<GuideUrl>) {
        // The in-memory list is updated first, so a failed file write, whose exceptions are
        // swallowed, still leaves lookups working for this session.
        helpDocs.reset(data)
        try {
            // The file name includes the help-document language, for example
            // deploy_guidance_config_en.json, so each language keeps its own copy.
            File(GsCommSDK.getSD_DIR_NEW(), "deploy_guidance_config_${getHelpDocLanguage()}.json")
                .apply { if (!exists()) createNewFile() }
                .writeText(GsonBuilder().setLenient().setPrettyPrinting().create().toJson(data))
        } catch (e: Exception) {}
    }

    // 在线文档链接获取, 进行产品型号、地图场景和语言的区分
    private fun getUrlById(id: String = DeployModePostman.currentSubId): String =
        helpDocs
            .filter {
                // An empty field matches everything; otherwise it is a comma-separated list that
                // must contain the robot's product series.
                val temp = it.productSeriesStr
                if (temp.isNullOrEmpty()) true else temp.split(",").contains(GsCommSDK.getRobotFeatures().productSeriesStr)
            }
            .filter {
                // Compared with the current map's scene, so while curMapData is null only entries
                // without a scene list pass.
                val temp = it.mapScene
                if (temp.isNullOrEmpty()) true else temp.split(",").contains(curMapData?.mapScene)
            }
            .filter {
                // Entries without a language only count for Simplified Chinese; otherwise the
                // entry's language must equal getHelpDocLanguage, which is either zh_CN or en.
                val temp = it.language
                if (temp.isNullOrEmpty()) getHelpDocLanguage() == "zh_CN" else getHelpDocLanguage() == temp
            }
            .firstOrNull { it.id == id }
            ?.url ?: "about:blank"

    // 打开在线文档页面
    fun showHelpView(id: String = DeployModePostman.currentSubId) =
        currentActivity().startActivity(
            Intent(currentActivity(), HelpWebViewActivity::class.java).apply {
                // The first entry that passes all filters and has the step id supplies the URL;
                // with none, about:blank is loaded.
                putExtra("url", getUrlById(id))
            }
        )

    // 简体中文返回 zh_CN, 其他语言返回 en
    fun getHelpDocLanguage(): String = if (LanguageUtils.singleInstance.getLocale().toString() == "zh_CN") LanguageUtils.singleInstance.getLocale().toString() else "en"

    /**
     * Confirming calls finished, which completes the step only if this id is still the current
     * step.
     */
    fun showTipsDialog(id: String, content: String) {
        CommonTextTipsDialog(currentActivity())
            .content(content)
            .singleButton(true)
            .onConfirmButtonClicked { finished(id) }
            .show()
    }
}
