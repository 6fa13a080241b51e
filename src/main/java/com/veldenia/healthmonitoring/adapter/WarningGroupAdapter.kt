/*
 * Lists warning items as rows that can be expanded to show a location image, with at most one row
 * open at a time. `openedIndex` holds the open adapter position. `convert` redraws each row to
 * match it without animation, and the arrow's click handler changes it and animates the rows
 * involved. `reset` clears it without redrawing anything.
 */
package com.veldenia.healthmonitoring.adapter

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.veldenia.commonutillib.http.BaseUrlReplaceInterceptor
import com.veldenia.commonutillib.util.click
import com.veldenia.commonutillib.util.getString
import com.veldenia.healthmonitoring.R
import com.veldenia.healthmonitoring.WarningItem
import com.veldenia.healthmonitoring.anim.ExpandableViewHoldersUtil

class WarningGroupAdapter :
    BaseQuickAdapter<WarningItem, BaseViewHolder>(R.layout.hm_item_health_warning) {

    /**
     * Location images are fetched from this prefix plus the warning code and ".png". For example,
     * code 12 becomes ".../warning_position/12.png" on the current host and port.
     */
    private val baseImgUrl =
        BaseUrlReplaceInterceptor.realHostAndPort + "/gs-robot/static?path=../launch/warning_file_dir/warning_position/"
    /**
     * -1 means no row is expanded.
     */
    private var openedIndex = -1

    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, bean: WarningItem) {
        holder.setText(R.id.hm_item_tv_title,bean.triggerMessage)
        holder.setText(R.id.hm_item_tv_time,
                getString(R.string.hm_log_report_time).format(bean.timeFormat))
        holder.setImageResource(R.id.hm_item_img_state,if(bean.repaired) R.drawable.hm_svg_health_ok else R.drawable.hm_svg_health_error)
        // Views are recycled, so every bind must set the expanded or collapsed state again from
        // `openedIndex`. Passing false applies it at once instead of animating.
        if (openedIndex == holder.adapterPosition) {
            ExpandableViewHoldersUtil.openH(holder, holder.getView(R.id.hm_warn_location), false)
        } else {
            ExpandableViewHoldersUtil.closeH(holder, holder.getView(R.id.hm_warn_location), false)
        }
        // Only picture warnings get the arrow and a loaded image. Other rows hide the arrow, so
        // they cannot be expanded from it.
        if(bean.isPicture){
            holder.setVisible(R.id.hm_item_img_action,true)
            holder.setGone(R.id.hm_item_tv_state,false)
            Glide.with(holder.itemView.context)
                .load(baseImgUrl + bean.code + ".png")
                .into(holder.getView<ImageView>(R.id.hm_warn_location))
        }else {
            holder.setGone(R.id.hm_item_img_action,false)
            holder.setGone(R.id.hm_item_tv_state,false)
        }
        // A zero duration snaps the arrow to 180° (open) or 0° (closed), so recycled views never
        // keep another row's rotation.
        holder.getView<View>(R.id.hm_item_img_action).animate()
            .rotation(if (openedIndex == holder.adapterPosition) 180f else 0f).setDuration(0L)
            .start()
        holder.getView<View>(R.id.hm_item_img_action).click {
            // Tapping the open row collapses it. Tapping any other row opens it and closes the
            // previous one.
            if (openedIndex == holder.adapterPosition) {
                openedIndex = -1
                ExpandableViewHoldersUtil.closeH(holder, holder.getView(R.id.hm_warn_location), true)
                holder.getView<View>(R.id.hm_item_img_action).animate().rotation(0f).setDuration(300L).start()

            } else {
                val lastOpenedIndex = openedIndex
                openedIndex = holder.adapterPosition
                ExpandableViewHoldersUtil.openH(holder, holder.getView(R.id.hm_warn_location), true)
                holder.getView<View>(R.id.hm_item_img_action).animate().rotation(180f).setDuration(300L).start()
                // If the previous row has scrolled off screen, no holder is found. It will then be
                // drawn collapsed on its next bind, because `openedIndex` no longer points to it.
                val parent = holder.itemView.parent as RecyclerView
                // Collapse the previously expanded item if it is still on screen
                val vh = parent.findViewHolderForPosition(lastOpenedIndex) as BaseViewHolder?
                if (vh != null) {
                    ExpandableViewHoldersUtil.closeH(vh, vh.getView(R.id.hm_warn_location), true)
                    vh.getView<View>(R.id.hm_item_img_action).animate().rotation(0f).setDuration(300L).start()
                }
            }
        }

    }

    /**
     * Sends no change notice, so rows already bound keep their look until they are bound again.
     */
    fun reset() {
        openedIndex = -1
    }
}
