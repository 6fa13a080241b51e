/*
 * A dialog where the user picks one spinner entry and confirms, which hands that entry's value
 * string to a callback. The callback and the data are set through chained calls that return the
 * dialog. bindData must run before the dialog is shown, because initView installs the adapter it
 * builds. Cancel only dismisses.
 */
package com.gs.gscontroler.view.dialog

import android.content.Context
import com.veldenia.commonutillib.ui.dialog.GsBaseDialog
import com.veldenia.commonutillib.util.click
import com.gs.gscontroler.R
import com.veldenia.gsview.kt.SpinnerBean
import com.gs.gscontroler.view.specialadapter.CommonSpinnerAdapter
import kotlinx.android.synthetic.main.dialog_map_bind_scene.*

class MapBindSceneDialog(context: Context) : GsBaseDialog<MapBindSceneDialog>(context) {

    private var spinnerAdapter: CommonSpinnerAdapter? = null
    // Defaults to a no-op, so confirming without a registered listener still closes the dialog.
    private var listener: ((String) -> Unit) = {}
    private val spinnerData = arrayListOf<SpinnerBean>()

    override fun getLayoutId(): Int = R.layout.dialog_map_bind_scene

    override fun initView() {
        super.initView()

        btn_dialog_cancel.click {
            dismiss()
        }

        btn_dialog_sure.click {
            // With no selection, such as an empty data list, the click does nothing and the dialog
            // stays open.
            if (as_dialog_spinner_choose_select.selectedItem == null) {
                return@click
            }
            listener((as_dialog_spinner_choose_select.selectedItem as SpinnerBean).value)
            dismiss()
        }

        // Without an adapter from bindData, showing the dialog fails here instead of displaying an
        // empty spinner.
        spinnerAdapter.let {
            if (it == null) {
                throw RuntimeException("Must call bindData() before show dialog")
            }
            as_dialog_spinner_choose_select.adapter = it
        }
    }

    fun onConfirmClickListener(listener: (String) -> Unit): MapBindSceneDialog {
        this.listener = listener
        return this
    }

    fun bindData(data: List<SpinnerBean>): MapBindSceneDialog {
        spinnerData.clear()
        spinnerData.addAll(data)
        spinnerAdapter = CommonSpinnerAdapter(context, data)
        return this
    }
}
