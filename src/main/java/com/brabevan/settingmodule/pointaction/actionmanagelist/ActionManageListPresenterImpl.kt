/*
 * Collects every map's positions, keeps charging piles and workstations, and shows them in one
 * list grouped by map name. Each row's buttons call the server for edit, bind or unbind, dock test
 * and delete, then patch the row's bean in memory and refresh it. initAdapter creates the adapter
 * and stores it in mAdapter, so it must run before start or deployEvent. An adapter data observer
 * tells the view whether the list is empty. hasLocation and haveMap turn device and map state into
 * booleans that gate the dock test and the add button.
 */
package com.brabevan.settingmodule.pointaction.actionmanagelist

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.billy.cc.core.component.CC
import com.brabevan.settingmodule.R
import com.brabevan.settingmodule.pointaction.dialog.ActionPointDialog
import com.brabevan.settingmodule.pointaction.dialog.DockTestDialog
import com.brabevan.settingmodule.pointaction.previewpoint.PreviewPointActivity
import com.veldenia.commonutillib.base.mvp.PresenterDelegate
import com.veldenia.commonutillib.http.RxWebSocket
import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.rx.first
import com.veldenia.commonutillib.rx.mainThread
import com.veldenia.commonutillib.ui.adapter.CommonAdapter
import com.veldenia.commonutillib.ui.adapter.GsViewHolder
import com.veldenia.commonutillib.ui.dialog.CommonTextTipsDialog
import com.veldenia.commonutillib.ui.view.GsButton
import com.veldenia.commonutillib.ui.view.visible
import com.veldenia.commonutillib.util.DeployModePostman
import com.veldenia.commonutillib.util.errorToast
import com.veldenia.commonutillib.util.getString
import com.veldenia.commonutillib.util.successToast
import com.veldenia.commonutillib.util.toBooleanOrDefault
import com.veldenia.gsdatalib.GsSDK
import com.veldenia.gsdatalib.http.Api
import com.veldenia.gsservicesdkgenerate.PositionList
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

