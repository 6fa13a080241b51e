/*
 * Binds one setting to a row of up to four radio options. It resets every slot, then labels and
 * enables the options backed by the setting's items. A filler view is weighted to take the space
 * of missing options, the stored selection is checked, and user picks are reported through the
 * callback with the setting's link_field. Enabling uses the valid rules against the whole settings
 * list, so an option's state can depend on other settings.
 */
package com.gs.cleanconfiguration.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import com.veldenia.commonutillib.ui.view.GsRadioGroup
import com.veldenia.gsdatalib.util.getCleanModelItemName
import com.veldenia.gsdatalib.util.getCleanModelLevelStr
import com.veldenia.gsservicesdkgenerate.ConfigBean
import com.gs.cleanconfiguration.R

class CleanModelLevelItemView(context: Context, attributeSet: AttributeSet?) :
  LinearLayout(context, attributeSet), CleanModelView {
  override fun setData(configList: List<ConfigBean>, config: ConfigBean, any: Any?, itemUpdateClick: (String) -> Unit) {
    // hide all four options first; the visible ones are shown again below
    for (i in 0..3) {
      findViewById<GsRadioGroup>(R.id.clean_model_group).getChildAt(i).isVisibility(false)
    }
    findViewById<TextView>(R.id.clean_mode_title).text = config.name.getCleanModelItemName()

    findViewById<GsRadioGroup>(R.id.clean_model_group).isEnabled = config.is_enabled.valid(configList)
    // Counts the options that end up visible, capped at four, and each item that fails its
    // visibility rule lowers it. For example, three items with one hidden gives 2, so the filler
    // below gets weight 2.
    var showViewNum = if (config.items.size > 4) 4 else config.items.size
    for ((index, item) in config.items.withIndex()) {
      if (index > 3) continue
      findViewById<GsRadioGroup>(R.id.clean_model_group).getChildAt(index).run {
        (this as RadioButton).text = item.text.getCleanModelLevelStr()
        // Passing the group's state as enable means a disabled group disables every option before
        // any item rule is checked.
        isEnabled = item.is_enabled.valid(
          configList,
          this@CleanModelLevelItemView.findViewById<GsRadioGroup>(R.id.clean_model_group).isEnabled
        )
        if (item.is_visible.valid(configList)) {
          visibility = View.VISIBLE
        } else {
          showViewNum -= 1
        }
      }
    }
    findViewById<View>(R.id.fill_view).isVisibility(showViewNum != 4)
    (findViewById<View>(R.id.fill_view).layoutParams as LinearLayout.LayoutParams).apply {
      weight = (4 - showViewNum).toFloat()
    }
    val totalNum = if (config.items.size > 4) 4 else config.items.size
    // Falls back to the first option when the stored index is negative or beyond the shown slots.
    // With six items and index 5, totalNum is 4, so option 0 is checked.
    val selectIndex = if (config.selectIndex >= 0 && totalNum > config.selectIndex) config.selectIndex else 0
    findViewById<GsRadioGroup>(R.id.clean_model_group).checkNoEvent(
      findViewById<GsRadioGroup>(R.id.clean_model_group).getChildAt(selectIndex).id
    )

    //处理选中监听
    findViewById<GsRadioGroup>(R.id.clean_model_group).setOnCheckedChangeListener { group, checkedId ->
      //这里不能用selectIndex 需要用数据宿主的index
      config.selected_index = group.indexOfChild(group.findViewById(checkedId))
      itemUpdateClick.invoke(config.link_field)
    }
  }
}
