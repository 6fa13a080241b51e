package com.veldenia.elevator.floorconfig.dialog

import android.content.Context
import com.veldenia.commonutillib.ui.dialog.CommonInputDialog
import com.veldenia.commonutillib.util.getString
import com.veldenia.commonutillib.util.infoToast
import com.veldenia.elevator.R
import com.veldenia.gsservicesdkgenerate.Floor

/**
 * Names a new floor to insert after the chosen one; a name another floor has is refused.
 */
open class InsertFloorDialog(context: Context) : CommonInputDialog(context) {
    /** The checked floor: the new one goes after it; a renamed one is it. */
    protected lateinit var initFloor: Floor
    /** The floor whose own name doesn't clash: the renamed one. */
    protected var renamed: Floor? = null
    private var floorList: List<Floor> = emptyList()

    init {
        title(R.string.el_dialog_title_insert_floor)
    }

    open fun setInitFloor(floor: Floor) = apply { initFloor = floor }

    fun setFloorList(floors: List<Floor>) = apply { floorList = floors }

    /** The floor made from the name typed. */
    protected open fun floorOf(name: String) = Floor(name)

    fun setOnSureClickListener(listener: (Floor) -> Unit) = apply {
        onConfirmButtonClicked {
            val name = getInputContent.trim()
            if (floorList.any { it !== renamed && it.name == name }) {
                infoToast(getString(R.string.clean_config_name_existed))
                return@onConfirmButtonClicked
            }
            listener(floorOf(name))
            dismiss()
        }
    }
}
