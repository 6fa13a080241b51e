/*
 * Collects a map name and, optionally, a scene for a map-list action, then hands the choices to
 * the onSureClick callback. initView fills in the title, shows or hides the scene and name
 * controls, and pre-fills the name. When showScene is true it starts the scene fetch. The fetch
 * fills sceneList and the dropdown popup, and picks the label shown in tvScene. The confirm
 * handler then reads that label back to look up the scene id.
 */
package com.veldenia.easy.dialog

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.PopupWindow
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.ui.dialog.CommonDialog
import com.veldenia.commonutillib.ui.view.SVGTextView
import com.veldenia.commonutillib.ui.view.visibleGone
import com.veldenia.commonutillib.util.AioHelper
import com.veldenia.commonutillib.util.click
import com.veldenia.commonutillib.util.getString
import com.veldenia.commonutillib.util.infoToast
import com.veldenia.easy.R
import com.veldenia.gsdatalib.http.Api
import com.veldenia.gsservicesdkgenerate.SceneParams
import com.veldenia.easy.maplist.MapListActivity

class MapListDialog(
    context: Context,
    private val titleStr: String = getString(R.string.easy_title_map_list_dialog1),
    private val showScene: Boolean = false,
    private val showMapNameEdit: Boolean = true,
    private var selectedSceneId: String? = null,
    private var mapName: String = "",
    private var onSureClick: ((MapListDialog, String?, String, String) -> Unit)? = null
) : CommonDialog<MapListDialog>(context) {
    /**
     * Filled only by getSceneData, so it stays empty when showScene is false. The confirm handler
     * then passes a null scene id.
     */
    private val sceneList = mutableListOf<SceneParams>()
    override fun getLayoutId() =
        R.layout.easy_dialog_map_list

    override fun initView() {
        super.initView()
        findViewById<SVGTextView>(R.id.title).text = titleStr

        findViewById<Group>(R.id.groupScene).visibility = showScene.visibleGone()

        findViewById<EditText>(R.id.etMapName).visibility = showMapNameEdit.visibleGone()
        findViewById<EditText>(R.id.etMapName).setText(mapName)
        // Puts the cursor after the pre-filled mapName instead of at the start.
        findViewById<EditText>(R.id.etMapName).setSelection(findViewById<EditText>(R.id.etMapName).length())
        AioHelper.specialInputFilter(findViewById<EditText>(R.id.etMapName))
        onConfirmButtonClicked {
            // A name of only whitespace is rejected here. The early return leaves the dialog open
            // and skips onSureClick.
            if (findViewById<EditText>(R.id.etMapName).text.toString().trim().isEmpty()) {
                infoToast(getString(R.string.easy_title_map_list_dialog1))
                return@onConfirmButtonClicked
            }

            // When AioHelper.isAllowedText returns false, the handler returns without calling
            // onSureClick.
            if (!AioHelper.isAllowedText(findViewById<EditText>(R.id.etMapName).text.toString().trim(), true)) {
                return@onConfirmButtonClicked
            }
            // The id is found by matching each scene's display text against the tvScene label, and
            // the first match wins. With no match, or an empty list, the id is null but the label
            // is still passed.
            onSureClick?.invoke(
                this,
                sceneList.find { it.display == findViewById<TextView>(R.id.tvScene).text }?.id,
                findViewById<TextView>(R.id.tvScene).text.toString(),
                findViewById<EditText>(R.id.etMapName).text.toString().trim()
            )
        }
        findViewById<View>(R.id.viewSceneBg).click {
            // Sets the popup so it does not interact with the input method before it drops down
            // under the scene field.
            scenePop.pop.inputMethodMode = PopupWindow.INPUT_METHOD_NOT_NEEDED
            scenePop.pop.showAsDropDown(findViewById<View>(R.id.viewSceneBg))
        }
        if (showScene) {
            getSceneData()
        }
    }

    /**
     * Built lazily on first use, which is either the scene field click or getSceneData. Picking an
     * item writes its label into tvScene and dismisses the popup passed to the listener.
     */
    private val scenePop by lazy {
        MapListActivity.DataOrderPopWindow(
            context,
            0,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).setOnItemClickListener { item, view ->
            findViewById<TextView>(R.id.tvScene).text = item
            view.dismiss()
        }
    }

    /**
     * Each response replaces sceneList completely, and the popup items are rebuilt from it.
     */
    private fun getSceneData() {
        Api.getSceneParams().rxData().loadingDialog().commit {
            sceneList.clear()
            sceneList.addAll(it)
            scenePop.setItems(sceneList.map { it.display })
            // Picks the first scene by default, or an empty label when the scene response is empty.
            findViewById<TextView>(R.id.tvScene).text = sceneList.firstOrNull()?.display ?: ""
            // A given selectedSceneId overrides the first-scene default. With scenes A (id "1")
            // and B (id "2"), the id "2" shows "B", while an unknown id "9" shows an empty label.
            if (selectedSceneId != null) {
                findViewById<TextView>(R.id.tvScene).text =
                    sceneList.find { it.id == selectedSceneId }?.display ?: ""
            }
            // Marks in the popup whichever label ended up in tvScene.
            scenePop.setSelected(findViewById<TextView>(R.id.tvScene).text.toString())
        }
    }
}
