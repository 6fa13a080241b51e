/*
 * Lists the available maps and previews the selected one in the map view. The list arrives as a
 * sticky RxBus event, and the map named by the "map_name" intent extra is preselected. Setting
 * selectedIndex refreshes the row highlight and reloads the map with its point layers. On back, a
 * changed choice is posted on RxBus before the screen finishes, and a "NAV_HOME_REENTER" event
 * also finishes it.
 */
package com.veldenia.easy.nav

import android.annotation.SuppressLint
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.veldenia.commonutillib.base.mvp.BaseActivity
import com.veldenia.commonutillib.base.mvp.Presenter
import com.veldenia.commonutillib.rx.RxBus
import com.veldenia.commonutillib.util.click
import com.veldenia.commonutillib.util.tryCatch
import com.veldenia.easy.R
import com.veldenia.gsdatalib.GsSDK
import com.veldenia.gsservicesdkgenerate.AvailablePositionsData
import com.veldenia.gsview.base.GsMap
import kotlinx.android.synthetic.main.nav_home_map_preview.*

@Presenter(NavHomeMapPreviewPresenterImpl::class)
class NavHomeMapPreviewActivity : BaseActivity<NavHomeMapPreviewContract.Presenter>(),
    NavHomeMapPreviewContract.View {

    var preMapName: String = ""
    // Repeated values are ignored. An index with no entry, such as NO_POSITION or any index into
    // an empty list, only redraws the rows and leaves the map untouched.
    var selectedIndex: Int = RecyclerView.NO_POSITION
        set(value) {
            if (field == value) return
            field = value
            adapter.notifyDataSetChanged()
            val currentItem = availablePositionList.getOrNull(field) ?: return
            updateMapView(currentItem)
        }

    override fun getLayoutID(): Int = R.layout.nav_home_map_preview

    override var availablePositionList: ArrayList<AvailablePositionsData> = arrayListOf()

    // The adapter holds availablePositionList itself, so the list must be changed in place, as
    // initView does, for the rows to follow.
    private val adapter: BaseQuickAdapter<AvailablePositionsData, BaseViewHolder> by lazy {
        object :
            BaseQuickAdapter<AvailablePositionsData, BaseViewHolder>(
                R.layout.item_nav_home_map_preview,
                availablePositionList
            ) {
            override fun convert(helper: BaseViewHolder, item: AvailablePositionsData) {
                val tvMapName = helper.getView<TextView>(R.id.tvMapName)
                // Selection state and background both come from comparing this row's position with
                // selectedIndex. A background resource of 0 clears the highlight on unselected
                // rows.
                tvMapName.isSelected = helper.adapterPosition == selectedIndex
                helper.setText(R.id.tvMapName, item.mapName)
                    .setBackgroundRes(
                        R.id.tvMapName,
                        if (helper.adapterPosition == selectedIndex) R.drawable.easy_nav_home_preview_map_preview_map_selected else 0
                    )
            }
        }.apply {
            setOnItemClickListener { adapter, view, position ->
                selectedIndex = position
            }
        }
    }

    override fun initView() {
        setTitle(getString(R.string.easy_nav_home_preview_map_title))
        recycler.layoutManager = LinearLayoutManager(this, OrientationHelper.VERTICAL, false)
        recycler.adapter = adapter
        preMapName = intent.getStringExtra("map_name").orEmpty()
        RxBus.toListenerStick<ArrayList<AvailablePositionsData>>(
            "POSITION_DATA_NavHomeActivity".hashCode()
        )
            .commit {
                availablePositionList.clear()
                availablePositionList.addAll(it)
                // Preselect the map that was passed in, falling back to the first entry
                selectedIndex = availablePositionList.indexOfFirst {
                    it.mapName == preMapName
                }.coerceAtLeast(0)
            }
        backView.click {
            tryCatch {
                // The selection is posted only when it differs from the map passed in. Indexing
                // throws if the list is empty.
                if (preMapName != availablePositionList[selectedIndex].mapName) {
                    RxBus.post(
                        "ON_MAP_SELECTED_NavHomeActivity",
                        availablePositionList[selectedIndex].mapName
                    )
                }
            }
            // finish is queued on backView, so it runs after this click handler returns.
            backView.post {
                finish()
            }
        }

        RxBus.toListener<String>("NAV_HOME_REENTER".hashCode(), String::class.java)
            .commit {
                finish()
            }
    }

    @SuppressLint("CheckResult")
    private fun updateMapView(data: AvailablePositionsData) {
        map.setMap(data.mapName)
            .doOnNext {
                // Any earlier dynamic data view is removed first. Current and laser data are added
                // only when this map is the SDK's current map.
                val view = it.hasView("TAG_DATA_DYNAMIC")
                if (view != null) {
                    it.removeGsView(view)
                }
                if (data.mapName == GsSDK.currentMapName) {
                    it.addCurrentDataView()
                    it.addLaserDataView()
                }
            }
            .flatMapIterable {
                // Point types are deduplicated, so types 1, 1, 2 give two addPointView calls.
                // isClear=false keeps the layers added before it.
                data.points.map {
                    it.type
                }.toHashSet()
            }
            .flatMap { type ->
                map.addPointView(type.toString(), isClear = false)
            }
            .commit {}
    }

}
