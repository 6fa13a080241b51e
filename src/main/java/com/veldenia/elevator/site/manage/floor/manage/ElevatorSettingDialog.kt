/*
 * This full-screen dialog lists every elevator of a site map with its bound area, lets the user
 * reassign areas, and posts the result. initData must set both ids before initView runs fetchData;
 * otherwise only a warning toast appears. fetchData builds one ElevatorSetting per elevator into
 * settings. AreaClickListener and the refresh icon then edit those objects in place, and each
 * adapter notification re-evaluates the confirm button. Confirm sends settings to the server.
 */
package com.veldenia.elevator.site.manage.floor.manage

import android.content.Context
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.ui.adapter.CommonAdapter
import com.veldenia.commonutillib.ui.dialog.CommonDialog
import com.veldenia.commonutillib.ui.view.GsButton
import com.veldenia.commonutillib.ui.view.SelectedPopupWindow
import com.veldenia.commonutillib.util.click
import com.veldenia.commonutillib.util.warnToast
import com.veldenia.elevator.R
import com.veldenia.gsdatalib.http.Api
import com.veldenia.gsservicesdkgenerate.BindElevatorAreaPost
import com.veldenia.gsservicesdkgenerate.ElevatorArea
import com.veldenia.gsservicesdkgenerate.ElevatorSetting

import io.reactivex.rxkotlin.zipWith

class ElevatorSettingDialog(context: Context) : CommonDialog<ElevatorSettingDialog>(context) {

    private var adapter: CommonAdapter<ElevatorSetting>? = null
    override fun getLayoutId(): Int = R.layout.dialog_elevator_setting
    private lateinit var btn_dialog_tips_sure: GsButton

    private var mapId = ""
    private var siteId = ""
    /**
     * fetchData replaces this list, and setData then hands it to the adapter. After that, rows are
     * edited in place rather than replaced.
     */
    var settings: MutableList<ElevatorSetting> = ArrayList()
    var elevatorAreas: List<ElevatorArea> = emptyList()

    fun initData(siteId: String, mapId: String): ElevatorSettingDialog {
        this.siteId = siteId
        this.mapId = mapId
        return this
    }

    private fun fetchData() {
        if (mapId.isNotEmpty() && siteId.isNotEmpty()) {
            val map = hashMapOf<String, String?>("mapId" to mapId, "siteId" to siteId)
            val areas = Api.fetchElevatorAreas(map).rxData()
            val elevators = Api.fetchElevators(map).rxData()
            // zipWith waits for both requests and pairs them: first holds the areas and second
            // holds the elevators.
            loadingDialog(areas.zipWith(elevators)).bindOnDestroy().commit {
                elevatorAreas = it.first
                settings = ArrayList()
                // An area belongs to an elevator when its elevatorInfo elevatorId matches. For
                // example, elevator E1 plus an area whose elevatorInfo has elevatorId E1 yields a
                // row binding E1 to that area. If several areas match, find keeps the first.
                it.second.forEach { elevator ->
                    // Elevators without a bound area get an empty placeholder area
                    val area = elevatorAreas.find { t -> t.elevatorInfo?.elevatorId == elevator.elevatorId }
                        ?: ElevatorArea("", "")
                    settings.add(
                        ElevatorSetting(
                            elevatorName = elevator.elevatorName,
                            elevatorId = elevator.elevatorId,
                            areaName = area.areaName,
                            areaId = area.areaId
                        )
                    )
                }
                // The notification fires the observer's onChanged, so confirm reflects the freshly
                // loaded bindings.
                setData(settings)
            }
        } else {
            warnToast("mapId or siteId is empty")
        }
    }

    /**
     * The adapter is null until initView creates it, so before then this call does nothing.
     */
    private fun setData(settings: List<ElevatorSetting>): ElevatorSettingDialog {
        adapter?.setItems(settings)
        adapter?.notifyDataSetChanged()
        return this
    }

    override fun initView() {
        super.initView()
        btn_dialog_tips_sure = findViewById(R.id.btn_dialog_tips_sure)
        widthScale(1.0f)
        heightScale(1.0f)
        // Refresh only clears every binding locally; it does not refetch. The following
        // notification then disables confirm whenever there is at least one row.
        findViewById<ImageView>(R.id.iv_refresh).click {
            settings.forEach {
                it.areaId = ""
                it.areaName = ""
            }
            adapter?.notifyDataSetChanged()
        }
        val tvElevatorSettings = findViewById<RecyclerView>(R.id.rv_elevator_settings)
        // The adapter starts with the initial empty list; fetchData later swaps in the loaded
        // rows.
        adapter = SettingAdapter(this, R.layout.item_elevator_setting).apply {
            setItems(settings)
        }
        tvElevatorSettings.adapter = adapter

        adapter?.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                super.onChanged()
                // Confirm is only possible once every elevator has an area
                btn_dialog_tips_sure.isEnabled = !settings.map { it.areaName }.toSet().contains("")
            }
        })

        // A single popup is shared by all rows; AreaClickListener resets its items, selection and
        // click handler on each click.
        pop = object : SelectedPopupWindow<ElevatorArea>(context, 0, -2) {
            override fun getName(item: ElevatorArea): String = item.areaName
            override fun itemSame(selected: ElevatorArea?, item: ElevatorArea): Boolean =
                selected == item
        }

        // This runs after the observer and popup exist, so the first load updates confirm and rows
        // can open the popup.
        fetchData()

        onConfirmButtonClicked {
            // The dialog closes only in the success callback, after the bindings are posted.
            loadingDialog(Api.updateElevatorAreasBindInfo(getPostData()).rxData()).commit {
                dismiss()
            }
        }

    }

    fun getPostData(): BindElevatorAreaPost {
        return BindElevatorAreaPost(
            siteId = siteId,
            mapId = mapId,
        ).apply {
            // The bound areas are the dialog's current settings list.
            this.bindAreas = settings
        }
    }

    /**
     * Created in initView; AreaClickListener reaches it through the adapter's dialog.
     */
    internal lateinit var pop: SelectedPopupWindow<ElevatorArea>
}
