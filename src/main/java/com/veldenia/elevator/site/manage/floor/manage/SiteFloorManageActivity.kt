/*
 * Runs the screen for managing one building's floors in a site. It has four list modes: default,
 * delete, rename and reorder. setListMode swaps the visible buttons and row widgets for each mode.
 * Outside default mode it shows an editable deep copy of the floors, so edits stay in memory until
 * Done or Insert passes a list to saveAllData. saveAllData renumbers the floors, rebuilds the
 * passage endpoints and writes a copied Site through the presenter. updateFloorsInfo matches
 * fetched FloorInfo to floors by name and sequence number, then refreshes the list.
 */
package com.veldenia.elevator.site.manage.floor.manage

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Canvas
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.veldenia.commonutillib.base.mvp.Presenter
import com.veldenia.commonutillib.http.TypeFactory
import com.veldenia.commonutillib.rx.RxBus
import com.veldenia.commonutillib.rx.doOnNextMainThread
import com.veldenia.commonutillib.ui.dialog.CommonTextTipsDialog
import com.veldenia.commonutillib.ui.view.GsButton
import com.veldenia.commonutillib.ui.view.SVGTextView
import com.veldenia.commonutillib.ui.view.rxTextChanges
import com.veldenia.commonutillib.util.click
import com.veldenia.commonutillib.util.gson
import com.veldenia.commonutillib.util.infoToast
import com.veldenia.commonutillib.util.toBean
import com.veldenia.commonutillib.util.toJson
import com.veldenia.commonutillib.util.tryCatch
import com.veldenia.elevator.R
import com.veldenia.elevator.site.building.BuildingBaseActivity
import com.veldenia.elevator.site.dialog.SiteInsertFloorDialog
import com.veldenia.elevator.site.manage.floor.maplist.SiteFloorMapListActivity
import com.veldenia.elevator.site.widget.DragDrawable
import com.veldenia.gsservicesdkgenerate.FloorInfo
import com.veldenia.gsservicesdkgenerate.Site
import com.veldenia.gsservicesdkgenerate.SiteFloor

import io.reactivex.Observable

import java.lang.reflect.Type
import java.util.Collections

