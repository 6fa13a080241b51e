/*
 * Lists the elevator passages of the current building and lets the user rename or delete them in
 * bulk, open one for configuration, or add a new one. A Site arrives in the "SITE" extra and is
 * passed to syncBuildingInfo, and the list reads its passages from buildingInfo. The listMode
 * property decides which buttons show and what data the adapter holds. In Edit and Delete mode the
 * adapter works on a JSON round-trip copy of the passages. Done writes that copy into a copied
 * Site, hands it to presenter.saveSite, and returns to Default in the commit callback. A
 * "local_site_update" RxBus event replaces the site and rebuilds the list.
 */
package com.veldenia.elevator.site.manage.peripheral.elevator

import android.content.Intent
import android.view.View
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.veldenia.commonutillib.base.mvp.Presenter
import com.veldenia.commonutillib.rx.RxBus
import com.veldenia.commonutillib.ui.dialog.CommonInputDialog
import com.veldenia.commonutillib.ui.dialog.CommonTextTipsDialog
import com.veldenia.commonutillib.ui.view.visibleGoneViews
import com.veldenia.commonutillib.util.click
import com.veldenia.commonutillib.util.infoToast
import com.veldenia.commonutillib.util.toBean
import com.veldenia.commonutillib.util.toJson
import com.veldenia.elevator.R
import com.veldenia.elevator.site.building.BuildingBaseActivity
import com.veldenia.elevator.site.dialog.ChooseElevatorTypeDialog
import com.veldenia.elevator.site.manage.peripheral.elevator.createorconfig.ElevatorType
import com.veldenia.elevator.site.manage.peripheral.elevator.createorconfig.SitePeripheralElevatorCreateOrConfigActivity
import com.veldenia.elevator.site.manage.peripheral.elevator.sub.SitePeripheralElevatorSubActivity
import com.veldenia.gsservicesdkgenerate.Site
import com.veldenia.gsservicesdkgenerate.SiteBuildings
import com.veldenia.gsservicesdkgenerate.SitePassages
import com.veldenia.gsservicesdkgenerate.SitePassagesSub
import com.veldenia.gsservicesdkgenerate.SitePassagesTag
import kotlinx.android.synthetic.main.el_activity_site_peripheral_elevator.*
import kotlin.properties.Delegates

