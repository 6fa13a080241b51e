/*
 * Binds one numeric ConfigBean to a row made of a title, a SeekBar, a value label and minus/add
 * buttons. setData sets the row's height and loads the SeekBar range and current mapped value from
 * the config. It then wires the listeners. Every progress change passes through onProgressChanged
 * into updateDisplayValue, but only a finished drag or a button press writes the value back with
 * setMappingValue. Whether the controls are enabled comes from config.is_enabled evaluated against
 * configList.
 */
package com.gs.cleanconfiguration.view

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.veldenia.commonutillib.util.format
import com.veldenia.commonutillib.util.unitAdapter
import com.veldenia.gsdatalib.util.getCleanModelItemName
import com.veldenia.gsservicesdkgenerate.CleanMode
import com.veldenia.gsservicesdkgenerate.ConfigBean
import com.gs.cleanconfiguration.R

class PreferencesProgressView constructor(context: Context, attributeSet: AttributeSet?) :
    LinearLayout(context, attributeSet), CleanModelView {

    override fun setData(
        configList: List<ConfigBean>,
        config: ConfigBean,
        any: Any?,
        itemUpdateClick: (String) -> Unit
    ) {
        (any as? CleanMode).let {
            // The row keeps its full height only when the CleanMode is opened or this config is
            // first in configList; otherwise height 0 collapses it, and an any that is not a
            // CleanMode counts as closed.
            layoutParams = if (it?.opened == true || configList.indexOf(config) == 0) {
                LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT
                )
            } else {
                LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    0
                )
            }
        }
        findViewById<TextView>(R.id.preferences_setting_title).text =
            config.name.getCleanModelItemName()
        // 设置配置项的最小值和最大值
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // ProgressBar.setMin clamps min down to the current max, so max is raised first; that
            // lets the real min stick before the real max is set below.
            findViewById<SeekBar>(R.id.preferences_progress).max = Int.MAX_VALUE
            findViewById<SeekBar>(R.id.preferences_progress).min = config.getMinValue()
        }

        findViewById<SeekBar>(R.id.preferences_progress).max = config.getMaxValue()
        findViewById<SeekBar>(R.id.preferences_progress).progress = config.getMappingValue(configList)
        // The label is refreshed here for the initial value, since the listener attached below
        // handles only later changes.
        updateDisplayValue(findViewById<SeekBar>(R.id.preferences_progress).progress, config)
        findViewById<SeekBar>(R.id.preferences_progress).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                updateDisplayValue(seekBar.progress, config)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {

                // Below API O the SeekBar has no minimum, so a drag can end under the config
                // minimum; it is raised back before being stored.
                if (seekBar.progress < config.getMinValue()) {
                    seekBar.progress = config.getMinValue()
                }

                // 映射值同步到配置中
                config.setMappingValue(configList, seekBar.progress)
                updateDisplayValue(seekBar.progress, config)
            }
        })

        // Each press moves one step, and setProgress triggers onProgressChanged, which updates the
        // label; the minimum is enforced by hand, as on drag release.
        findViewById<View>(R.id.minus).setOnClickListener {
            findViewById<SeekBar>(R.id.preferences_progress).apply {
                progress -= 1
                if (progress < config.getMinValue()) {
                    progress = config.getMinValue()
                }
                config.setMappingValue(configList, this@PreferencesProgressView.findViewById<SeekBar>(R.id.preferences_progress).progress)
            }
        }

        // The SeekBar itself keeps progress at or below max, so no upper check is needed here.
        findViewById<View>(R.id.add).setOnClickListener {
            findViewById<SeekBar>(R.id.preferences_progress).apply {
                progress += 1
                config.setMappingValue(configList, this@PreferencesProgressView.findViewById<SeekBar>(R.id.preferences_progress).progress)
            }
        }

        // Every child of the container follows is_enabled; when it is disabled, the thumb is
        // swapped for a transparent drawable so the SeekBar shows no handle.
        findViewById<LinearLayout>(R.id.ll_seek_bar_container).run {
            for (i in 0 until childCount) {
                getChildAt(i).isEnabled =
                    config.is_enabled.valid(configList)
                this@PreferencesProgressView.findViewById<SeekBar>(R.id.preferences_progress).thumb =
                    if (config.is_enabled.valid(configList)) {
                        ContextCompat.getDrawable(
                            this@PreferencesProgressView.context,
                            R.drawable.common_util_seek_bar_thumb
                        )
                    } else {
                        ContextCompat.getDrawable(this@PreferencesProgressView.context, android.R.color.transparent)
                    }
            }

        }
    }

    /**
     * The shown value is progress times stepSize when seekMap is null or empty, so progress 5 with
     * stepSize 0.5 shows 2.5; otherwise getSeekMapValue turns the progress into the shown value.
     */
    fun updateDisplayValue(progress: Int, config: ConfigBean) {
        // 计算显示值
        val displayValue: Float = if (config.seekMap.isNullOrEmpty()) {
            progress * config.stepSize
        } else {
            config.getSeekMapValue(progress)
        }
        // 显示值 + 单位
        findViewById<TextView>(R.id.preferences_setting_value).apply {
            text = (displayValue.formatValue() + config.getShowUnit()).unitAdapter()
        }
    }

    /**
     * Whole values print without decimals, so 3.0 shows as "3"; all other values go through the
     * library format().
     */
    fun Float.formatValue(): String {
        // 如果是整数，显示为整数
        return if (this % 1 == 0f) {
            String.format("%.0f", this)
        } else {
            this.format()
        }
    }

}
