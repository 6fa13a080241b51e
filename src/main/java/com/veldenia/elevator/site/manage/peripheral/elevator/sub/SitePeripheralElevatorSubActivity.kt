/*
 * Runs a two-stage screen for setting up one elevator inside a passage group of a building: stage
 * 2 picks the floors it serves, and stage 3 checks and configures an elevator point on each chosen
 * floor. The `step` property drives the screen. Changing it relabels titles, toggles buttons and
 * reloads the EndPointsAdapter, whose rows also read `step` when bound. Floor choices live as
 * `checked` flags on the shared buildingInfo floors, and the adapter's checkedCount keeps the
 * select-all box in sync. Stage 2 writes endpoints into the elevator and saves the whole site
 * through the presenter; stage 3 refreshes point validity on entry, on resume and after a
 * server-side update.
 */
package com.veldenia.elevator.site.manage.peripheral.elevator.sub

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.billy.cc.core.component.CC
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.veldenia.commonutillib.base.mvp.Presenter
import com.veldenia.commonutillib.rx.RxBus
import com.veldenia.commonutillib.rx.doOnNextMainThread
import com.veldenia.commonutillib.ui.dialog.CommonTextTipsDialog
import com.veldenia.commonutillib.ui.view.rxClick
import com.veldenia.commonutillib.util.click
import com.veldenia.commonutillib.util.currentActivity
import com.veldenia.commonutillib.util.errorToast
import com.veldenia.commonutillib.util.infoToast
import com.veldenia.commonutillib.util.pt2pxInt
import com.veldenia.commonutillib.util.successToast
import com.veldenia.elevator.R
import com.veldenia.elevator.site.building.BuildingBaseActivity
import com.veldenia.elevator.site.dialog.EditOrInsertMapDialog
import com.veldenia.elevator.site.dialog.ElevatorChooseMapDialog
import com.veldenia.elevator.site.manage.floor.maplist.SiteFloorMapListActivity
import com.veldenia.elevator.site.manage.peripheral.elevator.SitePeripheralElevatorActivity
import com.veldenia.gsdatalib.http.Api
import com.veldenia.gsservicesdkgenerate.MapInfoElevatorPoint
import com.veldenia.gsservicesdkgenerate.Site
import com.veldenia.gsservicesdkgenerate.SiteFloor
import com.veldenia.gsservicesdkgenerate.SitePassages
import com.veldenia.gsservicesdkgenerate.SitePassagesSub
import com.veldenia.gsservicesdkgenerate.SitePassagesSubEndpoints

import io.reactivex.Observable

import kotlinx.android.synthetic.main.el_activity_site_peripheral_elevator_sub.*

import kotlin.properties.Delegates

@Presenter(value = SitePeripheralElevatorSubPresenterImpl::class)
class SitePeripheralElevatorSubActivity : BuildingBaseActivity<SitePeripheralElevatorSubContract.SitePeripheralElevatorSubPresenter>(), SitePeripheralElevatorSubContract.SitePeripheralElevatorSubView {
    override fun getLayoutID(): Int = R.layout.el_activity_site_peripheral_elevator_sub

    /**
     * The elevator being edited. initView sets it to an existing sub-passage of group or to a new
     * one appended to it, and it is looked up again by uuid when a site update arrives.
     */
    lateinit var elevator: SitePassagesSub
    private lateinit var group: SitePassages
    lateinit var site: Site
    /**
     * Starts at 1 so that the assignment of 2 at the end of initView counts as a change and sets
     * up the floor-picking stage. Setting the same value again does nothing, and values other than
     * 2 or 3 change no views.
     */
    var step: Int by Delegates.observable(1) { _, oldValue, newValue ->
        if (oldValue != newValue) {
            when (newValue) {
                2 -> {
                    tv_title1.text = getString(R.string.el_site_elevator_endpoints)
                    tv_title2.text = getString(R.string.el_edit_title_floor_map_name)
                    cb_all.visibility = View.VISIBLE
                    recycler.visibility = View.VISIBLE
                    btn_add_map.visibility = View.GONE
                    btn_left.visibility = View.GONE //不显示
                    btn_add_elevator_point.visibility = View.GONE
                    btn_update_elevator_point.visibility = View.GONE //隐藏 更新电梯点
                    btn_right.text = getString(R.string.ts_more_next)
                    // Lists every building floor so the user can pick the ones the elevator
                    // serves.
                    adapter.setNewData(buildingInfo.floors)
                }
                3 -> {
                    tv_title1.text = getString(R.string.el_site_elevator_config_area)
                    tv_title2.text = getString(R.string.el_elevator_enter_point)
                    cb_all.visibility = View.INVISIBLE
                    recycler.visibility = View.VISIBLE
                    btn_left.visibility = View.VISIBLE //显示
                    //隐藏 增加地图，显示 增加电梯点
                    btn_add_map.visibility = View.GONE
                    btn_add_elevator_point.visibility = View.VISIBLE
                    btn_update_elevator_point.visibility = View.VISIBLE //显示 更新电梯点
                    btn_right.text = getString(R.string.hm_state_finish)
                    // Lists only the floors chosen in stage 2, then fetches their elevator point
                    // status.
                    adapter.setNewData(buildingInfo.floors.filter { it.checked })
                    commit(updateElevatorPoint())
                }
            }
        }

    }
    var adapter = EndPointsAdapter()


