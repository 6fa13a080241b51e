/*
 * A dialog lists maps in a vertical RecyclerView, shows a check on one row and, on confirm, passes
 * that map to a listener set through setOnSureClickListener. Tapping a row moves
 * MapAdapter.checkedIndex and rebinds the list, so just one row shows the check. The first row
 * starts checked, so data must be non-empty before confirm is pressed.
 */
package com.veldenia.elevator.site.dialog

import android.content.Context
import android.widget.Button

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.veldenia.commonutillib.ui.dialog.GsBaseDialog
import com.veldenia.commonutillib.util.click
import com.veldenia.elevator.R
import com.veldenia.gsservicesdkgenerate.SiteFloorMapListBean

class ElevatorChooseMapDialog(context: Context, val data: List<SiteFloorMapListBean>) :
    GsBaseDialog<ElevatorChooseMapDialog>(context) {
    override fun getLayoutId(): Int {
        return R.layout.el_dialog_elevator_choose_map
    }

    inner class MapAdapter : BaseQuickAdapter<SiteFloorMapListBean, BaseViewHolder>(
        R.layout.el_item_site_dialog_cloud_list, data
    ) {
        /**
         * Position of the checked row; 0 by default, so the first map is preselected.
         */
        var checkedIndex = 0
        override fun convert(helper: BaseViewHolder, item: SiteFloorMapListBean) {
            // Compares against adapterPosition so each row shows the check only when it is the
            // chosen position.
            helper.setVisible(R.id.iv_checked, checkedIndex == helper.adapterPosition)
            helper.setText(R.id.tv_site_label, item.displayLabel)
        }

    }

    private val adapter: MapAdapter = MapAdapter()
    /**
     * No-op by default, so confirming without a registered listener just dismisses.
     */
    private var listener: (SiteFloorMapListBean) -> Unit = {
    }

    override fun initView() {
        super.initView()
        findViewById<RecyclerView>(R.id.recycler).layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.recycler).addItemDecoration(DividerItemDecoration(context,
            DividerItemDecoration.VERTICAL).apply
            {
                // The !! throws if the divider drawable cannot be loaded.
                setDrawable(
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.el_recycler_divider_download_cloud
                    )!!
                )
            })
        adapter.bindToRecyclerView(findViewById<RecyclerView>(R.id.recycler))
        adapter.setOnItemClickListener { _, _, i ->
            adapter.checkedIndex = i
            // Rebinds every row so the previously checked row hides its mark.
            adapter.notifyDataSetChanged()
        }
        findViewById<Button>(R.id.btn_dialog_cancel).click {
            dismiss()
        }
        findViewById<Button>(R.id.btn_dialog_sure).click {
            // Reads from adapter.data at checkedIndex, which is always a tapped position or 0.
            listener(adapter.data[adapter.checkedIndex])
            dismiss()
        }
    }

    /**
     * Returns this so the call can be chained after construction.
     */
    fun setOnSureClickListener(listener: (SiteFloorMapListBean) -> Unit): ElevatorChooseMapDialog {
        this.listener = listener
        return this
    }
}
