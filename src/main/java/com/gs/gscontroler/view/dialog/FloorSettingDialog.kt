/*
 * Lets the user choose which floor of a building a given map belongs to, then saves that choice
 * back through the building endpoint. Setting mapName or calling initData fetches the buildings,
 * keeps the first one, and loads its floors into the adapter. Tapping a floor row toggles
 * selectedFloor. On confirm, mapName is cleared from originFloor, written to selectedFloor, and
 * the whole building is posted. A separate button asks for an elevator waiting-position update and
 * lists the map names that did not succeed.
 */
package com.gs.gscontroler.view.dialog

import android.content.Context
import android.widget.Button

import androidx.recyclerview.widget.RecyclerView

import com.veldenia.commonutillib.http.GsResponseBean
import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.http.toRetrofitService
import com.veldenia.commonutillib.ui.adapter.CommonAdapter
import com.veldenia.commonutillib.ui.dialog.GsBaseDialog
import com.veldenia.commonutillib.ui.dialog.TipsDialog
import com.veldenia.commonutillib.ui.view.SVGTextView
import com.veldenia.commonutillib.util.CommonAdapters
import com.veldenia.commonutillib.util.Debug
import com.veldenia.commonutillib.util.click
import com.veldenia.commonutillib.util.getString
import com.veldenia.commonutillib.util.successToast
import com.gs.gscontroler.R
import com.gs.gscontroler.bean.Building
import com.gs.gscontroler.bean.ElevatorUpdateResult
import com.gs.gscontroler.bean.Floor

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

import rx.functions.Action1

class FloorSettingDialog(context: Context) : GsBaseDialog<FloorSettingDialog>(context) {

    val service = Service::class.toRetrofitService()
    /**
     * Current user choice; null means no floor will receive mapName.
     */
    private var selectedFloor: Floor? = null
    /**
     * Floor that held mapName when the data was loaded, so confirm can take the map off it.
     */
    private var originFloor: Floor? = null
    var building: Building? = null

    override fun getLayoutId(): Int {
        return R.layout.dialog_floor_setting
    }

    var mapName: String = ""
        set(value) {
            field = value
            service.getBuildings().rxData()
                    .commit {
                        val buil = it.firstOrNull()
                        if (buil != null) {
                            building = buil
                            adapter.items = buil.floors
                            selectedFloor = adapter.items.firstOrNull { it.mapName == mapName }
                            originFloor = selectedFloor
                        }
                    }
        }
    /**
     * Reports true only when the first building exists and has at least one floor; an empty list,
     * a missing building or a request error all report false. Unlike the mapName setter, it does
     * not preselect a floor.
     */
    fun initData(action: Action1<Boolean>) {
        service.getBuildings().rxData()
                .commitWithError({
                    val buil = it.firstOrNull()
                    if (buil != null) {
                        building = buil
                        adapter.items = buil.floors
                    }
                    val result = buil?.floors?.isNotEmpty() ?: false
                    action.call(result)
                }, {
                    action.call(false)
                })
    }

    val adapter: CommonAdapter<Floor> = CommonAdapters.get(R.layout.item_floor_config_list)
    { holder, bean ->
        val tvView = holder.getView(R.id.tv_floor_name) as SVGTextView
        // A floor is selectable only if it has no map yet or already has this one, so a floor
        // owned by another map stays disabled.
        tvView.isEnabled = bean.mapName.isNullOrEmpty() || bean.mapName == mapName
        tvView.text = bean.name
        tvView.isChecked = selectedFloor == bean
        tvView.click {
            // Tapping the checked floor clears the choice instead of leaving it checked.
            selectedFloor = if (selectedFloor == bean) null else bean
            notifyDataSetChanged()
        }
    }

    override fun initView() {
        Debug.log()
        // Repeats the preselection because items may have been loaded before the view existed.
        selectedFloor = adapter.items.firstOrNull { it.mapName == mapName }
        originFloor = selectedFloor
        findViewById<RecyclerView>(R.id.rcv_floor_list).adapter = adapter
        findViewById<Button>(R.id.btn_dialog_tips_cancel).click { cancel() }
        findViewById<Button>(R.id.btn_dialog_tips_sure).click {
            val build = building
            // If no building has been loaded yet, confirm does nothing.
            if (build != null) {
                // Clearing before setting matters: when the user keeps the same floor, originFloor
                // and selectedFloor are one object, so it ends up still holding mapName.
                originFloor?.mapName = ""
                selectedFloor?.mapName = mapName
                service.updateBuilding(build.id, build)
                        .commit {
                            successToast(getString(R.string.commit_success))
                            dismiss()
                        }
            }
        }

        findViewById<SVGTextView>(R.id.tv_update_elevator_position).click {
            service.updateElevatorPosition().rxData()
                    .loadingDialog()
                    .commit {
                        // Any result other than exactly "success" counts as a failure.
                        val failItems = it.filter { it.result != "success" }
                        var failFloor = ""
                        failItems.forEach {
                            // Builds "m1、m2、" for two failures; the substring below drops the
                            // trailing separator, giving "m1、m2".
                            failFloor += "${it.mapName}、"
                        }
                        if (failFloor.isNotEmpty()) {
                            val tipsDialog = TipsDialog.create(context)
                                    .title(R.string.update_failed)
                                    .content(String.format(getString(R.string.update_failed_msg), failFloor.substring(0, failFloor.length - 1)))
                                    .twoButton(false)
                                    .setSureClickListener { it.dismiss() }
                            // The tips dialog can only be closed with its single sure button.
                            tipsDialog.setCanceledOnTouchOutside(false)
                            tipsDialog.setCancelable(false)
                            tipsDialog.show()
                        } else {
                            val succeedStr = getString(R.string.update_succeed)
                            successToast(succeedStr)
                        }
                    }
        }
    }

    interface Service {

        @GET("/gs-robot/data/buildings")
        fun getBuildings(): Observable<GsResponseBean<List<Building>>>

        @POST("/gs-robot/cmd/update_building")
        fun updateBuilding(@Query("id") id: String, @Body building: Building): Observable<GsResponseBean<String>>

        @GET("/gs-robot/cmd/update_elevator_waiting_position")
        fun updateElevatorPosition(): Observable<GsResponseBean<List<ElevatorUpdateResult>>>
    }
}
