/*
 * Renders one device item: a title, a row of filter text views, and a list of status rows rebuilt
 * from a DeviceItemModel on each setData call. Filter views are existing children of
 * device_state_filter_layout, and they share one dropdown popup that reports the chosen option as
 * a RobotParamList. Each status row may have a button that either opens a dialog to enter a new
 * total life or asks for confirmation before a usage reset. All user choices reach the outside
 * only through onItemSettingClickListener, so nothing is reported while it is null.
 */
package com.gs.cleanconfiguration.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView

import com.veldenia.commonutillib.ui.dialog.CommonTextTipsDialog
import com.veldenia.commonutillib.ui.dialog.CustomDialog
import com.veldenia.commonutillib.ui.view.GsButton
import com.veldenia.commonutillib.ui.view.SelectedPopupWindow
import com.veldenia.commonutillib.util.DeviceStringMap
import com.veldenia.commonutillib.util.click
import com.veldenia.commonutillib.util.errorToast
import com.veldenia.commonutillib.util.getString
import com.veldenia.commonutillib.util.infoToast
import com.veldenia.commonutillib.util.pt2pxInt
import com.veldenia.commonutillib.util.toDoubleOrDefault
import com.veldenia.commonutillib.util.toIntOrDefault
import com.veldenia.gsservicesdkgenerate.Item
import com.veldenia.gsservicesdkgenerate.RobotParamList
import com.veldenia.gsservicesdkgenerate.StatusItem
import com.gs.cleanconfiguration.R
import com.gs.cleanconfiguration.model.DeviceItemModel

