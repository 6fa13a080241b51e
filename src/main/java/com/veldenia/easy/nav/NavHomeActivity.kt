/*
 * Screen for starting navigation to a home position. The presenter fills availablePositionList and
 * the current map's other positions. The home button either navigates straight to a lone point or
 * opens a dialog grouped by map. chooseMap hands the list to a preview screen over RxBus. A map
 * chosen there comes back over the bus and sets mapName and mapChanged, so onResume asks the
 * presenter for that map's other positions. These show in a horizontal list whose taps also go
 * through presenter.nav2Point.
 */
package com.veldenia.easy.nav

import android.content.Intent
import android.transition.TransitionManager
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.veldenia.commonutillib.base.mvp.BaseActivity
import com.veldenia.commonutillib.base.mvp.Presenter
import com.veldenia.commonutillib.rx.RxBus
import com.veldenia.commonutillib.ui.view.visible
import com.veldenia.commonutillib.util.infoToast
import com.veldenia.gsdatalib.GsSDK
import com.veldenia.easy.R
import com.veldenia.gsservicesdkgenerate.AvailablePositionsData
import com.veldenia.gsservicesdkgenerate.PositionList
import kotlinx.android.synthetic.main.nav_home.*

@Presenter(NavHomePresenterImpl::class)
class NavHomeActivity : BaseActivity<NavHomeContract.Presenter>(), NavHomeContract.View {
    // The initializer sets the backing field without running the setter, so tvMapName is only
    // refreshed on later assignments, such as from the map-selected listener.
    override var mapName: String = GsSDK.getCurrentMapName()
        set(value) {
            field = value
            tvMapName.text = mapName
        }

    override var availablePositionList: ArrayList<AvailablePositionsData> = ArrayList(0)

    override fun getLayoutID() = R.layout.nav_home

    fun navHome(view: View) {
        if (availablePositionList.isEmpty()) {
            infoToast(getString(R.string.easy_nav_home_tips_no_available_position))
            return
        }
        // The dialog is skipped only for one map holding exactly one point; one map with two
        // points still opens it.
        if (availablePositionList.size == 1 && availablePositionList.first().points.size == 1) {
            presenter.nav2Point(availablePositionList.first().mapName, availablePositionList.first().points.first())
        } else {
            // One header section per map, followed by that map's points
            SelectNavPointDialog(this, availablePositionList.map {
                // For map A with points p1 and p2 and map B with p3, this builds [header A, p1,
                // p2, header B, p3].
                it.points.map { p ->
                    Section(false, it.mapName).apply {
                        t = p
                    }
                }.toMutableList().apply {
                    add(0, Section(true, it.mapName))
                }
            }.flatten() as ArrayList<Section>,
                presenter::nav2Point
            ).show()
        }
    }

    fun chooseMap(view: View) {
        if (availablePositionList.isEmpty()) {
            infoToast(getString(R.string.easy_nav_home_tips_no_available_position))
            return
        }
        // The list is posted before the preview activity is started, and the current mapName goes
        // along as an extra.
        RxBus.postStick(RX_BUS_POSITION_DATA, availablePositionList)
        val intent = Intent(this, NavHomeMapPreviewActivity::class.java)
        intent.putExtra(CONTENT_EXTRA_MAP_NAME, mapName)
        startActivity(intent)
    }

    override fun initView() {
        setTitle(getString(R.string.easy_nav_home))
        recyclerNavHome.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        recyclerNavHome.adapter = adapter
        presenter.start()
        RxBus.toListener<String>(RX_BUS_ON_MAP_SELECTED)
            .commit {
                mapName = it
                // The reload is not done here but deferred to onResume through this flag.
                mapChanged = true
            }
        RxBus.toListener<String>(RX_BUS_NAV_HOME_REENTER)
            .commit {
                finish()
            }
    }

    override fun onResume() {
        super.onResume()
        // The flag is cleared before the request, so a later resume without a new selection does
        // not reload the same map.
        if (mapChanged) {
            mapChanged = false
            presenter.getOtherPositions(mapName)
        }
    }

    override fun updateOtherPositions(data: List<PositionList>) {
        adapter.setNewData(data)
        // This runs on the next animation frame so the delayed transition animates the visibility
        // change, which follows whether data is empty.
        rootView.postOnAnimation {
            TransitionManager.beginDelayedTransition(rootView as ViewGroup)
            llOtherPoints.visibility = visible(data.isNotEmpty())
        }
    }

    // Created lazily on first use in initView; a tapped item is navigated to within the current
    // mapName.
    private val adapter: BaseQuickAdapter<PositionList, BaseViewHolder> by lazy {
        object : BaseQuickAdapter<PositionList, BaseViewHolder>(R.layout.item_nav_home_other_positions, emptyList()) {
            override fun convert(helper: BaseViewHolder, item: PositionList) {
                helper.setText(R.id.tvPointName, item.name)
            }
        }.apply {
            setOnItemClickListener { adapter, view, position ->
                presenter.nav2Point(mapName, adapter.getItem(position) as PositionList)
            }
            openLoadAnimation()
        }
    }

    // Set by the map-selected listener and consumed in onResume.
    private var mapChanged = false
}
