/*
 * Runs a full-screen dialog that adds or edits a map action point: a name, an address, and, for
 * point type 13, a bitmask of point functions. The address is either four hexadecimal digits
 * picked on wheels or free text, and a 17-character address selects the free-text form. setAddType
 * or setEditType must run before initView, because initView reads the mode, address, point info
 * and function flags those setters store. On confirm, the typed name is checked against the map's
 * existing positions, then the point goes to Api.addActionPoint or Api.updatePoint, and the
 * matching listener is called. The test button sends the address to Api.testLora and reports the
 * first websocket notice with status 1033 or 1034.
 */
package com.brabevan.settingmodule.pointaction.dialog

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.Button
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import com.brabevan.settingmodule.R
import com.veldenia.commonutillib.base.GsCommSDK
import com.veldenia.commonutillib.http.RxWebSocket
import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.ui.dialog.CommonDialog
import com.veldenia.commonutillib.ui.dialog.CommonTextTipsDialog
import com.veldenia.commonutillib.ui.view.GsRadioGroup
import com.veldenia.commonutillib.ui.view.SVGTextView
import com.veldenia.commonutillib.ui.view.rxTextChanges
import com.veldenia.commonutillib.ui.view.visibleGoneViews
import com.veldenia.commonutillib.util.AioHelper
import com.veldenia.commonutillib.util.click
import com.veldenia.commonutillib.util.errorToast
import com.veldenia.commonutillib.util.getString
import com.veldenia.commonutillib.util.infoToast
import com.veldenia.gsdatalib.GsSDK
import com.veldenia.gsdatalib.http.Api
import com.veldenia.gsservicesdkgenerate.PeripheralPointNet
import com.veldenia.gsservicesdkgenerate.PositionList
import com.veldenia.gsservicesdkgenerate.UpdatePointBean
import com.github.gzuliyujiang.wheelpicker.widget.OptionWheelLayout
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.Observables

