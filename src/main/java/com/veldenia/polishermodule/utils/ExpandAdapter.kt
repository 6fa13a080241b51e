/*
 * Shows groups of items as one flat, expandable list in which each row can draw a group header, an
 * item row or both. setData appends a group's items to itemList and records the group's starting
 * index in titlePosition, and rows find their Group by matching item type. Header clicks toggle
 * expansion, while check and item clicks edit the group's selects, recompute selectedAll and
 * report through itemClick. Every change rebinds all rows with notifyDataSetChanged.
 */
package com.veldenia.polishermodule.utils

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.veldenia.commonutillib.ui.adapter.GsViewHolder
import com.veldenia.commonutillib.util.reset
import com.veldenia.gsservicesdkgenerate.Circles
import com.veldenia.polishermodule.R

class ExpandAdapter : RecyclerView.Adapter<GsViewHolder>() {
    /**
     * Called after each selection change with the group's type and its current selects list.
     */
    var itemClick: (String, MutableList<Item>) -> Unit = {_, _ ->  }
    private val groupList = mutableListOf<Group>()
    internal var itemList = mutableListOf<Item>()
    /**
     * Starting index in itemList of each group; only these rows show the header layer.
     */
    var titlePosition = mutableListOf<Int>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GsViewHolder {
        return GsViewHolder.get(parent.context, parent, R.layout.pm_expand_item_view)
    }

    override fun onBindViewHolder(holder: GsViewHolder, position: Int) {
        // The triple holds, in order, header visibility, item-row visibility and the group title.
        val group = getGroupControlInfo(position)
        val targetGroup = getGroup(position)
        holder.setVisible(R.id.pm_group_layer, group.first)
        val arrow = holder.convertView.findViewById<AppCompatImageView>(R.id.pm_arrow_img)
        // 180 degrees marks an expanded group and -90 a collapsed one.
        arrow.rotation = if (group.second) 180f else -90f
        holder.setVisible(R.id.pm_child_layer, group.second)
        holder.setText(R.id.pm_group_title, group.third)
        holder.setText(R.id.pm_child_title, getItem(position).title)
        val childLayer = holder.convertView.findViewById<LinearLayout>(R.id.pm_child_layer)
        childLayer.isSelected = checkItemSelected(targetGroup, getItem(position))
        val groupLayout = holder.convertView.findViewById<LinearLayout>(R.id.pm_group_layer)
        groupLayout.isSelected = targetGroup != null && targetGroup.selectedAll

        holder.setOnClickListener(R.id.pm_group_layer, View.OnClickListener {
            targetGroup?.let {
                it.showChild = !it.showChild
                // A full refresh is needed because the toggle changes visibility on every row of
                // the group, not just this one.
                notifyDataSetChanged()
            }
        })

        holder.setOnClickListener(R.id.pm_group_check, View.OnClickListener {
            targetGroup?.let {
                if (!it.selectedAll) {
                    // Selecting all takes every item of this type except "-" placeholders, so the
                    // placeholder row can never be selected.
                    it.selects.reset(itemList.filter { i -> targetGroup.type == i.type && i.values != "-" })
                } else {
                    it.selects.clear()
                }
                checkSelectAll(it)
                itemClick(it.type, it.selects)
                notifyDataSetChanged()
            }
        })

        holder.setOnClickListener(R.id.pm_child_layer, View.OnClickListener {
            targetGroup?.let {
                // remove returns false when the item was not selected, and only then is it added,
                // so one click toggles membership.
                if (!it.selects.remove(getItem(position)) && getItem(position).values != "-") {
                    it.selects.add(getItem(position))
                }
                checkSelectAll(it)
                itemClick(it.type, it.selects)
                notifyDataSetChanged()
            }
        })
    }

    fun removeItem(item: String) {
        val rem = itemList.find { it.title == item } ?: return
        val index = itemList.indexOf(rem)
        if (itemList.remove(rem)) {
            // Later groups start one row earlier, so with titlePosition [0, 3, 5], removing index
            // 2 gives [0, 2, 4].
            for (i in titlePosition.indices) {
                if (titlePosition[i] > index) titlePosition[i] = titlePosition[i] - 1
            }
            notifyDataSetChanged()
        }
    }

    fun removeCircles(item: Circles?) {
        val rem = itemList.find{ it.values == item }
        if (rem != null) {
            val index = itemList.indexOf(rem)
            itemList.remove(rem)
            for (i in titlePosition.indices) {
                if (titlePosition[i] > index) titlePosition[i] = titlePosition[i] - 1
            }
        }
        // This refresh runs even when no item matched.
        notifyDataSetChanged()
    }

    override fun getItemCount() = itemList.size

    fun setData(list: MutableList<Item>, groupTitle: String, needReset: Boolean = false) {
        if (needReset) {
            groupList.clear()
            itemList.clear()
            titlePosition.clear()
        }
        // Recorded before appending, so groups of 3 and then 2 items give titlePosition [0, 3].
        titlePosition.add(itemList.size)
        if (list.isEmpty()) {
            // an empty group still shows its header through a "-" placeholder item of its own type
            itemList.add(Item("-", "-${groupList.size}", "-"))
            groupList.add(Group(groupTitle, "-${groupList.size}", "-"))
            notifyDataSetChanged()
            return
        }
        itemList.addAll(list)
        // The group takes its type from the first item, and rows join it by matching that type.
        groupList.add(Group(groupTitle, list[0].type, list[0].values))
        notifyDataSetChanged()
    }

    internal fun getItem(position: Int) = itemList[position]

    private fun getGroup(position: Int): Group? {
        // Returns the first group whose type matches, or null when none does.
        return groupList.find { it.type == getItem(position).type }
    }

    private fun getGroupControlInfo(position: Int): Triple<Boolean, Boolean, String> {
        val group = groupList.find { it.type == getItem(position).type }
        if (group != null) {
            val direct = titlePosition.contains(position)
            val show = group.showChild && getItem(position).values != "-"
            val title = group.title
            return Triple(direct, show, title)
        }
        return Triple(false, false, "")
    }

    private fun checkItemSelected(group: Group?, item: Item): Boolean {
        return group?.selects?.contains(item) ?: false
    }

    internal fun checkSelectAll(group: Group?) {
        // selectedAll ends true only if every item of the type is in selects, and stays unchanged
        // when no item has that type.
        val items = itemList.filter { it.type == group?.type }
        for (item in items) {
            val inx = group?.selects?.find { it == item }
            group?.selectedAll = true
            if (inx == null) {
                group?.selectedAll = false
                break
            }
        }
    }
}
