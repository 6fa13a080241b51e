/*
 * Models one configurable control and resolves its current value: the selected index is filled
 * lazily from the text value, otherwise a strength parameter is read from the pipe-separated
 * values, and seek bars map positions through a mapping set and a stepped range.
 */
package com.veldenia.gsservicesdkgenerate

import com.veldenia.commonutillib.util.toFloatOrDefault
import com.veldenia.commonutillib.util.toIntOrDefault
import com.google.gson.annotations.SerializedName

data class ConfigBean(
    var name: String,
    var control_type: String,
    var selected_index: Int? = null,
    val link_field: String,
    val is_enabled: ActionBean? = null,
    val is_visible: ActionBean? = null,
    val items: List<CleanModelItemBean>,
    var value: String? = null,
    val values: ActionBean? = null,
    var recommend_index:Int = 0,
    val unit: String = "",
    val minimum: Float = 0f,
    val maximum: Float = 100f,
    val stepSize: Float = 1f
) {
    /**
     * A pipe-separated list of floats read from mapping_value_set; when it is null or empty, each
     * position maps to itself.
     */
    @SerializedName("mapping_value_set")
    var seekMap: String? = ""

    /**
     * seekBar的显示范围
     */
    fun getSeekMapValue(index: Int): Float {
        val maps = seekMap?.takeIf { it.isNotEmpty() }?.split("|")
        val value = if (maps.isNullOrEmpty()) {
            index.toFloat()
        } else {
            // The index is clamped to the list, so with "1|5|9" index 7 yields 9 and index -2
            // yields 1.
            maps[index.coerceAtMost(maps.size - 1).coerceAtLeast(0)].toFloatOrDefault()
        }
        return value

    }

    fun scrollerBar(): Boolean =
        control_type == "scroller_bar" || control_type == "new_scroller_bar"

    fun tab(): Boolean {
        return control_type == "tab"
    }

    /**
     * Reading this writes the parsed value into selected_index once, so later reads skip the
     * parse.
     */
    val selectIndex: Int get() {
        if (selected_index == null && value != null) {
            selected_index = value!!.toIntOrDefault(0)
        }
        return selected_index?.toString().toIntOrDefault(0)
    }

    fun getUsefulValue(strengthIndex: Int = 0): Number {
        if (selected_index == null && value != null) {
            selected_index = value!!.toIntOrDefault(0)
        }
        // This is reached only when there is neither an index nor a value; scroller bars keep the
        // chosen segment as a float and other controls as an int.
        if (selected_index == null && values != null) {
            val strengthParam = values.convert.param.split("|")[strengthIndex]
            if (scrollerBar()) {
                return strengthParam.toFloatOrDefault()
            } else {
                return strengthParam.toIntOrDefault(0)
            }
        }
        return selected_index ?: 0
    }

    fun getShowUnit(): String {
        val realUnit: String
        if (unit == "pwm") {
            realUnit = "%"
        } else {
            realUnit = unit
        }
        return realUnit
    }

    fun getMinValue(): Int {
        // Bounds are counted in steps and truncated: minimum 0, maximum 100 and stepSize 5 give 0
        // to 20.
        return minimum.div(stepSize).toInt()
    }

    fun getMaxValue(): Int {
        return maximum.div(stepSize).toInt()
    }

}