class ActionManageListPresenterImpl : PresenterDelegate<ActionManageListContract.View>(),
    ActionManageListContract.Presenter {

    /**
     * Set inside initAdapter's apply block; start and deployEvent read it, so using them before
     * initAdapter throws.
     */
    private lateinit var mAdapter: CommonAdapter<PositionList>
    /**
     * Holds the raw per-map results before filtering; it is cleared on each start so repeated
     * loads do not duplicate points.
     */
    private val mPositions = mutableListOf<PositionList>()

    override fun start() {
        mPositions.clear()
        // Each map from the map list is expanded into its own positions request. flatMap can
        // interleave the per-map results, which is why the final list is sorted by map name.
        // toList waits for every map, and an error from any request ends the chain with no list
        // collected.
        Api.maps().rxData()
            .flatMapIterable { it }
            .flatMap { Api.positions(it.name, true).rxData() }
            .filter { it.isNotEmpty() }
            .toList()
            .toObservable()
            .observeOn(AndroidSchedulers.mainThread())
            .loadingDialog()
            .commit {
                // Example: maps A with [p1, p2], B with [] and C with [p3]. B is dropped by the
                // filter, so toList yields two lists, which flatten here into three points before
                // type filtering.
                it.forEach { p -> mPositions.addAll(p) }
                // only points of type 1 and 13 are listed, grouped by map
                mAdapter.items = mPositions.filter { p -> p.type == 1 || p.type == 13 }.sortedBy { p -> p.mapName }
            }
    }

    override fun initAdapter(): RecyclerView.Adapter<*> = object : CommonAdapter<PositionList>(R.layout.setting_item_point_action_manage_list) {
        override fun convert(holder: GsViewHolder, bean: PositionList) {
            holder.setText(R.id.setting_tv_point_action_manage_name, bean.name)
            // Only types 1 and 13 have a label; typeString returns an empty string for any other
            // type.
            holder.setText(R.id.setting_tv_point_action_manage_type, bean.type.typeString())
            // A null LoRa address renders as just the colon prefix.
            holder.setText(R.id.setting_tv_point_action_manage_lora, "：${bean.loraAddress ?: ""}")
            holder.setText(R.id.setting_tv_point_action_manage_map, "：${bean.mapName}")
            holder.setVisible(R.id.setting_tv_point_action_manage_test_success, bean.dockTestPassed())
            // The LoRa row is shown for every type except 1.
            holder.setVisible(R.id.ll_lora_address, visible(bean.type != 1))
            holder.getView<GsButton>(R.id.btn_match).apply {
                // Selection mirrors the bind state, and the label is chosen from it, so an
                // unmatched row reads "to match".
                isSelected = bean.isMatched()
                text = getString(if (isSelected) R.string.unmatch else R.string.to_match)
            }

            holder.setOnClickListener(R.id.setting_aiv_point_action_manage_item_edit) {
                ActionPointDialog(context).apply {
                    // The callback changes only the in-memory bean and redraws this row; no reload
                    // from the server happens here.
                    setEditType(bean) { name, lora ->
                        bean.name = name
                        bean.loraAddress = lora
                        notifyItemChanged(holder.currentPosition)
                    }
                }.show()
            }
            holder.setOnClickListener(R.id.setting_aiv_point_action_manage_item_preview) {
                startActivity(Intent(context, PreviewPointActivity::class.java)
                        .putExtra("mapName", bean.mapName)
                        .putExtra("previewPointName", bean.name))
            }
            holder.setOnClickListener(R.id.btn_match) {
                // 1 binds the station, 0 unbinds it
                val state = if (bean.isMatched()) 0 else 1
                // The confirmation text is chosen by the same matched check as the requested
                // state, so the prompt and the request agree.
                val tips = getString(if (bean.isMatched()) R.string.unmatch_tips else R.string.match_tips)
                CommonTextTipsDialog(context)
                    .content(tips)
                    .onConfirmButtonClicked {
                        Api.updateStationBindStatus(bean.name, state, bean.mapName, bean.mapId)
                            .loadingDialog()
                            .commit {
                                dismiss()
                                // The returned stationBindType is copied into the bean even on
                                // failure, so the button shows whatever bind state the server
                                // reports.
                                bean.stationBindType = it.data!!.stationBindType
                                notifyItemChanged(holder.currentPosition)
                                if (it.successed) successToast(getString(R.string.ds_operate_success))
                                else errorToast(getString(R.string.ds_operate_fail))
                                // The extra error dialog appears only for a failed call whose
                                // response carries a non-empty sn.
                                if (!it.successed && it.data!!.sn.isNotEmpty())
                                    CommonTextTipsDialog(context)
                                        .content(R.string.match_error_tips)
                                        .singleButton(true).show()
                            }
                    }
                    .show()
            }
            holder.setOnClickListener(R.id.btn_start) {
                CommonTextTipsDialog(context)
                    .content(R.string.set_str_action_manager_list_dock_test_tips)
                    .onConfirmButtonClicked {
                        // Only the first device status is read. The dock test starts only when the
                        // robot is located and the point's map is the current map; any other case
                        // emits false and leads to initial positioning instead.
                        hasLocation()
                            .flatMap { hasLocation ->
                                if (hasLocation && bean.mapName == GsSDK.getCurrentMapName()) {
                                    // The response is mapped to true so both branches emit a
                                    // Boolean for the handler below.
                                    Api.startDockTest(bean.mapName, bean.name)
                                        .rxData()
                                        .map { true }
                                } else {
                                    Observable.just(false)
                                }
                            }.loadingDialog().bindOnDestroy().commit { hasLocation ->
                                if (hasLocation) {
                                    dismiss()
                                    // In the result callback, isSuccess == 0 means success; any
                                    // other value shows errorMsg under the failure title.
                                    DockTestDialog { isSuccess, errorMsg ->
                                        CommonTextTipsDialog(context)
                                            .title(getString(if (isSuccess == 0) R.string.common_util_tips else R.string.set_str_dock_fail))
                                            .content(if (isSuccess == 0) getString(R.string.set_str_dock_success) else errorMsg)
                                            .singleButton(true)
                                            .onConfirmButtonClicked {
                                                // Success sets status 2 and failure resets it to 0.
                                                // The whole list is redrawn only after the user
                                                // confirms the result dialog.
                                                bean.dockTestStatus = if (isSuccess == 0) 2 else 0
                                                mAdapter.notifyDataSetChanged()
                                                dismiss()
                                            }.show()
                                    }.show()

                                } else {
                                    // robot is not located on this map: open initial positioning
                                    CC.obtainBuilder("Easy")
                                        .setContext(context)
                                        .setActionName("InitialPositioningActivity")
                                        .addParam("bundle", Bundle().apply {
                                            putBoolean("showSelectMapBar", true)
                                            putBoolean("initExistDirect", true)
                                        })
                                        .build()
                                        .call()
                                }
                            }
                    }
                    .show()
            }
            holder.setOnClickListener(R.id.setting_aiv_point_action_manage_item_delete) {
                CommonTextTipsDialog(context)
                    .content(getString(R.string.set_str_tips_action_manage_list_delete))
                    .onConfirmButtonClicked {
                        Api.deletePoint(bean.mapName, bean.name)
                            .rxData(life())
                            .loadingDialog()
                            .mainThread()
                            .doFinally { dismiss() }
                            .commit {
                                mAdapter.removeItem(bean)
                            }
                    }.show()
            }
        }
    }.apply {
        // Assigned before the observer is registered so the presenter's other methods reach this
        // same adapter.
        mAdapter = this
        // Empty state is recomputed from items on full changes and range removals only;
        // single-item change notifications leave it untouched.
        registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                super.onChanged()
                view.showNoData(items.size == 0)
            }

            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                super.onItemRangeRemoved(positionStart, itemCount)
                view.showNoData(items.size == 0)
            }
        })
    }


    override fun haveMap(): Observable<Boolean> {
        // A missing "currentMap" key becomes an empty string. For example, {"currentMap":"floor1"}
        // gives true and {"currentMap":""} gives false.
        return Api.getSelectedMap().rxData(life()).loadingDialog().map { it.asJsonObject.get("currentMap")?.asString ?: "" }.map { it.isNotBlank() }
    }

    override fun deployEvent(data: Any) {
        // Tells the deploy flow under "equipment_management" whether at least one point is
        // currently listed.
        DeployModePostman.post("equipment_management", mAdapter.items.size > 0)
    }

    fun hasLocation(): Observable<Boolean> {
        // Takes one snapshot of device status, reads "locationStatus" through toBooleanOrDefault,
        // and binds the stream to the presenter's lifecycle.
        return RxWebSocket.deviceStatus.first().map { it["locationStatus"].toBooleanOrDefault() }.bindToLifecycle()

    }

}

/**
 * Maps a position type to its display label: 1 gives the charging pile string, 13 gives the
 * workstation string, and any other value gives an empty string.
 */
fun Int.typeString(): String {
    return when (this) {
        1 -> {
            getString(R.string.set_str_charging_pile)
        }
        13 -> {
            getString(R.string.set_str_workstation)
        }
        else -> {
            ""
        }
    }
}

