/*
 * Shows a list of maps, lets the user pick one, and passes the picked map to a listener when the
 * cancel-side button is pressed. The starting pick is the first map whose id is not in bindings,
 * and bound maps show an extra marker in their row. The row binder reads mSelectedPosition to
 * check a row, and a row click rewrites it and redraws the list. Tip texts are kept in observable
 * properties, so they can be set before or after the views exist, and initView copies them into
 * the layout.
 */
package com.brabevan.settingmodule.view

import android.content.Context
import android.widget.CheckedTextView
import android.widget.TextView

import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView

import com.brabevan.settingmodule.R
import com.veldenia.commonutillib.ui.adapter.CommonAdapter
import com.veldenia.commonutillib.ui.adapter.GsViewHolder
import com.veldenia.commonutillib.ui.dialog.CommonDialog
import com.veldenia.commonutillib.ui.view.SVGTextView
import com.veldenia.commonutillib.util.getString
import com.veldenia.gsservicesdkgenerate.MapDataInfo

import kotlin.properties.Delegates

class ChangeMapDialog constructor(
    context: Context, private val maps: List<MapDataInfo>, private val bindings: Set<String>
) : CommonDialog<ChangeMapDialog>(context) {
    /**
     * Assigned in initView. The cancel handler reads its items, so initView must run before that
     * handler does.
     */
    private lateinit var adapter: CommonAdapter<MapDataInfo>
    /**
     * Index into maps of the checked row. It is public, so callers may preset it, and it is only
     * range-checked when cancel is pressed.
     */
    var mSelectedPosition = 0
    /**
     * The default just dismisses, so cancel closes the dialog until onLeftButtonClicked replaces
     * it.
     */
    private var leftListener: ((ChangeMapDialog, MapDataInfo) -> Unit) =
        { commonDialog, _ -> commonDialog.dismiss() }

    /**
     * Writes to the view only when the text changes. If the view is not found yet, only the string
     * is stored.
     */
    private var tipsStr: String by Delegates.observable(context.getString(R.string.set_str_dialog_map_change_title)) { _, old, new ->
        if (old != new) findViewById<TextView>(R.id.tv_tips)?.text = new
    }

    private var subTipsStr: String by Delegates.observable(context.getString(R.string.set_str_dialog_map_change_tips)) { _, old, new ->
        if (old != new) findViewById<SVGTextView>(R.id.sub_tips)?.text = new
    }

    init {
        // If bindings holds the ids of maps 0 and 1, the pick starts at 2. If every map is bound,
        // indexOfFirst gives -1, so the pick falls back to 0.
        mSelectedPosition = maps.indexOfFirst { !bindings.contains(it.id) }.coerceAtLeast(0)
    }

    override fun getLayoutId(): Int {
        return R.layout.setting_dialog_map_change
    }

    override fun initView() {
        super.initView()
        findViewById<RecyclerView>(R.id.setting_rv_deploy_dialog_map_change).addItemDecoration(
            DividerItemDecoration(
                context, DividerItemDecoration.VERTICAL
            ).apply {
                setDrawable(ContextCompat.getDrawable(context, R.drawable.setting_shape_decoration_vertical)!!)

            })
        findViewById<RecyclerView>(R.id.setting_rv_deploy_dialog_map_change).adapter =
            object :
                CommonAdapter<MapDataInfo>(R.layout.setting_item_dialog_chang_map_rv) {

                override fun convert(holder: GsViewHolder, bean: MapDataInfo) {
                    val imageCheckView =
                        holder.getView<CheckedTextView>(R.id.setting_aiv_dialog_map_change)
                    // Every row is rechecked on bind because row views are recycled. Only the row
                    // at mSelectedPosition ends up checked.
                    imageCheckView.isChecked = mSelectedPosition == holder.mPosition
                    holder.setVisible(
                        R.id.setting_fl_dialog_map_change, bindings.contains(bean.id)
                    )
                    holder.setText(R.id.setting_tv_dialog_map_change, bean.name)
                    holder.convertView.setOnClickListener {
                        // Clicking the already checked row does nothing. Any other row moves the
                        // pick and redraws all rows, so the old check clears.
                        if (mSelectedPosition != holder.mPosition) {
                            mSelectedPosition = holder.mPosition
                            notifyDataSetChanged()
                        }
                    }
                }

            }.also {
                it.setItems(maps)
                adapter = it
            }
        // Brings the starting pick into view, for example the first unbound map.
        findViewById<RecyclerView>(R.id.setting_rv_deploy_dialog_map_change).scrollToPosition(
            mSelectedPosition
        )
        super.onCancelButtonClicked {
            // getOrNull covers an empty list or an out-of-range preset index. In those cases the
            // dialog just closes and the listener is not called.
            val selected = adapter.items.getOrNull(mSelectedPosition)
            if (selected != null) leftListener.invoke(this, selected) else dismiss()
        }
        // Copies the stored texts into the layout, covering values set before the views could be
        // found.
        findViewById<TextView>(R.id.tv_tips)?.text = tipsStr
        findViewById<SVGTextView>(R.id.sub_tips)?.text = subTipsStr
        btnConfirmContent(getString(R.string.el_site_elevator_done))
        btnCancelContent(getString(R.string.continue_edit))
    }

    /**
     * 设置警示语
     */
    fun setTips(@StringRes tips: Int): ChangeMapDialog {
        tipsStr = getString(tips)
        findViewById<TextView>(R.id.tv_tips)?.text = getString(tips)
        return this
    }

    fun setTips(tips: CharSequence): ChangeMapDialog {
        tipsStr = tips.toString()
        return this
    }

    fun setSubTips(@StringRes tips: Int): ChangeMapDialog {
        subTipsStr = getString(tips)
        findViewById<SVGTextView>(R.id.sub_tips)?.text = getString(tips)
        return this
    }

    fun setSubTips(subTips: CharSequence): ChangeMapDialog {
        subTipsStr = subTips.toString()
        return this
    }

    /**
     * 设置取消按钮监听
     */

    fun onLeftButtonClicked(leftListener: ((ChangeMapDialog, MapDataInfo) -> Unit)): ChangeMapDialog {
        // Replaces the dismiss-only default. The new listener gets the dialog and the selected
        // map, and must dismiss the dialog itself if it should close.
        this.leftListener = leftListener
        return this
    }
}