class ActionPointDialog constructor(context: Context) : CommonDialog<ActionPointDialog>(context) {
    /**
     * Enabled by the name watcher only while the name is non-blank, and disabled while a test is
     * running.
     */
    lateinit var sureButton: Button
    lateinit var cancelButton: Button
    /**
     * Hexadecimal digits in wheel order, so a character's index is its wheel position; for example
     * "D" is position 13. getAddress casts the wheel items back to String, which relies on these
     * being strings.
     */
    private val mItems =
        listOf("0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "A", "B", "C", "D", "E", "F")

    /**
     * Default addresses used when a LoRa address is not exactly four characters long.
     */
    private val mDefaultWorkstationAddress = "8009"
    private val mDefaultChargingAddress = "800D"
    /**
     * Assigned only by setAddType; cancel checks isInitialized because edit mode never assigns it.
     */
    private lateinit var mAddListener: () -> Unit
    /**
     * Assigned only by setEditType; after a successful update it receives the new name and the
     * address.
     */
    private lateinit var mEditListener: (String, String) -> Unit
    /**
     * Null in add mode; the edit-mode code dereferences it with !!, so setEditType must come
     * first.
     */
    private var mPointInfo: PositionList? = null

    /**
     * Point type used in add mode: 13 shows the function section, and 1 picks the charging default
     * address.
     */
    private var mAddType: Int = 1 // type
    private var mAddress: String = "" // address
    /**
     * Assigned only by setAddType and read only on the add confirm path.
     */
    private lateinit var mPointCoordinate: Triple<Float, Float, Float>
    /**
     * Defaults to EDIT, so without a setter call initView takes the edit branch, which requires
     * mPointInfo.
     */
    private var mType: ActionType = ActionType.EDIT
    /**
     * These four flags mirror the checkboxes and the move-sink radio group, and
     * combineFunctionAttr folds them into one bitmask.
     */
    private var attrChargeChecked: Boolean = false
    private var attrAddWaterChecked: Boolean = false
    private var attrSewageChecked: Boolean = false
    private var attrMoveTankChecked: Boolean = false
    /**
     * Controls whether the wheels and the address field are enabled.
     */
    private var addressEditable: Boolean = true
    /**
     * False only for a 17-character address; it chooses between the wheels and the free-text
     * field.
     */
    private var isLoraAddress: Boolean = true

    /**
     * Bit flags that are combined with OR; for example CHARGE or SEWAGE gives 0x05, and MOVE_TANK
     * uses 0x10.
     */
    companion object {
        const val UNDEFINE = 0x00
        const val CHARGE = 0x01
        const val ADD_CLEAR_WATER = 0x02
        const val SEWAGE = 0X04
        const val MOVE_TANK = 0X10
    }

    override fun getLayoutId(): Int = R.layout.setting_dialog_point_info_edit

    override fun initView() {
        super.initView()
        widthScale(1f)
        heightScale(1f)
        sureButton = findViewById(R.id.btn_dialog_tips_sure)
        cancelButton = findViewById(R.id.btn_dialog_tips_cancel)
        AioHelper.specialInputFilter(findViewById(R.id.et_device_name))
        findViewById<EditText>(R.id.et_device_name).imeOptions = EditorInfo.IME_ACTION_DONE
        // Each change enables confirm only for a non-blank name and keeps the cursor at the end of
        // the text.
        findViewById<EditText>(R.id.et_device_name).rxTextChanges().commit {
            sureButton.isEnabled = it.isNotBlank()
            findViewById<EditText>(R.id.et_device_name).setSelection(it.length)
        }
        // Returning true consumes every editor action, not only Done, so the IME's default
        // handling never runs.
        findViewById<EditText>(R.id.et_device_name).setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                hideKeyBoard()
            }
            return@setOnEditorActionListener true
        }
        // mAddress must be resolved here, because the address field and the wheels below read it.
        when (mType) {
            ActionType.ADD -> {
                // point type 1 falls back to the charging default, others to the workstation default
                mAddress = if (isLoraAddress && mAddress.length != 4) {
                    when (mAddType) {
                        1 -> mDefaultChargingAddress
                        13 -> mDefaultWorkstationAddress
                        else -> mDefaultWorkstationAddress
                    }
                } else {
                    mAddress
                }
                // In add mode the name field always starts empty.
                findViewById<EditText>(R.id.et_device_name).setText(null)
                findViewById<SVGTextView>(R.id.tv_tips).text =
                    getString(R.string.set_str_dialog_point_info_edit_add_title)
                configPointFunctionAttrView(mAddType)
            }
            ActionType.EDIT -> {
                // A null loraAddress counts as LoRa, since null != 17 in setEditType, and it also
                // fails the length-4 test, so it gets a default based on the point type.
                mAddress = if (isLoraAddress && mPointInfo?.loraAddress?.length != 4) {
                    if (mPointInfo!!.type == 1) {
                        mDefaultChargingAddress
                    } else {
                        mDefaultWorkstationAddress
                    }
                } else {
                    mPointInfo?.loraAddress ?: mDefaultWorkstationAddress
                }
                findViewById<EditText>(R.id.et_device_name).setText(mPointInfo!!.name)
                findViewById<SVGTextView>(R.id.tv_tips).text = getString(R.string.el_lora_edit)
                configPointFunctionAttrView(mPointInfo!!.type)
            }
            else -> {}
        }
        // Only one address input is shown, but the text field is filled either way.
        visibleGoneViews(!isLoraAddress, findViewById<EditText>(R.id.et_device_id_value))
        visibleGoneViews(isLoraAddress, findViewById<Group>(R.id.group_lora_addr))
        findViewById<EditText>(R.id.et_device_id_value).isEnabled = addressEditable
        findViewById<EditText>(R.id.et_device_id_value).setText(mAddress)
        findViewById<EditText>(R.id.et_device_id_value).setSelection(mAddress.length)
        // This listener is attached after configPointFunctionAttrView has already called check(),
        // so the initial selection is not reverted. In edit mode the move-sink setting cannot
        // change: the previous button is re-checked without an event and a tip is shown. In add
        // mode the choice is stored.
        findViewById<GsRadioGroup>(R.id.rg_move_sink).setOnCheckedChangeListener { group, checkedId ->
            if (mType == ActionType.EDIT) {
                val nowModel =
                    if (attrMoveTankChecked) findViewById<RadioButton>(R.id.rb_enable) else findViewById<RadioButton>(
                        R.id.rb_disable
                    )
                findViewById<GsRadioGroup>(R.id.rg_move_sink).checkNoEvent(nowModel.id)
                CommonTextTipsDialog(context)
                    .content(R.string.move_sink_change_tips)
                    .contentGravity(Gravity.START or Gravity.CENTER_VERTICAL)
                    .singleButton(true)
                    .btnConfirmContent(R.string.tip_i_know)
                    .show()
            } else {
                attrMoveTankChecked = checkedId == (findViewById<RadioButton>(R.id.rb_enable)).id
            }
        }
        // Each wheel shows one character of mAddress, so it needs at least four characters. "800D"
        // gives positions 8, 0, 0 and 13. Uppercasing accepts lowercase input, while a non-hex
        // character gives index -1. A 17-character address still fills the hidden wheels from its
        // first four characters.
        findViewById<OptionWheelLayout>(R.id.ol_lora_addr_1).run {
            wheelView.setData(mItems)
            wheelView.isEnabled = addressEditable
            setDefaultPosition(mItems.indexOf("${mAddress[0].toUpperCase()}"))
            setCyclicEnabled(true)
        }
        findViewById<OptionWheelLayout>(R.id.ol_lora_addr_2).run {
            wheelView.setData(mItems)
            wheelView.isEnabled = addressEditable
            setDefaultPosition(mItems.indexOf("${mAddress[1].toUpperCase()}"))
            setCyclicEnabled(true)
        }
        findViewById<OptionWheelLayout>(R.id.ol_lora_addr_3).run {
            wheelView.setData(mItems)
            wheelView.isEnabled = addressEditable
            setDefaultPosition(mItems.indexOf("${mAddress[2].toUpperCase()}"))
            setCyclicEnabled(true)
        }
        findViewById<OptionWheelLayout>(R.id.ol_lora_addr_4).run {
            wheelView.setData(mItems)
            wheelView.isEnabled = addressEditable
            setDefaultPosition(mItems.indexOf("${mAddress[3].toUpperCase()}"))
            setCyclicEnabled(true)
        }


