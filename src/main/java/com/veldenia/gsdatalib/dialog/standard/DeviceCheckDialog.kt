/*
 * Shows a global dialog that lists device-check items under a title picked by mode. setCheckData
 * only stores the mode and the list. initView reads them once to set the title and fill the
 * RecyclerView, so data set after initView has run is not displayed. The list gets an adapter, a
 * vertical divider and the items, and the button just dismisses the dialog.
 */
package com.veldenia.gsdatalib.dialog.standard

import android.widget.Button
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.veldenia.commonutillib.ui.adapter.CommonAdapter
import com.veldenia.commonutillib.ui.adapter.GsViewHolder
import com.veldenia.commonutillib.ui.dialog.GsBaseGlobalDialog
import com.veldenia.commonutillib.util.click
import com.veldenia.commonutillib.util.currentActivity
import com.veldenia.commonutillib.util.getString
import com.veldenia.gsdatalib.R
import com.veldenia.gsdatalib.dialog.standard.DeviceModel.AUTO
import com.veldenia.gsdatalib.dialog.standard.DeviceModel.MANUAL
import com.veldenia.gsdatalib.dialog.standard.DeviceModel.NAVIGATION

/**
 * 设备检测弹窗
 *
 */
class DeviceCheckDialog : GsBaseGlobalDialog() {

    /**
     * Defaults to AUTO, so if setCheckData is never called the dialog shows the clean title.
     */
    private var mMode = AUTO
    private var mData = listOf<String>()
    override fun getLayoutId() = R.layout.dl_dialog_device_check

    /**
     * Created lazily and bound once in initView; each row shows one string in its text view.
     */
    private val mAdapter by lazy {
        object : CommonAdapter<String>(R.layout.dl_item_dialog_device_check) {
            override fun convert(holder: GsViewHolder, bean: String) {
                holder.setText(R.id.easy_tv_dialog_device_check, bean)
            }
        }
    }

    override fun initView() {
        super.initView()
        // AUTO and MANUAL share the clean title, and NAVIGATION gets the navigate title. The when
        // covers every DeviceModel constant, so a new constant must be handled here.
        findViewById<TextView>(R.id.easy_tv_device_check_title).text = when (mMode) {
            AUTO, MANUAL -> getString(R.string.dl_str_device_check_dialog_title_clean)
            NAVIGATION -> getString(R.string.dl_str_device_check_dialog_title_navigate)
        }
        findViewById<RecyclerView>(R.id.easy_rv_device_check).adapter = mAdapter
        findViewById<RecyclerView>(R.id.easy_rv_device_check).addItemDecoration(
            DividerItemDecoration(currentActivity(), DividerItemDecoration.VERTICAL).apply {
                // The !! throws if the divider drawable cannot be loaded.
                setDrawable(
                    ContextCompat.getDrawable(
                        currentActivity(),
                        R.drawable.common_util_divider_vertical_ff1b3055
                    )!!
                )
            }
        )

        mAdapter.setItems(mData)

        findViewById<Button>(R.id.easy_btn_device_check).click {
            dismiss()
        }
    }

    /**
     * checkType: 1 auto clean, 2 manual clean, 3 navigation; anything else falls back to auto.
     */
    fun setCheckData(checkType: Int, items: List<String>) {
        // Any unlisted value falls back to AUTO, so checkType 0 or 5 behaves the same as 1.
        mMode = when (checkType) {
            1 -> AUTO
            2 -> MANUAL
            3 -> NAVIGATION
            else -> AUTO
        }
        // The list is only shown when initView runs.
        mData = items
    }

}
