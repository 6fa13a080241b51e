/*
 * Manages the deployment screen's map list. It loads the maps, keeps one selected index shared by
 * the list adapter and every map operation, and previews the selected map. start() fetches the
 * maps, syncs map status in DeployHelper, fills the adapter and selects the map the SDK has
 * loaded. Rename, delete, copy and restore act on the map at curPosition, and on success they call
 * start() again to refresh the list. initAdapter() must run before start() or any operation,
 * because they all read the lateinit adapter.
 */
package com.brabevan.settingmodule.deploy.sub

import android.widget.CheckedTextView
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.brabevan.settingmodule.R
import com.brabevan.settingmodule.deploy.DeployHelper
import com.brabevan.settingmodule.deploy.DeployHomeHelper
import com.veldenia.commonutillib.base.mvp.PresenterDelegate
import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.rx.doOnNextMainThread
import com.veldenia.commonutillib.ui.adapter.CommonAdapter
import com.veldenia.commonutillib.ui.adapter.GsViewHolder
import com.veldenia.commonutillib.ui.view.visibleGone
import com.veldenia.commonutillib.util.getString
import com.veldenia.commonutillib.util.errorToast
import com.veldenia.commonutillib.util.infoToast
import com.veldenia.gsdatalib.GsSDK
import com.veldenia.gsdatalib.http.Api
import com.veldenia.gsservicesdkgenerate.MapDataInfo
import com.veldenia.gsservicesdkgenerate.SceneParams
import io.reactivex.Observable

class DeployModeCreateMapPresent : PresenterDelegate<DeployModeCreateContract.View>(), DeployModeCreateContract.Present {

    /**
     * Index of the selected map in adapter.items. Both start() and item clicks write it, and the
     * operations read it without a bounds check.
     */
    var curPosition = 0
    /**
     * Scene params cache that getSceneList fills. An empty list counts as not fetched yet.
     */
    private var sceneList: List<SceneParams> = listOf()
    private lateinit var adapter: CommonAdapter<MapDataInfo>

    override fun deployEvent(data: Any) {
        // Marks the map_management step finished if at least one map is deployed, and resets it
        // otherwise.
        if (DeployHelper.deployedMaps.isNotEmpty()) DeployHomeHelper.finished("map_management")
        else DeployHomeHelper.justReset("map_management")
    }

    override fun start() {
        Api.maps().rxData()
                // 地图为空，则检查直接重置 DeployHelper 内容
                .flatMap {
                    // Both branches map the status result back to the original list, so commit
                    // still receives the maps.
                    if (it.isEmpty()) DeployHelper.resetMapStatus().map { _ -> it }
                    else DeployHelper.getMapStatus().map { _ -> it }
                }
                .loadingDialog()
                .bindOnDestroy()
                .commit {
                    view.showEmptyPage(it.isEmpty())
                    // Returning here on an empty list leaves curPosition unchanged and avoids
                    // indexing into an empty list below.
                    if (it.isEmpty()) return@commit
                    DeployHomeHelper.finished("create_map")
                    adapter.setItems(it)
                    // If no map matches the SDK's current map name, curPosition keeps its previous
                    // value, limited to the last index of the list.
                    it.forEachIndexed { index, mapDataInfo ->
                        if (mapDataInfo.name == GsSDK.getCurrentMapName()) curPosition = index
                    }
                    // For example, if curPosition was 4 and a delete leaves three maps with no
                    // name match, lastIndex is 2, so the selection becomes 2.
                    curPosition = curPosition.coerceAtMost(it.lastIndex)
                    DeployHelper.curMapName = it[curPosition].name
                    view.previewMap(adapter.items[curPosition])
                }
    }

    override fun initAdapter(): RecyclerView.Adapter<*> {
        adapter = object : CommonAdapter<MapDataInfo>(R.layout.item_map_name) {
            override fun convert(holder: GsViewHolder, bean: MapDataInfo) {
                // 配图状态
                holder.getView<ImageView>(R.id.iv_finished).visibility = DeployHelper.deployedMaps.contains(bean.id).visibleGone()
                // name
                val stvMapName = holder.getView<CheckedTextView>(R.id.stv_map_name)
                stvMapName.text = bean.name
                // The check mark comes from curPosition, so a click must rebind every row to move
                // it.
                stvMapName.isChecked = holder.currentPosition == curPosition
                // 点击地图时渲染
                holder.setOnClickListener(R.id.stv_map_name) {
                    // holder.currentPosition is read when the click happens, not when the row is
                    // bound.
                    curPosition = holder.currentPosition
                    notifyDataSetChanged()
                    view.previewMap(bean)
                }
            }
        }
        return adapter
    }

