/*
 * Screen that previews maps without switching the robot's map: it draws the chosen map in the
 * GsMap view and offers the available maps in a drop-down. The map list arrives as an RxBus event,
 * which fills mapInfoList and builds the pop-up; until then pop is null and tapping the selector
 * does nothing. Picking a map only reloads the preview and the creation-time label. The back
 * button compares the shown name with the robot's current map and, if they differ, offers to
 * switch through the presenter, whose success callback closes the screen.
 */
package com.veldenia.easy.mapselect.preview

import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.LifecycleOwner

import com.veldenia.commonutillib.base.mvp.BaseActivity
import com.veldenia.commonutillib.base.mvp.BaseView
import com.veldenia.commonutillib.base.mvp.Presenter
import com.veldenia.commonutillib.rx.RxBus
import com.veldenia.commonutillib.rx.bindonDestroy
import com.veldenia.commonutillib.ui.dialog.CommonTextTipsDialog
import com.veldenia.commonutillib.ui.view.SVGTextView
import com.veldenia.commonutillib.ui.view.SelectedPopupWindow
import com.veldenia.commonutillib.ui.view.SystemBarView
import com.veldenia.commonutillib.util.click
import com.veldenia.commonutillib.util.pt2pxInt
import com.veldenia.easy.R
import com.veldenia.easy.mapselect.popwindow.MapInfoSelectPopWindow
import com.veldenia.gsdatalib.GsSDK
import com.veldenia.gsservicesdkgenerate.MapDataInfo
import com.veldenia.gsview.base.GsMap
import com.veldenia.map.MapType

@Presenter(MapPreviewPresenterImpl::class)
class MapPreviewActivity : BaseActivity<MapPreviewContract.Presenter>(), MapPreviewContract.View {
    companion object {
        fun startActivity(context: Context) = context.startActivity(Intent(context, MapPreviewActivity::class.java))
    }


    /**
     * Stays null until the first map-list event, and is rebuilt on every event after that.
     */
    private var pop: SelectedPopupWindow<MapDataInfo>? = null

    /**
     * Holds the last received list and is used to resolve a map name to its record.
     */
    private var mapInfoList: MutableList<MapDataInfo> = mutableListOf();

    override fun getLayoutID(): Int = R.layout.easy_activity_map_preview

    override fun getDefaulltLayoutStyle(): Boolean = false

    override fun initView() {
        // pop is still null here, so the selection update inside loadMapView is skipped.
        loadMapView(GsSDK.getCurrentMapName())
        findViewById<SVGTextView>(R.id.tv_map_name).text = GsSDK.getCurrentMapName()

        findViewById<LinearLayout>(R.id.map_selected).click {
            pop?.pop?.let {
                if (it.isShowing) {
                    it.dismiss()
                } else {
                    // The arrow is flipped while the list is open; the dismiss listener set in
                    // initMapList turns it back.
                    findViewById<AppCompatImageView>(R.id.img_arrow).rotation = 180f
                    it.showAsDropDown(
                        findViewById<LinearLayout>(R.id.map_selected),
                        0,
                        11f.pt2pxInt(),
                        Gravity.BOTTOM
                    )
                }
            }
        }
        findViewById<SystemBarView>(R.id.system_bar_style).findViewById<View>(R.id.iv_systembar_back).click {
            // The label is set only after a map finishes loading, so it names the map actually
            // shown, not just the last one clicked.
            val map = findViewById<SVGTextView>(R.id.tv_map_name).text
            map?.let {
                // Ask before switching the robot to the previewed map
                if (it != GsSDK.getCurrentMapName()) {
                    CommonTextTipsDialog(this)
                        .content(getString(R.string.switch_to_new_map))
                        .onConfirmButtonClicked { _ ->
                            presenter.changeRobotMap(it.toString())
                        }
                        .onCancelButtonClicked { _ ->
                            finish()
                        }
                        .show()
                } else {
                    finish()
                }
            }
        }
        // Events are matched by the hash of "mapInfoList", and the unchecked cast means the sender
        // has to post MapDataInfo items.
        RxBus.toListenerStick("mapInfoList".hashCode(), MutableList::class.java).bindonDestroy(this as LifecycleOwner).commit {
            mapInfoList.clear()
            mapInfoList.addAll(it as MutableList<MapDataInfo>)
            // The pop-up's initial selection is the robot's current map, not the map currently
            // being previewed.
            initMapList(GsSDK.getCurrentMapName(), it)

            setCreateTime(mapInfoList.firstOrNull {
                it.name == GsSDK.getCurrentMapName()
            }?.createdAt)
        }
    }

    private fun initMapList(mapSelectedName: String, items: List<MapDataInfo>) {
        pop = MapInfoSelectPopWindow(
            this,
            findViewById<LinearLayout>(R.id.map_selected).width + 400,
            430f.pt2pxInt()
        )
            .setItems(items)
            .setSelected(items.firstOrNull {
                it.name == mapSelectedName
            })
            .setOnDismissListener {
                findViewById<AppCompatImageView>(R.id.img_arrow).rotation = 0f
            }
            .setOnItemClickListener { item, popupWindow ->
                popupWindow.dismiss()
                // Only the preview changes here; the robot's map switches only after the
                // back-button dialog is confirmed.
                loadMapView(item.name)
                setCreateTime(item.createdAt)
            }
    }

    private fun setCreateTime(createTime: String?) {
        // When the create time is missing, the text is just the label followed by a space.
        findViewById<TextView>(R.id.tv_create_time).text =
            getString(R.string.easy_map_create_time) + " " + (createTime ?: "")
    }

    /**
     * If the switch fails, the screen stays open with the previewed map still shown.
     */
    override fun robotMapChanged(succeed: Boolean, mapName: String) {
        if (succeed) {
            finish()
        }
    }

    private fun loadMapView(mapName: String) {
        // This runs before the blank check, so a blank or unknown name sets the pop-up selection
        // to null.
        pop?.setSelected(mapInfoList.firstOrNull {
            it.name == mapName
        })
        if (mapName.isBlank()) {
            return
        }
        // If a load never completes, the completion callback never runs and the label keeps the
        // previous name.
        findViewById<GsMap>(R.id.gs_map).setMap(mapName, MapType.BEAUTIFY).loadingDialog(this as BaseView).bindonDestroy(this as LifecycleOwner).commit {
            findViewById<SVGTextView>(R.id.tv_map_name).text = mapName
        }
    }
}
