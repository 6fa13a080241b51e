/*
 * Screen for choosing the robot's starting pose by dragging the map under a center selector and
 * confirming it. The view-contract callbacks setDropMapNameList and setMap fill the map drop-down
 * and render the chosen map from the app cache directory. Once rendering succeeds, setMap adds a
 * point layer, a current-position layer, a center selector and a laser layer. Touching the map
 * clears selections and enables the confirm button. Confirming shows a tips dialog whose confirm
 * button calls presenter.initLocation. Choosing another map assigns workMapName, whose observer
 * asks the presenter to switch maps.
 */
package com.veldenia.easy.initialpositioning

import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import com.veldenia.commonutillib.base.GsAPP
import com.veldenia.commonutillib.base.mvp.BaseActivity
import com.veldenia.commonutillib.base.mvp.Presenter
import com.veldenia.commonutillib.rx.RxBus
import com.veldenia.commonutillib.rx.bindToLifecycle
import com.veldenia.commonutillib.rx.bindonDestroy
import com.veldenia.commonutillib.ui.dialog.CommonTextTipsDialog
import com.veldenia.commonutillib.ui.view.GsButton
import com.veldenia.commonutillib.ui.view.SVGTextView
import com.veldenia.commonutillib.ui.view.SelectedPopupWindow
import com.veldenia.commonutillib.ui.view.visible
import com.veldenia.commonutillib.util.click
import com.veldenia.commonutillib.util.normal2EnUnit
import com.veldenia.commonutillib.util.pt2pxInt
import com.veldenia.easy.R
import com.veldenia.gsdatalib.GsSDK
import com.veldenia.gsview.base.GsMap
import com.veldenia.gsview.controlviewlistener.IMapRenderListener
import com.veldenia.gsview.data.PointViewData
import com.veldenia.gsview.data.group.CenterSelectViewData
import kotlin.properties.Delegates

