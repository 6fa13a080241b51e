/*
 * Converts night/day schedule configs between the generated SDK types and editable wrappers
 * holding HourMin times, formats and trims time periods, and binds robot parameter rows in a list.
 * Times travel as "hour:min" strings and parse into HourMin, with UNDEFINED marking anything
 * unreadable. They are written back unpadded, or as an empty string when invalid, while display
 * formatting pads them to two digits. adjustTime and inPair compare periods as minute-of-day
 * ranges, splitting any period whose start is after its end into two ranges around midnight.
 * hideViews clears a row's listeners and value views, and bindDataView shows a switch or value
 * text by parameter type and sends every edit to one callback.
 */
package com.veldenia.ecobotconfig

import android.text.InputType
import com.chad.library.adapter.base.BaseViewHolder
import com.veldenia.commonutillib.http.BaseUrlReplaceInterceptor
import com.veldenia.commonutillib.ui.view.SwitchButton
import com.veldenia.commonutillib.util.getString
import com.veldenia.commonutillib.util.toBooleanOrDefault
import com.veldenia.commonutillib.util.toIntOrDefault
import com.veldenia.ecobotconfig.dialog.ParamEditDialog
import com.veldenia.ecobotconfiguration.R
import com.veldenia.gsservicesdkgenerate.NightDayConfig
import com.veldenia.gsservicesdkgenerate.RobotParamList
import com.veldenia.gsservicesdkgenerate.SceneMode
import com.veldenia.gsservicesdkgenerate.TimePeriod
import java.util.IllegalFormatConversionException
import java.util.regex.Pattern

/**
 * A time counts as valid only when neither hour nor min is UNDEFINED; out-of-range values such as
 * 25 are not checked.
 */
val HourMin.isValid
    get() = hour != UNDEFINED && min != UNDEFINED

/**
 * One undefined end makes the whole period invalid.
 */
val TimePeriodWrapper.isValid: Boolean
    get() = timeStart.isValid && timeEnd.isValid


fun NightDayConfig.convertNightDayConfigWrapper(): NightDayConfigWrapper {
    // Each duration's start_time and end_time strings go through workTime, so a malformed string
    // becomes an undefined HourMin instead of an error.
    return NightDayConfigWrapper(mode_name, enable, duration.mapTo(mutableListOf()) {
        TimePeriodWrapper(it.name, it.start_time.workTime(), it.end_time.workTime())
    })
}

fun NightDayConfigWrapper.convertNightDayConfig(): NightDayConfig {
    // Times are written back with timePeriodString, so an undefined time becomes an empty string;
    // the generated constructor takes enable before mode_name, the reverse of the wrapper.
    return NightDayConfig(this.enable, this.mode_name,timeList.map {
        it.timePeriod()
    })
}

// Parses "hour:min"; anything else yields an undefined time
fun String?.workTime(): HourMin {
    var workTime = this?.split(":")
    // Null input or any split other than two parts, e.g. "8" or "8:30:00", gives both fields
    // undefined; "8:30" gives HourMin(8, 30).
    if (workTime == null || workTime.size != 2) {
        workTime = listOf(UNDEFINED.toString(), UNDEFINED.toString())
    }
    // Each part is converted separately with UNDEFINED as its fallback value.
    return HourMin(
        workTime[0].toIntOrDefault(UNDEFINED),
        workTime[1].toIntOrDefault(UNDEFINED)
    )
}

fun HourMin.timePeriodString(): String {
    // Output is not zero-padded, e.g. HourMin(8, 5) gives 8:5; an invalid time gives an empty
    // string, which workTime reads back as undefined.
    return if (this.isValid) {
        "${hour}:${min}"
    } else {
        ""
    }
}

fun TimePeriodWrapper.timePeriod(): TimePeriod {
    return TimePeriod(name, timeStart.timePeriodString(), timeEnd.timePeriodString())
}

/**
 * Pads both fields to two digits for display, e.g. HourMin(8, 5) gives 08:05; an invalid time
 * shows the default.
 */
fun HourMin.format(default: String = "00:00"): String {
    return if (this.isValid) {
        try {
            "${"%02d".format(hour)}:${"%02d".format(min)}"
        } catch (e: IllegalFormatConversionException) {
            default
        }
    } else {
        default
    }
}

