/*
 * Drives the map-scanning screen: it shows the live scan map, passes user toggles (reflectivity
 * layer, scan path, manual or navigate mode, forced loop closure) to the presenter, and draws the
 * state the presenter pushes back through the ScanMapContract.View callbacks. Button actions hand
 * an observable from the presenter or Api to commit, with a block that updates the UI from its
 * result. Status notices arriving in updateScanWarning feed either the warning tip list, shown
 * over a blurred view, or the save progress dialog, and a finished or failed save closes the
 * screen. The back key, the back view and the cancel button all go through quiteScanMap, which
 * checks the scanning state before asking for confirmation.
 */
package com.gs.datamanager.scanmap

import android.view.View
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.RecyclerView
import com.veldenia.commonutillib.base.GsCommSDK
import com.veldenia.commonutillib.base.mvp.Presenter
import com.veldenia.commonutillib.base.tagInterface.DataManagerBaseActivity
import com.veldenia.commonutillib.http.NoticeStatus
import com.veldenia.commonutillib.http.ScanMapWarningMsg
import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.rx.doOnNextMainThread
import com.veldenia.commonutillib.ui.adapter.CommonAdapter
import com.veldenia.commonutillib.ui.adapter.GsViewHolder
import com.veldenia.commonutillib.ui.dialog.CommonProgressDialog
import com.veldenia.commonutillib.ui.dialog.CommonTextTipsDialog
import com.veldenia.commonutillib.ui.dialog.CustomDialog
import com.veldenia.commonutillib.ui.view.SVGTextView
import com.veldenia.commonutillib.ui.view.dropDownMenu.ForbidDropDown
import com.veldenia.commonutillib.ui.view.gone
import com.veldenia.commonutillib.ui.view.hide
import com.veldenia.commonutillib.ui.view.show
import com.veldenia.commonutillib.ui.view.visibleGoneViews
import com.veldenia.commonutillib.util.Debug
import com.veldenia.commonutillib.util.click
import com.veldenia.commonutillib.util.errorToast
import com.veldenia.commonutillib.util.toBean
import com.veldenia.commonutillib.util.toJson
import com.veldenia.commonutillib.util.unitAdapter
import com.veldenia.gsdatalib.http.Api
import com.veldenia.gsview.base.GsMap
import com.veldenia.map.MapType
import com.veldenia.map.ScanMapNavView
import com.veldenia.map.ScanMapPathView
import com.gs.R
import io.reactivex.Observable
import kotlinx.android.synthetic.main.activity_scan_map.*
import java.io.File
import kotlin.math.max
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

