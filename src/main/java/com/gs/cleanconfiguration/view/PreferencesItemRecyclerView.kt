/*
 * Shows a CleanMode's settings as a collapsible RecyclerView list and maps values through a
 * "|"-separated parameter string. setData builds an adapter whose listData holds the visible
 * settings, plus one extra position at the end for a footer. Each row's type comes from its
 * position and its config's tab and scroller flags. Rows implementing CleanModelView bind
 * themselves and call back on change, which rebuilds the list and refreshes every row. The footer
 * turns reset, apply-to-all and default taps into itemUpdateClick calls carrying KVData pairs and
 * an ApplyType. getMappingValue and setMappingValue read and write one entry of convert.param,
 * chosen by the selected_index of the config named in values.elementname.
 */
package com.gs.cleanconfiguration.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import com.veldenia.commonutillib.ui.adapter.GsViewHolder
import com.veldenia.commonutillib.ui.dialog.CommonTextTipsDialog
import com.veldenia.commonutillib.ui.view.GsButton
import com.veldenia.commonutillib.ui.view.SVGTextView
import com.veldenia.commonutillib.ui.view.visibleGone
import com.veldenia.commonutillib.util.getString
import com.veldenia.commonutillib.util.reset
import com.veldenia.gsdatalib.util.getShowName
import com.veldenia.gsservicesdkgenerate.ApplyType
import com.veldenia.gsservicesdkgenerate.CleanMode
import com.veldenia.gsservicesdkgenerate.ConfigBean
import com.veldenia.gsservicesdkgenerate.KVData
import com.gs.cleanconfiguration.R
import com.veldenia.commonutillib.util.toFloatOrDefault
import com.veldenia.commonutillib.util.toIntOrDefault

/**
 * Only convert.type 3 maps; anything else returns 0. Example: param "10|20|30" with the linked
 * config's selected_index 1 picks "20", which gives 20 for a non-scroller config, or 20 divided by
 * stepSize for a scroller config. first throws NoSuchElementException if no config in configList
 * has that elementname.
 */
fun ConfigBean?.getMappingValue(configList: List<ConfigBean>): Int {
    if (this?.values?.convert?.type == 3) {
        val mappedParam =
            configList.first { it.name == this?.values?.elementname }.run {
                // A null selected_index counts as the first entry.
                this.selected_index ?: 0
            }.let {
                this.values?.convert?.param?.split("|")?.getOrNull(it)
            }
        return if (this.scrollerBar()) (mappedParam.toFloatOrDefault() / this.stepSize).toInt() else mappedParam.toIntOrDefault(0)
    }
    return 0
}

/**
 * Inverse of getMappingValue: stores value, multiplied by stepSize for scroller configs, into the
 * entry chosen by the linked config's selected_index.
 */
fun ConfigBean?.setMappingValue(configList: List<ConfigBean>, value: Int) {
    if (this?.values?.convert?.type == 3) {
        val index = configList.first { it.name == this.values?.elementname }.selected_index ?: 0
        val paramList = this.values?.convert?.param?.split("|")?.toMutableList()
        // An index outside the entries leaves them unchanged, but the list is still joined back.
        if (paramList != null && index in paramList.indices) {
            paramList[index] =
                if (this.scrollerBar()) (value * this.stepSize).toString()
                    .toFloatOrDefault().toString() else
                    value.toString()
        }
        // A missing param string ends up as an empty string.
        this.values?.convert?.param = paramList?.joinToString("|") ?: ""
    }
}