fun TimePeriodWrapper.format(): String {

    // A start later than the end means the period crosses midnight, e.g. 22:00 to 06:00, so the
    // end gets the next-day label in front of it.
    val nextDayFlag =
        this.timeStart > this.timeEnd
    val nextDayStr =
        if (nextDayFlag) getString(R.string.ec_dialog_next_day) + " " else ""

    // A start equal to the unavailable marker shows only the unavailable label, whatever the end
    // holds.
    return if (this.timeStart == HourMin.unavailable()) {
        getString(R.string.ec_time_unavailable)
    } else {
        "${this.timeStart.format()} - ${nextDayStr}${this.timeEnd.format()}"
    }
}

fun HourMinWrapper.convertWorkTime(): HourMin {
    return this.workTime
}

/**
 * Mutates this instance: an invalid time is reset to 0:00 in place, and the wrapper keeps this
 * same object, which convertWorkTime hands back.
 */
fun HourMin.convertWrapWorkTime(): HourMinWrapper {
    if (!this.isValid) {
        this.hour = 0
        this.min = 0
    }
    return HourMinWrapper(this.hour, this.min, this)
}

/**
 * Listeners are cleared before the views are hidden, so a reused row cannot report changes for a
 * parameter it showed earlier.
 */
fun hideViews(holder: BaseViewHolder) {
    holder.setOnCheckedChangeListener(R.id.sb_enable, null)
    holder.itemView.setOnClickListener(null)
    holder.setGone(R.id.sb_enable, false)
    holder.setVisible(R.id.img_go, false)
    holder.setVisible(R.id.tv_value, false)
    holder.setVisible(R.id.tv_config_name_namespace, false)
    holder.setText(R.id.tv_config_name_namespace, "")
}

fun bindDataView(holder: BaseViewHolder, bean: RobotParamList, index: Int, nameSpace: String, level: Int, onModifyRobotParamClick: ((param:RobotParamList,newValue:String,pos:Int)->Unit)) {
    holder.setText(R.id.tv_config_name, nameSpaceSub(bean.namespace, level, nameSpace))
    when (bean.type) {
        "bool" -> {
            holder.setVisible(R.id.sb_enable, true)
            // The state is set without an event and before the listener is attached, so binding
            // never calls onModifyRobotParamClick; toggling sends "true" or "false" as the new
            // value.
            holder.getView<SwitchButton>(R.id.sb_enable)
                .setCheckedImmediatelyNoEvent(bean.value.toBooleanOrDefault())
            holder.setOnCheckedChangeListener(R.id.sb_enable) { _, isCheck ->
                onModifyRobotParamClick(bean,isCheck.toString(),index)
            }
        }
        else -> {
            holder.setVisible(R.id.tv_value, true)
            holder.setText(R.id.tv_value, bean.value)
            // Any other type shows the raw value and opens ParamEditDialog on row click; the
            // confirmed text is passed on unchecked, together with the row index.
            holder.itemView.setOnClickListener {
                val editDialog = ParamEditDialog(holder.itemView.context).initValue(bean)
                editDialog.setOnSureClickListener {
                    onModifyRobotParamClick(bean,it,index)
                }.show()
            }
        }
    }
}

/**
 * At level MAX_DEEP the label is the full namespace minus the parent prefix and separator, e.g.
 * a/b/c/d under a/b/c gives d; below it only the segment at that level, e.g. level 1 gives b.
 */
fun nameSpaceSub(nameSpace: String, level: Int, nameSpacePre: String): String {
    return when(level){
        MAX_DEEP->{
            nameSpace.removePrefix("${nameSpacePre}$NAMESPACE_SPERATOR")
        }
        else->nameSpaceCurrent(nameSpace, level)
    }
}

fun nameSpaceCurrent(nameSpace: String, level: Int): String {
    val nameList = nameSpace.split(NAMESPACE_SPERATOR)
    // A negative level or one past the last segment yields an empty label instead of throwing.
    return if (level in 0..nameList.lastIndex) nameList[level] else ""
}

