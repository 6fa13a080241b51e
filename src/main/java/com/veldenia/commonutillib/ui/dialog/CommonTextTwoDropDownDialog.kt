/*
 * Shows a dialog with a title, two optional text lines and two drop-down selectors, set up through
 * chained setters that each return the dialog. Title and content texts are observable delegates
 * that store a new value and push it into its view. initView copies every stored value into the
 * inflated layout and wires each selector through initDropView, which reads the item list and
 * start index only once. A click on a selector opens a SelectedPopupWindow, turns its arrow while
 * open, and writes the chosen index back to curItemFirst or curItemSecond, which firstItemIndex
 * and secondItemIndex report.
 */
package com.veldenia.commonutillib.ui.dialog

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.StringRes
import com.veldenia.commonutillib.R
import com.veldenia.commonutillib.ui.view.SVGTextView
import com.veldenia.commonutillib.ui.view.SelectedPopupWindow
import com.veldenia.commonutillib.ui.view.visibleGone
import com.veldenia.commonutillib.util.click
import com.veldenia.commonutillib.util.getString
import com.veldenia.commonutillib.util.infoToast
import com.veldenia.commonutillib.util.pt2pxInt
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

open class CommonTextTwoDropDownDialog(context: Context) : CommonDialog<CommonTextTwoDropDownDialog>(context) {

    // Only changed values are stored and pushed to the already inflated view
    private var title: String by object : ObservableProperty<String>(getString(R.string.common_util_tips)) {
        override fun beforeChange(property: KProperty<*>, oldValue: String, newValue: String): Boolean {
            return oldValue != newValue
        }

        override fun afterChange(property: KProperty<*>, oldValue: String, newValue: String) {
            // The safe call skips the view update when the view is not found, so a value set
            // before the layout exists is only stored and is applied later by initView.
            findViewById<SVGTextView>(R.id.tv_title)?.let { it.text = newValue }
        }
    }
    private var firstContent: String by object : ObservableProperty<String>(getString(R.string.common_util_tips)) {
        override fun beforeChange(property: KProperty<*>, oldValue: String, newValue: String): Boolean {
            return oldValue != newValue
        }

        override fun afterChange(property: KProperty<*>, oldValue: String, newValue: String) {
            findViewById<SVGTextView>(R.id.tv_first_drop_content)?.let { it.text = newValue }
        }
    }
    private var secondContent: String by object : ObservableProperty<String>(getString(R.string.common_util_tips)) {
        override fun beforeChange(property: KProperty<*>, oldValue: String, newValue: String): Boolean {
            return oldValue != newValue
        }

        override fun afterChange(property: KProperty<*>, oldValue: String, newValue: String) {
            findViewById<SVGTextView>(R.id.tv_second_drop_content)?.let { it.text = newValue }
        }
    }
    private var firstDropItems: List<String> = arrayListOf()
    private var secondDropItems: List<String> = arrayListOf()

    private var curItemFirst: Int = 0
    private var curItemSecond: Int = 0

    private var changeable = true

    override fun getLayoutId(): Int = R.layout.dialog_common_text_two_drop_down

    override fun initView() {
        super.initView()
        // The same flag governs both the back key and touches outside the dialog.
        setCancelable(getCancellable())
        setCanceledOnTouchOutside(getCancellable())

        // init data
        findViewById<SVGTextView>(R.id.tv_title).also {
            it.text = this.title
        }
        findViewById<SVGTextView>(R.id.tv_first_drop_content).also {
            it.text = this.firstContent
            // Blank content hides its text line instead of leaving an empty gap.
            it.visibility = visibleGone(!(this.firstContent.isNullOrBlank()))
        }
        findViewById<SVGTextView>(R.id.tv_second_drop_content).also {
            it.text = this.secondContent
            it.visibility = visibleGone(!(this.secondContent.isNullOrBlank()))
        }

        // Items and index are read here once, so setFirstDropList or setSecondDropList called
        // after initView changes neither the shown text nor the popup's items.
        initDropView(
            items = this.firstDropItems,
            curIndex = this.curItemFirst,
            dropContainer = findViewById(R.id.rl_first_drop),
            dropView = findViewById(R.id.tv_first_drop),
            dropArrowView = findViewById(R.id.iv_first_drop_arrow),
            onSelect = { index ->
                curItemFirst = index
            }
        )

        initDropView(
            items = this.secondDropItems,
            curIndex = this.curItemSecond,
            dropContainer = findViewById(R.id.rl_second_drop),
            dropView = findViewById(R.id.tv_second_drop),
            dropArrowView = findViewById(R.id.iv_second_drop_arrow),
            onSelect = { index ->
                curItemSecond = index
            }
        )
    }

