/*
 * A dialog collects floor counts and letter prefixes for above-ground and underground floors. Its
 * confirm button is enabled only while the inputs pass validation. On confirm it builds a
 * Building, passes it to the registered callback and dismisses itself. Each of the four text
 * fields re-runs inputCheck on every change, and the result sets the confirm button's enabled
 * state; these subscriptions are bound to the dialog's lifecycle.
 */
package com.veldenia.elevator.floorconfig.dialog

import android.content.Context
import com.veldenia.commonutillib.rx.bindonDestroy
import com.veldenia.commonutillib.ui.dialog.GsBaseDialog
import com.veldenia.commonutillib.ui.view.rxTextChanges
import com.veldenia.commonutillib.util.click
import com.veldenia.elevator.R
import com.veldenia.gsservicesdkgenerate.Building
import com.veldenia.gsservicesdkgenerate.Floor
import kotlinx.android.synthetic.main.el_dialog_create_building.*
import java.util.UUID
import java.util.regex.Pattern

class CreateBuildingDialog(context: Context) : GsBaseDialog<CreateBuildingDialog>(context) {

    private val pattern: Pattern by lazy {
        // Accepts an empty string or letters only, so either prefix may be left blank.
        Pattern.compile("^\$|^[A-Za-z]+\$")
    }

    /**
     * Defaults to a no-op, so confirming without setOnSureClickListener only dismisses the dialog.
     */
    private var listener: (Building) -> Unit = {}

    override fun getLayoutId(): Int {
        return R.layout.el_dialog_create_building
    }

    override fun initView() {
        setCanceledOnTouchOutside(false)
        click(btn_dialog_floor_cancel) {
            cancel()
        }

        et_floor_above_num.rxTextChanges().map {
            inputCheck()
        }.bindonDestroy(life()).commit {
            btn_dialog_floor_sure.isEnabled = it
        }
        et_floor_underground_num.rxTextChanges().map {
            inputCheck()
        }.bindonDestroy(life()).commit {
            btn_dialog_floor_sure.isEnabled = it
        }
        et_floor_above_pre.rxTextChanges().map {
            inputCheck()
        }.bindonDestroy(life()).commit {
            btn_dialog_floor_sure.isEnabled = it
        }
        et_floor_underground_pre.rxTextChanges().map {
            inputCheck()
        }.bindonDestroy(life()).commit {
            btn_dialog_floor_sure.isEnabled = it
        }
        click(btn_dialog_floor_sure) {
            // The underground count is optional; a blank field means no floors below ground.
            val underground = et_floor_underground_num.text.toString().trim().let {
                if (it.isEmpty()) {
                    0
                } else {
                    it.toInt()
                }
            }
            // There is no blank check here because the button is enabled only when inputCheck has
            // seen a non-empty above count in 1..99.
            val above = et_floor_above_num.text.toString().trim().toInt()
            val abovePre = et_floor_above_pre.text.toString().trim()
            val underPre = et_floor_underground_pre.text.toString().trim()
            listener(createBuilding(above, abovePre, underground, underPre))
            dismiss()
        }
    }

    /**
     * Returns the dialog itself so the call can be chained.
     */
    fun setOnSureClickListener(listener: (Building) -> Unit) = this.apply {
        this.listener = listener
    }

    private fun createBuilding(
            above: Int,
            abovePre: String,
            underground: Int,
            undergroundPre: String
    ): Building {
        // Example: above=3, abovePre "f", underground=2, undergroundPre "b" gives floors B2, B1,
        // F1, F2, F3 in that order, with the deepest floor first.
        val abovefloors = (1..above).map {
            Floor(abovePre.toUpperCase() + it)
        }
        val underfloors = (underground downTo 1).map {
            Floor(undergroundPre.toUpperCase() + it)
        }
        val floors: MutableList<Floor> = ArrayList<Floor>()
        floors.addAll(underfloors)
        floors.addAll(abovefloors)
        // Each call gets a fresh random id.
        return Building(floors, UUID.randomUUID().toString(), "test")
    }

    /**
     * Passes only if the above count is 1..99 and both prefixes are letters or blank. If an
     * underground count is given, it must also be 1..99, and the two prefixes must differ.
     * Example: above "5" with blank underground and blank prefixes passes.
     */
    private fun inputCheck(): Boolean {
        val aboveNum = et_floor_above_num.text.toString().trim()
        val abovePre = et_floor_above_pre.text.toString().trim()
        val underNum = et_floor_underground_num.text.toString().trim()
        val underPre = et_floor_underground_pre.text.toString().trim()
        var abovePass = false
        if (!aboveNum.isEmpty()) {
            abovePass = aboveNum.toInt() in 1..99
            if (abovePass) {
                if (underNum.isEmpty()) {
                    abovePass = pattern.matcher(abovePre).matches()
                    if (abovePass) {
                        abovePass = pattern.matcher(underPre).matches()
                    }
                } else {
                    val undered = underNum.toInt()
                    abovePass = undered in 1..99
                    if (abovePass) {
                        abovePass = pattern.matcher(abovePre).matches()
                        if (abovePass) {
                            abovePass = pattern.matcher(underPre).matches()
                            if (abovePass) {
                                // If the prefixes matched, with blank prefixes for instance, floor
                                // 1 above and floor 1 below would both be named "1".
                                if (abovePre.equals(underPre, ignoreCase = true))
                                    abovePass = false
                            }
                        }
                    }
                }
            }
        }
        return abovePass
    }
}