class DeviceStateBrushTypeItem(
    context: Context,
    attributeSet: AttributeSet?
) : RelativeLayout(context, attributeSet) {

    var onItemSettingClickListener: OnItemSettingClickListener? = null

    /**
     * Built once and reused by every reset button; its content is overwritten on each click, so it
     * always shows the row that opened it.
     */
    private val resetUsageDialog by lazy {
        CommonTextTipsDialog(context).title(R.string.ds_hint)
    }

    /**
     * One popup is shared by all filter views; options are labelled through DeviceStringMap and
     * matched to the current selection by id.
     */
    private val popupWindow: SelectedPopupWindow<Item> by lazy {
        object :
            SelectedPopupWindow<Item>(context, pt2pxInt(400), pt2pxInt(200)) {
            override fun getName(t: Item) = DeviceStringMap.getDeviceStatusName(t.name)
            override fun itemSame(selected: Item?, t: Item) = t.id == selected?.id
        }
    }

    fun setSettingListener(listener: OnItemSettingClickListener) {
        this.onItemSettingClickListener = listener
    }

    fun setData(deviceItemModel: DeviceItemModel) {
        // Closes a popup left open from earlier data, whose click listener still points at old
        // content.
        popupWindow.pop.dismiss()
        // Hiding for the "empty" id does not stop the rest of the binding.
        visibility = if (deviceItemModel.id == "empty") GONE else VISIBLE

        findViewById<AppCompatTextView>(R.id.device_state_brush_title).text =
            DeviceStringMap.getDeviceStatusName(deviceItemModel.title)

        findViewById<LinearLayout>(R.id.device_state_filter_layout).visibility =
            if (deviceItemModel.subConfigs.isEmpty()) GONE else VISIBLE
        // The range includes childCount, where getChildAt returns null, and ?. skips that index.
        for (i in 0..findViewById<LinearLayout>(R.id.device_state_filter_layout).childCount) {
            findViewById<LinearLayout>(R.id.device_state_filter_layout).getChildAt(i)
                ?.visibility = GONE
        }

        deviceItemModel.subConfigs.forEachIndexed { index, namespaceItem ->
            val content = namespaceItem.content

            // Only as many sub-configs as there are existing children are shown; extra ones get
            // null and are skipped.
            findViewById<LinearLayout>(R.id.device_state_filter_layout)
                .getChildAt(index)
                ?.let {
                    it.visibility = VISIBLE
                    // If selected_index is out of range, show is null, which raises the error
                    // toast and leaves the text empty.
                    val show = content.items.getOrNull(content.selected_index)
                        ?.name
                        ?.let { w ->
                            DeviceStringMap.getDeviceStatusName(w)
                        }
                    if (show == null) {
                        errorToast(getString(R.string.easy_error_ramp_assit_other))
                    }
                    (it as TextView).text = show ?: ""

                    click(it) { textView ->
                        if (popupWindow.pop.isShowing) {
                            popupWindow.pop.dismiss()
                        } else {
                            popupWindow.setItems(content.items)
                            popupWindow.setSelected(content.items.getOrNull(content.selected_index))
                            // The listener is replaced on each opening, so a pick is sent with the
                            // namespace of the filter that opened the popup, as an int-typed value
                            // holding the item id.
                            popupWindow.setOnItemClickListener { item, view ->
                                view.dismiss()
                                onItemSettingClickListener?.filterClick(
                                    RobotParamList(
                                        content.namespace,
                                        "int",
                                        item.id.toString()
                                    )
                                )
                            }
                            popupWindow.pop.showAsDropDown(textView, 0, 0, Gravity.BOTTOM)
                        }
                    }
                }
        }
        // Clears the previous rows so repeated setData calls do not stack them.
        findViewById<LinearLayout>(R.id.status_item_container).removeAllViews()
        deviceItemModel.statusItems.forEach { item ->
            val view = LayoutInflater.from(context).inflate(R.layout.view_status_item, null)

            view.findViewById<AppCompatTextView>(R.id.title).text =
                DeviceStringMap.getDeviceStatusName(item.name)
            view.findViewById<AppCompatTextView>(R.id.status).text = item.showContent()

            item.button?.let { button ->
                view.findViewById<AppCompatTextView>(R.id.device_state_btn).visibility = VISIBLE
                view.findViewById<AppCompatTextView>(R.id.device_state_btn).text =
                    DeviceStringMap.getDeviceStatusName(button.content)
                click(view.findViewById<AppCompatTextView>(R.id.device_state_btn)) {
                    // Buttons that are neither setting nor reset get a click handler that does
                    // nothing.
                    if (button.isSetting()) {
                        showSetUsedDialog(item)
                    } else if (button.isReset()) {
                        // The confirmation text is the row title directly followed by its status
                        // text.
                        resetUsageDialog.content(
                            (view.findViewById<AppCompatTextView>(R.id.title).text as String)
                                    + view.findViewById<AppCompatTextView>(R.id.status).text
                        )
                            .contentGravity(Gravity.START or Gravity.CENTER_VERTICAL)
                            .contentSub(context.getString(R.string.clean_config_confirm_reset))
                            .onConfirmButtonClicked {
                                dismiss()
                                // Reports the button's click value once the user confirms.
                                onItemSettingClickListener?.resetUsedLifeClick(button.click)
                            }.show()
                    }
                }
            }

            findViewById<LinearLayout>(R.id.status_item_container).addView(view)
        }
    }

    private fun showSetUsedDialog(item: StatusItem) {
        val dialog = CustomDialog.create(context, R.layout.ds_dialog_life_alert_setting)
        dialog.setCanceledOnTouchOutside(false)
        // Neither back nor outside touches close the dialog, so only the two buttons end it.
        dialog.setCancelable(false)
        dialog.onViewCreatedListener { _, contentView ->
            val ds_edit = contentView.findViewById<EditText>(R.id.ds_edt_new_value_dialog_life_alert)
            // Pre-fills the integer part of the current value: "12.7" becomes 12, and unparsable
            // text becomes 0.
            ds_edit.setText(item.text.content.toDoubleOrDefault(0.0).toInt().toString())
            click(contentView.findViewById<GsButton>(R.id.btn_dialog_tips_cancel)) {
                dialog.dismiss()
            }
            click(contentView.findViewById<GsButton>(R.id.btn_dialog_tips_sure)) {
                // Rejects empty input and anything whose integer value, or its default of 0, is
                // not above zero.
                if (ds_edit.text.toString().isEmpty()
                    || ds_edit.text.toString().toIntOrDefault(0) <= 0
                ) {
                    infoToast(getString(R.string.ds_tips_more_0))
                } else {
                    // The untrimmed text is stored on the item, while the trimmed text is what
                    // gets sent.
                    item.text.content = ds_edit.text.toString()
                    // Without a click key on the button nothing is sent, but the dialog still
                    // closes.
                    item.button?.click?.let {
                        onItemSettingClickListener?.totalLifeClick(
                            RobotParamList(
                                it,
                                "int",
                                ds_edit.text.toString().trim()
                            )
                        )
                    }
                    dialog.dismiss()
                }
            }
        }
        dialog.show()
    }

    /**
     * 返回显示的内容
     */
    private fun StatusItem.showContent(): String {
        // Hour values are split into whole hours and minutes: 2.5 gives hour 2, min 30, so "2
        // <hour>30<minute>"; 0.25 gives only "15<minute>"; 0 gives "0 <hour>".
        return if (text.unit != null && text.unit == "hour") {
            val number = text.content.toDoubleOrDefault(0.0)
            val hour = number.toInt()
            val min = ((number % 1) * 60).toInt()
            val hourString = when {
                hour <= 0 && min > 0 -> ""
                else -> "$hour ${getString(R.string.ds_hour)}"
            }
            "$hourString${if (min > 0) min.toString() + getString(R.string.ds_minute) else ""}"
        } else {
            "${
                DeviceStringMap.run { text.content.getDeviceStatusValue(text.type) }
            }${
                this.text.unit?.let {
                    DeviceStringMap.getDeviceStatusName(it)
                } ?: ""
            }"
        }
    }

}
