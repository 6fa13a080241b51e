/*
 * Lets the user bind the current map to one floor of the first building returned by the server,
 * and ask the server to update elevator positions. Assigning mapName fetches the buildings, fills
 * the floor list and preselects the floor already bound to that map; initData fetches without
 * preselecting and reports whether any floors exist. On confirm, the floor bound at load time is
 * cleared, the chosen floor takes mapName, and the whole building is sent back. When a guide step
 * is active, show points a hint at the update button.
 */
package com.veldenia.elevator.floormap

import android.app.Activity
import android.content.Context
import android.view.View
import com.app.hubert.guide.model.RelativeGuide
import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.http.toRetrofitService
import com.veldenia.commonutillib.ui.adapter.CommonAdapter
import com.veldenia.commonutillib.ui.dialog.CommonTextTipsDialog
import com.veldenia.commonutillib.ui.dialog.GsBaseDialog
import com.veldenia.commonutillib.ui.view.SVGTextView
import com.veldenia.commonutillib.util.CommonAdapters
import com.veldenia.commonutillib.util.Debug
import com.veldenia.commonutillib.util.DeployModePostman
import com.veldenia.commonutillib.util.click
import com.veldenia.commonutillib.util.getString
import com.veldenia.commonutillib.util.pt2pxInt
import com.veldenia.commonutillib.util.showGuide
import com.veldenia.commonutillib.util.successToast
import com.veldenia.elevator.R
import com.veldenia.elevator.Service
import com.veldenia.gsdatalib.http.Api
import com.veldenia.gsservicesdkgenerate.Building
import com.veldenia.gsservicesdkgenerate.Floor
import kotlinx.android.synthetic.main.dialog_floor_setting.*

class FloorSettingDialog(context: Context) : GsBaseDialog<FloorSettingDialog>(context) {


    val service: Service = Service::class.toRetrofitService()

    var building: Building? = null

    // Floor bound to mapName when the list was loaded, so confirming can unbind it.
    private var originFloor: Floor? = null
    // The user's current pick; null means no floor is chosen.
    private var selectedFloor: Floor? = null

    val adapter: CommonAdapter<Floor> =
        CommonAdapters.get<Floor>(R.layout.item_floor_config_list) { holder, bean ->
            holder.getView<SVGTextView>(R.id.tv_floor_name).apply {
                // A floor can be chosen if it is free or already bound to this map
                isEnabled = (bean.mapName.isNullOrEmpty() || bean.mapName == mapName)
                text = bean.name
                isChecked = selectedFloor == bean
                click {
                    // Tapping the checked floor again clears the choice; notifyDataSetChanged
                    // rebinds every row so at most one stays checked.
                    selectedFloor = if (selectedFloor == bean) null else bean
                    notifyDataSetChanged()
                }
            }

        }

    override fun getLayoutId(): Int {
        return R.layout.dialog_floor_setting
    }


    // Every assignment starts a new building fetch, and row enabled states are also judged against
    // this value.
    var mapName = ""
        set(value) {
            field = value
            Api.getBuildings().rxData().commit {
                it.firstOrNull()?.let {
                    building = it
                    adapter.items = it.floors
                    // find yields null when no floor carries this map name, and apply still runs,
                    // so both selections become null.
                    adapter.items.find { it.mapName == mapName }.apply {
                        selectedFloor = this
                        originFloor = this
                    }
                }
            }
        }

    // action gets true only when the first building has at least one floor; an empty list, no
    // building or an error gives false.
    fun initData(action: ((Boolean) -> Unit)) {
        Api.getBuildings().rxData().commitWithError(
            onNext = {
                it.firstOrNull()?.let { firstBuilding ->
                    building = firstBuilding
                    adapter.items = firstBuilding.floors
                }
                action.invoke(it.firstOrNull()?.floors?.isNotEmpty() == true)
            }, onError = {
                action.invoke(false)
            }
        )
    }

    override fun initView() {
        Debug.log()
        // Repeats the preselection against whatever items are already loaded, so a list filled
        // before the view exists shows the bound floor checked.
        adapter.items.find { it.mapName == mapName }.apply {
            originFloor = this
            selectedFloor = this
        }
        rcv_floor_list.adapter = adapter
        btn_dialog_tips_cancel.click {
            this.cancel()
        }
        btn_dialog_tips_sure.click {
            // Nothing is sent until a building has been loaded.
            building?.let {
                // Clearing before assigning matters: if the user keeps the same floor, it is
                // cleared and then set back. With no selection the map ends up bound to no floor.
                originFloor?.mapName = ""
                selectedFloor?.mapName = mapName
                service.updateBuilding(it.id, it).commit {
                    "${getString(R.string.commit_success)}".successToast()
                    dismiss()
                }
            }
        }
        tv_update_elevator_position.click {
            service.updateElevatorPosition().rxData().loadingDialog().commit {
                // Names of the maps whose update failed, separated by "、"
                var description = ""
                // With results B and C failed, description becomes "B、C、" and the substring below
                // drops the trailing separator, giving "B、C".
                it.filter { it.result != "success" }.forEach {
                    description += "${it.mapName}、"
                }
                if (description.isNotEmpty()) {
                    CommonTextTipsDialog(context)
                        .title(R.string.update_failed)
                        .content(
                            String.format(
                                getString(R.string.update_failed_msg),
                                description.substring(0, description.length - 1)
                            )
                        )
                        .singleButton(false)
                        .onConfirmButtonClicked {
                            dismiss()
                        }.show()
                } else {
                    "${getString(R.string.update_succeed)}".successToast()
                }
            }

        }
    }

    override fun show() {
        super.show()
        // The guide appears only in this deploy sub-step and only while the update button is
        // visible.
        if (DeployModePostman.getCurrentSubId() == "bind_floor_map") {
            if (tv_update_elevator_position.visibility == View.VISIBLE) {
                // The guide is built 300 ms after show returns, anchored to the update button
                // inside ll_dialog_tips_out.
                tv_update_elevator_position.postDelayed({
                    (mContext as Activity).showGuide(
                        arrayOf(getString(R.string.el_bind_floor_guide_tips2)),
                        arrayOf("GUIDE_LABEL_BIND_FLOOR_STEP2"),
                        arrayOf(3),
                        arrayOf(RelativeGuide.MarginInfo().apply {
                            topMargin = pt2pxInt(72)
                            rightMargin = pt2pxInt(64)
                        }),
                        arrayOf(tv_update_elevator_position),
                        ll_dialog_tips_out
                    )
                }, 300)
            }
        }
    }
}
