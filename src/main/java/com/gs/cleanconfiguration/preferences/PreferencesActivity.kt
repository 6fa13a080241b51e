/*
 * Shows the chosen map scene and floor material for cleaning preferences and lets the user pick
 * new ones in a dialog. The presenter drives the screen through setMapScene, setMaterial and
 * setData. These store the lists, update the two labels and send the selection back to the
 * presenter. sceneList, materialList and indexPair are the shared state. The dialog gets all
 * three, and on confirm the activity reads the indices back to request preference parameters.
 * setMaterial picks the scene by indexPair.first, so sceneList must already hold that index before
 * it runs.
 */
package com.gs.cleanconfiguration.preferences

import android.annotation.SuppressLint
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView

import com.veldenia.commonutillib.base.mvp.Presenter
import com.veldenia.commonutillib.base.tagInterface.DataManagerBaseActivity
import com.veldenia.commonutillib.ui.view.SVGTextView
import com.veldenia.commonutillib.ui.view.hide
import com.veldenia.commonutillib.util.click
import com.veldenia.commonutillib.util.mutableTo
import com.veldenia.gsservicesdkgenerate.MappingParams
import com.veldenia.gsservicesdkgenerate.Preferences
import com.veldenia.gsservicesdkgenerate.SceneParams
import com.gs.cleanconfiguration.R
import com.gs.cleanconfiguration.view.PreferencesMaterialDialog

@Presenter(value = PreferencesPresenter::class)
class PreferencesActivity : DataManagerBaseActivity<PreferencesContract.Presenter>(), PreferencesContract.View {

    /**
     * Replaced only when setMapScene gets a valid position; stays empty until then.
     */
    private var sceneList: List<SceneParams> = listOf()

    private var materialList: List<MappingParams> = listOf()

    /**
     * First is the scene index and second the material index. The dialog receives it, and confirm
     * reads it back.
     */
    private val indexPair = 0 mutableTo 0

    override fun getLayoutID(): Int = R.layout.activity_preferences

    override fun initView() {
        actionButton.hide()
        showShadow = false
        title = getString(R.string.clean_config_preferences)
        findViewById<RecyclerView>(R.id.rv_preferences_item).run {
            adapter = presenter.initAdapter()
        }
        // The adapter is attached before start, so anything the presenter loads goes to a list
        // that is already bound.
        presenter.start()

        findViewById<RelativeLayout>(R.id.more_action).click {
            PreferencesMaterialDialog(this@PreferencesActivity)
                .setData(sceneList, materialList, indexPair)
                .onConfirmButtonClicked {
                    // Indices are read at confirm time; if either list does not hold its position,
                    // nothing is requested.
                    val scene = this@PreferencesActivity.sceneList.getOrNull(this@PreferencesActivity.indexPair.first)
                    val material = this@PreferencesActivity.materialList.getOrNull(this@PreferencesActivity.indexPair.second)
                    if (scene != null && material != null) {
                        this@PreferencesActivity.presenter.getPreferencesParas(
                            scene.id,
                            material.id
                        )
                    }
                    // Dismisses whether or not a request was sent.
                    superDismiss()
                }.show()
        }
    }

    @SuppressLint("SetTextI18n")
    override fun setMapScene(position: Int, sceneList: List<SceneParams>) {
        // A negative position, or one past the end (including any position in an empty list),
        // changes nothing.
        if (position < 0 || sceneList.size <= position) return
        this.sceneList = sceneList
        val sceneParams = sceneList[position]
        findViewById<SVGTextView>(R.id.map_scenes_type).run {
            // For example, display "Office" with mapCount 3 shows "Office(3)"; with mapCount 0 it
            // shows just "Office".
            text = "${sceneParams.display}${if (sceneParams.mapCount > 0) "(${sceneParams.mapCount})" else ""}"
        }
        presenter.triggerMapScene(sceneList[position])
    }

    override fun setMaterial(position: Int,availableMaterial: List<MappingParams>) {
        if (position < 0 || availableMaterial.size <= position) return
        materialList = availableMaterial
        findViewById<SVGTextView>(R.id.area_type).run {
            text = availableMaterial[position].label
        }
        // The scene id comes from indexPair.first, not from the position passed to setMapScene,
        // and an empty sceneList makes this index throw.
        presenter.triggerMaterialType(sceneList[indexPair.first].id to availableMaterial[position].id)
    }

    @SuppressLint("SetTextI18n")
    override fun setData(preferences: Preferences) {
        // If no scene id equals districtType, the scene label keeps its previous text.
        sceneList.firstOrNull { it.id == preferences.districtType }?.let {
            findViewById<SVGTextView>(R.id.map_scenes_type).run {
                text = "${it.display}${if (it.mapCount > 0) "(${it.mapCount})" else ""}"
            }
        }
        findViewById<SVGTextView>(R.id.area_type).run {
            // Unlike the scene lookup, first throws when no material id equals materialType, so
            // materialList must be loaded before this call.
            materialList.first { it.id == preferences.materialType }.run {
                text = label
            }
        }
    }
}