@Presenter(SiteFloorManagePresenterImpl::class)
class SiteFloorManageActivity : BuildingBaseActivity<SiteFloorManageContract.SiteFloorManagePresenter>(),
        SiteFloorManageContract.SiteFloorManageView {

    /**
     * The four mode constants drive both setListMode and every row bind in SiteFloorAdapter, so
     * changing a value changes what each mode shows.
     */
    var MODE_DEFAULT = 0
    val MODE_DELELT = 1
    private val MODE_EDIT = 2
    val MODE_REORDER = 3
    lateinit var site: Site

    /**
     * Deep copy of the building's floors, made on each switch out of default mode; rename text and
     * delete removals land here, not in buildingInfo.floors.
     */
    var floorsCopy = emptyList<SiteFloor>()
    @JvmField
    var listMode = MODE_DEFAULT
    lateinit var adapter: SiteFloorAdapter

    /**
     * Binds one floor row whose widgets depend on the floor's FloorInfo and on the current
     * listMode.
     */
    inner class SiteFloorAdapter : BaseQuickAdapter<SiteFloor, BaseViewHolder>(R.layout.el_item_site_floor_manage) {
        override fun convert(helper: BaseViewHolder, item: SiteFloor) {
            val floorInfo: FloorInfo? = item.floorInfo
            // A missing FloorInfo maps to -1, so it matches none of the 0, 1 or 2 checks below.
            val elevatorBindStatus = floorInfo?.elevatorBindStatus ?: -1
            val edit = if (elevatorBindStatus == 2) R.drawable.el_shape_site_item_action else 0
            // Icon choice for a floor with maps and a non-zero elevator count: status 1 gives the
            // warning icon and status 0 the elevator point icon. Status 2 gets no icon, only the
            // action background set below.
            val left = when {
                item.mapList.isEmpty() -> 0
                floorInfo == null || floorInfo.mapElevatorNum == 0 -> 0
                elevatorBindStatus == 1 && item.mapList.isNotEmpty() -> R.drawable.icon_warning
                elevatorBindStatus == 0 && item.mapList.isNotEmpty() -> R.drawable.el_elevator_point_true
                else -> 0
            }
            helper.getView<SVGTextView>(R.id.tv_elevator_area).setDrawableLeft(left)
            helper.setText(R.id.tv_label, item.displayLabel)
                    .setText(R.id.et_label, item.displayLabel)
                    .setText(R.id.tv_elevator_count, (floorInfo?.mapElevatorNum ?: 0).toString())
                    .setText(R.id.tv_elevator_area, if (elevatorBindStatus == 2) getString(R.string.multi_elevator_setting) else "")
                    .setBackgroundRes(R.id.tv_elevator_area, edit)
                    .setText(R.id.tv_maps, when (item.mapList.size) {
                        0 -> getString(R.string.el_floor_no_map)
                        1 -> item.mapList[0].displayLabel
                        else -> getString(R.string.el_site_floor_manage_item_multi_map)
                    })
                    .setText(R.id.tv_action, getString(if (listMode == MODE_DEFAULT) R.string.map_management_title else R.string.el_lora_delete))
                    .setGone(R.id.iv_drag, listMode == MODE_REORDER)
                    .setGone(R.id.tv_action, listMode == MODE_DEFAULT || listMode == MODE_DELELT)
                    .setGone(R.id.et_label, listMode == MODE_EDIT)
                    .setGone(R.id.tv_label, listMode != MODE_EDIT)
                    .setAlpha(R.id.tv_maps, if (item.mapList.isNullOrEmpty()) 0.5f else 1f)
                    .addOnClickListener(R.id.tv_action)
                    .addOnClickListener(R.id.tv_elevator_area)
            val view = helper.getView<EditText>(R.id.et_label)
            // A text-change stream is registered on every bind, and the typed label is written
            // into floorsCopy at the row's adapter position. The size check guards default mode,
            // where the adapter shows buildingInfo.floors and floorsCopy can be shorter or empty.
            commitWithError(view.rxTextChanges(), {
                if (helper.adapterPosition < floorsCopy.size) {
                    floorsCopy[helper.adapterPosition].displayLabel = it
                }
            }, {})
        }
    }

    override fun getLayoutID(): Int = R.layout.el_activity_site_floor_manage

    /**
     * The divider is created lazily, on first use in initView.
     */
    private val itemDecoration by lazy {
        DividerItemDecoration(this, DividerItemDecoration.VERTICAL).apply {
            setDrawable(ContextCompat.getDrawable(this@SiteFloorManageActivity, R.drawable.el_recycler_divider_floor_manage)!!)
        }
    }

    /**
     * All buttons are hidden first and then only the current mode's set is shown, so no button
     * stays visible from the previous mode.
     */
    fun setListMode(value: Int) {
        listMode = value
        findViewById<GsButton>(R.id.btn_delete).visibility = View.GONE
        findViewById<GsButton>(R.id.btn_rename).visibility = View.GONE
        findViewById<GsButton>(R.id.btn_reorder).visibility = View.GONE
        findViewById<GsButton>(R.id.btn_insert).visibility = View.GONE
        findViewById<GsButton>(R.id.btn_cancel).visibility = View.GONE
        findViewById<GsButton>(R.id.btn_done).visibility = View.GONE
        findViewById<TextView>(R.id.tv_map_manage_title).visibility = View.INVISIBLE
        when (listMode) {
            MODE_DEFAULT -> {
                findViewById<GsButton>(R.id.btn_delete).visibility = View.VISIBLE
                findViewById<GsButton>(R.id.btn_rename).visibility = View.VISIBLE
                findViewById<GsButton>(R.id.btn_reorder).visibility = View.VISIBLE
                findViewById<GsButton>(R.id.btn_insert).visibility = View.VISIBLE
                findViewById<GsButton>(R.id.btn_done).visibility = View.GONE
            }
            MODE_EDIT -> {
                findViewById<GsButton>(R.id.btn_cancel).visibility = View.VISIBLE
                findViewById<GsButton>(R.id.btn_done).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_map_manage_title).visibility = View.GONE
            }
            else -> {
                findViewById<GsButton>(R.id.btn_cancel).visibility = View.VISIBLE
                findViewById<GsButton>(R.id.btn_done).visibility = View.VISIBLE
            }
        }

        if (listMode == 0) {
            // Default mode shows the building's own floor list directly, without a copy.
            adapter.setNewData(buildingInfo.floors)
        } else {
            // A JSON round trip gives independent SiteFloor objects. The cached floorsInfo is then
            // reattached by name and sequence number before the copy is shown.
            val type: Type = TypeFactory.creteType(List::class.java, SiteFloor::class.java)
            floorsCopy = gson.fromJson(buildingInfo.floors.toJson(), type)
            updateFloorsInfo(floorsInfo, floorsCopy)
            adapter.setNewData(floorsCopy)
        }
    }

    @SuppressLint("CheckResult")
    override fun initView() {
        // The Site passed under the "SITE" extra seeds the building info and is reused for every
        // save.
        site = intent.getParcelableExtra<Site>("SITE")
        syncBuildingInfo(site)
        setTitle(getString(R.string.el_title_site_floor_edit))
        findViewById<View>(R.id.iv_systembar_back).click { finish() }
        findViewById<RecyclerView>(R.id.recycler_floor).layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.recycler_floor).addItemDecoration(itemDecoration)
        adapter = SiteFloorAdapter().apply {
            setOnItemChildClickListener { _, view, position ->
                when (view.id) {
                    R.id.tv_action -> {
                        if (listMode == MODE_DEFAULT) {
                            var intent = Intent(this@SiteFloorManageActivity, SiteFloorMapListActivity::class.java)
                            intent.putExtra("SITE", site)
                            intent.putExtra("buildingId", buildingInfo.uuid)
                            // FLOOR_NUM carries the zero-based row position.
                            intent.putExtra("FLOOR_NUM", position)
                            startActivity(intent)
                        } else if (listMode == MODE_DELELT) {
                            // Delete only removes the row from adapter data, which is floorsCopy
                            // in this mode; nothing is saved until Done.
                            tryCatch {
                                data.removeAt(position)
                                notifyItemRemoved(position)
                            }
                        }
                    }
                    R.id.tv_elevator_area -> {
                        // A floor without maps ignores taps. Status 2 opens the elevator setting
                        // dialog for the floor's first map, and status 1 shows a mismatch tip.
                        val floor = adapter.data[position]
                        if (floor.mapList.isNullOrEmpty()) {
                            return@setOnItemChildClickListener
                        }
                        floor.floorInfo?.also {
                            if (it.elevatorBindStatus == 2) {
                                ElevatorSettingDialog(this@SiteFloorManageActivity)
                                        .initData(site.uuid, floor.mapList.first().mapId).show()
                            }
                            if (it.elevatorBindStatus == 1) {
                                CommonTextTipsDialog(this@SiteFloorManageActivity)
                                        .titleIconId(R.drawable.icon_warning)
                                        .singleButton(true)
                                        .content(getString(R.string.elevator_not_match)).show()
                            }
                        }

                    }
                }
            }
        }
        adapter.bindToRecyclerView(findViewById(R.id.recycler_floor))

        // Only up and down dragging is enabled, with swipe directions set to 0. Long-press drag
        // turns on only in reorder mode.
        ItemTouchHelper(object : ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0) {
            override fun isLongPressDragEnabled(): Boolean = listMode == MODE_REORDER

            override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
                // The list is swapped one step at a time as the row passes each neighbour, so
                // dragging row 0 to row 3 performs swaps 0↔1, 1↔2 and 2↔3.
                Collections.swap(adapter.data, viewHolder.adapterPosition, target.adapterPosition)
                adapter.notifyItemMoved(viewHolder.adapterPosition, target.adapterPosition)
                return true
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            }

            override fun onChildDraw(c: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean) {
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
                if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                    // The drag background shows while the row is held and is cleared when it is
                    // released.
                    viewHolder.itemView.background = if (isCurrentlyActive) DragDrawable() else null
                }
            }
        }).attachToRecyclerView(findViewById(R.id.recycler_floor))

        findViewById<GsButton>(R.id.btn_done).click {
            // Delete and reorder change floor positions, so a confirmation comes before saving. A
            // rename saves directly and leaves rename mode only when saveAllData reports true.
            if (listMode == MODE_DELELT || listMode == MODE_REORDER) {
                CommonTextTipsDialog(this)
                        .content(getString(R.string.rebinding_end_points))
                        .onConfirmButtonClicked {
                            commit(saveAllData(adapter.data)) {
                                setListMode(MODE_DEFAULT)
                                dismiss()
                            }
                        }.show()
            } else {
                commit(saveAllData(adapter.data)) {
                    if (it) setListMode(MODE_DEFAULT)
                }
            }
        }
        findViewById<GsButton>(R.id.btn_delete).click { setListMode(MODE_DELELT) }
        findViewById<GsButton>(R.id.btn_rename).click { setListMode(MODE_EDIT) }
        findViewById<GsButton>(R.id.btn_reorder).click { setListMode(MODE_REORDER) }
        // The insert dialog gets the current list. A position equal to the size appends, and
        // anything larger is rejected with a toast.
        findViewById<GsButton>(R.id.btn_insert).click {
            val insertDialog = SiteInsertFloorDialog(this, adapter.data)
            insertDialog.sureClickListener = { bean, position ->
                if (position > adapter.data.size) {
                    infoToast(getString(R.string.el_insert_floor_error))
                } else {
                    CommonTextTipsDialog(insertDialog.context)
                            .content(R.string.rebinding_end_points)
                            .onConfirmButtonClicked {
                                val type: Type = TypeFactory.creteType(List::class.java, SiteFloor::class.java)
                                // The new floor is added to a JSON copy, so the displayed list
                                // stays unchanged unless the save is confirmed.
                                val newFloors = gson.fromJson<List<SiteFloor>>(adapter.data.toJson(), type).toMutableList()
                                newFloors.add(position, bean)
                                commit(saveAllData(newFloors)) {
                                    setListMode(MODE_DEFAULT)
                                    dismiss()
                                    insertDialog.dismiss()
                                }
                            }.show()
                }
            }
            insertDialog.show()
        }
        findViewById<GsButton>(R.id.btn_cancel).click { setListMode(MODE_DEFAULT) }

        // The bus key is the hash of "local_site_update". On each update the site is replaced, the
        // building info is re-synced and the floor info is fetched again.
        commit(RxBus.toListener("local_site_update".hashCode(), Site::class.java)) {
            site = it
            syncBuildingInfo(site)
            presenter.fetchFloorsInfo(site.uuid, buildingInfo)
        }
        presenter.fetchFloorsInfo(site.uuid, buildingInfo)
    }

    /**
     * Floor objects passed in are renumbered in place; the Site itself is changed only through its
     * JSON copy. first throws if the copy has no building with the current uuid.
     */
    private fun saveAllData(floors: List<SiteFloor>): Observable<Boolean> {
        var siteCopy = site.toJson().toBean(Site::class.java)!!
        val buildingCopy = siteCopy.buildings.first { it.uuid == buildingInfo.uuid }
        // Sequence numbers become 1-based list positions, e.g. floors [B1, 1F, 2F] get 1, 2 and 3.
        floors.forEachIndexed { index, siteFloor -> siteFloor.sequenceNum = index + 1 }
        buildingCopy.floorNum = floors.size
        buildingCopy.floors = floors.toMutableList()

        // Labels must be unique: [1F, 2F, 2F] has 2 distinct labels against 3 floors, so a toast
        // is shown and false is returned without saving.
        if (floors.distinctBy { it.displayLabel }.size != buildingCopy.floorNum) {
            infoToast(getString(R.string.el_tips_duplicate_floor_name))
            return Observable.just(false)
        }

        // Endpoints keep their sequence number, so after a reorder or delete each one points at
        // whatever floor now holds that position. With 3 floors, an endpoint at 4 is dropped, and
        // one at 2 whose floor has maps [A, B] gets mapId A.
        buildingCopy.passages.forEach { passage ->
            passage.subPassages.forEach {
                // sequence numbers are 1-based positions in the floor list
                val tempEnd = it.endpoints.filter { it.sequenceNum <= floors.size && buildingCopy.floors[it.sequenceNum - 1].mapList.isNotEmpty() }
                tempEnd.forEach { it.mapId = floors[it.sequenceNum - 1].mapList.first().mapId }
                it.endpoints = tempEnd.toMutableList()
                // A sub-passage left with no endpoints clears the whole passage's subPassages
                // list.
                if (it.endpoints.isNullOrEmpty()) {
                    passage.subPassages = ArrayList()
                }
            }
        }
        // After the presenter's update emits, the result becomes true, and the adapter is
        // refreshed on the main thread with the saved floors.
        return presenter.updateLocalSite(siteCopy).map { true }.doOnNextMainThread {
            updateFloorsInfo(emptyList(), buildingCopy.floors)
        }
    }

    /**
     * FloorInfo list from the latest fetch, reused by setListMode when it rebuilds the copy.
     */
    private var floorsInfo = emptyList<FloorInfo>()

    /**
     * A floor takes the first FloorInfo whose floorName and floorSeq both match. A floor with no
     * match keeps its previous floorInfo, and the given list then becomes the adapter's data.
     */
    override fun updateFloorsInfo(floorsInfo: List<FloorInfo>, floorsSite: List<SiteFloor>) {
        this.floorsInfo = floorsInfo
        floorsSite.forEach { siteFloor ->
            floorsInfo.firstOrNull { info -> info.floorName == siteFloor.displayLabel && info.floorSeq == siteFloor.sequenceNum }?.also {
                siteFloor.floorInfo = it
            }

        }
        adapter.setNewData(floorsSite)
    }
}
