/*
 * Shows a saved map with one point highlighted for preview. The map named by the mapName extra is
 * loaded, then the current-data layer and the point layer are added to it in that order. The
 * PointViewData produced by that chain is then told to show the point named by the
 * previewPointName extra.
 */
package com.brabevan.settingmodule.pointaction.previewpoint

import com.brabevan.settingmodule.R
import com.veldenia.commonutillib.base.mvp.NotScanActivity
import com.veldenia.commonutillib.base.mvp.Presenter
import com.veldenia.commonutillib.base.mvp.SimpleBaseActivity
import com.veldenia.commonutillib.base.mvp.SimpleBasePresenter
import com.veldenia.gsview.base.GsMap
import com.veldenia.gsview.data.PointViewData

@NotScanActivity
@Presenter(SimpleBasePresenter::class)
class PreviewPointActivity : SimpleBaseActivity() {
    override fun getLayoutID() = R.layout.setting_activity_point_action_preview

    override fun initView() {
        setTitle(getString(R.string.set_str_title_device_preview))
        val map = findViewById<GsMap>(R.id.setting_map_point_action_preview)
        commit(map.setMap(intent.getStringExtra("mapName"))
            .flatMap {
                it.addCurrentDataView()
                it.addPointView()
            }) { data: PointViewData ->
            data.showSpecificPoint(
                intent.getStringExtra("previewPointName")
            )
        }
    }
}
