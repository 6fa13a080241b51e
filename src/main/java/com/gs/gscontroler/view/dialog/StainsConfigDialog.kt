/*
 * Shows a modal dialog for editing stain-cleaning parameters and hands the result to the caller
 * through action. setData must be called before initView, because initView reads the lateinit
 * mTask to prefill the fields from the "args" key/value array in a task's start_param. Both level
 * fields share one dropdown popup, and getLevelStr and getLevelIndex convert between the numbers
 * 1..3 and their localized labels. On confirm, the numeric fields are checked in a fixed order,
 * and only when every check passes is a StainsConfigBean built, passed to action and the dialog
 * dismissed.
 */
package com.gs.gscontroler.view.dialog

import android.content.Context
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ListPopupWindow
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.veldenia.commonutillib.ui.dialog.GsBaseDialog
import com.veldenia.commonutillib.ui.view.GsButton
import com.veldenia.commonutillib.util.click
import com.veldenia.commonutillib.util.getString
import com.veldenia.commonutillib.util.pt2pxInt
import com.veldenia.commonutillib.util.toIntOrDefault
import com.google.gson.JsonArray
import com.gs.gscontroler.R
import com.gs.gscontroler.bean.ExecuteQueueSaveBean
import com.gs.gscontroler.bean.StainsConfigBean
import com.gs.gscontroler.util.ToastUtil

/**
 * action receives a bean only after every field has passed validation, so callers never see
 * out-of-range values from this dialog.
 */