        // In add mode cancel still calls the add listener before dismissing; edit mode has no
        // cancel callback.
        onCancelButtonClicked {
            if (::mAddListener.isInitialized) {
                mAddListener.invoke()
            }
            dismiss()
        }

        // Checks run in order: a non-blank name, then at least one function if the function group
        // is visible (type 13), and only then is the address read.
        onConfirmButtonClicked {
            if (findViewById<EditText>(R.id.et_device_name).text.toString().isBlank()) {
                infoToast(getString(R.string.set_str_action_list_point_name_input_tips))
                return@onConfirmButtonClicked
            }
            if (findViewById<Group>(R.id.group_function).visibility == View.VISIBLE && !checkFunctionAttr()) {
                return@onConfirmButtonClicked
            }
            val address = getAddress()
            when (mType) {
                ActionType.ADD -> {
                    // checkPositionName filters out a conflict, so the stream completes empty: no
                    // request is sent and commit never runs.
                    checkPositionName(GsSDK.getCurrentMapName(), ActionType.ADD).flatMap {
                        val data = PeripheralPointNet(
                            GsSDK.getCurrentMapName(),
                            findViewById<EditText>(R.id.et_device_name).text.toString(),
                            mAddType,
                            address,
                            mPointCoordinate.first,
                            mPointCoordinate.second,
                            mPointCoordinate.third,
                            combineFunctionAttr()
                        )
                        Api.addActionPoint(data).rxData(life())
                    }.loadingDialog().commit {
                        mAddListener.invoke()
                        dismiss()
                    }
                }
                ActionType.EDIT -> {
                    if (mPointInfo == null) return@onConfirmButtonClicked
                    // The point is identified by its original map name and original name, while
                    // the new name goes in the body.
                    checkPositionName(mPointInfo!!.mapName, ActionType.EDIT).flatMap {
                        val oginPositionData = mPointInfo!!
                        Api.updatePoint(
                            oginPositionData.mapName,
                            oginPositionData.name,
                            UpdatePointBean(
                                findViewById<EditText>(R.id.et_device_name).text.toString(),
                                address,
                                combineFunctionAttr()
                            )
                        ).rxData(life())
                    }.loadingDialog().commit {
                        mEditListener.invoke(
                            findViewById<EditText>(R.id.et_device_name).text.toString(),
                            address
                        )
                        // mPointInfo is the same object the caller passed to setEditType, so the
                        // caller sees the updated pointFunction.
                        mPointInfo?.pointFunction = combineFunctionAttr()
                        dismiss()
                    }
                }
                else -> {}
            }
        }