    private fun initDropView(
        items: List<String>,
        curIndex: Int,
        dropContainer: RelativeLayout,
        dropView: TextView,
        dropArrowView: ImageView,
        onSelect: (index: Int) -> Unit
    ) {
        // An index outside the list shows a placeholder: with two items, curIndex 2 or -1 both
        // display "--".
        dropView.text = if (curIndex < 0 || items.size <= curIndex) "--" else items[curIndex]
        // Each selector has its own pop variable, captured by its click lambda, so the two popups
        // are tracked separately.
        var pop: SelectedPopupWindow<String>? = null
        dropContainer.click {
            // changeable is read on every click, so toggling it after the dialog is shown still
            // takes effect.
            if (!changeable) {
                "Forbid change".infoToast()
                return@click
            }
            // Ignores clicks while this selector's popup is open, so a second popup is not stacked
            // on the first.
            if (pop?.pop?.isShowing == true) {
                return@click
            }
            pop = object : SelectedPopupWindow<String>(context, 0, WRAP_CONTENT) {
                override fun itemSame(selected: String?, item: String): Boolean {
                    return selected == item
                }

                override fun getName(item: String): String {
                    return item
                }

            }.setItems(items).setSelected(dropView.text.toString()).setOnDismissListener {
                dropArrowView.rotation = 0f
                // Clearing pop on dismiss lets the next click build a fresh popup.
                pop = null
            }.setOnItemClickListener { item, popupWindow ->
                popupWindow.dismiss()
                dropView.text = item
                // indexOf returns the first match, so with items ["A", "B", "A"] picking the third
                // row stores index 0.
                onSelect.invoke(items.indexOf(item))
            }
            dropArrowView.rotation = 180f
            // The popup opens below the container, shifted down by 11pt converted to pixels.
            pop!!.pop.showAsDropDown(dropContainer, 0, pt2pxInt(11f), Gravity.BOTTOM)
        }
    }

    /**
     * curIndex is not checked against the list; an out-of-range value shows "--" and is still
     * returned by firstItemIndex until the user picks an item.
     */
    fun setFirstDropList(itemList: List<String>, curIndex: Int = 0): CommonTextTwoDropDownDialog {
        apply {
            this.curItemFirst = curIndex
            firstDropItems = itemList
        }
        return this
    }

    fun setSecondDropList(itemList: List<String>, curIndex: Int = 0): CommonTextTwoDropDownDialog {
        apply {
            this.curItemSecond = curIndex
            secondDropItems = itemList
        }
        return this
    }

    fun title(@StringRes strId: Int): CommonTextTwoDropDownDialog {
        return title(getString(strId))
    }

    fun title(title: CharSequence): CommonTextTwoDropDownDialog {
        apply {
            this.title = title.toString()
        }
        return this
    }

    fun content(firstContent: CharSequence, secondContent: CharSequence): CommonTextTwoDropDownDialog {
        apply {
            this.firstContent = firstContent.toString()
            this.secondContent = secondContent.toString()
        }
        return this
    }

    fun content(
        @StringRes firstContent: Int,
        @StringRes secondContent: Int
    ): CommonTextTwoDropDownDialog {
        apply {
            this.firstContent = getString(firstContent)
            this.secondContent = getString(secondContent)
        }
        return this
    }

    /**
     * Returns the index given to setFirstDropList until the user picks an item, and the last
     * picked index after that.
     */
    val firstItemIndex: Int get() {
        return this.curItemFirst
    }

    val secondItemIndex: Int get() {
        return this.curItemSecond
    }

    /**
     * Blocks only the opening of the popups; cancelling the dialog is governed separately by
     * getCancellable.
     */
    fun changeable(changeable: Boolean): CommonTextTwoDropDownDialog {
        apply { this.changeable = changeable }
        return this
    }

}
