/*
 * Turns raw keys from cleaning data into localized display strings through getString. When a key
 * is unknown it returns the key itself, or an empty string for null. Each lookup is an independent
 * `when` over string literals with no shared state. The extension wrappers let Kotlin callers
 * write `key.getShowName()`, and their `@JvmName` gives each one a separate static name for Java.
 * A final extension builds a short text summary of a MapDataInfo: creation time, name, and width
 * and height in metres.
 */
package com.veldenia.gsdatalib.util

import com.veldenia.commonutillib.util.getString
import com.veldenia.commonutillib.util.mUnit
import com.veldenia.gsdatalib.R
import com.veldenia.gsservicesdkgenerate.MapDataInfo
import kotlin.math.roundToInt

/**
 * `type` picks the key table: 6 for force levels, 5 for mode keys, and any other value (the
 * default 1 included) for the prefixed table. So `getShowName("middle", 6)` yields the medium
 * string, but `getShowName("middle")` returns "middle" unchanged because the default table has no
 * such key.
 */
fun getShowName(key: String?, type: Int = 1): String {
    return when (type) {
        // Cleaning force levels
        6 -> {
            // Here "middle" maps to the medium label, whereas getSubShowName maps the same key to
            // the standard label.
            when (key) {
                "low" -> getString(R.string.dl_low)
                "middle" -> getString(R.string.dl_medium)
                "high" -> getString(R.string.dl_high)
                else -> key ?: ""
            }
        }

        // Cleaning mode keys
        5 -> {
            // Some keys share a resource: "dust_push" and "roller_dust_push" give the same text,
            // and so do "inspect" and "inspection".
            when (key) {
                "dust_push" -> getString(R.string.dl_dust_push)
                "sweep" -> getString(R.string.dl_sweep_clean)
                "wash" -> getString(R.string.dl_scrub_clean)
                "silent_dust_push" -> getString(R.string.dl_clean_model_mute_dust)
                "vacuuming" -> getString(R.string.dl_vacuuming_clean)
                "carpet_cleaning" -> getString(R.string.dl_clean_model_teppich_clean)
                "hot_wash" -> getString(R.string.dl_hot_wash)
                "disinfectant" -> getString(R.string.dl_disinfection)
                "strong_wash" -> getString(R.string.dl_clean_model_strong_wash)
                "aromatherapy" -> getString(R.string.dl_aromatherapy)
                "default" -> getString(R.string.dl_default)
                "roller_dust_push" -> getString(R.string.dl_dust_push)
                "inspect" -> getString(R.string.dl_clean_model_inspection)
                "inspection" -> getString(R.string.dl_clean_model_inspection)
                "other" -> getString(R.string.dl_other)
                else -> key ?: ""
            }

        }

        else -> {
            // Keys must match exactly, including the double-underscore prefix. A few unprefixed
            // literals such as "hot_wash" are also accepted. These entries are reached only when
            // `type` is neither 5 nor 6.
            when (key) {
                "__suction_cleaning" -> getString(R.string.dl_clean_model_suction)
                "__light_cleaning" -> getString(R.string.dl_clean_model_light)
                "__middle_cleaning" -> getString(R.string.dl_clean_model_middle)
                "__heavy_cleaning" -> getString(R.string.dl_clean_model_heavy)
                "__滚刷洗地" -> getString(R.string.dl_clean_model_roller_clean)
                "__扫地" -> getString(R.string.dl_new_sweep)
                "__洗地" -> getString(R.string.dl_clean_model_scrub)
                "__扫地清洁" -> getString(R.string.dl_sweep_clean)
                "__洗地清洁" -> getString(R.string.dl_scrub_clean)
                "__喷雾消杀" -> getString(R.string.dl_clean_model_spray_disinfect)
                "__喷雾消毒" -> getString(R.string.dl_disinfection)
                "__巡检" -> getString(R.string.dl_clean_model_inspection)
                "__滚刷尘推" -> getString(R.string.dl_clean_model_dust)
                "__地毯清洁" -> getString(R.string.dl_clean_model_teppich_clean)
                "__静音推尘" -> getString(R.string.dl_clean_model_mute_dust)
                "__盘刷尘推" -> getString(R.string.dl_clean_model_dust)
                "__布刷尘推" -> getString(R.string.dl_clean_model_dust)
                "__尘推" -> getString(R.string.dl_clean_model_dust)
                "__消杀" -> getString(R.string.dl_disinfection)
                "__消杀模式" -> getString(R.string.dl_disinfection_mode)
                "__香薰" -> getString(R.string.dl_aromatherapy)
                "hot_wash" -> getString(R.string.dl_hot_wash)

                "尘推" -> getString(R.string.dl_clean_model_dust)
                "清扫" -> getString(R.string.dl_sweep_clean)
                "清洗" -> getString(R.string.dl_scrub_clean)
                "吸尘" -> getString(R.string.dl_vacuuming_clean)
                else -> key ?: ""
            }
        }
    }
}

