/*
 * Shows a dialog for editing on and off values at three levels (low, middle and high), filled from
 * a DeviceLevelItemModel that setData stores. initView builds everything from that model, and if
 * it is null the rows stay empty and neither button gets a handler. Each row's percentage label is
 * recomputed whenever one of its two inputs changes. On confirm, all six inputs are checked, then
 * passed to sureClick as one comma-joined RobotParamList, and the dialog is dismissed.
 */
package com.gs.cleanconfiguration.view

import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.veldenia.commonutillib.ui.dialog.GsBaseDialog
import com.veldenia.commonutillib.ui.view.GsButton
import com.veldenia.commonutillib.ui.view.rxTextChanges
import com.veldenia.commonutillib.util.click
import com.veldenia.commonutillib.util.getString
import com.veldenia.commonutillib.util.infoToast
import com.veldenia.commonutillib.util.toDoubleOrDefault
import com.veldenia.commonutillib.util.toFloatOrDefault
import com.veldenia.gsservicesdkgenerate.RobotParamList
import com.gs.cleanconfiguration.R
import com.gs.cleanconfiguration.model.DeviceLevelItemModel
import io.reactivex.Observable
import io.reactivex.rxkotlin.toObservable
import kotlin.math.roundToInt

class AromatherapyLevelSettingDialog(context: Context, private val sureClick:(List<RobotParamList>)->Unit) : GsBaseDialog<AromatherapyLevelSettingDialog>(context) {

    /**
     * Null until setData is called, and initView reads it once, so it has to be set before the
     * view is initialized.
     */
    var deviceLevelModel: DeviceLevelItemModel?=null

    override fun getLayoutId(): Int {
        return R.layout.dialog_aromatherapy_level
    }

    override fun initView() {
        super.initView()
        deviceLevelModel?.let { model ->
            val title = findViewById<TextView>(R.id.dialog_title)
            title.text = model.title
            val lowItem = findViewById<View>(R.id.layout_low)
            lowItem.findViewById<TextView>(R.id.level_title).text = getString(R.string.clean_config_equipment_level_low)
            val midItem = findViewById<View>(R.id.layout_middle)
            midItem.findViewById<TextView>(R.id.level_title).text = getString(R.string.clean_config_equipment_level_mid)
            val highItem = findViewById<View>(R.id.layout_high)
            highItem.findViewById<TextView>(R.id.level_title).text = getString(R.string.clean_config_equipment_level_high)

            val layouts = listOf<View>(
                findViewById<View>(R.id.layout_low),
                findViewById<View>(R.id.layout_middle),
                findViewById<View>(R.id.layout_high))

            // With isInt, the bounds are converted so that the hints and the range message show a
            // bound such as 1.0 as 1.
            val min = if (model.isInt)(model.minValue).toInt() else model.minValue
            val max = if (model.isInt)(model.maxValue).toInt() else model.maxValue
            // Fill each level's inputs from its kv entry and emit the level index whenever an input changes
            model.kvList.mapIndexed { index, kvModel -> index to kvModel }
                .toObservable()
                .filter { it.first<3 }
                .flatMap { pair ->
                    val index = pair.first
                    val kvModel = pair.second
                    val view = layouts[index]
                    // The tag must hold at least two comma-separated parts, "on,off", because
                    // index 1 is read without a check.
                    view.findViewById<EditText>(R.id.on_input).setText(kvModel.tag.split(",")[0])
                    view.findViewById<EditText>(R.id.off_input).setText(kvModel.tag.split(",")[1])
                    view.findViewById<EditText>(R.id.on_input).hint = "$min-$max"
                    view.findViewById<EditText>(R.id.off_input).hint = "$min-$max"
                    // startWith emits the row index once, so the percentage is shown right after
                    // filling and again on every edit of either input in that row.
                    Observable.merge(
                        view.findViewById<EditText>(R.id.on_input).rxTextChanges(),
                        view.findViewById<EditText>(R.id.off_input).rxTextChanges()
                    ).map { index }
                        .startWith(index)
                }.commit {

                    // The percentage is the on share of on plus off, so on 3 and off 1 gives 75%;
                    // if either value is zero, "--%" is shown instead.
                    val layout = layouts[it]
                    val on = layout.findViewById<EditText>(R.id.on_input).text.toString().toDoubleOrDefault()
                    val off = layout.findViewById<EditText>(R.id.off_input).text.toString().toDoubleOrDefault()
                    val tv = layout.findViewById<TextView>(R.id.percentage)
                    tv?.let {
                        tv.text = if(on==0.0 ||off==0.0) "--%"
                        else "${(100 * on / (off + on)).roundToInt()}%"
                    }
                }
            click(findViewById<GsButton>(R.id.btn_dialog_tips_cancel)) {
                dismiss()
            }
            click(findViewById<GsButton>(R.id.btn_dialog_tips_sure)) {
                // The inputs are collected in the order low on, low off, middle on, middle off,
                // high on, high off, and that order fixes the order of the joined value.
                val inputs = mutableListOf<EditText>()
                layouts.forEach {
                    inputs.addAll(listOf(it.findViewById<EditText>(R.id.on_input), it.findViewById<EditText>(R.id.off_input)))
                }
                when {
                    // The blank check runs first, so a range message is only shown once all six
                    // inputs are filled.
                    inputs.any { it.text.toString().isBlank() }->{
                        infoToast(getString(R.string.clean_config_equipment_level_setting_dialog_tips2))
                    }
                    // The range check runs only when maxValue is above zero, and each value must
                    // lie within minValue..maxValue inclusive.
                    model.maxValue > 0 && inputs.any { text -> text.text.toString().toFloatOrDefault().let{ value ->
                        value !in model.minValue..model.maxValue }} -> {
                        infoToast(String.format(getString(R.string.clean_config_input_right_value_tips),min,max))
                    }
                    else -> {

                        // The trimmed inputs are sent as a single "string" parameter, for example
                        // "3,1,5,2,8,1".
                        sureClick(mutableListOf(
                            RobotParamList(model.id,"string", inputs.map { it.text.toString().trim() }.toMutableList().joinToString(",").removeSuffix(","))
                        ))
                        dismiss()
                    }
                }

            }
        }

    }

    /**
     * This only stores the model, so it must be called before the dialog builds its view.
     */
    fun setData(itemMode: DeviceLevelItemModel){
        deviceLevelModel = itemMode
    }
}
