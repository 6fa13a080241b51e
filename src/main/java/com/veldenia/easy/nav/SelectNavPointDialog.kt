/*
 * Shows a dialog that lists navigation points grouped under map headers and passes the chosen
 * point to startNav. The adapter and the confirm button share selectedIndex. Tapping a row's
 * content view stores that row's adapter position and redraws the list. Confirm then reads the
 * entry at that same position back out of data.
 */
package com.veldenia.easy.nav

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.veldenia.commonutillib.ui.dialog.GsBaseDialog
import com.veldenia.commonutillib.ui.view.visibleGone
import com.veldenia.commonutillib.util.click
import com.veldenia.commonutillib.util.getString
import com.veldenia.commonutillib.util.infoToast
import com.veldenia.easy.R
import com.veldenia.gsservicesdkgenerate.PositionList
import kotlinx.android.synthetic.main.easy_dialog_select_nav_point.*

/**
 * 描述: 选择导航目标点对话框
 */
class SelectNavPointDialog(context: Context,
                           val data: ArrayList<Section>,
                           val startNav: (mapName: String, dest: PositionList) -> Unit
) : GsBaseDialog<SelectNavPointDialog>(context) {
    // Holds the adapter position of the highlighted row and is also used as an index into data.
    // The confirm button treats 0 as no selection, so the dialog opens with position 1
    // preselected.
    internal var selectedIndex = 1
    private val adapter by lazy {
        object : BaseSectionQuickAdapter<Section, BaseViewHolder>(R.layout.item_nav_home_more_points_content, R.layout.item_nav_home_more_points_head, data) {
            override fun convert(helper: BaseViewHolder, item: Section) {
                helper.setText(R.id.tvPointName, item.t.name).addOnClickListener(R.id.llContent)
                // The text, the container and the check mark all compare against selectedIndex, so
                // only that row looks chosen. For example, after tapping position 3, only row 3
                // gets isSelected true and a visible ivChecked.
                helper.getView<TextView>(R.id.tvPointName).isSelected = (helper.adapterPosition == selectedIndex)
                helper.getView<LinearLayout>(R.id.llContent).isSelected = (helper.adapterPosition == selectedIndex)
                helper.getView<View>(R.id.ivChecked)?.visibility = visibleGone(helper.adapterPosition == selectedIndex)
            }

            override fun convertHead(helper: BaseViewHolder, item: Section) {
                helper.setText(R.id.tvMapName, item.header)
            }
        }.apply {
            // This fires only for llContent, which convert registers. A full refresh is needed so
            // that both the old and the new row are rebound.
            setOnItemChildClickListener { adapter, _, i ->
                selectedIndex = i
                adapter.notifyDataSetChanged()
            }
        }
    }

    override fun getLayoutId() = R.layout.easy_dialog_select_nav_point
    override fun initView() {
        super.initView()
        btn_cancel.click {
            dismiss()
        }
        btn_sure.click {
            // Position 0 counts as nothing picked, so the toast is shown and the dialog stays
            // open.
            if (selectedIndex == 0) {
                infoToast(getString(R.string.easy_nav_home_tips_please_select_target_point))
                return@click
            }
            // The map name and the point come from the same entry at selectedIndex. The dialog is
            // dismissed only after startNav returns.
            val mapName = data[selectedIndex].header
            val point = data[selectedIndex].t
            startNav(mapName, point)
            dismiss()
        }

        recycler.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        recycler.adapter = adapter
    }
}
