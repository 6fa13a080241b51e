/*
 * Extension functions that set a PrefixTextView's text from nullable strings: boolean-like values
 * choose one of two string resources, ratio shows a "1: " prefix, and life formats fractional
 * hours.
 */
package com.gs.cleanconfiguration.view

import android.annotation.SuppressLint
import com.veldenia.commonutillib.util.getString
import com.gs.cleanconfiguration.R

fun PrefixTextView.autoMode(auto: String?) {
    // Null becomes "false", and toBoolean is true only for "true" in any letter case, so any other
    // string picks the second resource.
    text = getString(if ((auto?:"false").toBoolean()) R.string.ds_auto else R.string.ds_manual)
}

fun PrefixTextView.down(down: String?) {
    text = getString(if ((down?:"false").toBoolean()) R.string.ds_down else R.string.ds_up)
}

fun PrefixTextView.open(open: String?) {
    text = getString(if ((open?:"false").toBoolean()) R.string.ds_open else R.string.ds_close)
}

fun PrefixTextView.yes(yes: String?) {
    text = getString(if ((yes ?: "false").toBoolean()) R.string.ds_yes else R.string.ds_no)
}

fun PrefixTextView.ratio(ratio: String?) {
    text = "1: ${ratio ?: "0"}"
}

@SuppressLint("SetTextI18n")
fun PrefixTextView.life(life: String?) {
    // Throws NumberFormatException on non-numeric text; for example "1.5" gives hour 1 and minute
    // 30, "0.5" gives only the minute part, and "0" gives "0" plus the hour text.
    val double = (life ?: "0").toDouble()
    val hour = double.toInt()
    val minute = (double % 1 * 60).toInt()
    text = (if (hour>0 || minute<=0) hour.toString() + " " + getString(R.string.ds_hour) else "") + if(minute>0) minute.toString() + getString(R.string.ds_minute) else ""
}

fun PrefixTextView.getUseageAlertText(): String {
    // Swaps the localized hour word for "h" and leaves the minute text as it is.
    return text.toString().replace(getString(R.string.ds_hour), "h")
}
