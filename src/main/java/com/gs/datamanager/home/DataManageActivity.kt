/*
 * Data management screen that links to path management, elevator floors and preferences through CC
 * calls. Its presenter loads the map list asynchronously into maps. The path button needs a map
 * name. It uses the SDK's current map first, then the first loaded map, and shows a toast if
 * neither exists.
 */
package com.gs.datamanager.home

import android.os.Bundle
import android.view.View
import android.widget.Button
import com.billy.cc.core.component.CC
import com.veldenia.commonutillib.base.mvp.Presenter
import com.veldenia.commonutillib.base.tagInterface.DataManagerBaseActivity
import com.veldenia.commonutillib.ui.view.SVGTextView
import com.veldenia.commonutillib.ui.view.hide
import com.veldenia.commonutillib.util.click
import com.veldenia.commonutillib.util.currentActivity
import com.veldenia.commonutillib.util.infoToast
import com.veldenia.gsdatalib.GsSDK
import com.veldenia.gsservicesdkgenerate.MapDataInfo
import com.gs.R

/**
 * Names the presenter class behind this activity's presenter property.
 */
@Presenter(DataManagerPresenter::class)
class DataManageActivity : DataManagerBaseActivity<DataManagerContract.Presenter>(), DataManagerContract.View {

    override fun getLayoutID() = R.layout.activity_data_manage

    /**
     * Stays empty until the presenter calls setMaps, so a click before loading finishes can only
     * use the SDK's current map.
     */
    private var maps = listOf<MapDataInfo>()

    override fun initView() {
        setTitle(getString(R.string.data_manage_model))
        actionButton.hide()
        findViewById<SVGTextView>(R.id.tv_path_and_point_desc).text =
                getString(R.string.path_and_point_manager)
        findViewById<Button>(R.id.btn_path_and_point).click {
            // Prefer the map currently loaded in the SDK, fall back to the first known map
            val mapName = if (GsSDK.currentMapName.isNotEmpty()) GsSDK.currentMapName else maps.firstOrNull()?.name?:""
            if(mapName.isEmpty()){
                infoToast(getString(R.string.no_map_go_scan))
                return@click
            }
            // Sends the chosen map under the "mapName" key inside a "bundle" param, the same key
            // layout DataManagerComponent reads.
            CC.obtainBuilder("AdminControl")
                    .setContext(currentActivity())
                    .setActionName("PathManagementActivity")
                    .addParam("bundle", Bundle().apply {
                        putString("mapName", mapName)
                    })
                    .build().call()

        }
        // Clicking the row runs the button's handler, so both share one path.
        findViewById<View>(R.id.path_and_point).click {
            findViewById<Button>(R.id.btn_path_and_point).performClick()
        }

        findViewById<Button>(R.id.btn_elevator_manage).click {
            CC.obtainBuilder("Elevator")
                    .setContext(this@DataManageActivity)
                    .setActionName("FloorPanelActivity")
                    .build()
                    .call()
        }

        findViewById<Button>(R.id.btn_preference).click {
            CC.obtainBuilder("CleanConfigurationComponentCC")
                    .setContext(this@DataManageActivity)
                    .setActionName("PreferencesActivity")
                    .build()
                    .call()
        }
        // Like the path row, this row forwards its click to the preference button.
        findViewById<View>(R.id.preference).click {
            findViewById<Button>(R.id.btn_preference).performClick()
        }
        // Runs after all listeners are set; maps arrive later through setMaps.
        presenter.getMaps()
    }

    override fun setMaps(maps: List<MapDataInfo>) {
        this.maps = maps
    }

}