    /**
     * An empty elevatorId (no PASSAGE_SUB_ID extra) makes initView create a new elevator.
     */
    private var groupId: String = ""
    private var elevatorId: String = ""


    override fun onResume() {
        super.onResume()
        // Refreshes point validity after returning from another screen, such as the point or map
        // editor launched in stage 3.
        if (step == 3) {
            commit(updateElevatorPoint())
        }
    }

    /**
     * Asks the presenter for point info on each distinct map used by the endpoints, builds a mapId
     * to elevatorAreaMatchPoint lookup and copies the flag onto each checked floor. A map missing
     * from the reply counts as false. The nth checked floor is paired with the nth endpoint, which
     * matches because stage 2 adds endpoints in adapter order from the checked floors. For
     * example, endpoints on maps A, A, B query [A, B]. The list passes through unchanged and the
     * adapter redraws on the main thread.
     */
    fun updateElevatorPoint(): Observable<List<MapInfoElevatorPoint>> {
        return presenter
            .getElevatorPointInfo(elevator.endpoints.map { it.mapId }.distinct())
            .map {
                val entries = it.map { item -> Pair(item.mapId, item.elevatorAreaMatchPoint) }
                    .toMap()
                adapter.data
                    .filter { it.checked }
                    .forEachIndexed { index, siteFloor ->
                        val elevatorPointValid = entries.get(elevator.endpoints[index].mapId)
                        siteFloor.elevatorPointValid = elevatorPointValid ?: false
                    }
                it
            }
            .doOnNextMainThread {
                adapter.notifyDataSetChanged()
            }
    }

