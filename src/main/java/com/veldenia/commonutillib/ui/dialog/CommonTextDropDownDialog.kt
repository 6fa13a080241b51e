/*
 * Shows a dialog with a title, an optional content line and a row that opens a drop-down list of
 * strings to pick one item from. The chained setters store values and return the dialog itself.
 * initView copies those values into the views and builds the popup from the current list, so the
 * list must be set before the view is created.
 */
package com.veldenia.commonutillib.ui.dialog

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup

import androidx.annotation.StringRes

import com.veldenia.commonutillib.R
import com.veldenia.commonutillib.ui.view.SelectedPopupWindow
import com.veldenia.commonutillib.ui.view.visibleGone
import com.veldenia.commonutillib.util.click
import com.veldenia.commonutillib.util.pt2pxInt

import kotlinx.android.synthetic.main.dialog_common_text_drop_down.*

import kotlin.properties.Delegates

open class CommonTextDropDownDialog(context: Context) : CommonDialog<CommonTextDropDownDialog>(context) {

    /**
     * Writes a changed title straight to the view when it exists. The safe call skips a view that
     * is not there yet, and initView copies the stored value in later.
     */
    private var title: String by Delegates.observable(context.getString(R.string.common_util_tips)) { _, old, new ->
        if (old != new) {
            tv_title?.text = new
        }
    }
    private var content: String by Delegates.observable(context.getString(R.string.common_util_tips)) { _, old, new ->
        if (old != new) {
            tv_content?.text = new
        }
    }

    /**
     * Only read in initView, so calling content after the view is built changes the text but not
     * its visibility.
     */
    private var isShowContent: Boolean = false

    private var curItem = ""
    /**
     * Handed to the popup only in initView. Replacing it later changes curItemIndex but not the
     * popup's items.
     */
    private var itemList: List<String> = arrayListOf()
    private var pop: SelectedPopupWindow<String>? = null

    override fun getLayoutId(): Int {
        return R.layout.dialog_common_text_drop_down
    }

    override fun initView() {
        super.initView()
        setCancelable(cancellable)
        setCanceledOnTouchOutside(cancellable)
        tv_title.text = title
        tv_content.text = content
        tv_content.visibility = visibleGone(isShowContent)
        tv_map_name.text = curItem
        // Toggles the popup: a tap while it is showing closes it. Otherwise the current label is
        // marked selected, the arrow turns to 180 degrees and the list opens below the row. pop is
        // read at tap time, so creating it after this listener is fine.
        rl_chose_map.click {
            pop?.pop?.let {
                if (it.isShowing) {
                    it.dismiss()
                } else {
                    pop?.setSelected(tv_map_name.text.toString())
                    iv_drop_down_arrow.rotation = 180F
                    it.showAsDropDown(rl_chose_map, 0, 11F.pt2pxInt(), Gravity.BOTTOM)
                }
            }
        }
        // Items compare by plain equality and display as themselves. Dismissing the popup by any
        // route resets the arrow rotation set in the click handler.
        pop = object : SelectedPopupWindow<String>(
            context,
            0,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ) {
            override fun itemSame(selected: String?, item: String): Boolean {
                return selected == item
            }

            override fun getName(item: String): String {
                return item
            }
        }.setItems(itemList)
            .setSelected(curItem)
            .setOnDismissListener { iv_drop_down_arrow.rotation = 0F }
            .setOnItemClickListener { s, popupWindow ->
                popupWindow.dismiss()
                // Only the label changes here; the chosen value is read back through curItemIndex.
                tv_map_name.text = s
            }
    }

    fun setDropMapNameList(curItem: String, itemList: List<String>): CommonTextDropDownDialog {
        this.curItem = curItem
        this.itemList = itemList
        return this
    }

    fun title(@StringRes strId: Int): CommonTextDropDownDialog {
        return title(context.getString(strId))
    }

    fun title(title: CharSequence): CommonTextDropDownDialog {
        this.title = title.toString()
        return this
    }

    fun content(@StringRes strId: Int): CommonTextDropDownDialog {
        return content(context.getString(strId))
    }

    fun content(title: CharSequence): CommonTextDropDownDialog {
        this.content = title.toString()
        this.isShowContent = true
        return this
    }

    /**
     * Position of the label's text in itemList, or -1 when it matches no item.
     */
    val curItemIndex: Int get() {
        return itemList.indexOf(tv_map_name.text)
    }

    override fun dismiss() {
        // Closes an open popup first so the drop-down does not stay on screen once the dialog is
        // dismissed.
        if (pop?.pop?.isShowing == true) {
            pop?.pop?.dismiss()
        }
        super.dismiss()
    }
}
