/*
 * Shows a dialog for inserting a floor. The name field drives the confirm button's enabled state.
 * Confirming builds a SiteFloor from the trimmed name and passes it to sureClickListener, along
 * with the number field parsed as an Int.
 */
package com.veldenia.elevator.site.dialog

import android.content.Context
import android.view.View
import com.veldenia.commonutillib.rx.bindonDestroy
import com.veldenia.commonutillib.ui.dialog.CommonDialog
import com.veldenia.commonutillib.ui.view.GsEditView
import com.veldenia.commonutillib.ui.view.rxTextChanges
import com.veldenia.commonutillib.util.exist
import com.veldenia.commonutillib.util.getString
import com.veldenia.commonutillib.util.infoToast
import com.veldenia.elevator.R
import com.veldenia.gsservicesdkgenerate.SiteFloor
import java.util.regex.Pattern

class SiteInsertFloorDialog(
    context: Context,
    private var floorList: List<SiteFloor>
) : CommonDialog<SiteInsertFloorDialog>(context) {

    /**
     * Defaults to a no-op, so confirming has no effect until a caller assigns it.
     */
    var sureClickListener: (floor: SiteFloor, pos: Int) -> Unit = { _, _ -> }

    /**
     * Compiled on first use. The negative lookahead makes the match fail when any listed symbol,
     * or the text NULL, appears anywhere in the name.
     */
    private val pattern: Pattern by lazy {
        Pattern.compile("^(?!.*(!|@|#|\\$|%|\\^|&|\\*|！|\\\\t|\\\\b|<|>|\\||NULL|\\?)).*$")
    }

    override fun getLayoutId() = R.layout.el_dialog_floor_insert

    override fun initView() {
        super.initView()

        // The confirm button is enabled only for a valid name that no existing floor already uses
        val nameRx = findViewById<GsEditView>(R.id.et_name).rxTextChanges()
            .map { name ->
                val n = name.trim()
                // Both checks use the trimmed text, so " 2F " is treated as "2F" and is rejected
                // if an existing floor already has that displayLabel.
                pattern.matcher(n).matches() && !floorList.exist { it.displayLabel == n }
            }
            .startWith(false)
            .bindonDestroy(life())
        nameRx.commit {
            findViewById<View>(R.id.btn_dialog_tips_sure)?.isEnabled = it
        }

        // Prefilled with 0, so the number is non-empty unless the user clears it.
        findViewById<GsEditView>(R.id.et_num).setText("0")

        onConfirmButtonClicked {
            val name = findViewById<GsEditView>(R.id.et_name).text.toString().trim()
            val numStr = findViewById<GsEditView>(R.id.et_num).text.toString().trim()

            if (name.isNotEmpty() && numStr.isNotEmpty()) {
                sureClickListener.invoke(SiteFloor(name), numStr.toInt())
            } else {
                // Reached when either field is empty after trimming.
                infoToast(getString(R.string.el_dialog_title_insert_floor))
            }
        }
    }
}