    override fun initView() {
        click(findViewById<View>(R.id.iv_systembar_back)) {
            onBackPressed()
        }
        // SITE and PASSAGE_ID are required extras. first throws if the passage uuid, or a given
        // PASSAGE_SUB_ID, is not found in the building.
        site = intent.getParcelableExtra<Site>("SITE")
        syncBuildingInfo(site)
        groupId = intent.getStringExtra("PASSAGE_ID") ?: ""
        elevatorId = intent.getStringExtra("PASSAGE_SUB_ID") ?: ""
        group = buildingInfo.passages.first { it.uuid == groupId }
        setTitle(group.displayLabel)
        if (elevatorId.isEmpty()) {
            // The new elevator is only added to the in-memory group here; it reaches the server
            // when stage 2 calls updateSite.
            elevator = SitePassagesSub(group.displayLabel)
            group.subPassages.add(elevator)
        } else {
            elevator = group.subPassages.first { it.uuid == elevatorId }
        }
        // The elevator always takes the group's tags, replacing its own.
        elevator.tags = group.tags
        //初始化 楼层选择状态
        buildingInfo.floors.forEach { it.checked = false }
        // Marks the first floor whose sequenceNum matches each endpoint. An endpoint with no
        // matching floor checks nothing.
        elevator.endpoints.forEach { endpoints ->
            for (floor in buildingInfo.floors) {
                if (endpoints.sequenceNum == floor.sequenceNum) {
                    floor.checked = true
                    break
                }
            }
        }

        adapter.setNewData(buildingInfo.floors)

        // Seeds the counter so the select-all box starts correct; for example, 3 of 3 floors
        // checked ticks it.
        adapter.checkedCount = buildingInfo.floors.count { it.checked }
        recycler.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        recycler.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL).also {
            it.setDrawable(ContextCompat.getDrawable(this, R.drawable.el_recycler_divider_floor_manage)!!)
        })
        adapter.bindToRecyclerView(recycler)
        // A floor without maps shows an error. Otherwise the map picked in the dialog opens in the
        // map editor through a CC component call, with its name and id.
        adapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.tv_action -> {
                    if (adapter.data[position].mapList.isEmpty()) {
                        errorToast(getString(R.string.el_site_elevator_floor_not_config_map))
                        return@setOnItemChildClickListener
                    }
                    val dialog = ElevatorChooseMapDialog(this, adapter.data[position].mapList)
                    dialog.setOnSureClickListener {
                        CC.obtainBuilder("Easy")
                            .setContext(currentActivity())
                            .setActionName("MapEditActivity")
                            .addParam("bundle", Bundle().apply {
                                putString("mapName", it.displayLabel)
                                putString("mapId", it.mapId)
                                putInt("terrainMode", 8)
                            })
                            .build().call()
                    }
                    dialog.show()
                }
            }
        }
        // The floor position picked in the dialog is passed as FLOOR_NUM to the floor map list
        // screen.
        click(btn_add_map) {

            EditOrInsertMapDialog(this@SitePeripheralElevatorSubActivity, buildingInfo.floors, { position, i ->
                startActivity(Intent(this@SitePeripheralElevatorSubActivity, SiteFloorMapListActivity::class.java).apply {
                    putExtra("SITE", site)
                    putExtra("buildingId", buildingInfo.uuid)
                    putExtra("FLOOR_NUM", position)
                })

            }).show()


        }
        // From 3 this gives 2. From 2 it passes through 1, which changes no views, and the clamp
        // sets it back to 2, which runs the stage 2 setup again.
        click(btn_left) {
            step -= 1
            step = step.coerceAtLeast(2)
        }
        click(btn_right) {
            when (step) {
                2 -> {
                    // Stage 2 needs at least two chosen floors, each with at least one map.
                    if (adapter.checkedCount < 2) {
                        //选择的楼层最少不能低于两个
                        infoToast(getString(R.string.el_tips_elevator_bind_less_than_two_floor))
                        return@click
                    }
                    val haveNoEndpoints = adapter.data.any() { it.checked && it.mapList.isNullOrEmpty() }
                    if (haveNoEndpoints) {
                        errorToast(getString(R.string.el_site_elevator_floor_not_config_map))
                        return@click
                    }
                    // Rebuilds the endpoints from scratch in floor order, each using the floor's
                    // first map. For example, checked floors 1 and 3 give two endpoints carrying
                    // their sequence numbers and first map ids.
                    elevator.endpoints.clear()
                    adapter.data.forEach {
                        if (it.checked) {
                            elevator.endpoints.add(SitePassagesSubEndpoints(it.sequenceNum, it.mapList[0].mapId))
                        }
                    }
                    // Saves the whole site; stage 3 is entered only after the save succeeds.
                    commit(presenter.updateSite(site)) {
                        successToast(getString(R.string.el_site_local_site_update_success))
                        step = 3
                    }

                }
                3 -> {
                    // CLEAR_TOP returns to the elevator list screen with the current site and
                    // closes the screens above it.
                    val back2Main = {
                        startActivity(Intent(this@SitePeripheralElevatorSubActivity, SitePeripheralElevatorActivity::class.java).apply {
                            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            putExtra("SITE", site)
                        })
                    }
                    // In stage 3, adapter.data holds only the chosen floors. Any floor without a
                    // valid point brings up a confirm dialog before leaving.
                    val notConfigElevatorPoint = adapter.data.any { !it.elevatorPointValid }

                    if (notConfigElevatorPoint) {
                        CommonTextTipsDialog(this)
                            .title(R.string.common_util_tips)
                            .content(R.string.el_tips_elevator_point_config_not_success)
                            .onConfirmButtonClicked {
                                back2Main()
                            }
                            .show()
                    } else {
                        back2Main()
                    }

                }
            }


        }

        click(btn_add_elevator_point) {
            // The callback's two indices pick a floor in adapter.data and a map in that floor's
            // mapList; the map's label is passed to the point editor.
            EditOrInsertMapDialog(this@SitePeripheralElevatorSubActivity, adapter.data, { siteFloor, map ->
                CC.obtainBuilder("Easy")
                    .setContext(currentActivity())
                    .setActionName("PointEdit")
                    .addParam("bundle", Bundle().apply {
                        putString("mapName", adapter.data[siteFloor].mapList[map].displayLabel)
                    })
                    .build().call()
            }, true).show()
        }

        //更新电梯点
        click(btn_update_elevator_point) {
            // Asks the server to update elevator positions for the building, then chains the
            // validity refresh, all behind a loading dialog. A floor that is still invalid
            // afterwards shows a failure tip.
            commit(loadingDialog(Api.updateElevatorPosition(site.uuid, buildingInfo.uuid)
                .flatMap { updateElevatorPoint() })) {
                if (adapter.data.any { !it.elevatorPointValid }) {
                    CommonTextTipsDialog(this)
                        .content(R.string.el_tips_update_elevator_point_fail)
                        .singleButton(true)
                        .show()
                } else {
                    successToast(getString(R.string.el_site_local_site_update_success))
                }
                adapter.notifyDataSetChanged()
            }
        }

        // Select-all sets every row to the box's state. The counter becomes data.size or 0 so that
        // it agrees with the box.
        commit(cb_all.rxClick(0)) {
            adapter.data.forEach {
                it.checked = cb_all.isChecked
            }
            adapter.notifyDataSetChanged()
            adapter.checkedCount = if (cb_all.isChecked) adapter.data.size else 0
        }

        step = 2

        // Listens for site updates keyed by the hash of the event name and rebuilds state from the
        // new Site. group and elevator keep their current objects if their uuid is no longer
        // found.
        commit(RxBus.toListener("local_site_update".hashCode(), Site::class.java)) {
            site = it
            syncBuildingInfo(site)

            group = buildingInfo.passages.firstOrNull { it.uuid == group.uuid } ?: group
            elevator = group.subPassages.firstOrNull { it.uuid == elevator.uuid } ?: elevator

            //初始化 楼层选择状态
            buildingInfo.floors.forEach { it.checked = false }
            elevator.endpoints.forEach { endpoints ->
                for (floor in buildingInfo.floors) {
                    if (endpoints.sequenceNum == floor.sequenceNum) {
                        floor.checked = true
                        break
                    }
                }
            }
            // Stage 3 keeps showing only the chosen floors; stage 2 shows all of them.
            adapter.setNewData(buildingInfo.floors.filter { if (step == 3) it.checked else true })
            adapter.checkedCount = buildingInfo.floors.count { it.checked }
        }

    }

    /**
     * Back asks for confirmation instead of leaving at once. Confirming closes the dialog and
     * finishes without saving anything not yet sent through updateSite.
     */
    override fun onBackPressed() {
        CommonTextTipsDialog(this)
            .content(R.string.el_tips_data_will_not_save_when_back)
            .onConfirmButtonClicked {
                dismiss()
                finish()
            }
            .show()
    }

    /**
     * Binds SiteFloor rows for both stages. Each row's checkbox writes to the floor's checked flag
     * and adjusts checkedCount.
     */
    inner class EndPointsAdapter() : BaseQuickAdapter<SiteFloor, BaseViewHolder>(R.layout.el_item_config_endpoints) {
        /**
         * Ticks cb_all exactly when the count equals the number of rows; only real changes touch
         * the box.
         */
        var checkedCount by Delegates.observable(0) { _, oldValue, newValue ->
            if (oldValue != newValue) {
                if (newValue != data.size) {
                    cb_all.isChecked = false
                } else if (newValue == data.size) {
                    cb_all.isChecked = true
                }
            }
        }

        override fun convert(helper: BaseViewHolder, item: SiteFloor) {
            //设置电梯点的点
            helper
                .getView<TextView>(R.id.tv_elevator_point)
                .also {
                    // The status text and icon follow elevatorPointValid. Bounds are set because
                    // setCompoundDrawables draws with the drawable's existing bounds, here 32pt
                    // square.
                    val drawable = if (!item.elevatorPointValid) {
                        it.setText(R.string.el_elevator_point_false)
                        resources.getDrawable(R.drawable.el_elevator_point_false)
                    } else {
                        it.setText(R.string.el_elevator_point_true)
                        resources.getDrawable(R.drawable.el_elevator_point_true)
                    }
                    drawable.setBounds(0, 0, pt2pxInt(32), pt2pxInt(32))
                    it.setCompoundDrawables(drawable, null, null, null)
                }

            // Clearing the listener before setChecked stops a recycled row's old listener from
            // firing during binding and miscounting checkedCount. ll_end and tv_map_name are keyed
            // to step 2, and tv_action and tv_elevator_point to step 3. The map text is the no-map
            // tip at half opacity when there are no maps, the multi-map text when there are
            // several, and the single map's label otherwise.
            helper.setOnCheckedChangeListener(R.id.cb_selected, null)
                .setChecked(R.id.cb_selected, item.checked)
                .setOnCheckedChangeListener(R.id.cb_selected) { buttonView, isChecked ->
                    item.checked = isChecked
                    if (isChecked) {
                        this.checkedCount += 1
                    } else {
                        this.checkedCount -= 1
                    }
                }
                .addOnClickListener(R.id.tv_action)
                .setVisible(R.id.ll_end, step == 2)
                .setGone(R.id.tv_map_name, step == 2)
                .setGone(R.id.tv_action, step == 3)
                .setGone(R.id.tv_elevator_point, step == 3)
                .setText(R.id.tv_label, item.displayLabel)
                .setText(R.id.tv_map_name, if (item.mapList.isNullOrEmpty()) getString(R.string.el_tips_floor_no_map) else if (item.mapList.size > 1) getString(R.string.el_site_floor_manage_item_multi_map) else item.mapList[0].displayLabel)
                .setAlpha(R.id.tv_map_name, if (item.mapList.isNullOrEmpty()) 0.5f else 1f)


        }

    }
}
