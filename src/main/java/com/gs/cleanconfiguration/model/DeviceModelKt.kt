/*
 * Turns device data from the service SDK into item lists for a cleaning-configuration screen.
 * toDeviceItemModel indexes DeviceModel entries by id, reads the two water-box levels, and then
 * emits the items in a fixed display order. toDeviceLevelList reads comma-separated values from a
 * map keyed by device path and builds one DeviceLevelItemModel per setting. It then chooses and
 * orders those settings by robot type, brush type, the pressure switch and the mist type, read
 * from GsCommSDK and DeviceParams. The private helpers skip null items while appending, swap one
 * item in place, and copy up to three values into an item's kvList.
 */
package com.gs.cleanconfiguration.model

import com.veldenia.commonutillib.base.GsCommSDK
import com.veldenia.commonutillib.util.getString
import com.veldenia.commonutillib.util.toIntOrDefault
import com.veldenia.gsservicesdkgenerate.DeviceModel
import com.gs.cleanconfiguration.R
import kotlin.math.roundToInt

/**
 * Builds an item for every DeviceModel, but returns only the items whose ids appear in the fixed
 * list below, in that list's order; any other id is dropped.
 */
fun List<DeviceModel>.toDeviceItemModel(): List<DeviceItemModel> {
    val map = mutableMapOf<String, DeviceItemModel>()
    forEach {
        val item = DeviceItemModel(
            it.id,
            subConfigs = it.device_type ?: listOf(),
            statusItems = it.device_status ?: listOf()
        )
        item.title = it.title
        // Keyed by id, so when two entries share an id the later one replaces the earlier.
        map[it.id] = item
        when (it.id) {
            "clean_water_box_sensor" -> {
                // The level is the first status entry's text content, passed through
                // toIntOrDefault(0); a missing status list or entry leaves a null that goes to
                // that call.
                item.cleanWater = it?.device_status?.getOrNull(0)?.text?.content.toIntOrDefault(0)
            }
            "sewage_box_sensor" -> {
                item.dirtyWater = it?.device_status?.getOrNull(0)?.text?.content.toIntOrDefault(0)
            }
            else -> {}
        }
    }
    val list = mutableListOf<DeviceItemModel>()
    // Argument order is display order; an id missing from the map yields null here, and
    // addAllToList skips it.
    list.addAllToList(
        map["left_brush_motor"],//左毛刷电机
        map["right_brush_motor"],//右毛刷电机,
        map["front_rolling_brush_motor"],//前滚刷电机,
        map["rear_rolling_brush_motor"],//后滚刷电机,
        map["brush_motor"],//滚刷电机,
        map["wide_brush_motor"],//边刷电机,
        map["rolling_brush_motor"],//滚刷电机
        map["cloth_brush_motor"],//抹布电机,
        map["ordinary_dust_push_motor"],//普通推尘电机,
        map["dust_push_motor"],//强力推尘电机,
        map["soft_squeegee_motor"],//软胶条刮条电机,
        map["roller_squeegee_motor"],//滚胶条刮条电机,
        map["v_squeegee_motor"],//V型刮条电机,
        map["left_side_brush_motor"],//左边刷电机,
        map["right_side_brush_motor"],//右边刷电机,
        map["clean_water_box_sensor"]?.apply {
            // The sewage sensor itself is not in this list, so its level reaches the screen only
            // when it is copied onto the clean-water item, which then shows both; without a sewage
            // entry the level is 0.
            dirtyWater = map["sewage_box_sensor"]?.dirtyWater ?: 0
        }?.apply { viewType = 0 },//清水箱传感器
        map["filter_motor"],//滤芯电机,
        map["suction_wind_motor"],//吸风电机,
        map["spray_motor"],//喷水电机
        map["emergency"],//急停
        map["auto_mode"],//自动模式
        map["speed_level"],//速度档位
        map["detergent_level_sensor"],//洗涤剂容量传感器
        map["pedal_sensor"],//脚踏传感器
        map["steering_wheel_sensor"],//方向盘传感器
        map["recovery_tank_sensor"],//回收箱传感器
        map["recovery_tank_cover_sensor"],//回收箱盖传感器
        map["filling_water_valve_sensor"],//加水阀门传感器
        map["front_access_cover_sensor"],//前进出口盖传感器
        map["rolling_brush_cover_sensor"],//滚刷盖板传感器
        map["left_crash_door_sensor"],//左防撞门传感器
        map["right_crash_door_sensor"],//右防撞门传感器
        map["left_dust_box_sensor"],//左集尘盒传感器
        map["right_dust_box_sensor"],//右集尘盒传感器
        map["hepa_sensor"]//Hepa传感器
    )
    return list
}

