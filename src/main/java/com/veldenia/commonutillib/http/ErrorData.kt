/*
 * Holds one error record and turns it into display text, icons and colors. Reading `message` looks
 * up a localized entry by `code` and `status` through LanguageDecodeUtils and, as a side effect,
 * refreshes `url` and `detailMessage`, so those two hold current values only after `message` or
 * `getMsg()` has been read. The other computed properties map `level`, `status` and `dealType` to
 * string resources, drawables and colors. Equality and hashing use `code` alone, so records with
 * the same code count as duplicates in sets and maps.
 */
package com.veldenia.commonutillib.http

import android.graphics.Color
import com.veldenia.commonutillib.R
import com.veldenia.commonutillib.util.LanguageDecodeUtils
import com.veldenia.commonutillib.util.dataFormat
import com.veldenia.commonutillib.util.getString

data class ErrorData(val level: Int = 0,
                     val code: Int = 0,
                     val affectStart: Boolean = false,
                     val name: String = "",
                     val operation: String = "",
                     val type: Int = 0,
                     val ignorable: Boolean = true,
                     val startTime: Long = 0,
                     val endTime: Long = 0,
                     var dealType: Int = 0 //错误处理类型 0 未处理 1用户忽略 2用户手动清楚
) {
    /**
     * Mutable after construction; it feeds both the language lookup and
     * `processText`/`processColor`, and its default 0 gives empty `processText`.
     */
    var status = 0

    val warningAction = 0

    /**
     * Values substituted into a "%s" placeholder of the looked-up message; null or empty leaves
     * the message as it is.
     */
    var dynamicContent: List<String>? = null
    var message = ""
    get() {
        val value = LanguageDecodeUtils.getValue(code.toString(),status)
        url = value.url
        // With code 12, message "X" and no detail this gives "12 - X"; with detail "D" it gives
        // "12 - X : " followed by a line break and "D".
        detailMessage = if (value.detailMessage.isNullOrEmpty()) "${value.code} - ${value.message}" else "${value.code} - ${value.message} : \n${value.detailMessage}"
        var content = value.message

        dynamicContent?.let {l->
            if (content.contains("%s")){
                    if (l.isNotEmpty() == true){

                        // All entries are joined with no separator and passed as one format
                        // argument, so content "Disk %s full" with ["A","B"] becomes "Disk AB
                        // full".
                        val buffer = StringBuffer()
                        l.forEach{dy ->
                            buffer.append(dy)
                        }
                        content = String.format(content, buffer)
                    }

            }
        }

        return content
    }
    var detailMessage = ""
    var url = ""

    fun getMsg(): String {
        return message
    }

    val startTime_2: String get(){
        // The stored value is multiplied by 1000 before it is handed to dataFormat.
        return dataFormat(startTime * 1000).toString()
    }

    val endTime_2: String get(){
        return dataFormat(endTime * 1000).toString()
    }

    val realErrorDealText: String get(){
        // Any other `dealType`, including the default 0, yields an empty string.
        return when(dealType){
            1 -> getString(R.string.common_util_ignor_tips)
            2 -> getString(R.string.common_util_clear_tips)
                else -> ""
        }
    }

    val processText: String
        get() {
            //status 状态 -2 已处理  -1 修复成功 2 修复中  3 修复失败
            return when(status){
                -2 -> {
                    getString(R.string.common_util_warn_deal_sucess)
                }
                -1 -> {
                    getString(R.string.common_util_warn_recovery_success)
                }
                2 -> {
                    getString(R.string.common_util_warn_recoverying_txt)
                }
                3 -> {
                    getString(R.string.common_util_warn_recovery_fail_txt)
                }
                else -> ""
            }
        }
    /**
     * Only statuses 2 and 3 get their own colors; every other status, including 0, -1 and -2,
     * shares the default color.
     */
    val processColor : Int
        get() {
            //status 状态 -2 已处理  -1 修复成功 2 修复中  3 修复失败
            return when(status){
                2 -> {
                Color.parseColor("#FB9D00")
                }
                3 ->{
                Color.parseColor("#FF222A")
                }
                else -> Color.parseColor("#16C716")
            }

    }

    val showTips: String
        get() {
            // Levels 2, 3 and 4 get the robot-help text; every other level, including the default
            // 0, gets the other text.
            return if (level == 2 || level ==3 || level ==4){
                getString(R.string.common_util_robot_help_tips)
            }else{
                getString(R.string.common_util_admin_dealing)
            }

    }
    //是否一键修复  2 3 4提供信息由小机器人展开， 5需账号赋权展示，6一键维修，7提供信息填写
    fun showRepairTips(): Boolean{

        // True only for levels 4 and 6.
        return if(level == 4||level == 6) true else false
    }
    val levelImg: Int get() {
        // Levels outside 2–7, including the default 0, reuse the level 2/3 icon.
        return when(level){
            2,3 -> R.drawable.common_svg_warn_level_h2_icon
            4 -> R.drawable.common_svg_warn_level_h4_icon
            5 -> R.drawable.common_svg_warn_level_h5_icon
            6,7 -> R.drawable.common_svg_warn_level_h6_icon
            else -> R.drawable.common_svg_warn_level_h2_icon
        }
    }


        /**
         * Built from `code` alone to stay consistent with `equals`, which also ignores every other
         * field.
         */
        override fun hashCode(): Int {
            return Integer.valueOf(this.code).hashCode()
        }

        override fun equals(other: Any?): Boolean
        {
            if (other == null || other !is ErrorData){
                return false
            }
            return if (other.code == this.code) true else false
        }




}