@JvmName("showNameOf")
fun String?.getShowName(type: Int = 1) = getShowName(this, type)

/**
 * Gives labels for sub-levels. "low", "middle" and "high" map to the soft, standard and strong
 * labels, unlike the low, medium and high labels of getShowName type 6.
 */
fun getSubShowName(key: String?): String {
    return when (key) {
        "custom" -> getString(R.string.dl_custom_clean_mode)
        "prefer_custom" -> getString(R.string.dl_level_custom)
        "low" -> getString(R.string.dl_level_soft)
        "middle" -> getString(R.string.dl_standard)
        "high" -> getString(R.string.dl_level_strong)
        else -> key ?: ""
    }
}

/**
 * Maps cleaning-mode parameter keys to their labels. An unlisted parameter key is still shown, as
 * its raw text.
 */
fun getCleanModelItemName(key: String?): String {
    return when (key) {
        "detergent_ratio" -> getString(R.string.dl_detergent_ratio)
        "mist_spray" -> getString(R.string.dl_mist_spray)
        "aromatherapy_concentration" -> getString(R.string.dl_aromatherapy_concentration)
        "spray_distance" -> getString(R.string.dl_spray_distance)
        "disinfection" -> getString(R.string.dl_disinfection)
        "cleaning_speed" -> getString(R.string.dl_cleaning_speed)
        "cleaning_intensity" -> getString(R.string.dl_clean_strength)
        "cleaning_pressure" -> getString(R.string.dl_clean_pressure)
        "brush_height" -> getString(R.string.dl_brush_height)
        "brush_speed" -> getString(R.string.dl_brush_speed)
        "suction_level" -> getString(R.string.dl_suction_level)
        "suction" -> getString(R.string.dl_suction)
        "water_yield" -> getString(R.string.dl_clean_water)
        "spray_volume" -> getString(R.string.dl_spray_volume)
        "spray_mode" -> getString(R.string.dl_spray_mode)
        "water_spray_level" -> getString(R.string.dl_water_spray_level)
        "squeegee" -> getString(R.string.dl_squeegee)
        "squeegee_and_dust_push" -> getString(R.string.dl_squeegee_and_dust_push)
        "dust_push" -> getString(R.string.dl_dust_push)
        "auto_add_liquid" -> getString(R.string.dl_auto_add_liquid)
        "roller_brush_speed" -> getString(R.string.dl_roller_speed)
        "front_roller_brush_speed" -> getString(R.string.dl_front_roller_brush_speed)
        "rear_roller_brush_speed" -> getString(R.string.dl_rear_roller_brush_speed)
        "roller_brush_contact_pressure" -> getString(R.string.dl_roller_brush_contact_pressure)
        "roller_brush_height" -> getString(R.string.dl_roller_brush_height)
        "side_brush_speed" -> getString(R.string.dl_side_brush_speed)
        "side_brush" -> getString(R.string.dl_side_brush)
        "side_and_roller_brush_height" -> getString(R.string.dl_side_and_roller_brush_height)
        else -> key ?: ""
    }
}

/**
 * Renamed for the JVM for the same reason as showNameOf: otherwise it would have the same static
 * signature as getCleanModelItemName(String?).
 */
