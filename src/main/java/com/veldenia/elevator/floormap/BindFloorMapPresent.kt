/*
 * Loads the map list into a single-choice list, preselects the map whose name matches the SDK's
 * current map and previews it, then previews whichever row the user taps. The adapter is created
 * in initAdapter and filled in start's callback, so initAdapter must run before that callback or
 * the lateinit access throws. deployEvent counts bound floors across all buildings and posts a
 * flag.
 */
package com.veldenia.elevator.floormap

import android.view.View
import android.widget.CheckedTextView
import androidx.recyclerview.widget.RecyclerView
import com.veldenia.commonutillib.base.mvp.PresenterDelegate
import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.ui.adapter.CommonAdapter
import com.veldenia.commonutillib.ui.adapter.GsViewHolder
import com.veldenia.commonutillib.util.DeployModePostman
import com.veldenia.elevator.R
import com.veldenia.gsdatalib.GsSDK
import com.veldenia.gsdatalib.http.Api
import com.veldenia.gsservicesdkgenerate.Floor
import com.veldenia.gsservicesdkgenerate.MapDataInfo

class BindFloorMapPresent : PresenterDelegate<BindFloorMapContract.View>(), BindFloorMapContract.Present {

    /**
     * Index of the checked row, shared by start and the row click handler; it stays 0 when no name
     * matches, so the first map is previewed.
     */
    var curPosition = 0
    private lateinit var adapter: CommonAdapter<MapDataInfo>
    override fun start() {
        Api.maps().rxData()
                .loadingDialog()
                .bindOnDestroy()
                .commit {
                    // An empty list leaves the adapter unchanged and previews nothing.
                    if (it.isEmpty()) {
                        return@commit
                    }
                    adapter.setItems(it)
                    // If several maps share the current name, the last one wins because later
                    // matches overwrite curPosition.
                    it.forEachIndexed { index, mapDataInfo ->
                        if (mapDataInfo.name == GsSDK.getCurrentMapName()) {
                            curPosition = index
                        }
                    }
                    val curMap = adapter.items[curPosition]
                    view.previewMap(curMap)
                }
    }

    override fun initAdapter(): RecyclerView.Adapter<out RecyclerView.ViewHolder> {

        adapter = object : CommonAdapter<MapDataInfo>(R.layout.item_bind_floor_map_name) {
            override fun convert(holder: GsViewHolder, bean: MapDataInfo) {
                holder.getView<CheckedTextView>(R.id.stv_map_name).run {
                    text = bean.name
                    // Exactly the row at curPosition shows as checked.
                    isChecked = holder.currentPosition == curPosition
                    holder.setOnClickListener(R.id.stv_map_name, View.OnClickListener {
                        curPosition = holder.currentPosition
                        // Rebinding every row lets the previously checked row clear its check.
                        notifyDataSetChanged()
                        view.previewMap(bean)
                    })
                }
            }
        }

        return adapter
    }

    override fun deployEvent(data: Any) {
        Api.getBuildings().rxData().map {
                    // Floors from every building are merged before counting.
                    var floors = ArrayList<Floor>()
                    it.forEach {
                        floors.addAll(it.floors)
                    }
                    // number of floors that have a map bound
                    floors.count {
                        !it.mapName.isNullOrEmpty()
                    }
                }.commit {
                    // Posts true only for two or more bound floors, so one bound floor gives
                    // false.
                    DeployModePostman.post("bind_floor_map", it > 1)
                }
    }
}
