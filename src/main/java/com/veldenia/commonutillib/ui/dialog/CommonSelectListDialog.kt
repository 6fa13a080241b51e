/*
 * Shows a single-choice list of strings in a dialog and reports the chosen index when the user
 * confirms. The adapter checks only the row whose position equals selectedPosition, and a row
 * click moves that index and redraws the list. setStringData passes new strings to reset on the
 * same dataSet list that initView gives the adapter. On confirm, the dialog dismisses and then
 * passes selectedPosition to the listener. The setters return the dialog so calls can be chained.
 */
package com.veldenia.commonutillib.ui.dialog

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView
import com.veldenia.commonutillib.R
import com.veldenia.commonutillib.ui.adapter.CommonAdapter
import com.veldenia.commonutillib.ui.adapter.GsViewHolder
import com.veldenia.commonutillib.ui.view.SVGTextView
import com.veldenia.commonutillib.util.getString
import com.veldenia.commonutillib.util.reset
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

/**
 * 展示字符串列表的Dialog
 */
class CommonSelectListDialog(context: Context) : CommonDialog<CommonSelectListDialog>(context) {
    /**
     * initView gives the adapter this same list object, and setStringData updates it through reset
     * without reassigning the field.
     */
    private var dataSet: MutableList<String> = mutableListOf()
    /**
     * Starts at 0, so confirming without tapping a row reports the first item; setStringData does
     * not change it.
     */
    private var selectedPosition = 0

    /**
     * The default listener only dismisses; the confirm handler in initView already dismisses
     * before it calls this listener.
     */
    private var confirmResultListener: CommonSelectListDialog.(Int) -> Unit = {
        dismiss()
    }

    private val adapter: CommonAdapter<String> = object :
        CommonAdapter<String>(R.layout.item_string_select) {
        override fun convert(holder: GsViewHolder, showString: String) {
            holder.getView<TextView>(R.id.tv_string).text = showString
            holder.getView<ImageView>(R.id.check).isSelected =
                selectedPosition == holder.currentPosition
        }

        override fun onItemClick(itemView: View, showString: String, position: Int) {
            selectedPosition = position
            // Redraws every row so the old row loses its check and the tapped row gains it.
            notifyDataSetChanged()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_common_select_list
    }

    override fun initView() {
        super.initView()
        findViewById<RecyclerView>(R.id.rv_string_list).adapter = adapter
        adapter.setItems(dataSet)
        // Dismiss runs first, then the listener gets the dialog as receiver and the index, e.g. 2
        // for the third string.
        onConfirmButtonClicked {
            dismiss()
            confirmResultListener(this, selectedPosition)
        }

        // Applies the stored title because title changes made before the layout existed had no
        // view to update.
        findViewById<SVGTextView>(R.id.tv_title).text = title
    }

    /**
     * 设置要展示的数据
     */
    fun setStringData(dataSet: MutableList<String>): CommonSelectListDialog {
        this.dataSet.reset(dataSet)
        adapter.notifyDataSetChanged()
        return this
    }

    /**
     * 设置确认按钮的监听事件(带结果)
     * @param confirmResultListener 其中 selectedPosition 为选中的数据在列表中的位置
     */
    fun onConfirmButtonClickedWithResult(confirmResultListener: CommonSelectListDialog.(selectedPosition: Int) -> Unit): CommonSelectListDialog {
        this.confirmResultListener = confirmResultListener
        return this
    }

    /**
     * Starts as the common tips string; an equal new value skips the view update.
     */
    private var title: String by object : ObservableProperty<String>(getString(R.string.common_util_tips)) {
        override fun beforeChange(property: KProperty<*>, oldValue: String, newValue: String): Boolean =
            oldValue != newValue

        override fun afterChange(property: KProperty<*>, oldValue: String, newValue: String) {
            findViewById<SVGTextView>(R.id.tv_title)?.text = newValue
        }
    }

    /**
     * 功能: 设置标题
     */
    fun title(@StringRes strId: Int): CommonSelectListDialog = title(getString(strId))

    /**
     * 设置标题
     */
    fun title(title: CharSequence): CommonSelectListDialog {
        // Stored as a String, so any styling spans in the CharSequence are dropped.
        this.title = title.toString()
        return this
    }
}