    override fun loadMap(mapName: String): Observable<Boolean> {
        return Api.asyncLoadMapV2(mapName)
                .doOnNextMainThread {
                    // If loading fails, an error toast is shown and DeployHelper.curMapName goes
                    // back to the map the SDK has actually loaded.
                    if (!it) {
                        getString(R.string.easy_map_load_failed).errorToast()
                        DeployHelper.curMapName = GsSDK.getCurrentMapName()
                    }
                }
                .bindOnDestroy()
                .loadingDialog()
    }

    override fun renameMap(newMapName: String): Observable<String> {
        // The name is captured when this method is called, not when the returned observable is
        // subscribed.
        val curMapName = adapter.items[curPosition].name
        // The first filter blocks renaming the map the SDK is using and shows a toast. The second
        // drops an unchanged name. In either case the observable completes without emitting, and
        // start() is not called.
        return Observable.just(newMapName)
                .filter {
                    (curMapName != GsSDK.getCurrentMapName()).also { hasName ->
                        if (!hasName) getString(R.string.cannot_rename_in_use_map).infoToast()
                    }
                }
                .filter { it != curMapName }
                .flatMap { Api.renameMap(curMapName, newMapName).rxData() }
                .doOnNext { start() }
                .bindOnDestroy()
                .loadingDialog()
    }

    override fun deleteMap(): Observable<String> {
        val curMapName = adapter.items[curPosition].name
        // The empty string only starts the chain. The filter is the same in-use guard as in
        // renameMap.
        return Observable.just("")
                .filter {
                    (curMapName != GsSDK.getCurrentMapName()).also { hasName ->
                        if (!hasName) getString(R.string.cannot_delete_in_use_map).infoToast()
                    }
                }
                .flatMap { Api.deleteMap(curMapName).rxData() }
                .doOnNext { start() }
                .bindOnDestroy()
                .loadingDialog()
    }

    override fun copyMap(newMapName: String): Observable<String> {
        val curMapName = adapter.items[curPosition].name
        // This has no in-use guard, and the refresh runs on the main thread.
        return Api.copyMap(curMapName, newMapName).rxData()
                .doOnNextMainThread { start() }
                .bindOnDestroy()
                .loadingDialog()
    }

    override fun restoreMap(): Observable<String> {
        val curMapName = adapter.items[curPosition].name
        return Api.recoveryMap(curMapName).rxData()
                .flatMap { if (GsSDK.getCurrentMapName() == curMapName) Api.asyncLoadMapV2(curMapName).map { _ -> it } else Observable.just(it) }
                .doOnNext {
                    start()
                    getString(R.string.hm_status_recovery_success_txt).infoToast()
                }
                .bindOnDestroy()
                .loadingDialog()
    }

    override fun getSceneList(): Observable<List<SceneParams>> {
        // An empty server answer leaves the cache empty, so the next call requests the scene
        // params again.
        return if (sceneList.isEmpty()) {
            Api.getSceneParams().rxData()
                    .doOnNext { sceneList = it }
                    .loadingDialog()
                    .bindOnDestroy()
        } else Observable.just(sceneList)
    }

    override fun setMapScene(mapName: String, mapScene: String): Observable<String> {
        return Observable.just(mapScene)
                .filter { adapter.items[curPosition].mapScene != it }
                .flatMap { Api.setMapScene(hashMapOf("map_name" to mapName, "map_scene" to mapScene)).rxData() }
                .doOnNextMainThread {
                    // The cached item is updated in place, so the preview shows the new scene
                    // without reloading the list.
                    adapter.items[curPosition].mapScene = mapScene
                    view.previewMap(adapter.items[curPosition])
                }
                .loadingDialog()
                .bindOnDestroy()
    }
}
