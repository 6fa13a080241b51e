/*
 * Shows the robot's maps as a two-column grid of thumbnails and lets the user search, sort,
 * create, rename, delete, re-scene, edit, expand or separate them. On each resume, loadMaps fills
 * originMapListData from presenter.maps(), and updateList derives the shown list from it.
 * updateList applies the search string and writes the count text, then passes the list to
 * adapter.setNewData. setNewData sorts the list by dataSort and calls updateView to switch between
 * the grid, the empty state and the search header. Item actions call the presenter, patch
 * originMapListData or the item in place, then call updateList again. Some actions instead open
 * other screens through CC component calls.
 */
package com.veldenia.easy.maplist

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.billy.cc.core.component.CC
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.signature.ObjectKey
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.veldenia.commonutillib.base.GsCommSDK
import com.veldenia.commonutillib.base.mvp.BaseActivity
import com.veldenia.commonutillib.base.mvp.Presenter
import com.veldenia.commonutillib.base.tagInterface.WhiteTitleBar
import com.veldenia.commonutillib.http.BaseUrlReplaceInterceptor
import com.veldenia.commonutillib.ui.dialog.CommonTextTipsDialog
import com.veldenia.commonutillib.ui.view.GsButton
import com.veldenia.commonutillib.ui.view.SelectedPopupWindow
import com.veldenia.commonutillib.ui.view.rxClick
import com.veldenia.commonutillib.util.click
import com.veldenia.commonutillib.util.infoToast
import com.veldenia.commonutillib.util.pt2pxInt
import com.veldenia.commonutillib.util.successToast
import com.veldenia.easy.R
import com.veldenia.easy.dialog.MapListDialog
import com.veldenia.easy.mapedit.detail.MapDetailActivity
import com.veldenia.easy.maplist.search.MapListSearchActivity
import com.veldenia.gsdatalib.GsSDK
import com.veldenia.gsservicesdkgenerate.MapDataInfo