// Trims adjustPeriod so that it no longer overlaps this period; an unavailable period is returned when nothing is left
fun TimePeriodWrapper.adjustTime(adjustPeriod: TimePeriodWrapper): TimePeriodWrapper {
    // Identical periods, or a zero-length current period, leave nothing of adjustPeriod.
    if (this == adjustPeriod) return  TimePeriodWrapper(adjustPeriod.name, HourMin.unavailable(), HourMin.unavailable())
    if (this.timeStart == this.timeEnd) return  TimePeriodWrapper(adjustPeriod.name, HourMin.unavailable(), HourMin.unavailable())
    // A zero-length adjustPeriod becomes the complement of this period, running from its end round
    // to its start.
    if (adjustPeriod.timeStart == adjustPeriod.timeEnd) {
        return TimePeriodWrapper(adjustPeriod.name, this.timeEnd, this.timeStart)
    }

    // A wrapped period is split into two inclusive ranges, start to 23:59 and 0:00 to end, so
    // inPair needs no modular arithmetic; e.g. 22:00 to 06:00 becomes 1320..1439 and 0..360.
    val adjustTimeWrap = adjustPeriod.timeStart > adjustPeriod.timeEnd

    val adjustPeriodTimeList =
        if (adjustTimeWrap) listOf(Pair(adjustPeriod.timeStart.toMin(),
            HourMin(23, 59).toMin())
            , Pair(HourMin(0, 0).toMin(),
            adjustPeriod.timeEnd.toMin()))
        else listOf(Pair(adjustPeriod.timeStart.toMin(), adjustPeriod.timeEnd.toMin()))


    val timeWarp = this.timeStart > this.timeEnd
    val currentPeriodTimeList =
        if (timeWarp) listOf(Pair(this.timeStart.toMin(),
            HourMin(23, 59).toMin())
            , Pair(HourMin(0, 0).toMin(),
            this.timeEnd.toMin()))
        else listOf(Pair(this.timeStart.toMin(), this.timeEnd.toMin()))

    // Only the copy's start and end are reassigned below, so adjustPeriod itself keeps its values.
    var adjustPeriodObj = adjustPeriod.copy()
    when {
        inPair(this.timeStart,adjustPeriodTimeList) -> {
            // Both ends of this period fall inside adjustPeriod's ranges; what is kept depends on
            // which of the two wrap midnight.
            if (inPair(this.timeEnd,adjustPeriodTimeList)) {
                if (timeWarp) {
                    if (adjustTimeWrap) {
                        // If adjustPeriod's end also lies in this period, only the gap from this
                        // end to this start is kept; otherwise a shared start keeps the part after
                        // this period, a shared start and end leaves nothing, and a different
                        // start keeps the part before it.
                        if (inPair(adjustPeriod.timeEnd,currentPeriodTimeList)) {
                            adjustPeriodObj.timeStart = this.timeEnd
                            adjustPeriodObj.timeEnd = this.timeStart
                        } else {
                            if (adjustPeriod.timeStart == this.timeStart) {
                                if (adjustPeriod.timeEnd == this.timeEnd) {
                                    adjustPeriodObj = TimePeriodWrapper(adjustPeriod.name,
                                        HourMin.unavailable(),
                                        HourMin.unavailable())
                                }else
                                    adjustPeriodObj.timeStart = this.timeEnd
                            } else
                                adjustPeriodObj.timeEnd = this.timeStart
                        }
                    } else {
                        // A wrapping current period inside a non-wrapping adjustPeriod leaves the
                        // complement, from this end to this start.
                        adjustPeriodObj.timeStart = this.timeEnd
                        adjustPeriodObj.timeEnd = this.timeStart
                    }
                } else {
                    if (adjustTimeWrap) {
                        // Handled the same way as the wrapping case above.
                        if (inPair(adjustPeriod.timeEnd,currentPeriodTimeList)) {
                            adjustPeriodObj.timeStart = this.timeEnd
                            adjustPeriodObj.timeEnd = this.timeStart
                        } else {
                            if (adjustPeriod.timeStart == this.timeStart) {
                                if (adjustPeriod.timeEnd == this.timeEnd) {
                                    adjustPeriodObj = TimePeriodWrapper(adjustPeriod.name,
                                        HourMin.unavailable(),
                                        HourMin.unavailable())
                                }else
                                    adjustPeriodObj.timeStart = this.timeEnd
                            } else
                                adjustPeriodObj.timeEnd = this.timeStart
                        }
                    } else {
                        // Neither wraps: with adjustPeriod 08:00-18:00, a current period
                        // 08:00-12:00 gives 12:00-18:00, while 10:00-12:00 gives 08:00-10:00.
                        if (adjustPeriod.timeStart == this.timeStart) {
                            adjustPeriodObj.timeStart = this.timeEnd
                        } else
                            adjustPeriodObj.timeEnd = this.timeStart
                    }
                }
            } else {
                // Only this start overlaps, so adjustPeriod now ends where this period starts,
                // e.g. 08:00-12:00 against 10:00-14:00 gives 08:00-10:00.
                adjustPeriodObj.timeEnd = this.timeStart
            }
        }
        // Only this end overlaps: adjustPeriod now starts where this period ends, e.g. 10:00-14:00
        // against 08:00-12:00 gives 12:00-14:00, unless both end together and nothing is left.
        inPair(this.timeEnd,adjustPeriodTimeList) -> {
            adjustPeriodObj.timeStart = this.timeEnd
            if (adjustPeriod.timeEnd == this.timeEnd) {
                adjustPeriodObj = TimePeriodWrapper(adjustPeriod.name, HourMin.unavailable(), HourMin.unavailable())
            }else
                adjustPeriodObj.timeStart = this.timeEnd
        }
        // adjustPeriod lies inside this period and is removed; with no overlap at all the copy is
        // returned unchanged.
        inPair(adjustPeriod.timeEnd,currentPeriodTimeList) -> adjustPeriodObj = TimePeriodWrapper(adjustPeriod.name, HourMin.unavailable(), HourMin.unavailable())
    }

    return adjustPeriodObj
}