class StainsConfigDialog(context: Context, val action: (StainsConfigBean) -> Unit) :
    GsBaseDialog<StainsConfigDialog>(context) {

    init {
        // The back key and outside touches cannot close the dialog, so it closes only through the
        // cancel or confirm buttons.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }

    override fun getLayoutId(): Int = R.layout.dialog_stains_config

    /**
     * The list order must match the numbering in getLevelStr and getLevelIndex, because the label
     * chosen at popup index i is later turned back into level i+1 by text comparison.
     */
    private val levelData by lazy { //等级数据
        mutableListOf(
            getString(R.string.control_stains_level_low),
            getString(R.string.control_stains_level_mid),
            getString(R.string.control_stains_level_high)
        )
    }

    private val adapter by lazy { //等级适配器
        ArrayAdapter(
            context,
            R.layout.control_dialog_stains_detergent_rate_level,
            levelData
        )
    }

    /**
     * A single popup serves both level fields, so each click handler below resets its anchor and
     * item listener before showing it.
     */
    private val listPop by lazy { //下拉列表
        ListPopupWindow(context).apply {
            // A width of 200 pt is converted to pixels for the current screen.
            width = 200f.pt2pxInt()
            setBackgroundDrawable(ContextCompat.getDrawable(context, android.R.color.white))
            setAdapter(adapter)
            setCancelable(true)
            setCanceledOnTouchOutside(true)
        }
    }

    /**
     * The task must be set through setData before initView runs, or reading it throws because it
     * is lateinit.
     */
    private lateinit var mTask: ExecuteQueueSaveBean

    fun setData(bean: ExecuteQueueSaveBean) {
        mTask = bean
    }

    override fun initView() {
        super.initView()
        // If no task carries "args", the array stays empty and every field keeps its layout
        // default. If several tasks carry it, the last one overwrites the earlier ones.
        var args = JsonArray()
        mTask.tasks.forEach{
            if(it.start_param.get("args")!=null){
                args = it.start_param.get("args").asJsonArray
            }
        }
        // Each entry is read as an object with "key" and "value". Entries missing either are
        // skipped, and unknown keys fall through to the empty else branch.
        args.forEach{ args ->
            val key = args.asJsonObject.get("key")
            val value = args.asJsonObject.get("value")
            if(key!=null&&value!=null){
                when(key.asString){
                    "speed_level" -> {
                        findViewById<TextView>(R.id.pm_tv_dialog_stains_config_cleaning_speed_level).text = getLevelStr(value.asInt)
                    }
                    "detergent_wait_time" -> { //以秒保存，按分钟显示
                        // The stored value is in seconds and is shown in whole minutes, with 180
                        // given as the fallback. Integer division truncates, so 200 shows as 3,
                        // and reaction time is stored in minutes times 60 on confirm.
                        findViewById<EditText>(R.id.pm_et_dialog_stains_config_reaction_time).setText((value.asString.toIntOrDefault(180)/60).toString())
                    }
                    "scrub_num" -> {
                        findViewById<EditText>(R.id.pm_et_dialog_stains_config_scrub_frequency).setText(value.asString)
                    }
                    "foam_num" -> {
                        findViewById<EditText>(R.id.pm_et_dialog_stains_config_foam_frequency).setText(value.asString)
                    }
                    "wash_num" -> {
                        findViewById<EditText>(R.id.pm_et_dialog_stains_config_wash_frequency).setText(value.asString)
                    }
                    "spray_water_value" -> {
                        findViewById<EditText>(R.id.pm_et_dialog_stains_config_water_value).setText(value.asString)
                    }
                    "scrub_water_value" -> {
                        findViewById<EditText>(R.id.pm_et_dialog_stains_config_scrub_water_value).setText(value.asString)
                    }
                    "wash_water_value" -> {
                        findViewById<EditText>(R.id.pm_et_dialog_stains_config_wash_water_value).setText(value.asString)
                    }
                    "spray_water_detergent_rate_level" -> {
                        findViewById<TextView>(R.id.pm_tv_dialog_stains_config_detergent_rate_level).text = getLevelStr(value.asInt)
                    }
                    else -> {

                    }
                }
            }
        }

        findViewById<TextView>(R.id.pm_tv_dialog_stains_config_detergent_rate_level).click {
            // An already open popup from the other level field is closed before the popup is
            // re-anchored to this field.
            listPop.dismiss()
            listPop.anchorView = findViewById<TextView>(R.id.pm_tv_dialog_stains_config_detergent_rate_level)
            // The listener is replaced on every open, so a selection always writes into the field
            // that opened the popup.
            listPop.setOnItemClickListener { _, _, i, _ ->
                findViewById<TextView>(R.id.pm_tv_dialog_stains_config_detergent_rate_level).text = levelData[i]
                listPop.dismiss()
            }
            listPop.show()
        }

        findViewById<TextView>(R.id.pm_tv_dialog_stains_config_cleaning_speed_level).click {
            listPop.dismiss()
            // Here the clicked view itself is the anchor and the target of the selected label.
            listPop.anchorView = it
            listPop.setOnItemClickListener { _, _, i, _ ->
                it.text = levelData[i]
                listPop.dismiss()
            }
            listPop.show()
        }

        findViewById<GsButton>(R.id.pm_gbtn_dialog_stains_config_cancel).click {
            dismiss()
        }

        findViewById<GsButton>(R.id.pm_gbtn_dialog_stains_config_confirm).click {
            // Checks run in this order: reaction time 3..5 minutes, scrub 1..10, foam 0..10, wash
            // 1..10, then the three water values 0..100 each. The first failing field shows its
            // own tip, and return@click leaves the dialog open.
            val reactionTime = findViewById<EditText>(R.id.pm_et_dialog_stains_config_reaction_time).text.toString()
            if(reactionTime.isNotEmpty()){
                // Text that cannot be parsed falls back to -1, which fails every range here, so it
                // shows the same tip as an empty field.
                val value = reactionTime.toIntOrDefault(-1)
                if(3<=value&&5>=value){

                }else{
                    ToastUtil.showToast(getString(R.string.gc_str_stains_config_tips1))
                    return@click
                }
            }else{
                ToastUtil.showToast(getString(R.string.gc_str_stains_config_tips1))
                return@click
            }
            val scrubFrequency = findViewById<EditText>(R.id.pm_et_dialog_stains_config_scrub_frequency).text.toString()
            if(scrubFrequency.isNotEmpty()){
                val value = scrubFrequency.toIntOrDefault(-1)
                if(1<=value&&10>=value){

                }else{
                    ToastUtil.showToast(getString(R.string.gc_str_stains_config_tips2))
                    return@click
                }
            }else{
                ToastUtil.showToast(getString(R.string.gc_str_stains_config_tips2))
                return@click
            }
            val foamFrequency = findViewById<EditText>(R.id.pm_et_dialog_stains_config_foam_frequency).text.toString()
            if(foamFrequency.isNotEmpty()){
                val value = foamFrequency.toIntOrDefault(-1)
                // Foam is the only count allowed to be 0, while scrub and wash start at 1.
                if(0<=value&&10>=value){

                }else{
                    ToastUtil.showToast(getString(R.string.gc_str_stains_config_tips3))
                    return@click
                }
            }else{
                ToastUtil.showToast(getString(R.string.gc_str_stains_config_tips3))
                return@click
            }
            val washFrequency = findViewById<EditText>(R.id.pm_et_dialog_stains_config_wash_frequency).text.toString()
            if(washFrequency.isNotEmpty()){
                val value = washFrequency.toIntOrDefault(-1)
                if(1<=value&&10>=value){

                }else{
                    ToastUtil.showToast(getString(R.string.gc_str_stains_config_tips4))
                    return@click
                }
            }else{
                ToastUtil.showToast(getString(R.string.gc_str_stains_config_tips4))
                return@click
            }
            val waterValue = findViewById<EditText>(R.id.pm_et_dialog_stains_config_water_value).text.toString()
            if(waterValue.isNotEmpty()){
                val value = waterValue.toIntOrDefault(-1)
                // For example, 100 passes and 101 fails with tip 5.
                if(0<=value&&100>=value){

                }else{
                    ToastUtil.showToast(getString(R.string.gc_str_stains_config_tips5))
                    return@click
                }
            }else{
                ToastUtil.showToast(getString(R.string.gc_str_stains_config_tips5))
                return@click
            }
            val scrubWaterValue = findViewById<EditText>(R.id.pm_et_dialog_stains_config_scrub_water_value).text.toString()
            if(scrubWaterValue.isNotEmpty()){
                val value = scrubWaterValue.toIntOrDefault(-1)
                if(0<=value&&100>=value){

                }else{
                    ToastUtil.showToast(getString(R.string.gc_str_stains_config_tips6))
                    return@click
                }
            }else{
                ToastUtil.showToast(getString(R.string.gc_str_stains_config_tips6))
                return@click
            }
            val washWaterValue = findViewById<EditText>(R.id.pm_et_dialog_stains_config_wash_water_value).text.toString()
            if(washWaterValue.isNotEmpty()){
                val value = washWaterValue.toIntOrDefault(-1)
                if(0<=value&&100>=value){

                }else{
                    ToastUtil.showToast(getString(R.string.gc_str_stains_config_tips7))
                    return@click
                }
            }else{
                ToastUtil.showToast(getString(R.string.gc_str_stains_config_tips7))
                return@click
            }

            // Levels are recovered from the displayed labels rather than from stored numbers, so
            // each label must equal one of the three level strings to map to 1 or 2.
            val mDetergentRateLevel = getLevelIndex(findViewById<TextView>(R.id.pm_tv_dialog_stains_config_detergent_rate_level).text.toString())
            val mCleaningSpeedLevel = getLevelIndex(findViewById<TextView>(R.id.pm_tv_dialog_stains_config_cleaning_speed_level).text.toString())
            // Reaction time is converted back from minutes to seconds, so an entry of 4 is sent as
            // 240, mirroring the division by 60 done when prefilling.
            val bean = StainsConfigBean(reactionTime.toInt() * 60,scrubFrequency.toInt(),foamFrequency.toInt(),washFrequency.toInt(),mDetergentRateLevel,mCleaningSpeedLevel,waterValue.toInt(),scrubWaterValue.toInt(),washWaterValue.toInt())
            // The callback runs before dismiss, while the dialog is still showing.
            action.invoke(bean)
            dismiss()
        }

    }

    /**
     * 获取等级
     */
    private fun getLevelStr(level: Int): String = when (level) {
        // This is the inverse of getLevelIndex. Any number other than 1 or 2, including 0 or a
        // negative value, is displayed as the high level.
        1 -> getString(R.string.control_stains_level_low)
        2 -> getString(R.string.control_stains_level_mid)
        3 -> getString(R.string.control_stains_level_high)
        else -> getString(R.string.control_stains_level_high)
    }

    /**
     * 获取等级
     */
    private fun getLevelIndex(name: String): Int = when (name){
        // Text matching none of the three labels, such as a layout default, maps to 3, the same as
        // the high level.
        getString(R.string.control_stains_level_low) -> 1
        getString(R.string.control_stains_level_mid) -> 2
        getString(R.string.control_stains_level_high) -> 3
        else -> 3
    }

}
