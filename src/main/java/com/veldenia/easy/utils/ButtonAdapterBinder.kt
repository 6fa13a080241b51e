/*
 * Binds one ButtonInfo into a reused list row: it sets the label, icon and icon level, then
 * attaches click and long-click listeners that hold that same bean.
 */
package com.veldenia.easy.utils

import android.widget.ImageView
import android.widget.TextView
import com.veldenia.commonutillib.ui.adapter.CommonAdapter
import com.veldenia.commonutillib.ui.adapter.GsViewHolder
import com.veldenia.easy.R

object ButtonAdapterBinder : (CommonAdapter<ButtonInfo>, GsViewHolder, ButtonInfo) -> Unit {
    override fun invoke(
        adapter: CommonAdapter<ButtonInfo>,
        holder: GsViewHolder,
        bean: ButtonInfo
    ) {
        holder.getView<TextView>(R.id.tv_name).text = bean.name
        holder.getView<ImageView>(R.id.iv_btn_icon).setImageResource(bean.drawableId)
        holder.getView<ImageView>(R.id.iv_btn_icon).setImageLevel(bean.getLevel())
        // New listeners are attached on every bind, so a recycled row never keeps the bean of an
        // earlier position.
        holder.convertView.setOnLongClickListener(ButtonLongClickListener(bean))
        holder.convertView.setOnClickListener(ButtonClickListener(bean))
        // setOnClickListener and setOnLongClickListener make the view clickable, so these two
        // lines must come after them for a disabled bean to stay unclickable.
        holder.convertView.isClickable = bean.isEnable
        holder.convertView.isLongClickable = bean.isEnable
    }
}