        // All three buttons stay disabled until doFinally, which also runs if the request fails.
        // combineLatest emits only after both testLora and the first 1033/1034 notice have
        // arrived. Status 1034 is reported as success and anything else as failure.
        findViewById<SVGTextView>(R.id.tv_test).click {
            cancelButton.isEnabled = false
            sureButton.isEnabled = false
            findViewById<SVGTextView>(R.id.tv_test).isEnabled = false
            findViewById<SVGTextView>(R.id.tv_test).text = getString(R.string.set_str_action_point_dialog_testing)
            val address = getAddress()
            Observables.combineLatest(
                Api.testLora(address).rxData().loadingDialog(),
                RxWebSocket.getNoticeStatus(1033, 1034).take(1)
            )
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally {
                    // Confirm is re-enabled only if the name is non-blank, matching the text
                    // watcher's rule.
                    if (findViewById<EditText>(R.id.et_device_name).text.toString().isNotBlank()) sureButton.isEnabled =
                        true
                    cancelButton.isEnabled = true
                    findViewById<SVGTextView>(R.id.tv_test).isEnabled = true
                    findViewById<SVGTextView>(R.id.tv_test).text =
                        getString(R.string.set_str_action_point_dialog_test)
                }
                .map { it.second }
                .commit { noticeStatus ->
                    if (noticeStatus.statusCode == 1034) {
                        infoToast(getString(R.string.set_str_dialog_action_point_test_success))
                    } else {
                        infoToast(getString(R.string.set_str_dialog_action_point_test_fail))
                    }
                }
        }

        // Unchecking the last of the three functions only shows a toast and stays unchecked;
        // confirm checks the same rule again.
        findViewById<AppCompatCheckBox>(R.id.cb_function_charge).setOnCheckedChangeListener { buttonView, attrChecked ->
            attrChargeChecked = attrChecked
            checkFunctionAttr()
        }

        findViewById<AppCompatCheckBox>(R.id.cb_function_add_water).setOnCheckedChangeListener { buttonView, attrChecked ->
            attrAddWaterChecked = attrChecked
            checkFunctionAttr()
        }

        findViewById<AppCompatCheckBox>(R.id.cb_function_drain).setOnCheckedChangeListener { buttonView, attrChecked ->
            attrSewageChecked = attrChecked
            checkFunctionAttr()
        }

        // Tapping the dialog background hides the keyboard.
        findViewById<ConstraintLayout>(R.id.whole_dialog).click {
            hideKeyBoard()
        }

        // Tapping the title shows the same tip as tapping the icon.
        findViewById<SVGTextView>(R.id.tv_title_move_sink).click {
            findViewById<ImageView>(R.id.iv_tips_move_sink_icon).performClick()
        }