// Whether the time falls inside any of the given minute ranges
fun inPair(data: HourMin,period:List<Pair<Int, Int>>): Boolean {
    period.forEach {(timeStart,timeEnd)->
        when{
            // Bounds are inclusive, so periods that only touch, one ending and another starting at
            // 10:00, count as overlapping.
            timeStart > data.toMin() -> {}
            timeEnd < data.toMin() -> {}
            else -> return true
        }
    }
    return false
}

 fun HourMin.toMin():Int{
     // Minutes since midnight, e.g. 13:45 gives 825; undefined fields give a negative number.
     return hour * 60 + min
 }

fun SceneMode.imageUrl(selected: Boolean): String {
    // The selected flag picks which picture path is appended as the path query parameter of the
    // static endpoint on the current host and port.
    return "${BaseUrlReplaceInterceptor.realHostAndPort}/gs-robot/static?path=${
        if (selected) url_pic_selected else url_pic_normal
    }"
}


fun checkInput(str: String): Boolean {
    // The match must cover the whole string: e.g. 12.5,3 passes, while -1 and 1a fail.
    val patter = Pattern.compile("^[|0-9|]+[0-9\\.\\,]*\$")
    val matcherName = patter.matcher(str)
    return if (matcherName.find()) {
        matcherName.group(0).length == str.length
    } else {
        false
    }
}

fun RobotParamList.inputType():Int{
    // double allows a sign and a decimal point, int allows a sign only, and any other type gets a
    // plain text keyboard.
    return when (type) {
        "double" -> {
            InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL or InputType.TYPE_NUMBER_FLAG_SIGNED
        }
        "int" -> {
            InputType.TYPE_NUMBER_FLAG_SIGNED or InputType.TYPE_CLASS_NUMBER
        }
        else -> InputType.TYPE_CLASS_TEXT
    }
}
/**
 * Marks an hour or minute that could not be read; isValid rejects any field holding it.
 */
const val UNDEFINED = -1

const val NAMESPACE_PRE = "name_space_pre"
const val NAMESPACE_SPERATOR = "/"

const val MODE_SCENE = "_mode_scene"
const val MODE_PERIOD = "_mode_period"

const val SCENE_DEFAULT = "default"

const val PERIOD_DEFAULT = "default"

const val DEEP = "deep"
/**
 * Depth at which nameSpaceSub shows the rest of the namespace instead of a single segment.
 */
const val MAX_DEEP = 3