@Presenter(SitePeripheralElevatorPresenterImpl::class)
class SitePeripheralElevatorActivity :
    BuildingBaseActivity<SitePeripheralElevatorContract.SitePeripheralElevatorPresenter>(),
    SitePeripheralElevatorContract.SitePeripheralElevatorView {

    /**
     * Replaced whenever a "local_site_update" event arrives; Done and addElevator copy it rather
     * than change it.
     */
    private lateinit var site: Site
    private lateinit var adapter: ElevatorAdapter

    /**
     * Each assignment of a different mode sets up the buttons and the adapter data, and assigning
     * the current mode again does nothing. It starts at Undefine.
     */
    var listMode by Delegates.observable(Mode.Undefine) { _, oldMode: Mode, newMode: Mode ->
        if (oldMode != newMode) {
            // The adapter gets the new mode before the new data is loaded below.
            adapter.listMode = newMode

            when (newMode) {
                Mode.Default -> {
                    visibleGoneViews(true, btn_add, btn_edit, btn_delete)
                    visibleGoneViews(false, btn_cancel, btn_done)

                    // Default shows the live list from buildingInfo, not a copy.
                    adapter.setNewData(buildingInfo.passages)
                }
                Mode.Delete -> {
                    visibleGoneViews(false, btn_add, btn_cancel, btn_edit, btn_delete)
                    visibleGoneViews(true, btn_cancel, btn_done)

                    // Work on a copy so that changes can be discarded on cancel
                    adapter.setNewData(buildingInfo.toJson().toBean(SiteBuildings::class.java).passages)
                }
                // Edit mode uses the same copy as Delete, so renames typed into rows change only
                // the copy until Done saves them.
                Mode.Edit -> {
                    visibleGoneViews(false, btn_add, btn_edit, btn_delete)
                    visibleGoneViews(true, btn_cancel, btn_done)

                    adapter.setNewData(buildingInfo.toJson().toBean(SiteBuildings::class.java).passages)
                }
                else -> {
                    // Undefine hides every action button; updateView leaves the mode there when
                    // the building has no passages.
                    visibleGoneViews(false, btn_add, btn_cancel, btn_edit, btn_delete, btn_done)
                }
            }
        }
    }

    override fun getLayoutID(): Int = R.layout.el_activity_site_peripheral_elevator

    override fun initView() {
        setTitle(getString(R.string.el_site_title_elevator_manage))
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)

        // The caller must pass the site under "SITE"; without it the !! throws during initView.
        site = intent.getParcelableExtra<Site>("SITE")!!
        syncBuildingInfo(site)

        btn_done.click {
            // Labels are trimmed in place first, so "  " becomes empty and fails the blank check
            // below, and "A " and "A" count as duplicates.
            adapter.data.forEach { passages: SitePassages ->
                passages.displayLabel = passages.displayLabel.trim()
            }
            if (adapter.data.any { passages ->
                passages.displayLabel.isNullOrBlank()
            }) {
                infoToast(getString(R.string.el_tips_fullfill_content))
                return@click
            }
            // The JSON round trip gives a Site separate from site; only that copy is changed and
            // saved, so the held site stays as it was until an update event replaces it.
            val refKey = site.toJson()
            val newSite: Site = refKey.toBean(Site::class.java)
            // first throws if no building in the copy has buildingInfo's uuid.
            newSite.buildings.first {
                it.uuid == buildingInfo.uuid
            }.apply {
                passages = adapter.data
                // 只针对重命名做验证
                when (listMode) {
                    Mode.Edit -> {
                        // Example: labels A, B, A give {A=2, B=1}; A's count above 1 blocks the
                        // save with a name-exists toast.
                        val map = adapter.data.groupingBy { it.displayLabel }.eachCount()
                        if (map.filter { it.value > 1 }.isNotEmpty()) {
                            infoToast(getString(R.string.clean_config_name_existed))
                        } else {
                            commit(presenter.saveSite(newSite)) {
                                listMode = Mode.Default
                            }
                        }
                    }
                    Mode.Delete -> {
                        // Deletions skip the duplicate check; rows removed from the copy are
                        // simply missing from adapter.data.
                        commit(presenter.saveSite(newSite)) {
                            listMode = Mode.Default
                        }
                    }
                    else -> {}
                }
            }
        }

        btn_cancel.click {
            listMode = Mode.Default
        }
        btn_delete.click {
            listMode = Mode.Delete
        }
        btn_edit.click {
            listMode = Mode.Edit
        }

        recycler_elevator.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recycler_elevator.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL).apply {
            setDrawable(ContextCompat.getDrawable(
                this@SitePeripheralElevatorActivity,
                R.drawable.el_recycler_divider_floor_manage
            )!!)
        })
        adapter = ElevatorAdapter()
        adapter.bindToRecyclerView(findViewById(R.id.recycler_elevator))
        // tv_delete removes a row from the working list after confirmation; iv_elevator_edit opens
        // a configuration screen chosen by the passage's type.
        adapter.setOnItemChildClickListener { _, view, index ->
            when (view.id) {
                R.id.tv_delete -> {
                    CommonTextTipsDialog(this).content(R.string.el_tips_delete_elevator)
                        .onConfirmButtonClicked {
                            // Removal only changes the adapter data, which reaches the site only
                            // when Done saves it.
                            adapter.remove(index)
                            dismiss()
                        }
                        .show()
                }
                R.id.iv_elevator_edit -> {
                    // The type is inferred from the "LoRa.local.addr" tag. No tag means MANUAL, a
                    // four-character value means GAUSSIAN, and any other length means CLOUD. For
                    // example, "0A1F" gives GAUSSIAN and "0A1F22" gives CLOUD.
                    val addr =
                        (adapter.data[index] as SitePassages).tags.firstOrNull { it.name == "LoRa.local.addr" }?.value
                    val type =
                        if (addr == null)
                            ElevatorType.MANUAL
                        else {
                            if (addr.length == 4) ElevatorType.GAUSSIAN else ElevatorType.CLOUD
                        }
                    if (type != ElevatorType.MANUAL) {
                        val inet = Intent(
                            this,
                            SitePeripheralElevatorCreateOrConfigActivity::class.java
                        )
                            .putExtra("SITE", site)
                            .putExtra("buildingId", buildingInfo.uuid)
                            .putExtra("PASSAGE_ID", (adapter.data[index] as SitePassages).uuid)
                        // PASSAGE_SUB_ID is added only when the passage has at least one
                        // sub-passage, and then only the first one's uuid is sent.
                        if ((adapter.data[index] as SitePassages).subPassages?.any() == true)
                            inet.putExtra(
                                "PASSAGE_SUB_ID",
                                (adapter.data[index] as SitePassages).subPassages?.get(
                                    0
                                )?.uuid
                            )
                        inet.putExtra("INTENT_SITE_PASSAGE_TYPE", type)
                        startActivity(inet)
                    } else {
                        // Manual passages open the sub-passage screen with the uuid of the first
                        // sub-passage.
                        val inet = Intent(
                            this,
                            SitePeripheralElevatorSubActivity::class.java
                        )
                        inet.putExtra("SITE", site)
                            .putExtra("buildingId", buildingInfo.uuid)
                            .putExtra("PASSAGE_ID", (adapter.data[index] as SitePassages).uuid)
                            .putExtra(
                                "PASSAGE_SUB_ID",
                                (adapter.data[index] as SitePassages).subPassages?.get(0)?.uuid
                            )
                        startActivity(inet)
                    }
                }
            }
        }

        // Fills the list once with the passages synced above.
        updateView()

        // Each update event swaps in the new site, syncs the building again and redraws. Because
        // updateView resets listMode, this drops any unsaved Edit or Delete work.
        commit(RxBus.toListener("local_site_update".hashCode(), Site::class.java)) {
            site = it
            syncBuildingInfo(site)

            updateView()
        }
    }

    private fun updateView() {
        // Resetting to Undefine makes the Default assignment below a real change, so the observer
        // runs and reloads the adapter. With no passages, the mode stays Undefine and all action
        // buttons stay hidden.
        listMode = Mode.Undefine
        if (buildingInfo.passages.size == 0) {
            ll_empty.visibility = View.VISIBLE
            group_not_empty.visibility = View.GONE
        } else {
            ll_empty.visibility = View.GONE
            group_not_empty.visibility = View.VISIBLE

            adapter.setNewData(buildingInfo.passages)
            listMode = Mode.Default
        }
    }

    @Suppress("UNUSED_PARAMETER")
    fun addElevator(view: View) {
        // A building with no floors gets only a toast; no elevator can be added.
        if (buildingInfo.floors.isEmpty()) {
            infoToast(getString(R.string.el_no_floor_data))
            return
        }
        // The dialog reports the chosen type. A MANUAL elevator is built here; any other type is
        // created in the create/config screen.
        ChooseElevatorTypeDialog(this) { type ->
            if (type == ElevatorType.MANUAL) {
                // The new passage gets one sub-passage with the same name. Both carry the
                // "proto_type"="gs_manual" tag and an empty "gs.manual.addr" tag.
                val elevatorGroup = SitePassages()
                CommonInputDialog(this).title(R.string.pm_input_path_tips)
                    .onConfirmButtonClicked {
                        // The name clash check runs against the saved passages in buildingInfo,
                        // not against unsaved edits in the adapter.
                        if (buildingInfo.passages.map {
                                it.displayLabel
                            }.contains(
                                getInputContent
                            )
                        ) {
                            infoToast(getString(R.string.clean_config_name_existed))
                        } else {
                            elevatorGroup.displayLabel = getInputContent
                            val sub = SitePassagesSub(getInputContent)
                            elevatorGroup.subPassages.add(sub)
                            elevatorGroup.tags.add(SitePassagesTag("proto_type", "gs_manual"))
                            elevatorGroup.tags.add(SitePassagesTag("gs.manual.addr", ""))
                            sub.tags.addAll(elevatorGroup.tags)
                            // The new passage goes only into a copy of the site, which is sent to
                            // the next screen; this activity's site is not changed. If no building
                            // matches, the copy is sent without the passage.
                            val refKey = site.toJson()
                            val newSite: Site = refKey.toBean(Site::class.java)
                            newSite.buildings.firstOrNull { it.uuid == buildingInfo.uuid }
                                ?.passages?.add(elevatorGroup)
                            val intent = Intent(
                                this@SitePeripheralElevatorActivity,
                                SitePeripheralElevatorSubActivity::class.java
                            )
                            intent.putExtra("SITE", newSite).putExtra("buildingId", buildingInfo.uuid)
                                .putExtra("PASSAGE_ID", elevatorGroup.uuid)
                                .putExtra("PASSAGE_SUB_ID", sub.uuid)
                            startActivity(intent)
                            dismiss()
                        }
                    }
                    .show()
            } else {
                // Non-manual types open the create/config screen with the original site and no
                // passage ids.
                val intent = Intent(this, SitePeripheralElevatorCreateOrConfigActivity::class.java)
                intent.putExtra("SITE", site)
                intent.putExtra("buildingId", buildingInfo.uuid)
                intent.putExtra("INTENT_SITE_PASSAGE_TYPE", type)
                startActivity(intent)
            }
        }.show()
    }
}
