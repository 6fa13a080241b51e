/*
 * Shows the clean and dirty water levels, each as a wave view's progress and a percent label, both
 * from the same DeviceItemModel values.
 */
package com.gs.cleanconfiguration.view

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatTextView
import com.gs.cleanconfiguration.R
import com.gs.cleanconfiguration.model.DeviceItemModel
import com.scwang.wave.MultiWaveHeader

class DeviceStateWaterItem(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs) {

    fun setData(deviceItemModel: DeviceItemModel) {
        val cleanWater = findViewById<MultiWaveHeader>(R.id.device_state_clean_water)
        // The percentage is scaled to a fraction, so 75 becomes 0.75. There is no clamping here,
        // so values above 100 pass through unchanged.
        cleanWater.progress = deviceItemModel.cleanWater / 100f
        findViewById<AppCompatTextView>(R.id.device_state_clean_stan_process).text = "${deviceItemModel.cleanWater}%"

        val dirtyWater = findViewById<MultiWaveHeader>(R.id.device_state_dirty_water)
        dirtyWater.progress = deviceItemModel.dirtyWater / 100f
        findViewById<AppCompatTextView>(R.id.device_state_dirty_stan_process).text = "${deviceItemModel.dirtyWater}%"
    }

}
