/*
 * Shows a row of selectable titles, one per WarningSystem, where exactly one row is checked at a
 * time. `selected` holds the checked adapter position, `convert` draws each row from it, and a
 * click moves it, redraws both rows and then calls the listener.
 */
package com.veldenia.healthmonitoring.adapter

import android.view.View
import com.veldenia.commonutillib.ui.adapter.CommonAdapter
import com.veldenia.commonutillib.ui.adapter.GsViewHolder
import com.veldenia.healthmonitoring.R
import com.veldenia.healthmonitoring.WarningSystem

class TitleAdapter : CommonAdapter<WarningSystem>(R.layout.hm_item_title) {

    /**
     * Adapter position of the checked row; it starts at 0, so the first row shows as checked
     * before any click.
     */
    var selected = 0

    /**
     * Starts as a no-op, so clicks before `setOnItemClick` is called only change the selection.
     */
    private var listener: (View, bean: WarningSystem, postion: Int) -> Unit = { _, _, _ ->
    }

    fun setOnItemClick(listener: (View, bean: WarningSystem, postion: Int) -> Unit) = apply {
        this.listener = listener
    }

    override fun convert(holder: GsViewHolder, bean: WarningSystem) {
        holder.setText(R.id.hm_rb_title, bean.position)
        holder.setChecked(R.id.hm_rb_title, selected == holder.currentPosition)
        holder.itemView.setOnClickListener {
            // Keeps the old position so both rows get redrawn. For example, with 0 selected and
            // row 3 tapped, rows 0 and 3 are refreshed, so 0 unchecks and 3 checks.
            val selectedTemp = selected
            selected = holder.currentPosition
            notifyItemChanged(selectedTemp)
            notifyItemChanged(selected)
            listener(holder.itemView, bean, holder.currentPosition)
        }

    }
}
