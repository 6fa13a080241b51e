/*
 * Lists the maps of one floor of a site's building and lets the user preview or delete them, or
 * add one when the list is empty. The site is saved when the screen closes. initView reads the
 * site and floor index from the intent and binds that floor's mapList to the adapter. A map chosen
 * in SiteAddOrPreviewMapActivity comes back through onNewIntent and is appended. finish() then
 * either warns and leaves without saving, or saves through the presenter.
 */
package com.veldenia.elevator.site.manage.floor.maplist

import android.content.Intent
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.veldenia.commonutillib.base.mvp.Presenter
import com.veldenia.commonutillib.util.getString
import com.veldenia.commonutillib.util.infoToast
import com.veldenia.commonutillib.util.successToast
import com.veldenia.commonutillib.util.warnToast
import com.veldenia.elevator.R
import com.veldenia.elevator.site.building.BuildingBaseActivity
import com.veldenia.elevator.site.manage.floor.addorpreviewmap.SiteAddOrPreviewMapActivity
import com.veldenia.gsservicesdkgenerate.Site
import com.veldenia.gsservicesdkgenerate.SiteFloorMapListBean

import kotlinx.android.synthetic.main.el_layout_floor_map_list.*

const val INTENT_CURRENT_MAP_IDS = "CURRENT_MAP_IDS"
const val INTENT_PREVIEW_MAP_ID = "PREVIEW_MAP_ID"
const val INTENT_SITE_FLOOR_MAP = "FLOOR_MAP"

@Presenter(SiteFloorMapListPresenterImpl::class)
class SiteFloorMapListActivity :
        BuildingBaseActivity<SiteFloorMapListContract.SiteFloorMapListPresenter>(),
        SiteFloorMapListContract.SiteFloorMapListView {

    /**
     * Set in initView and read again in finish, so reaching finish before initView throws on the
     * lateinit access.
     */
    private lateinit var site: Site

    /**
     * One-based floor number (FLOOR_NUM plus one), matched against passage endpoints in finish;
     * the zero-based FLOOR_NUM indexes floors instead.
     */
    private var sequenceNum: Int = 0

    private val adapter = MapListAdapter()

    override fun getLayoutID(): Int = R.layout.el_layout_floor_map_list

    override fun initView() {
        setTitle(getString(R.string.el_site_floor_map))

        site = intent.getParcelableExtra<Site>("SITE")

        syncBuildingInfo(site)

        // This local shadows the field and stays zero-based: with FLOOR_NUM 2, floors[2] is shown
        // while the field becomes 3.
        val sequenceNum = intent.getIntExtra("FLOOR_NUM", 0)

        this.sequenceNum = sequenceNum + 1

        recycler_map.layoutManager = LinearLayoutManager(this)
        recycler_map.addItemDecoration(
                DividerItemDecoration(
                        this,
                        DividerItemDecoration.VERTICAL
                ).apply {
                    // The !! throws if the divider drawable cannot be loaded.
                    setDrawable(
                            ContextCompat.getDrawable(
                                    this@SiteFloorMapListActivity,
                                    R.drawable.el_recycler_divider_floor_manage
                            )!!
                    )
                }
        )
        // Only iv_preview and iv_delete report clicks here, as registered in convert.
        adapter.setOnItemChildClickListener { adapter, view, pos ->
            when (view.id) {
                // Removes the row from the adapter's data only; nothing is saved until finish.
                R.id.iv_delete -> adapter.remove(pos)
                R.id.iv_preview -> Intent(this, SiteAddOrPreviewMapActivity::class.java).apply {
                    putExtra(
                            INTENT_PREVIEW_MAP_ID,
                            (adapter.data[pos] as SiteFloorMapListBean).mapId
                    )
                    startActivity(this)
                }
            }
        }
        adapter.bindToRecyclerView(recycler_map)
        // Throws if FLOOR_NUM is outside the floors list.
        adapter.setNewData(buildingInfo.floors[sequenceNum].mapList)
    }

    /**
     * Binds each map's displayLabel and registers the preview and delete buttons for child clicks.
     */
    class MapListAdapter : BaseQuickAdapter<SiteFloorMapListBean, BaseViewHolder>(
            R.layout.el_item_site_floor_map_list
    ) {
        override fun convert(helper: BaseViewHolder, item: SiteFloorMapListBean) {
            helper.setText(R.id.tv_label, item.displayLabel)
                    .addOnClickListener(R.id.iv_preview)
                    .addOnClickListener(R.id.iv_delete)
        }
    }

    /**
     * Allows at most one map: with one or more present it only shows a toast, otherwise it opens
     * the add screen passing the current map ids.
     */
    fun addMap(view: View) {
        if (adapter.data.size >= 1) {
            getString(R.string.el_floor_map_max).infoToast()
            return
        }
        Intent(this, SiteAddOrPreviewMapActivity::class.java).apply {
            putExtra(INTENT_CURRENT_MAP_IDS, adapter.data.map { it.mapId }.toTypedArray())
            startActivity(this)
        }
    }

    /**
     * A map sent back under INTENT_SITE_FLOOR_MAP is appended; an intent without it changes
     * nothing.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.getParcelableExtra<SiteFloorMapListBean>(INTENT_SITE_FLOOR_MAP)?.let {
            adapter.addData(it)
        }
    }

    override fun finish() {
        // A floor used by a passage endpoint must keep a map; otherwise leave without saving
        val hasEndpoint =
            buildingInfo.passages.any { passage ->
                passage.subPassages.any { subPassage ->
                    subPassage.endpoints.any { it.sequenceNum == sequenceNum }
                }
            }
        if (hasEndpoint && adapter.data.count() == 0) {
            getString(R.string.delete_floor_bind_map).warnToast()
            super.finish()
        } else {
            // The screen closes on both paths; only the first callback shows the success toast.
            getPresenter().saveSite(site).commitWithError({
                R.string.el_site_local_site_update_success.getString().successToast()
                super.finish()
            }) {
                super.finish()
            }
        }
    }
}