class PreferencesItemRecyclerView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet?
) :
    LinearLayout(context, attributeSet) {

    /**
     * The values double as the RecyclerView view types returned by getItemViewType.
     */
    enum class ItemType(val value: Int) {
        Default(0),
        Header(1),
        RadioGroup(2),
        Tab(3),
        Progress(4),
        Footer(5)
    }


    /**
     * itemUpdateClick defaults to a no-op, so the footer buttons send nothing unless a callback is
     * given.
     */
    fun setData(
        cleanMode: CleanMode,
        itemUpdateClick: (List<KVData>, applyType: ApplyType) -> Unit = { s, applyType -> }
    ) {

        val rvPreferenceSetting = findViewById<RecyclerView>(R.id.rv_preferences_settings)
        val adapter = object : RecyclerView.Adapter<GsViewHolder>() {
            // Holds the visible settings of cleanMode, possibly followed by an "empty"
            // placeholder; the footer has no entry here.
            val listData = mutableListOf<ConfigBean>()
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GsViewHolder {
                // Each type gets its own layout; Default and any unknown type get the empty-view
                // layout.
                val holder = when (viewType) {
                    ItemType.Header.value -> {
                        GsViewHolder.get(
                            parent.context,
                            null,
                            parent,
                            R.layout.preferences_radio_group_header,
                            -1
                        )
                    }
                    ItemType.RadioGroup.value -> {
                        GsViewHolder.get(
                            parent.context,
                            null,
                            parent,
                            R.layout.preferences_radio_group,
                            -1
                        )
                    }
                    ItemType.Tab.value -> {
                        GsViewHolder.get(
                            parent.context,
                            null,
                            parent,
                            R.layout.preferences_radio_group_tab,
                            -1
                        )
                    }
                    ItemType.Progress.value -> {
                        GsViewHolder.get(
                            parent.context,
                            null,
                            parent,
                            R.layout.preferences_progress_view,
                            -1
                        )
                    }
                    ItemType.Footer.value -> {
                        GsViewHolder.get(
                            parent.context,
                            null,
                            parent,
                            R.layout.preferences_footer_view,
                            -1
                        )
                    }
                    else -> {
                        GsViewHolder.get(
                            parent.context,
                            null,
                            parent,
                            R.layout.preferences_empty_view,
                            -1
                        )
                    }
                }
                return holder
            }

            override fun getItemViewType(position: Int): Int {
                // Checks run in order: the last position is the footer, an "empty" config is
                // Default, position 0 is Header, then tab, scroller and radio configs. With three
                // configs: 0 Header, 1 and 2 Tab, Progress or RadioGroup, 3 Footer.
                return if (position == itemCount - 1) {
                    ItemType.Footer.value
                } else {
                    if (listData[position].name == "empty") {
                        ItemType.Default.value
                    } else {
                        if (position == 0) ItemType.Header.value else {
                            if (listData[position].tab()) {
                                ItemType.Tab.value
                            } else {
                                if (listData[position].scrollerBar()) {
                                    ItemType.Progress.value
                                } else {
                                    if (!listData[position].scrollerBar()) {
                                        ItemType.RadioGroup.value
                                    } else {
                                        0
                                    }
                                }
                            }
                        }
                    }
                }
            }

            override fun onBindViewHolder(holder: GsViewHolder, position: Int) {
                // These lookups run on the outer view, not on the row, so the shared title and
                // drop-down are refreshed on every bind.
                findViewById<TextView>(R.id.preferences_setting_title)?.text =
                    cleanMode.name.getShowName(5)

                findViewById<RelativeLayout>(R.id.drop_down_trigger)?.setOnClickListener {
                    // Toggling opened rebinds all rows so each can collapse or expand, and the
                    // arrow turns 180 degrees.
                    cleanMode.opened = !cleanMode.opened
                    notifyDataSetChanged()
                }
                findViewById<View>(R.id.drop_down)?.rotation =
                    if (cleanMode.opened) 180f else 0f
                // The strength config's value is passed to getUsefulValue for each setting when
                // the footer builds KVData.
                val useful = cleanMode.strengthBean
                val usefulValue = useful.getUsefulValue().toInt()
                // Row views that implement CleanModelView get the whole settings list and the
                // CleanMode. Their change callback rebuilds the list the same way as the initial
                // fill at the end of setData, so a change can add or drop rows that pass
                // is_visible.valid.
                if (holder.convertView is CleanModelView) {
                    (holder.convertView as CleanModelView).setData(
                        cleanMode.settings,
                        listData[position],
                        cleanMode
                    ) { linkKey ->
                        val list = listData.reset(
                            cleanMode.settings.filter { it.is_visible.valid(cleanMode.settings) })
                        if (cleanMode.getOptionSettings(listData).isEmpty()) {
                            list.add(
                                ConfigBean(
                                    "empty", "", null, "", null, null, emptyList()
                                )
                            )
                        }
                        notifyDataSetChanged()
                    }
                } else {
                    // Footer controls are shown only while the mode is opened.
                    if (getItemViewType(position) == ItemType.Footer.value) {
                        holder.convertView.findViewById<Group>(R.id.footer_ids).apply {
                            visibility = visibleGone(cleanMode.opened)
                        }
                        holder.convertView.findViewById<GsButton>(R.id.button_first)?.apply {
                            setOnClickListener {
                                // Reset sends no values; the caller gets only ApplyType.RESET.
                                itemUpdateClick(listOf(), ApplyType.RESET)
                            }
                        }
                        holder.convertView.findViewById<SVGTextView>(R.id.apply_all)?.apply {
                            setOnClickListener {
                                // Apply-to-all asks for confirmation first; only the confirm
                                // button sends the values, with ApplyType.ALL.
                                CommonTextTipsDialog(this@PreferencesItemRecyclerView.context).content(getString(R.string.sure_apply_to_all))
                                    .onConfirmButtonClicked {
                                        itemUpdateClick(
                                            cleanMode.getOptionSettings()
                                                .map { bean ->
                                                    return@map KVData(
                                                        bean.link_field,
                                                        bean.getUsefulValue(usefulValue)
                                                    )
                                                }, ApplyType.ALL
                                        )
                                        dismiss()
                                    }.show()
                            }
                        }
                        holder.convertView.findViewById<GsButton>(R.id.button_second)?.apply {
                            setOnClickListener {
                                // Sends the same values as apply-to-all, but at once and with
                                // ApplyType.DEFAULT.
                                itemUpdateClick(
                                    cleanMode.getOptionSettings()
                                        .map { bean ->
                                            return@map KVData(
                                                bean.link_field,
                                                bean.getUsefulValue(usefulValue)
                                            )
                                        }, ApplyType.DEFAULT
                                )
                            }
                        }
                    }
                    // The "empty" placeholder row and its text are shown only while opened.
                    if (getItemViewType(position) == ItemType.Default.value) {
                        holder.convertView.apply {
                            visibility = visibleGone(cleanMode.opened)
                        }
                        holder.convertView.findViewById<SVGTextView>(R.id.empty_view)
                            .apply {
                                visibility = visibleGone(cleanMode.opened)
                            }
                    }
                }
                // The last data row, just above the footer, is marked activated; the row at
                // position 1 is marked selected unless it is a tab row.
                holder.convertView.isActivated = position == listData.size - 1
                holder.convertView.isSelected = position == 1
                        && (getItemViewType(position) != ItemType.Tab.value)
            }

            override fun getItemCount() = listData.size + 1

        }.apply {
            // Initial fill: settings that pass is_visible.valid, plus an "empty" placeholder when
            // getOptionSettings finds no options in listData.
            val list = listData.reset(cleanMode.settings.filter { it.is_visible.valid(cleanMode.settings) })
            if (cleanMode.getOptionSettings(listData).isEmpty()) {
                list.add(
                    ConfigBean(
                        "empty", "", null, "", null, null, emptyList()
                    )
                )
            }
            notifyDataSetChanged()
        }
        rvPreferenceSetting.adapter = adapter
    }

}
