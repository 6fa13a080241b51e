/*
 * Binds each SitePassages to a list row that shows an editable label and a type worked out from
 * its LoRa address tag. Setting listMode rebinds every row, which switches label editing on or off
 * and decides whether the delete or the edit control shows. Label edits are written back into the
 * adapter data, and a toast warns when two labels match.
 */
package com.veldenia.elevator.site.manage.peripheral.elevator

import android.widget.EditText
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.veldenia.commonutillib.rx.commitWithError
import com.veldenia.commonutillib.ui.view.rxTextChanges
import com.veldenia.commonutillib.util.getString
import com.veldenia.commonutillib.util.infoToast
import com.veldenia.elevator.R
import com.veldenia.elevator.site.manage.peripheral.elevator.createorconfig.ElevatorType
import com.veldenia.gsservicesdkgenerate.SitePassages
import io.reactivex.disposables.Disposable

class ElevatorAdapter : BaseQuickAdapter<SitePassages, BaseViewHolder>(R.layout.el_item_site_elevator, mutableListOf()) {
    // 当前列表模式
    var listMode = Mode.Default
        set(value) {
            field = value
            // Rebinds all rows so each one picks up the new mode.
            notifyDataSetChanged()
        }

    override fun convert(helper: BaseViewHolder, item: SitePassages) {
        // 根据Passages判断当前elevator类型, 通过是否含有lora相关tag来判断elevator是全自动、半自动还是手动
        val tag = data[helper.adapterPosition].tags.find { it.name  == "LoRa.local.addr"}
        // With no tag the row is MANUAL, a four-character address such as "ABCD" gives GAUSSIAN,
        // and any other length gives CLOUD.
        val type = when(val addr = tag?.value) {
            null -> ElevatorType.MANUAL
            else -> if (addr.length == 4) ElevatorType.GAUSSIAN else ElevatorType.CLOUD
        }

        val nameTv = helper.getView<EditText>(R.id.tv_elevator_label)

        // 根据mode判断，当前item是否可以编辑
        nameTv.isFocusable = listMode == Mode.Edit
        nameTv.isFocusableInTouchMode = listMode == Mode.Edit
        nameTv.isEnabled = listMode == Mode.Edit


        // 添加监听, 同步修改名称并在名称重复时提示
        (nameTv.tag as? Disposable)?.dispose()
        nameTv.tag = nameTv.rxTextChanges()
            .distinctUntilChanged()
            .commitWithError({ label ->
                data[helper.adapterPosition].displayLabel = label
                // Labels ["A","B","A"] count to {A=2, B=1}, so A is kept and the toast shows. The
                // label is still stored.
                val duplicates = data.groupingBy { passages -> passages.displayLabel }
                    .eachCount()
                    .filter { entry -> entry.value > 1 }
                if (duplicates.isNotEmpty()) {
                    infoToast(getString(R.string.clean_config_name_existed))
                }
            }) {
            // error handler
        }


        helper.setText(R.id.tv_elevator_label, item.displayLabel)     // 名称
            .setText(R.id.tv_elevator_type, when(type) {
                ElevatorType.MANUAL -> getString(R.string.el_elevator_type3)
                ElevatorType.GAUSSIAN -> getString(R.string.el_elevator_type2)
                ElevatorType.CLOUD -> getString(R.string.el_elevator_type1)
            })      // 类型
            .setGone(R.id.tv_delete, listMode == Mode.Delete)               // 删除
            .setGone(R.id.iv_elevator_edit, listMode == Mode.Default)       // 编辑
            .addOnClickListener(R.id.tv_delete)
            .addOnClickListener(R.id.iv_elevator_edit)
    }
}
