/*
 * Binds each CheckDevice to a row: the title text, the icon from picRes, and a detail arrow shown
 * only when the item has a click action. Tapping the arrow runs that action. When Debug.isDebug()
 * is true, tapping the icon runs it too. Rows without a click action get no arrow listener and no
 * height adjustment.
 */
package com.veldenia.easy.checkdevice

import android.view.View
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import com.veldenia.commonutillib.ui.adapter.CommonAdapter
import com.veldenia.commonutillib.ui.adapter.GsViewHolder
import com.veldenia.commonutillib.ui.view.visibleGone
import com.veldenia.commonutillib.util.Debug
import com.veldenia.easy.R
import com.veldenia.gsservicesdkgenerate.CheckDevice

class CheckDeviceAdapter(layoutId: Int): CommonAdapter<CheckDevice>(layoutId) {
    override fun convert(holder: GsViewHolder?, bean: CheckDevice) {
        holder?.getView<TextView>(R.id.tv_description)?.let {
            it.text = bean.title
        }
        holder?.getView<ImageView>(R.id.more_detail)?.let { detail ->
            detail.visibility = (bean.click != null).visibleGone()
            // The listener and the height sync are only set up when the arrow is visible, which
            // means bean.click is not null.
            detail.takeIf { it.visibility == View.VISIBLE }?.let {
                it.setOnClickListener {
                    bean.click?.invoke()
                }
                val svTip = holder.getView<ScrollView>(R.id.sv_tips_container)
                // The delay gives the scroll container time to be laid out, because its height is
                // still 0 before layout. The arrow is then stretched to match it.
                svTip.postDelayed({ //延迟后将图片高度设为滚动容器的高度
                    detail.layoutParams = detail.layoutParams.apply {
                        height = svTip.height
                    }
                },100)
            }
        }
        // In debug builds the icon becomes a second tap target for the same action.
        if (bean.click != null && Debug.isDebug()) {
            holder?.setOnClickListener(R.id.device_pic) {
                bean.click?.invoke()
            }
        }

        holder?.getView<ImageView>(R.id.device_pic)?.apply {
            setImageResource(bean.picRes)
        }
    }
}