@Presenter(DraggingPositioningPresenter::class)
class DraggingPositioningActivity : BaseActivity<DraggingPositioningContract.Presenter>(),
        DraggingPositioningContract.View {

    /**
     * The observer fires only on a real change: going from "A" to "B" calls switchWorkMap("B")
     * once, and assigning "B" again does nothing. Because the start value is "", the first
     * non-empty name always triggers a switch.
     */
    private var workMapName: String by Delegates.observable("") { property, oldValue, newValue ->
        if (oldValue != newValue)
            presenter.switchWorkMap(newValue)
    }

    /**
     * Keeps workMapName in step with the robot's reports. Because of the observer, a report naming
     * the map already held does not trigger another switch.
     */
    override fun robotWorkMapChanged(mapName: String) {
        super.robotWorkMapChanged(mapName)
        workMapName = mapName
    }

    var pointViewData: PointViewData? = null
    var selectData: CenterSelectViewData? = null

    override fun initView() {
        // The RxBus filter below reads this flag when deciding whether a successful location
        // should close the screen.
        exitDirectly = intent.getBooleanExtra("initExistDirect", false)
        findViewById<LinearLayout>(R.id.ll_chose_map).visibility =
                intent.getBooleanExtra("showSelectMapBar", true).visible()

        findViewById<LinearLayout>(R.id.ll_chose_map).click {
            // The popup exists only after setDropMapNameList has run, so before then a click does
            // nothing. When opening, it marks the displayed map name as selected, flips the arrow
            // and drops the list 11pt below the bar.
            pop?.pop?.let {
                if (it.isShowing) {
                    it.dismiss()
                } else {
                    pop?.setSelected(findViewById<SVGTextView>(R.id.tv_map_name).text.toString())
                    findViewById<AppCompatImageView>(R.id.iv_drop_down_arrow).rotation = 180f
                    it.showAsDropDown(findViewById<LinearLayout>(R.id.ll_chose_map), 0, pt2pxInt(11f), Gravity.BOTTOM)
                }
            }
        }
        findViewById<GsButton>(R.id.btn_confirm)
                .click {
                    // The location is initialised only after the user confirms this dialog. Its
                    // text is filled with "2m" converted by normal2EnUnit.
                    CommonTextTipsDialog(this)
                            .content(
                                    String.format(getString(R.string.easy_circle_tips), "2m".normal2EnUnit("m"))
                            )
                            .apply {
                                onConfirmButtonClicked {
                                    presenter.initLocation()
                                    dismiss()
                                }
                                show()
                            }

                }

        // Close the screen once the initial location succeeds, if it was opened for a direct exit
        RxBus.toListener("_init_location_status".hashCode(), Boolean::class.javaObjectType)
                .bindToLifecycle(this)
                .filter {
                    // Only successful status events on screens opened with initExistDirect close
                    // it, so failures leave the screen open.
                    it && exitDirectly
                }.bindonDestroy(this)
                .commit {
                    finish()
                }
        // Starts the presenter only after all listeners are in place.
        presenter.start()
    }

    private var exitDirectly = false
    private var pop: SelectedPopupWindow<String>? = null
    override fun setDropMapNameList(mapNameList: List<String>) {
        findViewById<LinearLayout>(R.id.ll_chose_map).isEnabled = true
        // A new popup replaces the previous one on each call. Items are matched by string equality
        // and displayed as themselves.
        pop = object : SelectedPopupWindow<String>(this, 0, -2) {


            override fun itemSame(selected: String?, item: String): Boolean {
                return selected == item
            }

            override fun getName(item: String): String {
                return item
            }
        }
        pop?.setItems(mapNameList)?.setSelected(GsSDK.getCurrentMapName())
        pop?.setOnDismissListener {
            findViewById<AppCompatImageView>(R.id.iv_drop_down_arrow).rotation = 0f
        }
        // Picking the map GsSDK already reports as current only closes the popup.
        pop?.setOnItemClickListener { item, popupWindow ->
            popupWindow.dismiss()
            if (GsSDK.getCurrentMapName() != item) {
                setWorkMap(item)
            }
        }
    }

    override fun setMap(mapName: String) {

        findViewById<SVGTextView>(R.id.tv_map_name).text = mapName

        findViewById<GsMap>(R.id.gs_map)
            .setMap(
                    GsAPP.get().cacheDir
                            .absolutePath,
                    mapName,
                    object : IMapRenderListener {
                        // The layers are added only after rendering succeeds, so selectData and
                        // pointViewData stay null until their commit callbacks run.
                        override fun sucess() {
                            findViewById<GsMap>(R.id.gs_map).addPointView(null)
                                .commit {
                                    pointViewData = it
                                }
                            findViewById<GsMap>(R.id.gs_map).addCurrentDataView()

                            findViewById<GsMap>(R.id.gs_map)
                                    .addCenterSelectViewData(
                                            text = getString(R.string.ts_in_point_initialization)
                                    ) {
                                    }.commit {
                                        // The selector's label is hidden, so only the selector
                                        // itself shows.
                                        selectData = it
                                        selectData?.let {
                                            it.setTextVisible(View.GONE)
                                        }
                                    }
                            findViewById<GsMap>(R.id.gs_map).addCenterLaserViewData()

                        }


                        // Render errors are ignored, and the selector then stays null.
                        override fun error(msg: String) {
                        }
                    }
            )
        // Any touch clears the selector and the point selection, then enables confirm.
        findViewById<GsMap>(R.id.gs_map).touchListener = {
            selectData?.setSelect(null)
            pointViewData?.clearSelect()
            allowLocation()
        }

    }

    override fun getDefaulltLayoutStyle(): Boolean {
        return false
    }

    /**
     * Returns the map rotation plus the selector center truncated to Int, for example x 12.7
     * becomes 12. It requires the selector to exist, because the non-null assertions throw before
     * the map has rendered.
     */
    override fun getPointCoordinate(): Triple<Float, Int, Int> {
        return Triple(
                findViewById<GsMap>(R.id.gs_map).getRotateAngle(),
                selectData?.getData()?.x!!.toInt(),
                selectData?.getData()?.y!!.toInt()
        )
    }

    override fun allowLocation() {
        findViewById<GsButton>(R.id.btn_confirm).isEnabled = true
    }

    /**
     * Assigns through the delegate, so the presenter is asked to switch only when the name
     * differs.
     */
    override fun setWorkMap(workMapName: String) {
        this.workMapName = workMapName
    }

    override fun getLayoutID(): Int {
        return R.layout.activity_dragging_positioning
    }
}