/**
 * Keys are device paths and values are comma-separated level values. Items built with apply always
 * exist; those built inside ?.let are null when their key is absent and are dropped when appended.
 * autoJustBrushLevel reaches only the first item.
 */
fun Map<String, String>.toDeviceLevelList(autoJustBrushLevel: Boolean = false): MutableList<DeviceLevelItemModel> {
    val list = mutableListOf<DeviceLevelItemModel>()
    //刷盘第一档下降(mm)
    val sideBrushDownFirstGearModel = DeviceLevelItemModel(
        "/device/scrubber/rolling_brush_position_level_setting",
        getString(R.string.clean_config_side_brush_down_title),
        10f,
        40f,
        false,
        "mm",
        autoJustBrushLevel = autoJustBrushLevel
    ).apply {
        // With a value such as "30,20,10", the prefix list rebuilds kvList as strong, normal,
        // soft, and those entries receive 30, 20 and 10.
        this@toDeviceLevelList["/device/scrubber/rolling_brush_position_level_setting"]?.split(",")?.let {
            setStandardData(
                it,
                listOf(
                    getString(R.string.res_clean_pressure_strong_level),
                    getString(R.string.res_clean_pressure_nomal_level),
                    getString(R.string.res_clean_pressure_soft_level)
                )
            )
        }
    }
    //清扫速度档位（m/s）
    val speedSettingModel = DeviceLevelItemModel(
        "/strategy/follow_base/speed_level_setting",
        getString(R.string.clean_config_fragment_clean_mode_clean_speed),
        0f,
        1f,
        false,
        "m/s"
    ).apply {
        // With no entry for this key, the item keeps the kvList its constructor gave it, with no
        // values set.
        this@toDeviceLevelList["/strategy/follow_base/speed_level_setting"]?.split(",")?.let {
            setStandardData(it)
        }
    }
    //滚刷转速(%)
    val brushRotationSpeedSettingModel = DeviceLevelItemModel(
        "/device/scrubber/rolling_brush_spin_level_setting",
        getString(R.string.clean_config_brush_roll_speed),
        0f,
        100f,
        false,
        "%"
    ).apply {
        this@toDeviceLevelList["/device/scrubber/rolling_brush_spin_level_setting"]?.split(",")?.let {
            setStandardData(it)
        }
    }
    //边刷转速
    val sideBrushRotationSpeedSettingModel = DeviceLevelItemModel(
        "/device/scrubber/side_brush_spin_level_setting",
        getString(R.string.clean_config_side_brush_speed),
        0f,
        100f,
        false,
        "%"
    ).apply {
        // Replaces whatever kvList the constructor made with a single "rotating speed" entry shown
        // as "--" until a value arrives; only the first comma value is used, so "60,70,80" shows
        // 60.
        kvList.clear()
        kvList.add(KVModel(getString(R.string.clean_config_rotating_speed), "--"))
        this@toDeviceLevelList["/device/scrubber/side_brush_spin_level_setting"]?.split(",")?.let {
            if (it.isNotEmpty()) {
                kvList[0].value = it[0]
            }
        }
    }
    //吸力档位(%)
    val privilegesSettingModel = DeviceLevelItemModel(
        "/device/scrubber/fan_level_setting",
        getString(R.string.clean_config_suction_level),
        1f,
        100f,
        false,
        "%"
    ).apply {
        this@toDeviceLevelList["/device/scrubber/fan_level_setting"]?.split(",")?.let {
            setStandardData(it)
        }
    }
    //大吸力档位(%)
    val privilegesSettingB86Model = DeviceLevelItemModel(
        "/device/scrubber/b86_fan_level_setting",
        getString(R.string.clean_config_suction_level),
        1f,
        100f,
        false,
        "%"
    ).apply {
        this@toDeviceLevelList["/device/scrubber/b86_fan_level_setting"]?.split(",")?.let {
            setStandardData(it)
        }
    }
    //边刷伸缩档位
    val sideBrushExtendSetting = DeviceLevelItemModel(
        "/device/scrubber/side_brush_position_level_setting",
        getString(R.string.clean_config_side_brush_stroke),
        0f,
        10f,
        false,
        "mm"
    ).apply {
        this@toDeviceLevelList["/device/scrubber/side_brush_position_level_setting"]?.split(",")?.let {
            setStandardData(it)
        }
    }

    //雾化距离
    val mistDistanceModel = DeviceLevelItemModel(
        "/device/scrubber/mist_spray_distance_level_setting",
        getString(R.string.clean_config_equipment_mist_spray_distance_level_setting),
        0f,
        100f,
        false,
        "%"
    ).apply {
        this@toDeviceLevelList["/device/scrubber/mist_spray_distance_level_setting"]?.split(",")?.let {
            setStandardData(it)
        }
    }

    //前滚刷转速
    val brushRotationSpeedFrontSettingModel = this["/device/scrubber/rolling_brush_front_spin_level_setting"]?.split(",")?.let {
        DeviceLevelItemModel(
            "/device/scrubber/rolling_brush_front_spin_level_setting",
            getString(R.string.clean_config_front_brush_rpm),
            0f,
            100f,
            false,
            "%"
        ).setStandardData(it)
    }
    //后滚刷转速
    val brushRotationSpeedAfterSettingModel = this["/device/scrubber/rolling_brush_after_spin_level_setting"]?.split(",")?.let {
        DeviceLevelItemModel(
            "/device/scrubber/rolling_brush_after_spin_level_setting",
            getString(R.string.clean_config_back_brush_rpm),
            0f,
            100f,
            false,
            "%"
        ).setStandardData(it)
    }

    // 刷盘调节 path不同
    val brushDownFirstGearSetting = this["/device/scrubber/brush_position_level_setting"]?.split(",")?.let {
        // Same labels and range as the first brush-height item, but read from a different path.
        DeviceLevelItemModel(
            "/device/scrubber/brush_position_level_setting",
            getString(R.string.clean_config_brush_height), 10f, 40f, false, "mm"
        ).setStandardData(
            it,
            listOf(
                getString(R.string.res_clean_pressure_strong_level),
                getString(R.string.res_clean_pressure_nomal_level),
                getString(R.string.res_clean_pressure_soft_level),
            )
        )
    }
    // 滚刷转速 path不同
    val brushRotationSpeedSetting = this["/device/scrubber/brush_spin_level_setting"]?.split(",")?.let {
        DeviceLevelItemModel(
            "/device/scrubber/brush_spin_level_setting",
            getString(R.string.clean_config_brush_speed_text), 0f, 100f, false, "%"
        ).setStandardData(it)
    }
    //下水比例
    val clean_water_setting = this["/device/scrubber/water_level_setting"]?.split(",")?.let {
        DeviceLevelItemModel(
            "/device/scrubber/water_level_setting",
            getString(R.string.clean_config_fragment_equipment_level_water_setting),
            0f, 100f, false, "%"
        ).setStandardData(it)
    }
    //下水流量
    val water_flow_model = this["/device/scrubber/water_flow_setting"]?.split(",")?.let {
        DeviceLevelItemModel(
            "/device/scrubber/water_flow_setting",
            getString(R.string.clean_config_fragment_equipment_level_water_setting),
            200f, 2700f, false, "ml/min"
        ).setStandardData(it)
    }
    //湿润水时间
    val wettingWaterTimeSetting = this["/device/scrubber/pre_task_spray_duration"]?.split(",")?.let {
        DeviceLevelItemModel(
            "/device/scrubber/pre_task_spray_duration",
            getString(R.string.clean_config_lnfiltration_time),
            0f, 3600f, false, getString(R.string.second_unit)
        ).setStandardData(it.take(1), listOf(""))
    }
    //湿润水
    val wettingWaterSetting = this["/device/scrubber/pre_task_spray_water_level"]?.split(",")?.let {
        DeviceLevelItemModel(
            "/device/scrubber/pre_task_spray_water_level",
            getString(R.string.clean_config_wetting_water),
            0f, 100f, false, "%"
        ).setStandardData(it.take(1), listOf(""))
    }

    // 推尘水量
    val push_water_model = this["/device/scrubber/dust_push_liquid_volume"]?.split(",")?.let {
        DeviceLevelItemModel(
            "/device/scrubber/dust_push_liquid_volume",
            getString(R.string.clean_config_dust_push_liquid_volume),
            1f, 100f, false, "%"
        ).setStandardData(it.take(1), listOf(""))
    }

    // The brush-pressure path depends on whether the SDK reports a rolling-brush machine; the same
    // choice is used again later in the Robot75 and Robot50 branches.
    val brushPosition = if (GsCommSDK.isRollsBrushType()) {
        "/device/scrubber/rolling_brush_pressure_level_setting"
    } else {
        "/device/scrubber/brush_pressure_level_setting"
    }

    val brush_pressure_setting = this[brushPosition]?.split(",")?.let {
        // Labels run soft, normal, strong here, the reverse of the brush-height items, so the
        // first value lands on soft; no unit argument is passed.
        DeviceLevelItemModel(
            brushPosition,
            getString(R.string.res_clean_pressure_title),
            1f, 100f, false
        ).setStandardData(
            it,
            listOf(
                getString(R.string.res_clean_pressure_soft_level),
                getString(R.string.res_clean_pressure_nomal_level),
                getString(R.string.res_clean_pressure_strong_level)
            )
        )
    }

    //香薰浓度
    val aromatherapySet = this["/device/scrubber/aromatherapy_concentration_level_setting"]?.split(",")
        ?.windowed(2, 2)
        ?.let { windows ->
            val aromatherapy = windows.map { "${it[0]},${it[1]}" }
            // windowed(2, 2) pairs the values and drops an odd trailing one: "10,30,20,20" gives
            // the pairs "10,30" and "20,20".
            DeviceLevelItemModel(
                "/device/scrubber/aromatherapy_concentration_level_setting",
                getString(R.string.aromatherapy_level), 1f, 999f, false, "%"
            ).apply {
                // Walks the kvList the constructor created, so pairs beyond its size are ignored,
                // and entries beyond the number of pairs keep their defaults.
                kvList.forEachIndexed { index, kv ->
                    if (index < aromatherapy.size) {
                        kv.tag = aromatherapy[index]
                        // 以第一项占两项之和的百分比显示
                        kv.value =
                            (aromatherapy[index].split(",")
                                .map { it.toIntOrDefault() }
                                .let {
                                    // Shows the first number as a rounded percentage of the pair's
                                    // sum: 10 and 30 give 25, and 20 and 20 give 50; a sum of 0
                                    // shows "0" instead of dividing.
                                    if (it.sum() == 0) "0" else (it[0].toDouble() * 100 / it.sum()).roundToInt().toString()
                                })
                    }
                }
            }
        }

    val robotType = GsCommSDK.robotType
    // Each branch decides which settings appear and in what order; titles are changed after the
    // items are built, so the same item can carry a different label for each robot.
    if (robotType == GsCommSDK.RobotType.RobotB40) {
        list.add(privilegesSettingModel)//吸力档位
        list.add(speedSettingModel)
        list.add(sideBrushDownFirstGearModel)
        list.add(brushRotationSpeedSettingModel)
    } else if (robotType == GsCommSDK.RobotType.RobotS40 || robotType == GsCommSDK.RobotType.RobotH40) {
        list.add(privilegesSettingModel)//吸力档位
        list.add(speedSettingModel)
        sideBrushDownFirstGearModel.title = getString(R.string.clean_config_roller_or_side_brush_title)
        list.add(sideBrushDownFirstGearModel)
        list.add(brushRotationSpeedSettingModel)
        list.add(sideBrushRotationSpeedSettingModel)
    } else if (robotType == GsCommSDK.RobotType.RobotD40) {
        // D40 and X40 share this layout and get no suction item, so the B86 suction item below is
        // not inserted for them.
        list.add(speedSettingModel)
        sideBrushDownFirstGearModel.title = getString(R.string.clean_config_cloth_brush_level)
        list.add(sideBrushDownFirstGearModel)
        brushRotationSpeedSettingModel.title = getString(R.string.clean_config_cloth_brush_speed_level)
        list.add(brushRotationSpeedSettingModel)
    } else if (robotType == GsCommSDK.RobotType.RobotX40) {
        list.add(speedSettingModel)
        sideBrushDownFirstGearModel.title = getString(R.string.clean_config_cloth_brush_level)
        list.add(sideBrushDownFirstGearModel)
        brushRotationSpeedSettingModel.title = getString(R.string.clean_config_cloth_brush_speed_level)
        list.add(brushRotationSpeedSettingModel)
    } else if (robotType == GsCommSDK.RobotType.Robot75) {
        if (GsCommSDK.isRollsBrushType()) {
            // brushRotationSpeedSetting may be null and is then skipped; only rolling-brush
            // machines also get the generic rolling-brush speed item.
            list.addAllToList(brushRotationSpeedSetting, brushRotationSpeedSettingModel)
        } else {
            list.addAllToList(brushRotationSpeedSetting)
        }
        list.addAllToList(
            privilegesSettingModel,   //吸力调节
            clean_water_setting,      //下水比例
            water_flow_model,         //下水流量
            speedSettingModel,        //清扫速度
        )
    } else if (robotType == GsCommSDK.RobotType.Robot50) {
        if (GsCommSDK.isRollsBrushType()) {
            list.addAllToList(sideBrushDownFirstGearModel, brushRotationSpeedFrontSettingModel, brushRotationSpeedAfterSettingModel)
            // Only the rolling-brush layout contains sideBrushDownFirstGearModel, so it is
            // replaced here with the pressure item when the switch is on.
            if (DeviceParams.cleanPressureSwitch)
            list.replaceItem(sideBrushDownFirstGearModel, brush_pressure_setting)//多了压力调节
        } else {
            list.addAllToList(brushDownFirstGearSetting, brushRotationSpeedSetting)
        }
        if (DeviceParams.cleanPressureSwitch) {
            // Only the non-rolling layout contains brushDownFirstGearSetting, so on rolling-brush
            // machines this replacement finds nothing and does nothing.
            list.replaceItem(brushDownFirstGearSetting, brush_pressure_setting)//多了压力调节
        }
        list.addAllToList(
            privilegesSettingModel,   //吸力调节
            clean_water_setting,      //下水比例
            water_flow_model,         //下水流量
            speedSettingModel,        //清扫速度
            sideBrushRotationSpeedSettingModel,    // 边刷调节
            push_water_model          //推尘水量
        )
    } else {
        list.add(privilegesSettingModel)
        list.add(speedSettingModel)
        list.add(sideBrushDownFirstGearModel)
        list.add(brushRotationSpeedSettingModel)
        list.add(sideBrushRotationSpeedSettingModel)
    }

    // Inserting at the suction item's own index places the B86 suction item directly above it, and
    // only when the suction item is in the list.
    val indexOfB86 = list.indexOf(privilegesSettingModel)
    if (indexOfB86 > -1) {
        list.add(indexOfB86, privilegesSettingB86Model)
    }

    // MIST_50 appends the spray-distance item, which always exists; AROMATHERAPY and BOTH append
    // the aromatherapy item only when its key was present, and BOTH does not add the distance
    // item.
    when (DeviceParams.mistType) {
        MistType.MIST_50 -> {
            list.addAllToList(mistDistanceModel)
        }
        MistType.AROMATHERAPY, MistType.BOTH -> {
            list.addAllToList(aromatherapySet)
        }
        else -> {
        }
    }


    // Runs after the robot branches, so the brush-height item is swapped for the pressure item
    // wherever it was placed; if a Robot50 branch already replaced it, it is no longer in the list
    // and this call does nothing.
    if (DeviceParams.cleanPressureSwitch && robotType.type() == "40") {
        //滚筒刷调节换为清扫压力调节（轻中重三档显示）
        list.replaceItem(sideBrushDownFirstGearModel, brush_pressure_setting)
    }

    return list
}

