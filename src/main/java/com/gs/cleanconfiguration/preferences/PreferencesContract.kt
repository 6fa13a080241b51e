/*
 * Defines the MVP contract for the preferences screen. The view shows the saved preferences and
 * the selected scene and material. The presenter fetches parameters for a district and material id
 * and reacts when a scene or material is chosen.
 */
package com.gs.cleanconfiguration.preferences

import com.veldenia.commonutillib.base.mvp.BasePresenter
import com.veldenia.commonutillib.base.mvp.BaseView
import com.veldenia.gsservicesdkgenerate.CleanMode
import com.veldenia.gsservicesdkgenerate.MappingParams
import com.veldenia.gsservicesdkgenerate.Preferences
import com.veldenia.gsservicesdkgenerate.SceneParams

interface PreferencesContract {
    interface View : BaseView {
        fun setData(preferences: Preferences)
        /**
         * With these defaults, the activity's bounds check turns an argument-less call into a
         * no-op.
         */
        fun setMapScene(position: Int = 0, sceneList: List<SceneParams> = listOf())

        fun setMaterial(position: Int = 0,availableMaterial: List<MappingParams> = listOf())
    }

    interface Presenter : BasePresenter {
        fun getPreferencesParas(districtType: String, materialType: String, changedMode: CleanMode? = null)
        fun triggerMapScene(mapScene: SceneParams)

        /**
         * The activity passes the scene id first and the material id second.
         */
        fun triggerMaterialType(pair: Pair<String, String>)
    }
}
