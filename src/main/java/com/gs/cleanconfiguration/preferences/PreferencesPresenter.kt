/*
 * Drives a preferences screen through a reactive chain. start loads the scene list and shows it,
 * then waits for a scene pushed by triggerMapScene, fetches that scene's material info for the
 * view, and then waits for a district/material pair pushed by triggerMaterialType before loading
 * preferences. Because both triggers are behavior subjects, the latest value is replayed when the
 * chain subscribes to them. Each adapter row posts reset or update requests and then reloads the
 * preferences for its changed mode. initAdapter must run before any preferences arrive, because
 * the adapter it assigns is used there.
 */
package com.gs.cleanconfiguration.preferences

import androidx.recyclerview.widget.RecyclerView

import com.veldenia.commonutillib.base.mvp.PresenterDelegate
import com.veldenia.commonutillib.http.GsResponseBean
import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.rx.doOnNextMainThread
import com.veldenia.commonutillib.ui.adapter.CommonAdapter
import com.veldenia.commonutillib.ui.adapter.GsViewHolder
import com.veldenia.commonutillib.util.getString
import com.veldenia.commonutillib.util.reset
import com.veldenia.commonutillib.util.successToast
import com.veldenia.commonutillib.util.warnToast
import com.veldenia.gsdatalib.http.Api
import com.veldenia.gsdatalib.util.getShowName
import com.veldenia.gsservicesdkgenerate.ApplyType
import com.veldenia.gsservicesdkgenerate.CleanMode
import com.veldenia.gsservicesdkgenerate.MaterialInfo
import com.veldenia.gsservicesdkgenerate.Preferences
import com.veldenia.gsservicesdkgenerate.PostPreferencesResult
import com.veldenia.gsservicesdkgenerate.SceneParams
import com.gs.cleanconfiguration.R
import com.gs.cleanconfiguration.view.PreferencesItemRecyclerView

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject

import java.util.concurrent.TimeUnit

class PreferencesPresenter : PresenterDelegate<PreferencesContract.View>(), PreferencesContract.Presenter {
    /**
     * Serialized subjects let onNext be called from different threads without overlapping
     * emissions.
     */
    private var mapScene: Subject<SceneParams> = BehaviorSubject.create<SceneParams>().toSerialized()
    private var perference: Subject<Pair<String, String>> =
        BehaviorSubject.create<Pair<String, String>>().toSerialized()
    private lateinit var adapter: CommonAdapter<CleanMode>
    /**
     * Assigned only when a preferences load succeeds; row callbacks read it, so a callback fired
     * before the first load throws UninitializedPropertyAccessException.
     */
    private lateinit var preferences: Preferences

    override fun start() {
        Api.getSceneParams()
                .rxData()
                .loadingDialog()
                .doOnNextMainThread { view.setMapScene(sceneList = it) }
                .concatMap { mapScene }
                //根据场景id获取材质信息
                .flatMap {
                    // flatMap starts a material request for every scene emitted by mapScene.
                    getMaterialInfo(it.id)
                            .rxData()
                }
                .doOnNextMainThread { view.setMaterial(availableMaterial = it.availableMaterials) }
                .concatMap { perference }
                .bindOnDestroy()
                .commit { data ->
                    getPreferencesParas(data.first, data.second)
                }
    }

    override fun initAdapter(): RecyclerView.Adapter<*> {
        adapter = object : CommonAdapter<CleanMode>(R.layout.item_preferences_view) {
            override fun convert(holder: GsViewHolder, bean: CleanMode) {
                // The row callback receives the edited settings list and the apply type, and
                // builds a request from the last loaded preferences plus this row's mode type and
                // strength.
                holder.getView<PreferencesItemRecyclerView>(R.id.preferences_item)
                    .setData(bean) { list, applyType ->
                        //含设备分类项时不提交
                        if (list.any { data ->
                                data.key == "device_classification"
                            }) {
                            return@setData
                        }
                        val result = PostPreferencesResult(
                            preferences.districtType,
                            preferences.materialType,
                            bean.type,
                            bean.strengthBean.getUsefulValue().toInt().toString(),
                            applyType.isSingle(),
                            applyType.isAll(),
                            list
                        )
                        // A reset goes to the reset endpoint with no toast. An update waits 150
                        // ms, shows the success toast unless only the index was set, and reloads
                        // preferences.
                        if (applyType == ApplyType.RESET) {
                            Api.resetPreferencesParas(result)
                                .bindOnDestroy()
                                .loadingDialog()
                                .commit {
                                    getPreferencesParas(preferences.districtType, preferences.materialType, bean)
                                }
                        } else {
                            Api.updatePreferencesParas(result)
                                .bindOnDestroy()
                                .delay(150, TimeUnit.MILLISECONDS)
                                .loadingDialog()
                                .commit {
                                    if (!result.onlySetIndex) {
                                        successToast("${bean.name.getShowName(5)}${getString(R.string.mode_save_successfully)}")
                                    }
                                    getPreferencesParas(preferences.districtType, preferences.materialType, bean)
                                }
                        }
                    }
            }
        }
        return adapter
    }

    /**
     * changedMode is null on the initial load, which replaces the whole list, and non-null after a
     * row edit, which patches that one row.
     */
    override fun getPreferencesParas(districtType: String, materialType: String, changedMode: CleanMode?) {
        // Both keys must be non-empty; otherwise a warning toast is shown and no request is sent.
        if (!(districtType.isNotEmpty() && materialType.isNotEmpty())) {
            warnToast(getString(R.string.clean_config))
            return
        }
        Api.getPreferencesParas(districtType, materialType)
            .loadingDialog()
            .bindOnDestroy()
            .commit { perferences ->
                preferences = perferences
                changedMode?.let {
                    // first throws NoSuchElementException if the response has no item of the
                    // changed type. Only selected_index and settings are copied into the existing
                    // adapter item, so the rest of the row is kept.
                    perferences.preferencesItem.first { item -> item.type == it.type }.apply {
                        val changedItem = adapter.items.firstOrNull { item -> item.type == it.type }
                        if (changedItem != null) {
                            changedItem.strengthBean.selected_index = strengthBean.selected_index
                            changedItem.settings.reset(settings)
                        }
                    }
                    adapter.notifyDataSetChanged()
                } ?: run {
                    // Replacing items swaps in the response's list as the adapter's data.
                    adapter.items = perferences.preferencesItem
                }
                // The view receives the full preferences object in both cases.
                view.setData(preferences)
            }
    }

    private fun getMaterialInfo(mapSceneId: String): Observable<GsResponseBean<MaterialInfo>> {
        // Each material request shows its own loading dialog, separate from the scene request.
        return Api.getMaterialInfo(mapSceneId).loadingDialog()
    }

    override fun triggerMapScene(mapScene: SceneParams) {
        // Feeds the scene into start's chain, which fetches material info for its id.
        this.mapScene.onNext(mapScene)
    }

    override fun triggerMaterialType(pair: Pair<String, String>) {
        // Feeds the district/material pair into start's chain, which loads preferences for it.
        perference.onNext(pair)
    }
}
