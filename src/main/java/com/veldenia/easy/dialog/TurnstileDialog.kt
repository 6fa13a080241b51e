/*
 * Edits one Turnstile record in a full-screen dialog: a name, a turnstile type, a crossing
 * timeout, whether to close the door, a close-door time, a protocol and its LoRa or cloud address.
 * bindData copies the record into the views and derives the selected index of each of the three
 * drop-downs. initDropView then opens a popup for each drop-down and writes the user's choice back
 * into those indexes. confirmDataNoValid reads the indexes and fields back into the same record
 * object. setData can be called before or after initView, since assigning a new record re-runs
 * bindData.
 */
package com.veldenia.easy.dialog

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.veldenia.commonutillib.base.GsAPP
import com.veldenia.commonutillib.ui.dialog.CommonDialog
import com.veldenia.commonutillib.ui.dialog.LoraConfigDialog
import com.veldenia.commonutillib.ui.view.GsEditView
import com.veldenia.commonutillib.ui.view.SelectedPopupWindow
import com.veldenia.commonutillib.ui.view.visibleGoneViews
import com.veldenia.commonutillib.util.AioHelper
import com.veldenia.commonutillib.util.MaxValueFilter
import com.veldenia.commonutillib.util.click
import com.veldenia.commonutillib.util.getString
import com.veldenia.commonutillib.util.pt2pxInt
import com.veldenia.commonutillib.util.toBean
import com.veldenia.commonutillib.util.toIntOrDefault
import com.veldenia.commonutillib.util.toJson
import com.veldenia.commonutillib.util.tryCatch
import com.veldenia.easy.R
import com.veldenia.gsservicesdkgenerate.ProtocolType
import com.veldenia.gsservicesdkgenerate.Turnstile
import com.veldenia.gsservicesdkgenerate.TurnstileType
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class TurnstileDialog(context: Context) : CommonDialog<TurnstileDialog>(context) {

    /**
     * Taken from the application context rather than the dialog's context; hideInputClearFocus
     * uses it to dismiss the keyboard.
     */
    private val imm = GsAPP.get().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

    // Rebinds the views only when a different value is assigned
    private var data: Turnstile by object : ObservableProperty<Turnstile>(Turnstile()) {
        // Returning false vetoes the assignment, so setting an equal record neither stores it nor
        // triggers afterChange.
        override fun beforeChange(property: KProperty<*>, oldValue: Turnstile, newValue: Turnstile): Boolean =
            oldValue != newValue

        override fun afterChange(property: KProperty<*>, oldValue: Turnstile, newValue: Turnstile) {
            tryCatch { bindData() }
        }
    }

    override fun getLayoutId(): Int = R.layout.dialog_turnstile

    private var curTypePos = -1
    /**
     * List order defines the positions stored in curTypePos; -1 means no match and makes
     * confirmDataNoValid return null.
     */
    private val turnstileTypeList: List<TurnstileType> =
        listOf(TurnstileType.SLIDING_DOOR, TurnstileType.ONE_WAY_GATE, TurnstileType.TWO_WAY_GATE)

    /**
     * Starts at 1 (the "no" entry), but bindData replaces it with the index matching
     * data.needCloseDoor before any drop-down is built.
     */
    private var curDoorControlPos = 1
    private val doorControlList: List<Pair<String, Boolean>> = listOf(
        getString(R.string.menu_report_yes) to true,
        getString(R.string.menu_report_no) to false,
    )

    /**
     * Positions follow protocolList: 0 is LORA, 1 is CLOUD and 2 is DUAL, which setCurProtocolPos
     * relies on.
     */
    private var curProtocolPos = -1
    private val protocolList: List<ProtocolType> =
        listOf(ProtocolType.LORA, ProtocolType.CLOUD, ProtocolType.DUAL)

    /**
     * Shows the fields each protocol needs. For example, 2 (DUAL) shows both the LoRa and cloud
     * rows and focuses the cloud field, while -1 hides both and stores -1.
     */
    private fun setCurProtocolPos(value: Int) {
        tryCatch {
            val showLora = listOf(0, 2).contains(value)
            val showCloud = listOf(1, 2).contains(value)

            visibleGoneViews(
                showLora,
                findViewById<TextView>(R.id.tv_lora),
                findViewById<TextView>(R.id.tv_lora_address)
            )

            visibleGoneViews(
                showCloud,
                findViewById<GsEditView>(R.id.et_cloud_address),
                findViewById<TextView>(R.id.tv_cloud_address)
            )
            if (listOf(1, 2).contains(value)) {
                findViewById<GsEditView>(R.id.et_cloud_address)?.requestFocus()
            }

            curProtocolPos = value
        }
    }

    override fun initView() {
        super.initView()
        widthScale(1f)
        heightScale(1f)

        // Must run before the initDropView calls, because they read the cur*Pos values it derives
        // as their starting selection.
        bindData()

        setInputRule()

        initDropView(
            turnstileTypeList.map { it.value },
            curTypePos,
            findViewById<RelativeLayout>(R.id.rl_control_type),
            findViewById<TextView>(R.id.tv_control_type),
            findViewById<ImageView>(R.id.iv_drop_down_arrow)
        ) {
            curTypePos = it
        }

        initDropView(
            doorControlList.map { it.first },
            curDoorControlPos,
            findViewById<RelativeLayout>(R.id.rl_door_control),
            findViewById<TextView>(R.id.tv_door_control_type),
            findViewById<ImageView>(R.id.iv_door_control_drop_down_arrow)
        ) {
            curDoorControlPos = it
        }

        initDropView(
            protocolList.map { it.value },
            curProtocolPos,
            findViewById<RelativeLayout>(R.id.rl_protocol_type),
            findViewById<TextView>(R.id.tv_protocol_type),
            findViewById<ImageView>(R.id.iv_protocol_drop_down_arrow)
        ) {
            setCurProtocolPos(it)
        }

        // The LoRa address is not typed in. LoraConfigDialog is shown with the current text, and
        // its result is written back to this view.
        findViewById<TextView>(R.id.tv_lora_address).click { view ->
            hideInputClearFocus()
            LoraConfigDialog(context).show(view.text.toString()) {
                view.text = it
            }
        }
    }

    fun setData(data: Turnstile): TurnstileDialog {
        // Stores the result of a JSON serialize-and-parse round trip rather than the argument
        // object, and the assignment goes through the observable delegate.
        this.data = data.toJson().toBean()
        return this
    }

    /**
     * If no type or protocol entry matches, indexOfFirst gives -1, and the matching drop-down then
     * counts as unselected.
     */
    internal fun bindData() {
        findViewById<GsEditView>(R.id.et_name)?.setText(data.name)
        findViewById<TextView>(R.id.tv_control_type)?.text = data.type.value
        curTypePos = turnstileTypeList.indexOfFirst { it.value == data.type.value }
        findViewById<GsEditView>(R.id.et_out_time)?.setText(data.crossDoorTimeout.toString())
        findViewById<TextView>(R.id.tv_door_control_type)?.text = data.needCloseDoor.toString()
        curDoorControlPos = doorControlList.indexOfFirst { it.second == data.needCloseDoor }
        findViewById<GsEditView>(R.id.et_close_door_time)?.setText(data.closeDoorSeconds.toString())
        findViewById<TextView>(R.id.tv_protocol_type)?.text = data.protocolType.value
        val protocolPos = protocolList.indexOfFirst { it.value == data.protocolType.value }
        setCurProtocolPos(protocolPos)


        findViewById<TextView>(R.id.tv_lora_address)?.text = data.loraAddr
        findViewById<GsEditView>(R.id.et_cloud_address)?.setText(data.cloudAddr)
    }

    private fun setInputRule() {
        // Only et_name gets AioHelper's special input filter.
        findViewById<GsEditView>(R.id.et_name)?.let { AioHelper.specialInputFilter(it) }

        findViewById<GsEditView>(R.id.et_name).setEditEmptyCheckTips()
        findViewById<GsEditView>(R.id.et_out_time)
            .setEditEmptyCheckTips(findViewById<LinearLayout>(R.id.ll_out_time_container))
        findViewById<GsEditView>(R.id.et_close_door_time)
            .setEditEmptyCheckTips(findViewById<LinearLayout>(R.id.ll_close_door_time_container))
        findViewById<GsEditView>(R.id.et_cloud_address).setEditEmptyCheckTips()

        // Assigning a new array replaces any filters already on et_out_time, leaving only the
        // MaxValueFilter capped at Int.MAX_VALUE.
        findViewById<GsEditView>(R.id.et_out_time)?.filters =
            arrayOf(MaxValueFilter(Int.MAX_VALUE.toDouble()))
    }

    /**
     * When the field loses focus, sets isSelected on the container, or on the field itself if no
     * container is given. It is true when the text is empty and false otherwise, so an empty field
     * is flagged after the user leaves it.
     */
    private fun EditText?.setEditEmptyCheckTips(container: View? = null) {
        this?.setOnFocusChangeListener { hasLoseFocusView, hasFocus ->
            if (!hasFocus) {
                val showView = container ?: hasLoseFocusView
                showView?.let {
                    val text = (hasLoseFocusView as? EditText)?.text
                    it.isSelected = text.isNullOrEmpty()
                }
            }
        }
    }

    private fun initDropView(
        dropItems: List<String>,
        curIndex: Int,
        dropContainer: RelativeLayout,
        dropView: TextView,
        dropArrowView: View,
        onSelect: (index: Int) -> Unit
    ) {
        // A local copy, so the index is updated after a pick without touching the caller's field;
        // onSelect is how the caller learns the new value.
        var index = curIndex
        var pop: SelectedPopupWindow<String>? = null
        // An out-of-range index such as -1 shows "--" instead of throwing.
        dropView.text = dropItems.getOrElse(index) { "--" }
        dropContainer.click {
            hideInputClearFocus()

            // A second tap while the popup is open is ignored. pop is cleared in the dismiss
            // listener, so the next tap builds a fresh popup.
            if (pop?.pop?.isShowing == true) return@click
            val newPop = object : SelectedPopupWindow<String>(context, 0, -2) {
                override fun itemSame(selected: String?, item: String): Boolean {
                    return selected == item
                }

                override fun getName(item: String): String {
                    return item
                }

            }.setItems(dropItems)
                .setSelected(dropView.text.toString())
                .setOnDismissListener {
                    dropArrowView.rotation = 0f
                    pop = null
                }
                .setOnItemClickListener { item, popupWindow ->
                    popupWindow.dismiss()
                    dropView.text = item
                    // indexOf returns the first match, so duplicate labels in dropItems would
                    // always map to the earliest position.
                    index = dropItems.indexOf(item)
                    onSelect.invoke(index)
                }
            dropArrowView.rotation = 180f
            // The popup opens below the container, offset 11pt converted to pixels, and the arrow
            // is turned 180 degrees until dismissal.
            newPop.pop.showAsDropDown(dropContainer, 0, pt2pxInt(11f), Gravity.BOTTOM)

            pop = newPop
        }
    }

    /**
     * Returns null while any drop-down lacks a valid selection. Text fields are not checked for
     * emptiness here.
     */
    fun confirmDataNoValid(): Turnstile? {
        // Clearing focus first lets the focus-loss empty checks run on the field being edited.
        hideInputClearFocus()

        if (curTypePos < 0 || turnstileTypeList.size <= curTypePos) {
            return null
        }
        if (curDoorControlPos < 0 || doorControlList.size <= curDoorControlPos) {
            return null
        }
        if (curProtocolPos < 0 || protocolList.size <= curProtocolPos) {
            return null
        }

        // Writes the form into the stored record in place and returns that same object. Numeric
        // fields go through toIntOrDefault, so non-numeric text does not throw.
        return data.apply {
            name = findViewById<GsEditView>(R.id.et_name).text.toString()
            type = turnstileTypeList[curTypePos]
            crossDoorTimeout = findViewById<GsEditView>(R.id.et_out_time).text.toString().toIntOrDefault()
            needCloseDoor = doorControlList[curDoorControlPos].second
            closeDoorSeconds = findViewById<GsEditView>(R.id.et_close_door_time).text.toString().toIntOrDefault()
            protocolType = protocolList[curProtocolPos]
            loraAddr = findViewById<TextView>(R.id.tv_lora_address).text.toString()
            cloudAddr = findViewById<GsEditView>(R.id.et_cloud_address).text.toString()
        }
    }

    internal fun hideInputClearFocus() {
        // Clearing focus also fires the focus-change listeners set up by setEditEmptyCheckTips.
        currentFocus?.clearFocus()
        imm.hideSoftInputFromWindow(currentFocus?.windowToken, 0)
    }
}
