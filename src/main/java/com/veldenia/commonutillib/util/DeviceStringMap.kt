/*
 * Turns device status keys into localized labels and raw status values into display text. Each
 * label is read from resources into a property when the object is initialized, and the property's
 * name serves as its lookup key. getDeviceStatusName finds a property by reflecting on its field
 * name and caches the answer in a concurrent map. getDeviceStatusValue chooses an option array by
 * type code and indexes it with the parsed value.
 */
package com.veldenia.commonutillib.util

import com.veldenia.commonutillib.R
import java.util.concurrent.ConcurrentHashMap

object DeviceStringMap {
    /**
     * Holds every resolved label by key, including keys that fell back to themselves, so each key
     * goes through reflection at most once per thread race.
     */
    private val stringMap = ConcurrentHashMap<String, String>()

    /**
     * Array order is the value mapping: the parsed value is used directly as the index, so in
     * yesOrNo 0 gives yes and 1 gives no, and in closeOrOpen 0 gives close and 1 gives open.
     */
    private val yesOrNo = arrayOf(getString(R.string.ds_yes), getString(R.string.ds_no))
    private val closeOrOpen = arrayOf(getString(R.string.ds_close), getString(R.string.ds_open))
    private val levels = arrayOf(getString(R.string.cp_low), getString(R.string.cp_mid), getString(R.string.cp_height))
    private val upOrDown = arrayOf(getString(R.string.ds_up), getString(R.string.ds_down))
    /**
     * Index 0 is up and indexes 1 to 3 are low, mid and high, so the same raw value reads one step
     * lower here than in levels; for example 2 gives mid here but high in levels.
     */
    private val upOrLevels = arrayOf(getString(R.string.ds_up), getString(R.string.cp_low), getString(R.string.cp_mid), getString(R.string.cp_height))
    private val manualOrAuto = arrayOf(getString(R.string.ds_manual), getString(R.string.ds_auto))
    private val installedOrNot = arrayOf(getString(R.string.common_util_installed), getString(R.string.common_util_not_installed))
    /**
     * Index 0 means not installed, 1 to 4 are the brush types and 5 is unknown; a value of 6 or
     * more falls outside the array and yields an empty string.
     */
    private val brushType = arrayOf(getString(R.string.common_util_not_installed)
            , getString(R.string.dl_clean_config_brush_type0)
            , getString(R.string.dl_clean_config_brush_type1)
            , getString(R.string.dl_clean_config_brush_type2)
            , getString(R.string.dl_clean_config_brush_type3)
            , getString(R.string.dl_clean_config_brush_type_unknow)

    )


    /**
     * Each property name, such as current_status, is the exact key that getDeviceStatusName looks
     * up, so renaming a property changes which key resolves to its label.
     */
    val current_status = getString(R.string.ds_current_state)
    val spin_status = getString(R.string.ds_rotation_state)

    val spin_level = getString(R.string.ds_rotating_speed_level)
    val fan_level = getString(R.string.ds_suction_level)
    val spray_level = getString(R.string.ds_water_spray_level)

    val dust_push = getString(R.string.ds_dust_push)
    val squeegee = getString(R.string.ds_Squeegee)
    val ordinary_dust_push = getString(R.string.ds_str_ordinary_dust_push)
    val rolling_dust_push = getString(R.string.ds_str_rolling_dust_push)
    val soft_squeegee = getString(R.string.ds_str_soft_rubber_squeegee)
    val roller_squeegee = getString(R.string.ds_str_roller_squeegee)
    val double_rolling_brush = getString(R.string.ds_double_roller)
    val cloth_rolling_brush = getString(R.string.ds_roller_cloth_brush)
    val disk_brush = getString(R.string.ds_brush)

    val dust_push_or_squeegee = getString(R.string.ds_str_squeegee_dust_push_title)

    val filter = getString(R.string.ds_filter)
    val suction_wind = getString(R.string.ds_suction)
    val water_valve = getString(R.string.ds_water_valve)
    val auto_mode = getString(R.string.ds_manual_auto)
    val emergency = getString(R.string.ds_emergency_stop)
    val speed_level = getString(R.string.ds_clean_speed)

    val rolling_brush = getString(R.string.ds_roller_brush)
    val cloth_brush = getString(R.string.clean_config_cloth_brush_title)
    val side_brush = getString(R.string.ds_side_brush)
    val left_side_brush = getString(R.string.ds_lift_side_brush)
    val right_side_brush = getString(R.string.ds_right_side_brush)

