/*
 * Shows the settings of a clean mode in a RecyclerView whose adapter is rebuilt on each setData
 * call. Only settings that pass their own visibility rule are listed, and slider settings get a
 * different row layout from radio settings. When a row reports a change, the visible list is
 * rebuilt from all settings and the changed value goes to the caller as a KVData. Every row is
 * then rebound, since one choice can show, hide or disable others.
 */
package com.gs.cleanconfiguration.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.veldenia.commonutillib.ui.adapter.GsViewHolder
import com.veldenia.commonutillib.util.reset
import com.veldenia.gsservicesdkgenerate.CleanMode
import com.veldenia.gsservicesdkgenerate.ConfigBean
import com.veldenia.gsservicesdkgenerate.KVData
import com.gs.cleanconfiguration.R

class CleanModelRecyclerView(context: Context, attributeSet: AttributeSet?) :
  LinearLayout(context, attributeSet) {

  fun setData(cleanMode: CleanMode, itemUpdateClick:(KVData)->Unit = {}) {

    findViewById<RecyclerView>(R.id.clean_model_recycler_view).apply {
      adapter = object : RecyclerView.Adapter<GsViewHolder>() {
        val listData = mutableListOf<ConfigBean>()
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GsViewHolder {
          return if (viewType == 1)
            GsViewHolder.get(
              parent.context,
              null, parent, R.layout.clean_model_water_view, -1
            )
          else GsViewHolder.get(
            parent.context,
            null, parent, R.layout.clean_model_level_item_view, -1
          )
        }

        override fun onBindViewHolder(holder: GsViewHolder, position: Int) {
          (holder.convertView as CleanModelView).setData(cleanMode.settings, listData[position]) { linkKey ->
              //添加一个 联动 事件触发机制 直接手动操作
            listData.reset(cleanMode.settings.filter { it.is_visible.valid(cleanMode.settings) }
            )
            // Only the first setting with a matching link_field is reported. With no match nothing
            // is sent, but the list is still refreshed.
            cleanMode.settings.find { it.link_field == linkKey }?.let {
              itemUpdateClick.invoke(KVData(linkKey,it.selectIndex))
            }
            notifyDataSetChanged()
          }
        }

        override fun getItemCount(): Int {
          return listData.size
        }

        override fun getItemViewType(position: Int): Int {
          return listData[position].run {
            // View type 1 selects the slider layout in onCreateViewHolder, and every other setting
            // uses the radio row.
            if (scrollerBar()) 1 else super.getItemViewType(position)
          }
        }

      }.apply {
        listData.reset(
          cleanMode.settings.filter {
            it.is_visible.valid(cleanMode.settings)
        })
        notifyDataSetChanged()
      }
    }
  }
}
