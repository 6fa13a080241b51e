/*
 * Shows one site map from a list of maps, either as a preview of the single map whose id came in
 * the intent, or as a picker of maps that can be added to a floor. initView reads the intent
 * extras, wires the dropdown and close controls and starts the presenter. bindMapList receives the
 * maps, filters them by mode, and then initMapList loads the first one and builds the dropdown.
 * Choosing an entry reloads the map, its name and its creation time. It also updates currentMap,
 * which addMap sends to the floor map list screen.
 */
package com.veldenia.elevator.site.manage.floor.addorpreviewmap

import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.veldenia.commonutillib.base.mvp.BaseActivity
import com.veldenia.commonutillib.base.mvp.Presenter
import com.veldenia.commonutillib.ui.view.SelectedPopupWindow
import com.veldenia.commonutillib.ui.view.SystemBarView
import com.veldenia.commonutillib.util.click
import com.veldenia.commonutillib.util.pt2pxInt
import com.veldenia.elevator.R
import com.veldenia.elevator.site.manage.floor.maplist.SiteFloorMapListActivity
import com.veldenia.gsservicesdkgenerate.MapDataInfo
import com.veldenia.gsservicesdkgenerate.SiteFloorMapListBean
import com.veldenia.gsview.base.GsMap

@Presenter(SiteAddOrPreviewMapPresenterImpl::class)
class SiteAddOrPreviewMapActivity : BaseActivity<SiteAddOrPreviewMapContract.SiteAddOrPreviewMapPresenter>(),
    SiteAddOrPreviewMapContract.SiteAddOrPreviewMapView {
    /**
     * A non-null value selects preview mode in bindMapList; null selects add mode.
     */
    private var previewMapId: String? = null //预览传递的地图id
    /**
     * In add mode, maps with these ids are left out of the picker; an empty array leaves every map
     * in.
     */
    private var currentMaps: Array<String> = arrayOf() //当前楼层地图 id

    private var mapInfoList: MutableList<MapDataInfo> = mutableListOf()
    private var currentMap: SiteFloorMapListBean? = null

    /**
     * Stays null until initMapList runs with a non-empty list, so until then the selector click
     * does nothing.
     */
    private var pop: SelectedPopupWindow<MapDataInfo>? = null

    override fun initView() {
        previewMapId = intent.getStringExtra("PREVIEW_MAP_ID")
        currentMaps = intent.getStringArrayExtra("CURRENT_MAP_IDS") ?: arrayOf()
        // The back icon is hidden; the close image below is the only exit control shown.
        findViewById<SystemBarView>(R.id.system_bar_style).findViewById<View>(R.id.iv_systembar_back).visibility =
            View.GONE
        findViewById<LinearLayout>(R.id.map_selected).click {
            pop?.pop?.let {
                if (it.isShowing) {
                    it.dismiss()
                } else {
                    // The arrow turns while the dropdown is open; the dismiss listener set in
                    // initMapList turns it back to 0.
                    findViewById<ImageView>(R.id.img_arrow).rotation = 180F
                    it.showAsDropDown(findViewById(R.id.map_selected), 0, 11F.pt2pxInt(), Gravity.BOTTOM)
                }
            }
        }
        findViewById<AppCompatImageView>(R.id.img_close).click {
            finish()
        }

        presenter.start()
    }

    fun addMap(view: View) {
        currentMap?.let {
            intent = Intent(this, SiteFloorMapListActivity::class.java)
            intent.putExtra("FLOOR_MAP", it)
            // With CLEAR_TOP, if the list activity is already in the task, the activities above
            // it, this one included, are finished.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(intent)
        }
    }

    override fun bindMapList(maps: List<MapDataInfo>) {
        mapInfoList.clear()
        mapInfoList.addAll(maps)
        //预览
        if (null != previewMapId) {
            // Preview keeps only the map whose id matches; with no match the list is empty and
            // no map is loaded.
            mapInfoList = maps.filter {
                it.id == previewMapId
            }.toMutableList()
        } else {//新增地图
            findViewById<AppCompatImageView>(R.id.iv_add).visibility = View.VISIBLE
            // Example: maps A, B and C with currentMaps [B] leave A and C; with no current ids the
            // full copy made above is kept.
            if (currentMaps.isNotEmpty()) {
                mapInfoList = maps.filter {
                    !currentMaps.contains(it.id)
                }.toMutableList()
            }
        }
        initMapList()
    }

    private fun initMapList() {
        if (mapInfoList.isEmpty()) return
        loadMap(mapInfoList.first())
        // The popup is as wide as the selector row and 430pt tall in pixels, and it starts with
        // the first map selected.
        pop = MapInfoSelectPopWindow(this, findViewById<LinearLayout>(R.id.map_selected).width, 430F.pt2pxInt())
            .setItems(mapInfoList)
            .setSelected(mapInfoList.first())
            .setOnDismissListener {
                findViewById<ImageView>(R.id.img_arrow).rotation = 0F
            }
            .setOnItemClickListener { item, popupWindow ->
                loadMap(item)
                popupWindow.dismiss()
            }
    }

    private fun loadMap(item: MapDataInfo){
        // Keeps only the id and name of the shown map, which is what addMap sends on.
        currentMap = SiteFloorMapListBean(item.id, item.name)
        loadMapView(item.name)
        mapCreateTime(item.createdAt)
    }

    private fun loadMapView(mapName: String) {
        // Matching is by name, so if two maps share a name the first one is selected, as in
        // itemSame.
        pop?.setSelected(mapInfoList.find { it.name == mapName })
        findViewById<GsMap>(R.id.gs_map)
            .setMap(mapName)
            .loadingDialog()
            .commit {
                // The name label changes only in the commit callback, not when loading starts.
                findViewById<TextView>(R.id.tv_map_name).text = mapName
            }
    }

    private fun mapCreateTime(createTime: String?) {
        findViewById<TextView>(R.id.tv_create_time).text =
            "${getString(R.string.easy_map_create_time)} ${createTime ?: ""}"
    }

    /**
     * Labels and compares entries by map name rather than id.
     */
    class MapInfoSelectPopWindow(context: Context,width:Int,height:Int) :
        SelectedPopupWindow<MapDataInfo>(context,width,height) {

        override fun getName(item: MapDataInfo): String {
            return item.name
        }

        override fun itemSame(selected: MapDataInfo?, item: MapDataInfo): Boolean {
            return selected?.name == item.name
        }
    }

    override fun getLayoutID(): Int {
        return R.layout.el_map_preview
    }

    override fun getDefaulltLayoutStyle(): Boolean {
        return false
    }

}