    val used_time = getString(R.string.ds_used_time)
    val total_life = getString(R.string.ds_total_life)
    val set = getString(R.string.ds_setting)
    val replaced = getString(R.string.ds_changed)
    val reset = getString(R.string.common_util_reset)
    val detergent = getString(R.string.ds_detergent)
    val detergent_ratio = getString(R.string.ds_cleaner_ratio)
    val filter_remaining_time = getString(R.string.common_util_filter_remaining_time)
    val pedal = getString(R.string.common_util_pedal)
    val steering_wheel = getString(R.string.common_util_direction_contorller)
    val recovery_tank = getString(R.string.common_util_dirty_tank)
    val recovery_tank_cover = getString(R.string.common_util_dirty_tank_cover)
    val filling_water_valve = getString(R.string.common_util_add_water_entry)
    val front_access_cover = getString(R.string.common_util_front_recondition_cover)
    val rolling_brush_cover = getString(R.string.common_util_rolling_brush_cover)
    val brush_cover = getString(R.string.common_util_bursh_cover)
    val installation_status = getString(R.string.installation_status)
    val brush_type = getString(R.string.brush_type)
    val left_disk_brush = getString(R.string.left_disk_brush)
    val right_disk_brush = getString(R.string.right_disk_brush)
    val front_rolling_brush = getString(R.string.front_rolling_brush)
    val rear_rolling_brush = getString(R.string.rear_rolling_brush)
    val left_crash_door = getString(R.string.left_crash_door)
    val right_crash_door = getString(R.string.right_crash_door)
    val left_dust_box = getString(R.string.left_dust_box)
    val right_dust_box = getString(R.string.right_dust_box)

    /**
     * Unlike the other labels this one is a fixed literal rather than a resource, and the private
     * setter keeps writes inside this object.
     */
    var hepa = "HEPA"
        private set

    // 快拆寬刮條
    val v_squeegee = getString(R.string.quick_release_v_squeegee)
    // 快拆寬刷盤
    val wide_disk_brush = getString(R.string.widen_disk_brush)


    /**
     * The extension below compiles to a static method taking the same single String, so this
     * distinct JVM name is needed to avoid a signature clash and gives Java callers a plain entry
     * point.
     */
    @JvmName("deviceStatusNameOf")
    fun getDeviceStatusName(name: String) = name.getDeviceStatusName()

    // Looks up the display string of the property named by this key via reflection, caching the result
    fun String.getDeviceStatusName(): String {
        val cached = stringMap[this]
        if (cached != null) {
            return cached
        }

        var displayName: String? = null
        tryCatch {
            // Resolves any field declared on this object by name, private ones included, and reads
            // its current value as text.
            val field = this@DeviceStringMap.javaClass.getDeclaredField(this)
            field.isAccessible = true
            displayName = field.get(this@DeviceStringMap).toString()
        }

        // If the reflective read assigned nothing, the key itself becomes the label; for example
        // "unknownKey" returns "unknownKey".
        if (displayName == null) {
            displayName = this
        }

        // The fallback is cached too, so later calls for the same unknown key skip reflection;
        // concurrent callers may both compute a key, but they store the same value.
        stringMap[this] = displayName!!
        return displayName!!
    }

    /**
     * Type codes with no branch, such as String (7), fall through and return the receiver
     * unchanged; for example "2" with code 3 gives levels[2] (high), while with code 2 it gives
     * upOrLevels[2] (mid).
     */
    fun String.getDeviceStatusValue(typeCode: Int): String {
        var result = this

        when {
            typeCode == DeviceStatusType.Yes_No.code -> result = getValueByIndex(yesOrNo, result.toIntOrDefault())
            typeCode == DeviceStatusType.On_OFF.code -> result = getValueByIndex(closeOrOpen, result.toIntOrDefault())
            typeCode == DeviceStatusType.Up_Lift.code -> result = getValueByIndex(upOrLevels, result.toIntOrDefault())
            typeCode == DeviceStatusType.Level.code -> result = getValueByIndex(levels, result.toIntOrDefault())
            // The text is passed through the same integer parse, so the output is the parsed
            // number rather than the raw receiver.
            typeCode == DeviceStatusType.Value.code -> result = result.toIntOrDefault().toString()
            typeCode == DeviceStatusType.Manual_Auto.code -> result = getValueByIndex(manualOrAuto, result.toIntOrDefault())
            typeCode == DeviceStatusType.Up_Down.code -> result = getValueByIndex(upOrDown, result.toIntOrDefault())
            typeCode == DeviceStatusType.InstallOrNo.code -> result = getValueByIndex(installedOrNot, result.toIntOrDefault())
            typeCode == DeviceStatusType.BrushType.code -> result = getValueByIndex(brushType, result.toIntOrDefault())
        }

        return result
    }

    /**
     * A negative index, or one at or past the array size, returns an empty string instead of
     * throwing; index 2 on the two-element yesOrNo gives "".
     */
    private fun getValueByIndex(array: Array<String>, index: Int): String {
        val len = array.count()
        return if (index < 0 || len <= index) {
            ""
        } else {
            array[index]
        }
    }

    /**
     * getDeviceStatusValue matches on these code numbers, so changing a code changes which option
     * array incoming values are mapped through.
     */
    enum class DeviceStatusType(val code: Int) {
        Yes_No(0),  // 是/否
        On_OFF(1),  // 開/關
        Up_Lift(2), // 升/低/中/高
        Level(3),   // 低/中/高
        Value(4),   // 直接回傳數字
        Manual_Auto(5), // 手動/自動
        Up_Down(6), // 升/降
        String(7),  // 直接回傳字串
        InstallOrNo(8),// 有/無裝設
        BrushType(9) // 滾刷類型
    }
}
