/*
 * Shows each Setting as a checkbox row and returns the checked ones. Every Setting is wrapped in a
 * SelectData that starts unchecked. Row clicks flip its flag and redraw the list. Confirm reads
 * the flags back from the adapter's items.
 */
package com.gs.pathpointmanager.dialog

import android.content.Context
import android.view.View
import android.widget.CheckBox

import androidx.recyclerview.widget.RecyclerView

import com.veldenia.commonutillib.ui.adapter.CommonAdapter
import com.veldenia.commonutillib.ui.adapter.GsViewHolder
import com.veldenia.commonutillib.ui.dialog.CommonDialog
import com.veldenia.gsservicesdkgenerate.Setting
import com.gs.pathpointmanager.R

/**
 * 参数模板选择设置Dialog
 */
class ParamsSettingDialog(context: Context,
                          private val mParams: List<Setting>,
                          val mListener:(List<Setting>)->Unit
) : CommonDialog<ParamsSettingDialog>(context) {
    override fun getLayoutId(): Int = R.layout.ppm_dialog_params_setting

    override fun initView() {
        super.initView()

        findViewById<RecyclerView>(R.id.ppm_rv_params_setting_dialog).adapter = object :
            CommonAdapter<SelectData<Setting>>(R.layout.ppm_item_params_setting){
            override fun convert(holder: GsViewHolder, bean: SelectData<Setting>) {
                // The label falls back to namespace when tmpName is null.
                holder.getView<CheckBox>(R.id.ppm_cb_params_setting_item).text =
                    bean.data.tmpName ?: bean.data.namespace
                holder.getView<CheckBox>(R.id.ppm_cb_params_setting_item).isChecked =
                    bean.isSelect
            }

            override fun onItemClick(itemView: View, bean: SelectData<Setting>, position: Int) {
                super.onItemClick(itemView, bean, position)
                // Selection is held only in the SelectData wrappers, so the Setting objects in
                // mParams are never changed.
                bean.isSelect = !bean.isSelect
                notifyDataSetChanged()
            }
        }.apply {
            // Every entry starts unselected and keeps the order of mParams.
            items = mParams.map {
                SelectData<Setting>(false, it)
            }
        }

        onConfirmButtonClicked {
            // The result keeps the adapter's order. With nothing checked, mListener still runs
            // with an empty list before the dialog closes.
            mListener(
                (findViewById<RecyclerView>(R.id.ppm_rv_params_setting_dialog).adapter as
                        CommonAdapter<SelectData<Setting>>).items
                    .filter {
                        it.isSelect
                    }.map {
                        it.data
                    }
            )
            dismiss()
        }
    }


}
