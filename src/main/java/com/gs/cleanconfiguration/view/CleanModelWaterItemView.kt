/*
 * Binds a slider setting whose steps come from a '|'-separated seekMap and shows the mapped value
 * as a whole percentage. The label follows the thumb while dragging, but the setting and the
 * callback are updated only when the drag ends.
 */
package com.gs.cleanconfiguration.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import com.veldenia.gsservicesdkgenerate.ConfigBean
import com.gs.cleanconfiguration.R

class CleanModelWaterItemView(context: Context, attributeSet: AttributeSet?) :
  LinearLayout(context, attributeSet),CleanModelView {
  override fun setData(configList: List<ConfigBean>, config: ConfigBean, any: Any?, itemUpdateClick: (String)->Unit) {
    config.seekMap?.takeIf { it.isNotEmpty() }?.let {
      // One step per entry, so "10|20|30" gives a max of 2. A null or empty map keeps the layout's
      // max.
      findViewById<SeekBar>(R.id.clean_config_sb_detergent_seek).max = (it.split("|").size - 1).coerceAtLeast(0)
    }
    findViewById<SeekBar>(R.id.clean_config_sb_detergent_seek).progress = config.selectIndex
    findViewById<TextView>(R.id.clean_config_tv_detergent_value).text = config.getSeekMapValue(config.selectIndex).toInt().toString() + "%"

    findViewById<SeekBar>(R.id.clean_config_sb_detergent_seek).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
      override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        findViewById<TextView>(R.id.clean_config_tv_detergent_value).text = config.getSeekMapValue(progress).toInt().toString() + "%"
      }
      override fun onStartTrackingTouch(seekBar: SeekBar?) {
      }

      override fun onStopTrackingTouch(seekBar: SeekBar) {
        // Writing here rather than in onProgressChanged sends one update per drag instead of one
        // per step.
        config.selected_index = seekBar.progress
        itemUpdateClick.invoke(config.link_field)

      }
    })


  }
}
