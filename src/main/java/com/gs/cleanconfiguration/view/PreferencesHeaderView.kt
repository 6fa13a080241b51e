/*
 * Binds one ConfigBean to a row of up to four radio buttons in item_group, with a title and a
 * filler view. setData sizes the row, hides every button, then labels, enables and re-shows one
 * button per visible item. The filler's weight takes the slots left empty, and the stored value
 * picks the checked button. A listener then writes the chosen index back into
 * config.selected_index and reports config.link_field to the caller.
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
import com.veldenia.gsservicesdkgenerate.CleanMode
import com.veldenia.gsservicesdkgenerate.ConfigBean
import com.gs.cleanconfiguration.R

class PreferencesHeaderView constructor(context: Context, attributeSet: AttributeSet?) :
    LinearLayout(context, attributeSet), CleanModelView {
    override fun setData(
        configList: List<ConfigBean>,
        config: ConfigBean,
        any: Any?,
        itemUpdateClick: (String) -> Unit
    ) {
        var count = 0
        val mode = (any as? CleanMode)
        // An opened mode, or the config at index 0 of configList, gets wrap_content height; any
        // other config stays in the tree at height 0, so a collapsed list still shows its first
        // row.
        this.layoutParams = if (mode?.opened == true || configList.indexOf(config) == 0) {
            LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        } else {
            LayoutParams(LayoutParams.MATCH_PARENT, 0)
        }
        // Hide all option buttons; the visible ones are shown again below
        for (i in 0 until 4) {
            findViewById<GsRadioGroup>(R.id.item_group).getChildAt(i)
                .apply {
                    isVisibility(i < count)
                }
        }
        findViewById<TextView>(R.id.preferences_setting_title)?.text = getCleanModelItemName(config.name)
        findViewById<GsRadioGroup>(R.id.item_group).isEnabled = config.is_enabled.valid(configList)
        // Clamped to the four buttons in the group, so 6 items give 4; it is lowered below for
        // each item that is not visible.
        count = if (config.items.size > 4) 4 else config.items.size
        var index = 0
        config.items.forEach { modelItem ->
            if (index <= 4 - 1) {
                modelItem.text.run {
                    val text = getCleanModelLevelStr(this)
                    (findViewById<GsRadioGroup>(R.id.item_group).getChildAt(index) as RadioButton).text = text
                }
                findViewById<GsRadioGroup>(R.id.item_group).getChildAt(index)
                    .apply {
                        // Each item's enabled state is checked together with the group's own
                        // enabled state set above.
                        isEnabled = modelItem.is_enabled.valid(
                            configList,
                            this@PreferencesHeaderView.findViewById<GsRadioGroup>(R.id.item_group).isEnabled
                        )
                    }
                if (modelItem.is_visible.valid(configList)) {
                    findViewById<GsRadioGroup>(R.id.item_group).getChildAt(index).apply {
                        visibility = VISIBLE
                    }
                } else count--
            }
            index++
        }
        // At most 4 options; the filler view takes the space of the missing ones
        findViewById<View>(R.id.fill_view)?.apply {
            // Example: 4 items with one hidden leave count at 3, so the filler is shown with
            // weight 1 to take the hidden slot.
            isVisibility(count != 4)
            (this.layoutParams as LayoutParams).weight = (4 - count).toFloat()
        }
        val size = if (config.items.size > 4) 4 else config.items.size
        // Out-of-range values fall back to the first button; a value of 5 with 3 items selects
        // index 0.
        val selectIndex = config.getUsefulValue().toInt().let { value ->
            if (value in 0 until size) {
                value
            } else
                0
        }
        findViewById<GsRadioGroup>(R.id.item_group)
            .checkNoEvent(findViewById<GsRadioGroup>(R.id.item_group).getChildAt(selectIndex).id)
        // Attached after the initial check; on each change the checked child's position in the
        // group becomes config.selected_index, then link_field is passed to itemUpdateClick.
        findViewById<GsRadioGroup>(R.id.item_group).setOnCheckedChangeListener { group, checkedId ->
            (group.findViewById<View>(checkedId)).apply {
                config.selected_index = group.indexOfChild(this)
            }
            itemUpdateClick.invoke(config.link_field)
        }

    }
}