@JvmName("cleanModelItemNameOf")
fun String?.getCleanModelItemName() = getCleanModelItemName(this)

/**
 * Maps level and option values to labels. This table expects "medium", not "middle", and "custom"
 * shows the current-parameters label rather than a custom-mode label.
 */
fun getCleanModelLevelStr(key: String?): String {
    return when (key) {
        "open" -> {
            getString(R.string.dl_open)
        }

        "low" -> {
            getString(R.string.dl_low)
        }

        "custom" -> {
            getString(R.string.dl_current_params)
        }

        "medium" -> {
            getString(R.string.dl_medium)
        }

        "high" -> {
            getString(R.string.dl_high)
        }

        "speed" -> {
            getString(R.string.dl_speed)
        }

        "standard" -> {
            getString(R.string.dl_standard)
        }

        "soft" -> {
            getString(R.string.dl_level_soft)
        }

        "powerful" -> {
            getString(R.string.dl_level_strong)
        }

        "closed" -> {
            getString(R.string.dl_closed)
        }

        "ultra_strong" -> {
            getString(R.string.dl_ultra_strong)
        }

        "strong" -> {
            getString(R.string.dl_strong)
        }

        "degreaser" -> {
            getString(R.string.dl_degreaser)
        }

        "detergent" -> {
            getString(R.string.dl_detergent)
        }

        "drop" -> {
            getString(R.string.dl_drop)
        }

        "lift" -> {
            getString(R.string.dl_lift)
        }

        "super_strong" -> {
            getString(R.string.dl_super_strong)
        }

        "aromatherapy" -> {
            getString(R.string.dl_aromatherapy)
        }

        "disinfection" -> {
            getString(R.string.dl_disinfection)
        }

        "dust_push_liquid" -> {
            getString(R.string.dl_dust_push_liquid)
        }

        "optional_cleaning_config" -> {
            getString(R.string.dl_optional_cleaning_config)
        }

        "main_cleaning_config" -> {
            getString(R.string.dl_main_cleaning_config)
        }

        else -> key ?: ""
    }
}

/**
 * Renamed for the JVM so it does not collide with getCleanModelLevelStr(String?) above.
 */
@JvmName("cleanModelLevelStrOf")
fun String?.getCleanModelLevelStr() = getCleanModelLevelStr(this)

/**
 * Returns three lines: creation time, name, and then width and height together on the last line,
 * separated by a space. There is no trailing line break.
 */
fun MapDataInfo.toInfoStr(): String {
    var s = ""
    // Returns a new string with `key + value` and a trailing "\r\n" appended. Each call's result
    // must be assigned back to `s`, because strings are immutable.
    val appendItem =
        { beforeString: String, key: String, value: String -> beforeString + key + value + "\r\n" }
    s = appendItem(s, getString(R.string.dl_map_create_time), this.createdAt)
    s = appendItem(s, getString(R.string.dl_task_initialization_map_name), this.name)
    // Grid size converted to metres and rounded
    s = appendItem(
        s,
        getString(R.string.dl_map_width),
        "${(this.mapInfo.gridWidth / (1.0 / this.mapInfo.resolution)).roundToInt()}m".mUnit()
    )
    // Cuts everything from the last "\r", which removes the line break after the width item, so
    // the height continues the same line. appendItem always adds a "\r", so the cut is never a
    // no-op here.
    s = s.substringBeforeLast("\r")
    // The space separates the width value from the height label on the shared line.
    s = s.plus(" ")
    // Dividing by (1.0 / resolution) equals multiplying by resolution. For example, gridHeight 300
    // at resolution 0.05 gives 300 / 20 = 15.0, which becomes "15m" before mUnit is applied.
    s = appendItem(
        s,
        getString(R.string.dl_map_height),
        "${(this.mapInfo.gridHeight / (1.0 / this.mapInfo.resolution)).roundToInt()}m".mUnit()
    )
    // Strips the "\r\n" left by the height item, along with any whitespace at the very start of
    // the text. Inner line breaks are kept.
    s = s.trim()
    return s
}
