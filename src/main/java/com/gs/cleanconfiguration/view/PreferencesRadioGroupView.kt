/*
 * Binds a ConfigBean whose choices appear as up to four radio buttons in a GsRadioGroup. setData
 * first hides all four buttons. It then labels, enables and reveals one button per item among the
 * first four. It checks the button at the config's mapped index and writes any later checked index
 * back through setMappingValue. A fill view takes the weight of the buttons left hidden.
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

class PreferencesRadioGroupView constructor(context: Context, attributeSet: AttributeSet?) : LinearLayout(context, attributeSet), CleanModelView{

    override fun setData(
        configList: List<ConfigBean>,
        config: ConfigBean,
        any: Any?,
        itemUpdateClick: (id: String) -> Unit
    ) {
        (any as? CleanMode).let {
            // This follows the same collapse rule as the progress row: the row has full height
            // only when the mode is opened or this config is first in configList.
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

        // The group holds four buttons, and all of them are hidden first so that items from an
        // earlier bind do not stay visible.
        for (index in 0 until 4) {
            // 重置为不可显示
            findViewById<GsRadioGroup>(R.id.item_group).getChildAt(index).isVisibility(false)
        }
        // 设置标题
        findViewById<TextView>(R.id.preferences_setting_title).text =
            config.name.getCleanModelItemName()
        // 设置是否可点击
        findViewById<GsRadioGroup>(R.id.item_group).isEnabled = config.is_enabled.valid(configList)
        // 设置组件数量
        var visibleSize = if (config.items.size > 4) {
            4
        } else {
            config.items.size
        }
        // 设置显示数据
        for ((index, item) in config.items.withIndex()) {
            // Items beyond the fourth are ignored, and each of the first four that is not visible
            // lowers visibleSize by one.
            if (index <= 3) {
                (findViewById<GsRadioGroup>(R.id.item_group).getChildAt(index) as RadioButton).text =
                    item.text.getCleanModelLevelStr()
                findViewById<GsRadioGroup>(R.id.item_group).getChildAt(index).isEnabled = item.is_enabled.valid(configList, findViewById<GsRadioGroup>(R.id.item_group).isEnabled)
                if (item.is_visible.valid(configList)) {
                    findViewById<GsRadioGroup>(R.id.item_group).getChildAt(index)
                        .visibility = View.VISIBLE
                } else {
                    --visibleSize
                }
            }
        }
        // 获取当前配置值
        val value = config.getMappingValue(configList)
        // The mapped value is used directly as a child index, so it has to lie in 0..3.
        findViewById<GsRadioGroup>(R.id.item_group)
            .checkNoEvent(findViewById<GsRadioGroup>(R.id.item_group).getChildAt(value).id)
        // 监听变化
        findViewById<GsRadioGroup>(R.id.item_group).setOnCheckedChangeListener { group, checkedId ->
            group.indexOfChild(group.findViewById(checkedId)).apply {
                // The checked button's position within the group becomes the stored value.
                config.setMappingValue(configList, this)
            }
        }
        findViewById<View>(R.id.fill_view)?.apply {
            // The weight fills the space of the hidden buttons: five items with one not visible
            // give visibleSize 3 and weight 1, and when all four are shown the fill view is
            // hidden.
            isVisibility(visibleSize != 4)
            (layoutParams as LayoutParams).weight = 4 - visibleSize.toFloat()
        }
    }
}