/**
 * Appends the arguments in the order given and skips each null one, so optional settings can be
 * listed inline.
 */
private fun <E: Any> MutableList<E>.addAllToList(vararg args: E?) {
    args.forEach { arg ->
        arg?.let {
            add(it)
        }
    }
}

/**
 * Replaces only the first item equal to old, found with indexOf; nothing happens if either
 * argument is null or old is not in the list.
 */
fun <E> MutableList<E>.replaceItem(old: E?, new: E?) {
    if (old != null && new != null) {
        val indexOfItem = indexOf(old)
        if (indexOfItem > -1) {
            this[indexOfItem] = new
        }
    }
}

/**
 * Fills the first three kvList values in order and ignores any further data. kvList must already
 * hold at least as many entries as the values being copied, up to three. Returns the same item so
 * it can end a let block.
 */
private fun DeviceLevelItemModel.setStandardData(
    dataList: List<String>,
    prefixList: List<String> = listOf()
): DeviceLevelItemModel {
    // A non-empty prefix list rebuilds kvList with one entry per label, in the order given; an
    // empty one keeps the entries made by the constructor.
    if (prefixList.isNotEmpty()) {
        kvList.clear()
        prefixList.forEach {
            kvList.add(KVModel(it))
        }
    }
    if (dataList.isNotEmpty()) {
        kvList[0].value = dataList[0]
    }
    if (dataList.size > 1) {
        kvList[1].value = dataList[1]
    }
    if (dataList.size > 2) {
        kvList[2].value = dataList[2]
    }
    return this
}