@Presenter(MapListPresenterImpl::class)
class MapListActivity : BaseActivity<MapListContract.MapListPresenter>(), MapListContract.MapListView,
    WhiteTitleBar {

    /**
     * Lazy because the adapter is an inner class that reads this activity's dataSort, presenter
     * and map list.
     */
    private val adapter by lazy { MapListAdapter() }

    /**
     * Empty means no filter. Only updateList writes it, so the last search survives reloads,
     * deletes and renames.
     */
    private var searchStr: String = ""

    /**
     * Master list from the presenter; search filtering never shrinks it. When no search is active,
     * this same object is handed to the adapter and sorted in place, so its own order follows
     * dataSort.
     */
    var originMapListData: MutableList<MapDataInfo> = mutableListOf()

    /**
     * Only the keys "name" and "createTime" are accepted. Re-setting the current key or passing
     * anything else is ignored, so a refresh (re-sort plus scroll to the current map) happens only
     * on a real change.
     */
    var dataSort = "name"
        set(value) {
            if (value == field) return
            if (value == "name" || value == "createTime") {
                field = value
                updateList()
            }
        }
    /**
     * Converts the tapped label back to a sort key; any label other than the by-name one maps to
     * "createTime".
     */
    private val sortPop: SelectedPopupWindow<String> by lazy {
        DataOrderPopWindow(this, 480.pt2pxInt(), 216.pt2pxInt())
            .setItems(
                listOf(
                    getString(R.string.easy_map_list_sort_by_name),
                    getString(R.string.easy_map_list_sort_by_create_time)
                )
            )
            .setSelected(getString(R.string.easy_map_list_sort_by_name))
            .setOnItemClickListener { item, popupWindow ->
                dataSort = if (item == getString(R.string.easy_map_list_sort_by_name)) "name" else "createTime"
                popupWindow.dismiss()
            }
    }

    /**
     * Spreads the outer margins and inner gaps so the columns stay the same width.
     */
    class GridSpaceItemDecoration(//列数
        private val mSpanCount: Int, //列间隔距离（列数>1的时候使用）
        private val mColumnSpacing: Int
    ) : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            val position = parent.getChildAdapterPosition(view)
            // Worked example with 2 columns and spacing s = 32: column 0 gets left 32 (forced) and
            // right 32 - 32/2 = 16. Column 1 gets left 32/2 = 16 and right 32 - 64/2 = 0, then
            // forced to 32. So both outer edges get 32 and the inner gap is 16 + 16 = 32. Integer
            // division applies, and top and bottom stay zero.
            val column = position % mSpanCount
            outRect.left = mColumnSpacing * column / mSpanCount
            outRect.right = mColumnSpacing - (column + 1) * mColumnSpacing / mSpanCount
            if (column == 0) {
                outRect.left = mColumnSpacing
            }
            if (column == mSpanCount - 1) {
                outRect.right = mColumnSpacing
            }
        }

    }


    override fun getLayoutID(): Int {
        return R.layout.easy_activity_map_list
    }

    /**
     * Rebuilds what the grid shows from originMapListData. Defaults keep the current search, sort
     * the result and scroll to the robot's current map.
     */
    private fun updateList(
        searchValue: String = searchStr,
        scrollToCurrent: Boolean = true,
        sort: Boolean = true
    ) {
        searchStr = searchValue
        // With no search the original list object is reused and the count shows the total.
        // Otherwise a case-sensitive substring filter produces a new list, and the text shows the
        // search term and the number of hits.
        val mapList = if (searchStr.isEmpty()) {
            findViewById<TextView>(R.id.tvMapsSize).text =
                getString(R.string.easy_map_list_map_size, originMapListData.size.toString())
            originMapListData
        } else {
            val list = originMapListData.filter {
                it.name.contains(searchStr)
            }
            findViewById<TextView>(R.id.tvMapsSize).text =
                getString(R.string.easy_map_list_search_result, searchStr, list.size.toString())
            list.toMutableList()
        }

        adapter.setNewData(mapList, sort)
        // Scrolling happens only without a search. It picks the last index whose name equals the
        // current map name, falling back to 0. For example, [A, B, C] with current map B scrolls
        // to index 1.
        if (scrollToCurrent && searchValue.isEmpty()) {
            val pos = mapList.mapIndexed { index, mapDataInfo -> mapDataInfo to index }
                .lastOrNull { it.first.name == GsSDK.currentMapName }?.second ?: 0
            findViewById<RecyclerView>(R.id.recycler).scrollToPosition(pos)
        }
    }

    /**
     * Runs after every adapter data change. Without a search, an empty list hides the top bar and
     * the grid, and shows the empty image, text and button. The action button becomes INVISIBLE,
     * so it keeps its layout space.
     */
    private fun updateView() {
        if (searchStr.isEmpty()) {
            findViewById<Group>(R.id.groupSearchBackground).visibility = View.GONE
            if (adapter.data.isEmpty()) {
                findViewById<Group>(R.id.groupTop).visibility = View.GONE
                actionButton.visibility = View.INVISIBLE
                findViewById<RecyclerView>(R.id.recycler).visibility = View.GONE
                findViewById<ImageView>(R.id.ivEmpty).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvEmpty).visibility = View.VISIBLE
                findViewById<GsButton>(R.id.btnEmpty).visibility = View.VISIBLE
            } else {
                findViewById<Group>(R.id.groupTop).visibility = View.VISIBLE
                actionButton.visibility = View.VISIBLE
                findViewById<RecyclerView>(R.id.recycler).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.ivEmpty).visibility = View.GONE
                findViewById<TextView>(R.id.tvEmpty).visibility = View.GONE
                findViewById<GsButton>(R.id.btnEmpty).visibility = View.GONE
            }
        } else {
            findViewById<Group>(R.id.groupSearchBackground).visibility = View.VISIBLE
            findViewById<Group>(R.id.groupTop).visibility = View.VISIBLE
            if (adapter.data.isEmpty()) {
                actionButton.visibility = View.VISIBLE
                findViewById<RecyclerView>(R.id.recycler).visibility = View.GONE
                findViewById<ImageView>(R.id.ivEmpty).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvEmpty).visibility = View.VISIBLE
                findViewById<GsButton>(R.id.btnEmpty).visibility = View.GONE
            } else {
                actionButton.visibility = View.VISIBLE
                findViewById<RecyclerView>(R.id.recycler).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.ivEmpty).visibility = View.GONE
                findViewById<TextView>(R.id.tvEmpty).visibility = View.GONE
                findViewById<GsButton>(R.id.btnEmpty).visibility = View.GONE
            }
        }
    }

    /**
     * Called by the base activity to wire up the views once.
     */
    override fun initView() {
        showShadow = false
        setTitle(getString(R.string.easy_title_map_list))
        actionButton.click {
            newMap(it)
        }
        actionButton.text = getString(R.string.easy_map_list_create_map)
        findViewById<ImageView>(R.id.ivSearch).click {
            // Request code 1 is matched in onActivityResult to read back the search string.
            startActivityForResult(Intent(this, MapListSearchActivity::class.java), 1)
        }
        findViewById<ImageView>(R.id.ivOrder).click {
            // Offsets place the sort popup 416pt left of and 4pt below the order icon, so a
            // 480pt-wide popup sits under it.
            sortPop.pop.showAsDropDown(
                findViewById<ImageView>(R.id.ivOrder),
                -416.pt2pxInt(),
                4.pt2pxInt()
            )
        }
        // The span count of 2 must match the 2 passed to GridSpaceItemDecoration, which computes
        // columns from position % span.
        findViewById<RecyclerView>(R.id.recycler).layoutManager =
            GridLayoutManager(this@MapListActivity, 2, GridLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.recycler).adapter = adapter
        findViewById<RecyclerView>(R.id.recycler).addItemDecoration(
            GridSpaceItemDecoration(
                2,
                32.pt2pxInt()
            )
        )
    }

    override fun onResume() {
        super.onResume()
        // A reload is skipped only while the loading dialog is showing and maps are already
        // present. Every other resume reloads, so changes made on the detail, scan or edit screens
        // appear on return.
        if (loadingDialog.isShowing && originMapListData.isNotEmpty()) return
        loadMaps()
    }

    /**
     * Keeps the same originMapListData object (clear then addAll) and refreshes with the current
     * search and sort, scrolling to the current map.
     */
    private fun loadMaps() {
        commit(presenter.maps()) { mapList ->
            originMapListData.clear()
            originMapListData.addAll(mapList)
            updateList()
        }
    }

    /**
     * Opens the create dialog with scene choice. Names are checked with exact equality against the
     * full list, not the filtered one. On a duplicate the dialog stays open and only a toast is
     * shown.
     */
    fun newMap(view: View) {
        MapListDialog(this, showScene = true,
            onSureClick = { dialog, mapScene, mapPath, mapName ->
                if (originMapListData.any { it.name == mapName }) {
                    infoToast(getString(R.string.map_name_already_in_used))
                } else {
                    // Starts map scanning in the data manager component with the chosen scene and
                    // name. The dialog closes right after the call is issued.
                    CC.obtainBuilder("DataManagerComponent")
                        .setContext(this)
                        .setActionName("ScanMapActivity")
                        .addParam("bundle", Bundle().apply {
                            putString("mapScene", mapScene)
                            putString("mapName", mapName)
                        })
                        .build()
                        .callAsync()
                    dialog.dismiss()
                }

            }).show()
    }

    /**
     * Drops the search filter; the defaults re-sort and scroll to the current map.
     */
    fun clearSearchStr(view: View) {
        updateList("")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only result code 1 from the search screen counts. The returned "str" becomes the filter,
        // without scrolling to the current map.
        if (requestCode == 1 && resultCode == 1) {
            val str = data!!.getStringExtra("str")
            updateList(str, false)
        }
    }

    /**
     * Binds map thumbnails and wires every per-item action. Each callback reads the activity's
     * shared state at click time.
     */
    inner class MapListAdapter : BaseQuickAdapter<MapDataInfo, BaseViewHolder>(R.layout.easy_item_map_list) {

        /**
         * Sorting mutates the passed list, ascending by name (case-sensitive string order) or by
         * createdAt. It uses the dataSort value current at the call.
         */
        fun setNewData(data: MutableList<MapDataInfo>?, sort: Boolean = true) {
            if (sort && data != null) {
                // order by name or by creation time, depending on dataSort
                data.sortWith(Comparator { first, second ->
                    if (dataSort == "name") {
                        first.name.compareTo(second.name)
                    } else {
                        first.createdAt.compareTo(second.createdAt)
                    }
                })
            }
            super.setNewData(data)
            // Keeps the empty state and search header in step with every data change made through
            // this method.
            updateView()
        }

        override fun convert(helper: BaseViewHolder, item: MapDataInfo) {
            val view = helper.getView<ImageView>(R.id.ivMap)
            // The thumbnail URL carries the map name and md5, so a changed map gets a new URL. The
            // signature is the current time divided by 300000 ms, a bucket that changes every 5
            // minutes. For example, 1,000,000 ms gives 3 and 1,200,000 ms gives 4, so cached
            // images are reused only within one bucket.
            Glide.with(this@MapListActivity)
                .load(BaseUrlReplaceInterceptor.getRealHostAndPort() + "/gs-robot/data/map_png?map_name=${item.name}&type=11&md5=${item.md5}")
                .apply(
                    RequestOptions()
                        .fitCenter()
                        // 将图片缓存到资源中
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        // 设置true表示跳过内存缓存
                        .skipMemoryCache(false)
                        .signature(ObjectKey((System.currentTimeMillis() / (5 * 60 * 1000))))
                )
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(view)
            // The current-map marker follows whether this item's name equals GsSDK.currentMapName.
            // The separate action follows GsCommSDK.isTouchScreen.
            helper.setText(R.id.tvMapName, item.name)
                .setGone(R.id.ivCurrentMap, GsSDK.currentMapName == item.name)
                .setGone(R.id.g_separate, GsCommSDK.isTouchScreen)
            // Opens the detail screen for this map by name and id.
            commit(helper.itemView.rxClick(2000L)) {
                startActivity(Intent(this@MapListActivity, MapDetailActivity::class.java).apply {
                    putExtra("mapName", item.name)
                    putExtra("mapId", item.id)
                })
            }
            commit(helper.getView<View>(R.id.ivDelete).rxClick(2000L)) {
                // The map the robot is using cannot be deleted.
                if (item.name == GsSDK.currentMapName) {
                    infoToast(getString(R.string.easy_map_in_use_forbid_delete))
                } else {
                    CommonTextTipsDialog(this@MapListActivity)
                        .titleIconId(R.drawable.icon_warning)
                        .content(R.string.easy_tips_map_list_delete_map_confirm)
                        .onConfirmButtonClicked {
                            // After the server confirms, the item is removed from the master list.
                            // The grid is rebuilt with the same search, sorted, without jumping to
                            // the current map.
                            commit(presenter.deleteMap(item.name)) {
                                infoToast(getString(R.string.easy_tips_map_list_delete_map_success))
                                originMapListData.remove(item)
                                updateList(searchStr, false)
                                dismiss()
                            }
                        }
                        .show()
                }
            }
            commit(helper.getView<View>(R.id.tvMapName).rxClick(2000L)) {
                // Renaming is blocked for the map in use. On success the name is changed on the
                // item object itself, and sort = false keeps the item where it was even if the new
                // name would sort elsewhere.
                if (item.name == GsSDK.currentMapName) {
                    infoToast(getString(R.string.easy_map_in_use_forbid_rename))
                } else {
                    MapListDialog(this@MapListActivity, mapName = item.name) { dialog, mapScene, mapPath, mapName ->
                        commit(presenter.renameMap(item.name, mapName)) {
                            item.name = mapName
                            updateList(searchStr, false, sort = false)
                            dialog.dismiss()
                        }
                    }.show()
                }
            }
            // Same rename flow as tapping the name, reached from the edit icon.
            commit(helper.getView<View>(R.id.ivEditMapName).rxClick(2000L)) {
                if (item.name == GsSDK.currentMapName) {
                    infoToast(getString(R.string.easy_map_in_use_forbid_rename))
                } else {
                    MapListDialog(this@MapListActivity, mapName = item.name) { dialog, mapScene, mapPath, mapName ->
                        commit(presenter.renameMap(item.name, mapName)) {
                            item.name = mapName
                            updateList(searchStr, false, sort = false)
                            dialog.dismiss()
                        }
                    }.show()
                }
            }
            // Opens the map editor in the "Easy" component, passing the map name and id in a
            // bundle.
            commit(helper.getView<View>(R.id.flActionEdit).rxClick(2000L)) {
                CC.obtainBuilder("Easy")
                    .setContext(this@MapListActivity)
                    .setActionName("MapEditActivity")
                    .addParam("bundle", Bundle().apply {
                        putString("mapName", item.name)
                        putString("mapId", item.id)
                    })
                    .build()
                    .call()
            }
            // Reopens scanning for an existing map, passing only its name, to expand it.
            commit(helper.getView<View>(R.id.flActionExpand).rxClick(2000L)) {
                CC.obtainBuilder("DataManagerComponent")
                    .setContext(this@MapListActivity)
                    .setActionName("ScanMapActivity")
                    .addParam("bundle", Bundle().apply {
                        putString("mapName", item.name)
                    })
                    .build()
                    .callAsync()
            }
            // Opens map separation in the path and point component, passing the map name as a
            // direct parameter rather than in a bundle.
            commit(helper.getView<View>(R.id.flActionSeparate).rxClick(2000L)) {
                CC.obtainBuilder("PathAndPointManager")
                    .setContext(this@MapListActivity)
                    .setActionName("MapSeparateActivity")
                    .addParam("mapName", item.name)
                    .build()
                    .call()
            }
            commit(helper.getView<View>(R.id.flActionScene).rxClick(2000L)) {
                // Only the scene can change here; the name field is hidden and the current scene
                // is preselected. The new scene is written to the item after success, so reopening
                // the dialog shows it.
                MapListDialog(
                    this@MapListActivity,
                    titleStr = getString(R.string.easy_title_map_list_dialog2),
                    showScene = true,
                    showMapNameEdit = false,
                    selectedSceneId = item.mapScene,
                    mapName = item.name,
                    onSureClick = { dialog, newMapScene, unused, mapName ->
                        commit(presenter.setMapScene(item.name, newMapScene!!)) {
                            dialog.dismiss()
                            item.mapScene = newMapScene
                            successToast(getString(R.string.el_site_local_site_update_success))
                        }
                    }
                ).show()
            }
        }
    }

    /**
     * Sort menu whose items are the label strings themselves. Selection is plain string equality,
     * and the displayed name is the label unchanged.
     */
    class DataOrderPopWindow(
        context: Context, width: Int, height: Int
    ) :
        SelectedPopupWindow<String>(
            context,
            width,
            height,
            R.layout.common_util_bg_pop,
            R.layout.common_util_item_pop,
            null,
            null
        ) {
        override fun itemSame(selected: String?, item: String): Boolean {
            return selected == item
        }

        override fun getName(item: String): String {
            return item
        }

    }

    /**
     * Rebinds every visible item so the current-map marker follows the robot's new working map.
     * Order and scroll position are left unchanged.
     */
    override fun robotWorkMapChanged(mapName: String) {
        super.robotWorkMapChanged(mapName)
        adapter.notifyDataSetChanged()
    }
}
