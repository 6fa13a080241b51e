/*
 * A dialog that lets the user pick one of three elevator types and hands the pick to a callback.
 * The `type` field starts as CLOUD. Tapping a row updates `type` and the three check marks. The
 * confirm button passes the current `type` to `onSure`, then closes the dialog.
 */
package com.veldenia.elevator.site.dialog

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.veldenia.commonutillib.ui.dialog.CommonDialog
import com.veldenia.commonutillib.util.click
import com.veldenia.elevator.R
import com.veldenia.elevator.site.manage.peripheral.elevator.createorconfig.ElevatorType

class ChooseElevatorTypeDialog(
    context: Context, val onSure: (type: ElevatorType) -> Unit
) : CommonDialog<ChooseElevatorTypeDialog>(context) {

    /**
     * This stays CLOUD if the user confirms without tapping any row.
     */
    private var type = ElevatorType.CLOUD

    override fun getLayoutId(): Int {
        return R.layout.el_dialog_choose_elevator_type
    }

    override fun initView() {
        super.initView()
        // Each row handler hides the other two checks and shows its own, so after any tap exactly
        // one check is visible and it matches `type`.
        findViewById<TextView>(R.id.tv_type1).click {
            findViewById<ImageView>(R.id.iv_check1).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_check2).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_check3).visibility = View.GONE
            type = ElevatorType.CLOUD
        }

        findViewById<TextView>(R.id.tv_type2).click {
            findViewById<ImageView>(R.id.iv_check1).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_check2).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_check3).visibility = View.GONE
            type = ElevatorType.GAUSSIAN
        }
        findViewById<TextView>(R.id.tv_type3).click {
            findViewById<ImageView>(R.id.iv_check1).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_check2).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_check3).visibility = View.VISIBLE
            type = ElevatorType.MANUAL
        }
        // `onSure` runs before `dismiss`, so the caller receives whichever row was tapped last.
        onConfirmButtonClicked {
            onSure.invoke(type)
            dismiss()
        }
    }
}
