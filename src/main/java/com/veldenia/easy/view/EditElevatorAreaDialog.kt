/*
 * Shows an input dialog with a title and a text field that opens a dropdown of strings when
 * tapped. Callers supply the list and current item through setDropMapNameList and a selection
 * callback through onItemSelected, then show the dialog. initView copies these into the views and
 * builds the popup. Picking an entry updates the stored item, its index and the field, then calls
 * the callback.
 */
package com.veldenia.easy.view

import android.content.Context
import android.view.Gravity
import com.veldenia.commonutillib.ui.dialog.CommonInputDialog
import com.veldenia.commonutillib.ui.view.SVGTextView
import com.veldenia.commonutillib.ui.view.SelectedPopupWindow
import com.veldenia.commonutillib.util.click
import com.veldenia.commonutillib.util.pt2pxInt
import com.veldenia.easy.R
import kotlin.properties.Delegates

class EditElevatorAreaDialog(
    context: Context
) : CommonInputDialog(context) {

    private var itemList = listOf<String>()
    private var curItem = ""
    private var pop: SelectedPopupWindow<String>? = null
    /**
     * Last known position of curItem in itemList; -1 until a match is found.
     */
    private var curItemIndex = -1

    private var itemSelectedAction: (item: String, data: List<String>) -> Unit = { _, _ -> }

    override fun getLayoutId(): Int {
        return R.layout.dialog_edit_elevator_area
    }

    /**
     * Updates the title view only when the value really changes; initView sets the first value
     * directly.
     */
    private var title by Delegates.observable(context.getString(com.veldenia.commonutillib.R.string.common_util_tips)) { _, oldValue, newValue ->
        if (oldValue != newValue) {
            findViewById<SVGTextView>(R.id.tv_title)?.text = newValue
        }
    }

    override fun initView() {
        super.initView()
        setCancelable(getCancellable())
        setCanceledOnTouchOutside(getCancellable())
        findViewById<SVGTextView>(R.id.tv_title).text = title
        findViewById<SVGTextView>(R.id.tv_door_direction_content).text = curItem
        findViewById<SVGTextView>(R.id.tv_door_direction_content).click {
            // The same tap closes the popup if it is open and opens it otherwise.
            pop?.pop?.run {
                if (isShowing) {
                    dismiss()
                } else {
                    // Highlights whatever the field currently shows before opening the popup.
                    pop?.setSelected(findViewById<SVGTextView>(R.id.tv_door_direction_content).text.toString())
                    showAsDropDown(
                        findViewById<SVGTextView>(R.id.tv_door_direction_content),
                        0,
                        11f.pt2pxInt(),
                        Gravity.BOTTOM
                    )
                }
            }
        }
        // Built after the click handler is registered, but that handler only reads pop when
        // tapped.
        pop = object : SelectedPopupWindow<String>(context, 0, -2) {
            override fun itemSame(selected: String?, item: String): Boolean {
                return selected == item
            }

            override fun getName(item: String): String {
                return item
            }
        }.setItems(itemList)
            .setSelected(curItem)
            .setOnItemClickListener { item, popupWindow ->
                popupWindow.dismiss()
                curItem = (item)
                // The index is found again in the current list, so it matches the item just
                // picked.
                curItemIndex = itemList.indexOf(curItem)
                findViewById<SVGTextView>(R.id.tv_door_direction_content).text = curItem
                itemSelectedAction(curItem, itemList)
            }
    }

    /**
     * initView reads these values, so this call must come before the dialog is shown.
     */
    fun setDropMapNameList(curItem: String, itemList: List<String>): EditElevatorAreaDialog {
        this.curItem = curItem
        this.itemList = itemList
        this.curItemIndex = getCurItemIndex()
        return this
    }

    /**
     * Example: with ["A","B"], "B" gives 1; an item not in the list gives the previous stored
     * index instead.
     */
    fun getCurItemIndex(): Int {
        val index = itemList.indexOf(curItem)
        return if (index < 0)
            curItemIndex
        else
            index
    }

    fun onItemSelected(action: (item: String, data: List<String>) -> Unit): EditElevatorAreaDialog {
        itemSelectedAction = action
        return this
    }

    override fun dismiss() {
        // Closes an open popup first so it does not stay on screen after the dialog is gone.
        if (pop?.pop?.isShowing == true) {
            pop?.pop?.dismiss()
        }
        super.dismiss()
    }
}
