/*
 * Shows the buildings of one site in a list and lets the user add, rename or delete a building, or
 * open it in SiteManageActivity. initView reads the site id, wires the create button and the row
 * child-click handlers, then attaches the adapter to the RecyclerView. onResume asks the presenter
 * for the list, which comes back through showBuildingList. Every add, rename and delete goes
 * through presenter.saveBuildingInfo inside commit, and the adapter is changed only in the block
 * passed to commit.
 */
package com.veldenia.elevator.site.building

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.veldenia.commonutillib.base.mvp.Presenter
import com.veldenia.commonutillib.base.tagInterface.DataManagerBaseActivity
import com.veldenia.commonutillib.ui.dialog.CommonInputDialog
import com.veldenia.commonutillib.util.click
import com.veldenia.commonutillib.util.currentActivity
import com.veldenia.commonutillib.util.infoToast
import com.veldenia.commonutillib.util.warnToast
import com.veldenia.elevator.R
import com.veldenia.elevator.site.manage.SiteManageActivity
import com.veldenia.gsservicesdkgenerate.SiteBuildings

@Presenter(BuildingListPresenterImpl::class)
class BuildingListActivity : DataManagerBaseActivity<BuildingListContract.BuildingListPresenter>(),
    BuildingListContract.BuildingListView {
    private lateinit var siteId: String

    private lateinit var adapter: BaseQuickAdapter<SiteBuildings, BaseViewHolder>

    override fun getLayoutID(): Int {
        return R.layout.activity_building_list
    }

    override fun initView() {
        setTitle(getString(R.string.building_manage))
        actionButton.text = getString(R.string.create_building)
        // A missing "siteId" extra becomes an empty string, which is still sent to the presenter
        // and forwarded to SiteManageActivity.
        siteId = intent.getStringExtra("siteId") ?: ""

        // This lambda reads adapter only when the button is tapped, after initView has assigned it
        // below.
        actionButton.click {
            CommonInputDialog(currentActivity()).inputContent("").onConfirmButtonClicked {
                val newBuildingName = getInputContent
                // Names are compared exactly, so "Block A" and "block a" both pass.
                val nameSet = adapter.data.map { it.displayLabel }.toSet()
                if (!checkNameValid(newBuildingName, nameSet)) return@onConfirmButtonClicked
                // The new building gets 0 and the typed text, and it joins the list only once the
                // commit block runs.
                val newBuilding = SiteBuildings(0, getInputContent)
                commit(presenter.saveBuildingInfo(newBuilding)) {
                    adapter.addData(newBuilding)
                    dismiss()
                }
            }.show()
        }

        adapter = object : BaseQuickAdapter<SiteBuildings, BaseViewHolder>(R.layout.item_building) {
            override fun convert(helper: BaseViewHolder, item: SiteBuildings) {
                helper.setText(R.id.tv_name, item.displayLabel)
                helper.addOnClickListener(R.id.tv_delete)
                    .addOnClickListener(R.id.tv_settings)
                    .addOnClickListener(R.id.tv_name)
            }
        }.also { buildingAdapter ->
            buildingAdapter.setOnItemChildClickListener { _, view, position ->
                when (view.id) {
                    R.id.tv_settings -> {
                        // The position from the child-click callback indexes adapter.data
                        // directly.
                        val tempBuildings = adapter.data[position]
                        manageBuilding(tempBuildings)
                    }

                    R.id.tv_name -> {
                        CommonInputDialog(currentActivity()).inputContent(adapter.data[position].displayLabel)
                            .onConfirmButtonClicked {
                                val newBuildingName = getInputContent
                                // The set still holds this row's current label, so confirming the
                                // name unchanged is treated as a duplicate.
                                val nameSet = adapter.data.map { it.displayLabel }.toSet()
                                if (!checkNameValid(newBuildingName, nameSet)) return@onConfirmButtonClicked
                                val tempBuildings = adapter.data[position]
                                // The label is changed on the list's own object before saving, and
                                // the row is redrawn only in the commit block.
                                tempBuildings.displayLabel = getInputContent
                                commit(presenter.saveBuildingInfo(tempBuildings)) {
                                    buildingAdapter.notifyItemChanged(position)
                                    dismiss()
                                }
                            }.show()
                    }

                    R.id.tv_delete -> {
                        val tempBuildings = adapter.data[position]
                        checkDeletable(tempBuildings)
                    }
                }
            }
        }
        findViewById<RecyclerView>(R.id.rv_building_list).adapter = adapter
    }

    // 检查填入值是否有效
    fun checkNameValid(newName: String, nameSet: Set<String>): Boolean {
        // 名字不在之前已经存在的集合中就是合法的
        if (!nameSet.contains(newName)) return true
        // A clash shows a toast and returns false, so the caller leaves the dialog open.
        infoToast(getString(R.string.clean_config_name_existed))
        return false
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, so the list reloads when the user returns from SiteManageActivity.
        presenter.getBuildingList(siteId)
    }

    /**
     * The parameter named uuid is a whole building; its uuid field goes out as "buildingId"
     * together with this screen's siteId.
     */
    fun manageBuilding(uuid: SiteBuildings) {
        val intent = Intent(this, SiteManageActivity::class.java)
        intent.putExtra("buildingId", uuid.uuid)
        intent.putExtra("siteId", siteId)
        startActivity(intent)
    }

    fun checkDeletable(uuid: SiteBuildings) {
        // The last building cannot be deleted: with one row, 1 <= 1, so only a warning is shown.
        if (adapter.data.size <= 1) {
            warnToast(getString(R.string.buildings_empty_tips))
            return
        }

        // Deletion goes ahead only when the building has no floors and no passages, and it is sent
        // as saveBuildingInfo with true.
        if (uuid.floors.isEmpty() && uuid.passages.isEmpty()) {
            commit(presenter.saveBuildingInfo(uuid, true)) {
                adapter.data.remove(uuid)
                adapter.notifyDataSetChanged()
            }
        } else {
            infoToast(getString(R.string.please_release_elevator_n_floor))
            return
        }
    }

    override fun showBuildingList(buildings: List<SiteBuildings>) {
        // Replaces the whole adapter contents with the loaded list.
        adapter.setNewData(buildings)
    }
}
