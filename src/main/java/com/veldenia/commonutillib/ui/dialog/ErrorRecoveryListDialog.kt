/*
 * A non-cancellable dialog that lists each error's code and message and has a cancel button that
 * runs cancelRecoveryClick. setData builds the adapter only on its first call. That first call
 * attaches the adapter to the RecyclerView and subscribes to the button. Each call, first or
 * later, replaces the items.
 */
package com.veldenia.commonutillib.ui.dialog

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.veldenia.commonutillib.R
import com.veldenia.commonutillib.http.ErrorData
import com.veldenia.commonutillib.ui.adapter.CommonAdapter
import com.veldenia.commonutillib.ui.adapter.GsViewHolder
import com.veldenia.commonutillib.ui.view.GsButton
import com.veldenia.commonutillib.ui.view.rxClick

class ErrorRecoveryListDialog(
    context: Context
) : GsBaseDialog<ErrorRecoveryListDialog>(context) {

    override fun getLayoutId() =
        R.layout.error_recovery_list_dialog

    override fun initView() {
        super.initView()
        setCanceledOnTouchOutside(false)
        setCancelable(false)
    }

    var cancelRecoveryClick: () -> Unit = {}

    var adapter: CommonAdapter<ErrorData>? = null

    fun setData(errorList: List<ErrorData>) {
        // If adapter is already set, the right side of the elvis is never evaluated. This keeps
        // the cancel-button subscription from being repeated.
        adapter ?: object : CommonAdapter<ErrorData>(R.layout.error_recovery_item_view) {
            override fun convert(holder: GsViewHolder?, languageDao: ErrorData) {
                holder?.setText(android.R.id.text1, languageDao.code.toString())
                holder?.setText(android.R.id.text2, languageDao.message)
            }
        }.also { mainAdapter ->
            adapter = mainAdapter
            findViewById<RecyclerView>(R.id.recycler_view).run {
                // Inside run, adapter resolves to the RecyclerView's property, not this dialog's
                // field.
                adapter = mainAdapter
            }
            commit(findViewById<GsButton>(R.id.cancel_btn).rxClick()) {
                // The property is read on each click, so reassigning it after setData still takes
                // effect.
                cancelRecoveryClick()
            }
        }
        adapter?.setItems(errorList)
    }

}
