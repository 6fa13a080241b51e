/*
 * Lets the user pick which robot map to work on, then go on to a map preview or to task selection.
 * Each time the screen resumes, the view asks the presenter for the map list. setMapList puts the
 * map names into a dropdown popup and marks the map that GsSDK reports as current. Picking a
 * different entry asks the presenter to switch maps. The presenter answers through robotMapChanged
 * or robotWorkMapChanged, which update the name label and the popup selection. The label's text
 * decides whether Next proceeds.
 */
package com.veldenia.easy.mapselect

import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.billy.cc.core.component.CC
import com.veldenia.commonutillib.base.mvp.BaseActivity
import com.veldenia.commonutillib.base.mvp.Presenter
import com.veldenia.commonutillib.rx.RxBus
import com.veldenia.commonutillib.service.TipsTirgger
import com.veldenia.commonutillib.ui.dialog.CommonDialog
import com.veldenia.commonutillib.ui.dialog.CommonTextTipsDialog
import com.veldenia.commonutillib.ui.dialog.LostPositionDialog
import com.veldenia.commonutillib.ui.view.SelectedPopupWindow
import com.veldenia.commonutillib.util.Debug
import com.veldenia.commonutillib.util.click
import com.veldenia.commonutillib.util.pt2pxInt
import com.veldenia.commonutillib.util.reset
import com.veldenia.easy.R
import com.veldenia.easy.dialog.InitDeployDialog
import com.veldenia.easy.global.FloatGlobal
import com.veldenia.easy.mapselect.popwindow.MapSelectPopWindow
import com.veldenia.easy.mapselect.preview.MapPreviewActivity
import com.veldenia.gsdatalib.GsSDK
import com.veldenia.gsservicesdkgenerate.MapDataInfo

@Presenter(MapSelectPresenterImpl::class)
class MapSelectActivity : BaseActivity<MapSelectContract.Presenter>(),
    MapSelectContract.View {

    /**
     * Built lazily on first use, and it reads the width of ll_map_selected at that moment, so the
     * popup takes whatever width that row has when it is first touched.
     */
    private val pop: SelectedPopupWindow<String> by lazy { getMapSelectPopWindow() }
    /**
     * setMapList resets this list with each new result. Its names fill the popup, and the whole
     * list is posted to the preview screen.
     */
    private val mapInfoList: MutableList<MapDataInfo> = mutableListOf()
    private val tipsDialog: CommonDialog<CommonTextTipsDialog> by lazy { getTipDialog() }


    override fun getLayoutID(): Int {
        return R.layout.easy_activity_map_select
    }

    override fun initView() {
        backTitle.visibility = View.GONE
        GsSDK.autoShowErrorDialog(true)

        val tvMapName = findViewById<TextView>(R.id.tv_map_name)
        val map = GsSDK.getCurrentMapName()
        tvMapName.text = map

        findViewById<RelativeLayout>(R.id.rl_map_selected).click {
            showMapListPopWindow()
        }
        findViewById<Button>(R.id.btn_preview).click {
            startMapPreviewActivity()
        }
        // Debug builds only: tapping the title opens the deploy dialog with setBrandNew(false).
        if (Debug.isDebug()) {
            findViewById<TextView>(R.id.tv_title).click {
                InitDeployDialog(this).setBrandNew(false).show()
            }
        }
        // An empty map label means no map name has been shown yet, so Next shows the tip dialog
        // instead of opening task selection.
        findViewById<Button>(R.id.btn_next).click {
            val mapName = findViewById<TextView>(R.id.tv_map_name)
            if (mapName.text.toString().isEmpty()) {
                tipsDialog.show()
            } else {
                startSelectTaskActivity()
            }
        }

        TipsTirgger.start()
        presenter.start()
    }

    /**
     * Runs again whenever the screen comes back to the foreground, so setMapList is called again
     * after the preview or task screen closes.
     */
    override fun onResume() {
        super.onResume()
        FloatGlobal.showFloat()
        presenter.fetchRobotMapList()
    }

    override fun robotMapChanged(succeed: Boolean, mapName: String) {
        val tvMapName = findViewById<TextView>(R.id.tv_map_name)
        tvMapName.text = mapName
        pop.setSelected(mapName)
    }

    override fun showLostPositionDialog() {
        LostPositionDialog(this, true, false).show()
    }

    override fun setMapList(items: List<MapDataInfo>) {
        mapInfoList.reset(items)
        pop.setItems(mapInfoList.map { it.name })
        // The selection comes from the SDK's current map rather than from the label, so the popup
        // matches the robot even if the label is stale.
        val map = GsSDK.getCurrentMapName()
        pop.setSelected(map)
    }

    override fun robotWorkMapChanged(mapName: String) {
        val tvMapName = findViewById<TextView>(R.id.tv_map_name)
        tvMapName.text = mapName
        pop.setSelected(mapName)
    }

    override fun showMapName(mapName: String) {
        val tvMapName = findViewById<TextView>(R.id.tv_map_name)
        tvMapName.text = mapName
    }

    private fun showMapListPopWindow() {
        // Tapping the row toggles the popup. The arrow turns to 180 when the popup opens, and the
        // popup's dismiss listener sets it back to 0.
        if (pop.pop.isShowing) {
            pop.pop.dismiss()
        } else {
            findViewById<AppCompatImageView>(R.id.img_arrow).rotation = 180f
            pop.pop.showAsDropDown(
                findViewById<LinearLayout>(R.id.ll_map_selected),
                0,
                pt2pxInt(11f),
                Gravity.BOTTOM
            )
        }
    }

    /**
     * A single-button tip that appears when Next is pressed with no map. Confirming only closes
     * it.
     */
    private fun getTipDialog(): CommonDialog<CommonTextTipsDialog> {
        val dialog = CommonTextTipsDialog(this)
        dialog.onConfirmButtonClicked {
            dismiss()
        }
        return dialog
            .content(R.string.easy_select_map)
            .title(R.string.task_initialization_point_tips)
            .singleButton(true)
    }

    private fun getMapSelectPopWindow(): SelectedPopupWindow<String> {
        return MapSelectPopWindow(
            this,
            findViewById<LinearLayout>(R.id.ll_map_selected).width,
            pt2pxInt(370f)
        )
            .setOnDismissListener {
                findViewById<AppCompatImageView>(R.id.img_arrow).rotation = 0f
            }
            .setOnItemClickListener { item, popupWindow ->
                popupWindow.dismiss()
                // Picking the map that is already current sends no change request. Only a
                // different name reaches the presenter.
                val map = GsSDK.getCurrentMapName()
                if (map != item) {
                    presenter.changeRobotMap(item)
                }
            }
    }

    private fun startMapPreviewActivity() {
        MapPreviewActivity.startActivity(this@MapSelectActivity)
        // Posted as sticky, so a subscriber that registers after this call can still receive the
        // list.
        RxBus.postStick("mapInfoList", mapInfoList)
    }

    /**
     * Opens task selection through the CC component named "Easy" with the action
     * "SelectTaskActivity", not through a direct intent.
     */
    private fun startSelectTaskActivity() {
        CC.obtainBuilder("Easy")
            .setContext(this@MapSelectActivity)
            .setActionName("SelectTaskActivity")
            .build()
            .call()
    }

}