@Presenter(ScanMapPresenter::class)
class ScanMapActivity : DataManagerBaseActivity<ScanMapContract.Presenter>(), ScanMapContract.View,
    ForbidDropDown {
    // The title follows the map name whenever it changes
    private var mapName: String by object : ObservableProperty<String>("") {
        // Equal values are vetoed, so afterChange, and with it setTitle, runs only on a real
        // change of name.
        override fun beforeChange(property: KProperty<*>, oldValue: String, newValue: String): Boolean =
            oldValue != newValue

        override fun afterChange(property: KProperty<*>, oldValue: String, newValue: String) {
            setTitle(newValue)
        }
    }

    /**
     * Built on first use by showSaveProgress or the save-failure branch; it has no buttons, so it
     * closes only through dismiss calls in this class.
     */
    private val progressDialog by lazy {
        CommonProgressDialog(this).content(R.string.saving_map_tips).showContentSub(false)
            .showButton(false)
    }

    /**
     * Mirrors whether loop closure is currently forced; each real change relabels the loop button,
     * and the safe call skips the relabel if that view is not found.
     */
    internal var forceLooped: Boolean by object : ObservableProperty<Boolean>(false) {
        override fun beforeChange(property: KProperty<*>, oldValue: Boolean, newValue: Boolean): Boolean =
            oldValue != newValue

        override fun afterChange(property: KProperty<*>, oldValue: Boolean, newValue: Boolean) {
            findViewById<SVGTextView>(R.id.tv_force_close_loop)?.text =
                getString(if (newValue) R.string.cancel_close_loop else R.string.force_close_loop)
        }
    }

    override fun getLayoutID(): Int = R.layout.activity_scan_map

    override fun initView() {
        // A missing extra becomes "", which equals the initial value, so the veto stops the title
        // from being set here.
        mapName = intent.getStringExtra("mapName") ?: ""
        presenter.start()
        findViewById<RecyclerView>(R.id.tv_container).adapter = getAdapter()
        actionButton.hide()
        stv_option_reflectivity.click {
            // The checked state is flipped first, so the presenter receives the new state.
            it.isChecked = !it.isChecked
            presenter.loadReflectivityMap(it.isChecked)
        }
        help_center.click {
            CustomDialog.create(this, R.layout.dialog_help_scan_map_1)
                .onViewCreatedListener { dialog, view ->
                    view.findViewById<TextView>(R.id.laser_16_tips).let { it.text = it.text.toString().unitAdapter() }
                    view.findViewById<TextView>(R.id.laser_32_tips).let { it.text = it.text.toString().unitAdapter() }
                    view.findViewById<View>(R.id.i_see).click { dialog.dismiss() }
                }
                .show()
        }
        stv_option_path.click {
            it.isChecked = !it.isChecked
            presenter.loadScanPath(it.isChecked)
        }
        // Set by hand because the forceLooped delegate only relabels on a change, not for the
        // initial false.
        tv_force_close_loop.text =
            getString(if (forceLooped) R.string.cancel_close_loop else R.string.force_close_loop)
        tv_force_close_loop.click {
            CommonTextTipsDialog(this@ScanMapActivity).content(
                if (forceLooped) R.string.cancel_close_loop_tips else R.string.force_close_loop_tips
            ).onConfirmButtonClicked {
                // The request follows the current state: when loop closure is already forced it is
                // abandoned, otherwise it is forced.
                val dataRequest = if (forceLooped) Api.abandonLoopClosure().rxData() else Api.loopClosure().rxData()
                commit(loadingDialog(dataRequest.bindOnDestroy())) {
                    dismiss()
                    // The flag flips only after the request succeeds, so the label cannot drift
                    // from the robot's state.
                    forceLooped = forceLooped.not()
                }
            }.show()
        }
        cancel_scan_map.click { quiteScanMap(iconId = R.drawable.icon_warning) }
        save_scan_map.click {
            CommonTextTipsDialog(this@ScanMapActivity).content(R.string.sure_save_map)
                .onConfirmButtonClicked {
                    commit(presenter.saveMap()) {
                        dismiss()
                    }
                }
                .show()
        }
        stop_scan_map.click {
            commit(presenter.stopNavigation()) {
                // stop_scan_map is only shown by showNavView, which itself needs the
                // ScanMapNavView layer added in showScanMapModeSwitch, so first finds a match
                // here.
                scan_map.layerLayout.first { v -> v is ScanMapNavView }
                    .let { v -> (v as ScanMapNavView).clearTargetPosition() }
            }
        }
        backView.click { quiteScanMap(getString(R.string.quit_scan_map_tips)) }
    }

    /**
     * iconId 0 is the default, used when the dialog should carry no title icon.
     */
    private fun quiteScanMap(
        str: String = getString(R.string.sure_cancel_scan_map),
        @DrawableRes iconId: Int = 0,
    ) {
        commit(presenter.getScanningMapInfo()) {
            // When the first flag of the result is true, the user must confirm before
            // cancelScanMap runs and the screen closes; otherwise the screen closes at once.
            if (it.first) {
                CommonTextTipsDialog(this)
                    .content(str)
                    .titleIconId(iconId)
                    .onConfirmButtonClicked {
                        commit(presenter.cancelScanMap()) {
                            dismiss()
                            finish()
                        }
                    }
                    .onCancelButtonClicked { dismiss() }
                    .show()
            } else finish()
        }
    }

    override fun scanMapIdle(curMapName: String?) {
        mapName = curMapName ?: ""
        // Called explicitly because the mapName setter skips setTitle when the name is unchanged.
        setTitle(mapName)
    }

    /**
     * A negative value closes a showing dialog. A non-negative value shows a hidden dialog without
     * setting its progress, and only updates the progress once the dialog is already showing.
     */
    override fun showSaveProgress(progress: Int) {
        progressDialog.also {
            if (it.isShowing) {
                if (progress < 0) it.dismiss() else it.setProgress(progress)
            } else if (progress >= 0) {
                it.show()
            }
        }
    }

    override fun scanMapInProgress(mapName: String): Observable<GsMap> {
        // For each emitted map, the laser and current-data layers are added and the rocker is
        // shown on the main thread.
        return scan_map.startScanMap(mapName).doOnNextMainThread {
            it.addLaserDataView()
            it.addCurrentDataView()
            rocker_view.show()
            rocker_view.setAutoSide()
        }
    }

    override fun showMainPaths(isPathCheck: Boolean) {
        val scanMapPathView =
            scan_map.layerLayout.first { it is ScanMapPathView } as ScanMapPathView
        // A checked path option reloads the path layer; an unchecked one empties it.
        if (isPathCheck) {
            scanMapPathView.updateData()
        } else {
            scanMapPathView.clear()
        }
    }

    /**
     * Navigate mode swaps the tip text to tap-to-navigate, shows the stop button and fills the nav
     * layer; manual mode reverses all three.
     */
    private fun showNavView(isNavCheck: Boolean) {
        val scanMapNavView = scan_map.layerLayout.first { it is ScanMapNavView } as
            ScanMapNavView
        if (isNavCheck) {
            tv_scan_map_tips.text = getString(R.string.click_somewhere_to_navigate)
            stop_scan_map.show()
            scanMapNavView.updateData()
        } else {
            tv_scan_map_tips.text = getString(R.string.push_robot_manual_scan_map)
            stop_scan_map.hide()
            scanMapNavView.clear()
        }
    }

    override fun showReflectivityOption(show: Boolean) {
        // The option is visible on a robot75, in debug builds, or when the presenter asks for it.
        visibleGoneViews(GsCommSDK.isRobot75() || Debug.isDebug() || show, ll_reflectivity_container)
    }

    override fun showReflectivityMapView(isReflectivityCheck: Boolean, file: File?) {
        val coverLayerView = scan_map.getCoverLayerView()
        // The intensity layer is added only when the option is checked and a file exists; the
        // early return skips the removal below.
        file?.let {
            if (isReflectivityCheck) {
                coverLayerView.addLocalFileCoverLayer2(MapType.INTENSITY, it)
                return
            }
        }
        coverLayerView.removeCoverLayer(MapType.INTENSITY)
    }

    override fun showScanMapModeSwitch() {
        // The nav layer must be added before other methods look it up with first.
        scan_map.layerLayout.addLayer(ScanMapNavView(this))
        rg_scan_map_type.show()
        rg_scan_map_type.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.rb_manual_scan_map -> presenter.switchNavMode(false)
                R.id.rb_navigate_scan_map -> presenter.switchNavMode(true)
            }
        }
    }

    override fun setScanMapMode(autoMode: Boolean) {
        // The radio group is visible only after showScanMapModeSwitch, so mode updates that arrive
        // earlier are ignored.
        if (rg_scan_map_type.isShown) {
            rg_scan_map_type.checkNoEvent(if (autoMode) R.id.rb_navigate_scan_map else R.id.rb_manual_scan_map)
            showNavView(autoMode)
        }
    }

    override fun updateScanWarning(data: NoticeStatus, isScanMap: Boolean) {
        // finish() does not return, so the notice below is still handled.
        if (isScanMap.not()) finish()
        // Status code 1 carries a warning object and code 2 carries save progress; other codes are
        // ignored.
        if (data.statusCode == 1 && data.statusData.isJsonObject) {
            data.statusData.toJson().toBean<ScanMapWarningMsg>(ScanMapWarningMsg::class.java)
                .let { this.updateWarningMsg(it) }
        } else if (data.statusCode == 2) {
            val progress =
                data.statusData.asJsonObject.getAsJsonPrimitive("progressPercentage").asFloat
            val status = data.statusData.asJsonObject.getAsJsonPrimitive("status").asString
            when (status) {
                "saving" -> showSaveProgress((progress * 100).toInt())
                "done" -> finish()
                "fail" -> {
                    errorToast(getString(R.string.fail_save_map))
                    progressDialog.dismiss()
                    finish()
                }
            }
        }
    }

    /**
     * Rebuilt from scratch on every warning, so tips whose flags are no longer set disappear.
     */
    private val tipsCache = mutableListOf<String>()
    private fun updateWarningMsg(scanMapWarningMsg: ScanMapWarningMsg) {
        tipsCache.clear()
        if (scanMapWarningMsg.needSpeedDown) {
            tipsCache.add(getString(R.string.please_slow_down))
        }
        if (scanMapWarningMsg.needSlowDownTurn) {
            tipsCache.add(getString(R.string.please_slow_down_to_make_a_turn))
        }
        if (scanMapWarningMsg.needLoop) {
            tipsCache.add(getString(R.string.please_close_loop))
        }
        // The higher of the two levels picks one tip; for example memory level 1 and area level 3
        // gives 3 and adds force_save_map_tips, while 0 or any other value adds none.
        when (max(scanMapWarningMsg.memoryUsedLevel, scanMapWarningMsg.mapAreaLevel)) {
            1 -> tipsCache.add(getString(R.string.please_save_map_quickly))
            2 -> tipsCache.add(getString(R.string.will_force_save_map))
            3 -> tipsCache.add(getString(R.string.force_save_map_tips))
        }
        // Any tip turns on the blur and shows the list; with no tips both are cleared.
        if (tipsCache.isNotEmpty()) {
            blurView.startBlur()
            tv_container.show()
        } else {
            blurView.stopBlur()
            tv_container.gone()
        }
        (tv_container.adapter as CommonAdapter<String>).setItems(tipsCache)
    }

    override fun onBackPressed() {
        // Routes the back key through the back view's click, which asks before quitting a running
        // scan.
        backView.performClick()
    }

    /**
     * Each string in the list is bound to the text view of one warning row.
     */
    private fun getAdapter(): RecyclerView.Adapter<*> {
        return object : CommonAdapter<String>(R.layout.item_scan_map_warning_tips) {

            override fun convert(holder: GsViewHolder, bean: String) {
                holder.getView<TextView>(R.id.tv_warning_msg).text = bean
            }
        }
    }
}
