/*
 * Groups device-dependent helpers that ask GsCommSDK what kind of device is running: a lock-screen
 * timeout, a multitask check, a CC component call that opens settings, and validation of typed
 * names. specialInputFilter and isAllowedText work as a pair: the filter rebuilds the text an edit
 * would produce, asks isAllowedText whether to keep it, and shows a warning toast when it is
 * rejected.
 */
package com.veldenia.commonutillib.util

import android.content.Context
import android.text.InputFilter
import android.text.Spanned
import android.widget.EditText
import com.billy.cc.core.component.CC
import com.veldenia.commonutillib.R
import com.veldenia.commonutillib.base.GsCommSDK
import java.util.regex.Pattern
import kotlin.text.Regex

object AioHelper {
    /**
     * Get lock screen Time
     * 触摸屏及S/SW机器人返回-1，其余返回60s
     */
    fun getLockTime(): Long {
        // Gives 60 only when the device is none of the three kinds, so a touch screen or either
        // robot kind gets -1.
        return if (!GsCommSDK.isTouchScreen() && !GsCommSDK.isRobotS() && !GsCommSDK.isRobotSW()) 60L else -1L
    }
    /**
     * Recomputed on every read; the JvmName keeps this getter's JVM signature from clashing with
     * getLockTime().
     */
    val lockTime @JvmName("lockTimeValue") get() = getLockTime()

    /**
     * Setting Management
     */
    fun settingsManagement(context: Context) {
        GsCommSDK.isTouchScreen()
        // Sends the action SLineSetting to the component named Easy and runs it synchronously
        // through call().
        CC.obtainBuilder("Easy")
            .setContext(context)
            .setActionName("SLineSetting")
            .build()
            .call()
    }

    /**
     * 是否支持多任务（触摸屏不支持）
     */
    fun supportMultiTask(): Boolean {
        return GsCommSDK.getRobotFeatures().isMultiTaskEnabled && !GsCommSDK.isTouchScreen()
    }
    /**
     * 设置名称中有些字不可以输入的，对输入内容进行强制过滤
     */
    fun specialInputFilter(editText: EditText) {
        // Appends to the existing filters rather than replacing them, so filters added earlier
        // stay in force.
        editText.filters =
            editText.filters + arrayOf(object : InputFilter {
                override fun filter(source: CharSequence?, start: Int, end: Int, dest: Spanned,
                                    dstart: Int, dend: Int): CharSequence? {

                    // The filter only receives the change, so the whole resulting text is rebuilt
                    // from dest; typing "." into an empty field gives ".", which fails the check.
                    val builder = StringBuilder(dest.toString())
                    if (source == null || source.isEmpty()) {
                        //删除数据
                        builder.delete(dstart, dend)
                    } else {
                        //输入数据
                        builder.replace(dstart, dend, source.subSequence(start, end).toString())
                    }
                    // Returning null keeps the edit as typed; returning "" drops the inserted
                    // text, and for a deletion the empty replacement still removes the range.
                    return if (isAllowedText(builder.toString())) {
                        null
                    } else {
                        if (builder.isNotEmpty()) {//当builder为空时（发送删除事件），不需要警告吐司
                            warnToast(getString(R.string.common_util_illegal_character))
                        }
                        ""
                    }
                }
        })
    }


    /**
     * 是否不包含非法字符
     */
    fun isAllowedText(str: String, isWarning: Boolean = false): Boolean {
        val regex =
            "^[\\u4e00-\\u9fa5|\\uac00-\\ud7ff|\\u0800-\\u4e00|àâäèéêëîïôœùûüÿçÀÂÄÈÉÊËÎÏÔŒÙÛÜŸÇa-zA-Z0-9|-]+[\\u4e00-\\u9fa5\\uac00-\\ud7ff\\u0800-\\u4e00\\_\\-a-zA-Z0-9àâäèéêëîïôœùûüÿçÀÂÄÈÉÊËÎÏÔŒÙÛÜŸÇ\\.\\,]*\$"
        val pattern = Regex(regex)
        val regex2 =
            "[\\u3002|\\uFF1F|\\uFF01|\\uFF0C|\\u3001|\\uFF1B|\\uFF1A|\\u300C|\\u300D|\\u300E|\\u300F|\\u2018|\\u2019|\\u201C|\\u201D|\\uFF08|\\uFF09|\\u3014|\\u3014|\\u3010|\\u3011|\\u2014|\\u2026|\\u2013|\\uFF0E|\\u300A|\\u300B|\\u3008|\\u3009]+"
        val pattern2 = Pattern.compile(regex2)
        // Allowed only when the whole string matches the first pattern and no character from the
        // second set appears anywhere; an empty string fails because the first class needs at
        // least one character.
        return (pattern.matches(str) && !pattern2.matcher(str).find()).also { isAllow ->
            if (!isAllow && isWarning) {
                warnToast(getString(R.string.common_util_illegal_character))
            }
        }
    }
}