        findViewById<ImageView>(R.id.iv_tips_move_sink_icon).click {
            CommonTextTipsDialog(context)
                .title(R.string.use_move_sink)
                .content(R.string.move_sink_tips)
                .contentGravity(Gravity.START or Gravity.CENTER_VERTICAL)
                .contentSub(R.string.move_sink_sub_tips)
                .singleButton(true)
                .btnConfirmContent(R.string.tip_i_know)
                .show()
        }
    }

    /**
     * With wheels at 8, 0, 0 and 13 this returns "800D". Otherwise it returns the field's text
     * exactly as typed.
     */
    private fun getAddress(): String {
        return if (isLoraAddress) {
            with(StringBuilder("")) {
                append(findViewById<OptionWheelLayout>(R.id.ol_lora_addr_1).wheelView.currentItem as String)
                append(findViewById<OptionWheelLayout>(R.id.ol_lora_addr_2).wheelView.currentItem as String)
                append(findViewById<OptionWheelLayout>(R.id.ol_lora_addr_3).wheelView.currentItem as String)
                append(findViewById<OptionWheelLayout>(R.id.ol_lora_addr_4).wheelView.currentItem as String)
                return@with toString()
            }
        } else {
            findViewById<EditText>(R.id.et_device_id_value).text.toString()
        }
    }

    /**
     * Must be called before the dialog is shown. An empty address counts as LoRa and is editable,
     * and initView then fills in a default; "1A2B" stays read-only, and a 17-character address
     * uses the disabled text field.
     */
    fun setAddType(
        addType: Int,
        pointCoordinate: Triple<Float, Float, Float>,
        address: String,
        addListener: () -> Unit
    ) {
        mType = ActionType.ADD
        mAddType = addType
        mAddListener = addListener
        mAddress = address
        mPointCoordinate = pointCoordinate
        configFunctionAttrAddMode()
        // a 17-character address is not a LoRa address
        isLoraAddress = address.length != 17
        addressEditable = address.isEmpty() && isLoraAddress
    }

    /**
     * The address is editable whenever it is a LoRa address; configFunctionAttrEditMode decodes
     * the stored bitmask into the flags.
     */
    fun setEditType(pointInfo: PositionList, editListener: (String, String) -> Unit) {
        mType = ActionType.EDIT
        mPointInfo = pointInfo
        mEditListener = editListener
        configFunctionAttrEditMode(pointInfo.pointFunction)
        isLoraAddress = pointInfo.loraAddress?.length != 17
        addressEditable = isLoraAddress
    }

    /**
     * Emits a single true when no other position on the map has the typed name; on a conflict it
     * shows an error and emits nothing. In edit mode the point's own original name is excluded, so
     * keeping the name is not a conflict. Names are compared exactly, so case matters.
     */
    private fun checkPositionName(
        mapName: String,
        type: ActionType
    ): Observable<Boolean> {
        return Api.positions(mapName).rxData().map {
            return@map if (type == ActionType.ADD) {
                it
            } else {
                it.filter { info ->
                    info.name != mPointInfo!!.name
                }
            }
        }.map {
            return@map it.none { info ->
                info.name == findViewById<EditText>(R.id.et_device_name).text.toString()
            }
        }.filter {
            return@filter it.apply {
                if (!this) errorToast(getString(R.string.set_str_position_name_conflict))
            }
        }
    }

    /**
     * Does nothing unless a view has focus and that view has a window token.
     */
    private fun hideKeyBoard() {
        with(context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager) {
            if (isActive && getCurrentFocus() != null) {
                if (getCurrentFocus()!!.windowToken != null) {
                    hideSoftInputFromWindow(
                        getCurrentFocus()!!.windowToken,
                        InputMethodManager.HIDE_NOT_ALWAYS
                    )
                }
            }
        }
    }

    /**
     * Add-mode presets: charge is on, water and sewage are on unless isRobotSW, and move tank is
     * off.
     */
    private fun configFunctionAttrAddMode() {
        attrChargeChecked = true
        attrAddWaterChecked = !GsCommSDK.isRobotSW()
        attrSewageChecked = !GsCommSDK.isRobotSW()
        attrMoveTankChecked = false
    }

    /**
     * For example, 0x13 gives charge, water and move tank. On isRobotSW robots the last three
     * flags are forced off, so saving clears those bits.
     */
    private fun configFunctionAttrEditMode(pointFunction: Int) {
        attrChargeChecked = pointFunction.functionAttrEnable(CHARGE)
        attrAddWaterChecked =
            pointFunction.functionAttrEnable(ADD_CLEAR_WATER) && !GsCommSDK.isRobotSW()
        attrSewageChecked = pointFunction.functionAttrEnable(SEWAGE) && !GsCommSDK.isRobotSW()
        attrMoveTankChecked = pointFunction.functionAttrEnable(MOVE_TANK) && !GsCommSDK.isRobotSW()
    }

    /**
     * At least one of charge, water or sewage must be set; move tank alone does not count.
     */
    private fun checkFunctionAttr(): Boolean {
        return (attrChargeChecked || attrAddWaterChecked || attrSewageChecked).apply {
            if (!this) {
                infoToast(getString(R.string.set_info_point_attr_selecte_one))
            }
        }
    }

    /**
     * For example, charge plus sewage gives 0x01 or 0x04 = 0x05.
     */
    private fun combineFunctionAttr(): Int {
        var functionAttr: Int = UNDEFINE
        if (attrChargeChecked) {
            functionAttr = functionAttr.addFunctionAttr(CHARGE)
        }
        if (attrAddWaterChecked) {
            functionAttr = functionAttr.addFunctionAttr(ADD_CLEAR_WATER)
        }
        if (attrSewageChecked) {
            functionAttr = functionAttr.addFunctionAttr(SEWAGE)
        }
        if (attrMoveTankChecked) {
            functionAttr = functionAttr.addFunctionAttr(MOVE_TANK)
        }
        return functionAttr
    }

    /**
     * Only type 13 pushes the flags into the checkboxes and radio group; other types hide the
     * device id, function and test views. The move-sink group appears for type 13 with a LoRa
     * address on isRobot50, or with a text address on isRobotS.
     */
    private fun configPointFunctionAttrView(pointType: Int) {
        if (pointType == 13) {
            findViewById<AppCompatCheckBox>(R.id.cb_function_charge).isChecked = attrChargeChecked
            findViewById<AppCompatCheckBox>(R.id.cb_function_add_water).isChecked =
                attrAddWaterChecked
            findViewById<AppCompatCheckBox>(R.id.cb_function_drain).isChecked = attrSewageChecked
            visibleGoneViews(
                !GsCommSDK.isRobotSW(),
                findViewById<AppCompatCheckBox>(R.id.cb_function_add_water),
                findViewById<AppCompatCheckBox>(R.id.cb_function_drain)
            )
            findViewById<GsRadioGroup>(R.id.rg_move_sink).check(
                if (attrMoveTankChecked) {
                    findViewById<RadioButton>(R.id.rb_enable).id
                } else {
                    findViewById<RadioButton>(R.id.rb_disable).id
                }
            )
        }
        visibleGoneViews(
            pointType == 13,
            findViewById<Group>(R.id.group_device_id) as View,
            findViewById<Group>(R.id.group_function) as View,
            findViewById<SVGTextView>(R.id.tv_test) as View
        )
        visibleGoneViews(
            (isLoraAddress && GsCommSDK.isRobot50() && pointType == 13)
                    || (!isLoraAddress && GsCommSDK.isRobotS() && pointType == 13),
            findViewById<Group>(R.id.group_move_sink)
        )
    }

    private fun Int.addFunctionAttr(function: Int): Int {
        return this or function
    }

    /**
     * Parsed as (this and function) == function, so every bit of function must be set; for example
     * 0x05 with SEWAGE gives 0x04 == 0x04, which is true.
     */
    private fun Int.functionAttrEnable(function: Int): Boolean {
        return this and function == function
    }

    /**
     * Clears the given bits; for example 0x05 with CHARGE removed gives 0x04.
     */
    private fun Int.removeFunctionAttr(function: Int): Int {
        return this and function.inv()
    }
}
