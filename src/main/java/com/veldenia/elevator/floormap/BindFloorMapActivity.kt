/*
 * Lists maps through an adapter the presenter supplies, and shows a chosen map when the presenter
 * calls previewMap. That hides the empty placeholder, fills the info text, loads the map view and
 * hands the map name to the floor-setting dialog. The dialog reports visibility changes back,
 * which show or hide the select-floor button. On the bind-floor deploy step, a guide then points
 * at that button.
 */
package com.veldenia.elevator.floormap

import android.view.View

import com.app.hubert.guide.model.RelativeGuide
import com.veldenia.commonutillib.base.mvp.BaseActivity
import com.veldenia.commonutillib.base.mvp.BasePresenter
import com.veldenia.commonutillib.base.mvp.Presenter
import com.veldenia.commonutillib.rx.bindonDestroy
import com.veldenia.commonutillib.ui.view.visibleGoneViews
import com.veldenia.commonutillib.util.DeployModePostman
import com.veldenia.commonutillib.util.click
import com.veldenia.commonutillib.util.pt2pxInt
import com.veldenia.commonutillib.util.showGuide
import com.veldenia.elevator.R
import com.veldenia.gsdatalib.util.toInfoStr
import com.veldenia.gsservicesdkgenerate.MapDataInfo
import kotlinx.android.synthetic.main.activity_bind_floor_map.*

@Presenter(BindFloorMapPresent::class)
@Deprecated("废弃，被站点替换")
class BindFloorMapActivity : BaseActivity<BasePresenter>(), BindFloorMapContract.View {

    // Assigned in initView; previewMap writes into it, so it must run after that assignment.
    lateinit var dialog: FloorSettingDialog

    override fun getLayoutID(): Int {
        return R.layout.activity_bind_floor_map
    }

    override fun initView() {
        setTitle(getString(R.string.bind_floor_with_map))

        // The adapter comes from the presenter, so the presenter can fill the list it loads after
        // start.
        val adapter = presenter.initAdapter()
        rv_map_list.adapter = adapter
        presenter.start()

        dialog = FloorSettingDialog(this).apply {
            // The callback's flag shows or hides the select-floor button.
            initData { visible ->
                // the activity's button: the dialog, the receiver here, has none of that id
                visibleGoneViews(visible, this@BindFloorMapActivity.btn_select_floor)
            }
        }

        btn_select_floor.click {
            dialog.show()
        }
    }

    override fun previewMap(mapInfo: MapDataInfo) {
        no_map.visibility = View.GONE

        tv_map_info.text = mapInfo.toInfoStr()
        // The load shows a loading dialog and is tied to this activity's onDestroy; the empty
        // commit block ignores the result.
        gs_map.setMap(mapInfo.name)
            .loadingDialog(this)
            .bindonDestroy(this)
            .commit { }

        // The dialog keeps the name of the map being previewed.
        dialog.mapName = mapInfo.name

        // Show the first-step guide only while the bind-floor deploy step is active
        if (DeployModePostman.currentSubId == "bind_floor_map" && btn_select_floor.visibility == View.VISIBLE) {
            // Parallel one-entry arrays: tip text, label key, a style value, margin and target
            // view.
            showGuide(
                arrayOf(getString(R.string.el_bind_floor_guide_tips1)),
                arrayOf("GUIDE_LABEL_BIND_FLOOR_STEP1"),
                arrayOf(3),
                arrayOf(RelativeGuide.MarginInfo().apply {
                    // The tip sits 88pt above and 64pt right of the button, converted to pixels.
                    topMargin = -(88.pt2pxInt())
                    rightMargin = 64.pt2pxInt()
                }),
                arrayOf<View>(btn_select_floor)
            )
        }

    }
}
