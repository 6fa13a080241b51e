/*
 * Loads buildings from the server but only shows and edits the first one, whose floors are copied
 * into a RecyclerAdapter. Edits change adapter.items and adapter.selectedIndex only.
 * updateBuilding then writes adapter.items back into that building and sends it. start or
 * createBuilding must succeed before updateBuilding or deleteAll send anything, because both read
 * buildingList.
 */
package com.veldenia.elevator.floorconfig

import com.veldenia.commonutillib.base.mvp.PresenterDelegate
import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.http.toRetrofitService
import com.veldenia.commonutillib.http.TypeFactory
import com.veldenia.commonutillib.rx.bindonDestroy
import com.veldenia.commonutillib.util.DeployModePostman
import com.veldenia.commonutillib.util.gson
import com.veldenia.commonutillib.util.toJson
import com.veldenia.elevator.R
import com.veldenia.elevator.Service
import com.veldenia.elevator.floorconfig.helper.RecyclerAdapter
import com.veldenia.gsdatalib.http.Api
import com.veldenia.gsservicesdkgenerate.Building
import com.veldenia.gsservicesdkgenerate.Floor
import io.reactivex.Observable

class FloorConfigPresenterImpl : PresenterDelegate<FloorConfigContract.View>(), FloorConfigContract.Presenter {
    private val service = toRetrofitService(Service::class)
    /**
     * Stays empty until a load or create succeeds; only its first element is ever read.
     */
    private val buildingList = mutableListOf<Building>()
    /**
     * Built lazily on first use, so view is read then rather than when the presenter is
     * constructed.
     */
    private val adapter: RecyclerAdapter by lazy {
        RecyclerAdapter(R.layout.el_item_floor_info, view)
    }

    override fun deployEvent(data: Any) {
        DeployModePostman.post("floor_config", adapter.itemCount > 0)
    }

    override fun initAdapter(): RecyclerAdapter = adapter

    override fun start() {
        // Cleared before the request so a repeated start does not append to earlier results.
        buildingList.clear()
        Api.getBuildings()
            .rxData(life())
            .loadingDialog(view)
            .commit {
                buildingList.addAll(it)
                // With an empty result the adapter keeps its old rows. The JSON copy keeps adapter
                // edits out of buildingList until updateBuilding copies them back.
                buildingList.firstOrNull()?.let {
                    view.hideEdit()
                    view.dispatchEvent(8)
                    // deep copy of the floors through JSON
                    adapter.items =
                        gson.fromJson<MutableList<Floor>>(it.floors.toJson(), TypeFactory.creteType(MutableList::class.java, Floor::class.java))
                    adapter.notifyDataSetChanged()
                }
            }
    }

    override fun createBuilding(building: Building) {
        buildingList.clear()
        service.createBuilding(building)
            .rxData(life())
            .loadingDialog(view)
            .commit {
                // The argument itself is stored, not a server response, so later updates and
                // deletes use the caller's object and its id.
                buildingList.add(building)
                view.hideEdit()
                view.dispatchEvent(8)
                adapter.items = gson.fromJson<MutableList<Floor>>(building.floors.toJson(), TypeFactory.creteType(MutableList::class.java, Floor::class.java))
                adapter.notifyDataSetChanged()
            }
    }

    override fun updateBuilding(): Observable<*> {
        // With nothing loaded, no request is made: the result is an Observable of the single value
        // 1, bound to the view's destroy.
        return if (buildingList.isEmpty()) Observable.just(1).bindonDestroy(view)
        else {
            // apply mutates the object held in buildingList, so its floors match the adapter even
            // if the request fails.
            val b = buildingList.first().apply {
                floors.clear()
                floors.addAll(adapter.items)
            }
            service.updateBuilding(b.id, b)
                .loadingDialog(view)
                .rxData(life())
        }
    }

    override fun uncheckAll() {
        view.hideEdit()
        view.setCheckStatus(false)
        adapter.selectedIndex.clear()
        adapter.notifyItemRangeChanged(0, adapter.itemCount)
    }

    override fun cancelChecked() {
        view.hideEdit()
        adapter.selectedIndex.clear()
        adapter.notifyItemRangeChanged(0, adapter.itemCount)
    }

    override fun checkAll() {
        // With 3 rows, indices 0, 1 and 2 are added.
        adapter.selectedIndex.addAll((0 until adapter.itemCount))
        adapter.notifyItemRangeChanged(0, adapter.itemCount)
        // Exactly one row shows the full edit options. Any other count, including zero for an
        // empty list, shows delete and cancel.
        if (adapter.selectedIndex.size == 1) view.showAllEdit() else view.showDeleteCancel()
    }

    override fun insertFloor(floor: Floor, index: Int) {
        adapter.items.add(index, floor)
        adapter.notifyItemInserted(index)
        // Rebinds from the row before the insert to the end. For index 2 with 5 rows after the
        // insert, this covers positions 1 to 4.
        adapter.notifyItemRangeChanged(index - 1, adapter.itemCount - index + 1)
    }

    override fun renameFloor(floor: Floor, index: Int) {
        adapter.items[index] = floor
        adapter.notifyItemChanged(index)
    }

    override fun deleteFloor(floors: List<Floor>, totalOriginal: Int) {
        if (floors.size == totalOriginal) deleteAll(floors, totalOriginal)
        else deletePart(floors, totalOriginal)
    }

    private fun deleteAll(floors: List<Floor>, totalOriginal: Int) {
        adapter.selectedIndex.clear()
        adapter.items.clear()
        adapter.notifyItemRangeChanged(0, adapter.itemCount)
        view.dispatchEvent(0)
        buildingList.firstOrNull()?.let {
            // The server delete is not awaited. The building leaves buildingList at once, so a
            // later updateBuilding sends nothing.
            service.deleteBuilding(it.id)
                .rxData(life())
                .loadingDialog(view)
                .commit()
            buildingList.remove(it)
        }
    }

    private fun deletePart(floors: List<Floor>, totalOriginal: Int) {
        if (totalOriginal != floors.size) {
            // Removing in descending order keeps the lower indices valid. A selection of {1, 3}
            // removes row 3, then row 1.
            adapter.selectedIndex.sortedDescending().forEach {
                adapter.items.removeAt(it)
                adapter.notifyItemRemoved(it)
            }
        }
        adapter.selectedIndex.clear()
        // Rebinds every remaining row so the positions shown match adapter.items after the
        // removals.
        adapter.notifyItemRangeChanged(0, adapter.itemCount)
        view.hideEdit()
    }

}
