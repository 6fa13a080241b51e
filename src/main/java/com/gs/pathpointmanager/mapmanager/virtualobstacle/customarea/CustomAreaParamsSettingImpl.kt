/*
 * Shows and edits the switch parameters set for a custom area, backed by a RecyclerView adapter
 * that this presenter builds. start loads every available parameter into mTotalParams, falling
 * back to three defaults all set to false if the request fails. It then fills the adapter only
 * with the parameters passed in through the Activity intent. getNotAddedParamData offers the
 * remaining ones, and addParamsData appends whatever the user picks. initAdapter must run before
 * start's callback and the other methods, because they all use the lateinit mAdapter.
 */
package com.gs.pathpointmanager.mapmanager.virtualobstacle.customarea

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import com.veldenia.commonutillib.base.mvp.PresenterDelegate
import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.ui.adapter.CommonAdapter
import com.veldenia.commonutillib.ui.adapter.GsViewHolder
import com.veldenia.commonutillib.ui.dialog.TipsDialog
import com.veldenia.commonutillib.ui.view.SwitchButton
import com.veldenia.commonutillib.util.getGson
import com.veldenia.commonutillib.util.getString
import com.veldenia.gsdatalib.http.Api
import com.veldenia.gsservicesdkgenerate.Params
import com.veldenia.gsservicesdkgenerate.Setting
import com.gs.pathpointmanager.R
import com.google.gson.reflect.TypeToken

class CustomAreaParamsSettingImpl : PresenterDelegate<CustomAreaParamsSettingContract.View>(),
    CustomAreaParamsSettingContract.Presenter {

    private lateinit var mAdapter: CommonAdapter<Setting>

    /**
     * Full set of parameters the area could use; it is the source for the add list, while the
     * adapter holds only the ones already chosen.
     */
    private val mTotalParams = mutableListOf<Setting>()

    // Display names of the supported parameters, keyed by namespace
    private val mParamsNames: Map<String, String> by lazy {
        mutableMapOf(
            "/strategy/small_obj_detect/launch_lidar_small_object_detector" to getString(
                R.string.ppm_str_custom_area_params_params1
            ),
            "/strategy/camera_anti_drop_enable" to getString(
                R.string.ppm_str_custom_area_params_params2
            ),
            "/strategy/yml_detect/init" to getString(
                R.string.ppm_str_custom_area_params_params4
            ),
        )
    }

    override fun start() {
        // Cleared first so that calling start again does not duplicate entries.
        mTotalParams.clear()
        val observable = Api.getCustomAreaParams()
            .rxData()
            .onErrorReturnItem(
                Params(
                    listOf(
                        Setting(
                            "/strategy/small_obj_detect/launch_lidar_small_object_detector",
                            false
                        ),
                        Setting(
                            "/strategy/camera_anti_drop_enable",
                            false
                        ),
                        Setting(
                            "/strategy/yml_detect/init",
                            false
                        ),
                    )
                )
            )
        commit(loadingDialog(observable)) {
            mTotalParams.addAll(it.params)

            // Parameters already configured for the area are passed in as JSON
            val configuredParams: List<Setting> =
                (view as Activity).intent.getStringExtra("params")?.let {
                    getGson().fromJson(it, object : TypeToken<ArrayList<Setting>>() {}.type)
                } ?: emptyList()

            mAdapter.setItems(configuredParams)
        }
    }

    override fun initAdapter(): RecyclerView.Adapter<*> {
        mAdapter = object : CommonAdapter<Setting>(R.layout.ppm_item_custom_area_params_setting) {
            override fun convert(holder: GsViewHolder, bean: Setting) {
                holder.setText(
                    R.id.ppm_tv_custom_area_param_name,
                    mParamsNames[bean.namespace]
                )

                (holder.getView(R.id.ppm_sb_custom_area_param_switch) as SwitchButton).setCheckedNoEvent(
                    bean.value
                )
                (holder.getView(R.id.ppm_sb_custom_area_param_switch) as SwitchButton)
                    .setOnCheckedChangeListener { _, isChecked ->
                        bean.value = isChecked
                    }

                holder.setOnClickListener(R.id.ppm_aiv_custom_area_param_delete) {
                    TipsDialog.create(context)
                        .twoButton(true)
                        .content(getString(R.string.ppm_str_custom_area_params_delete_tips))
                        .setSureClickListener {
                            // Removal happens only after the dialog is confirmed; the item then
                            // reappears in getNotAddedParamData, since that compares against
                            // adapter items.
                            items.remove(bean)
                            notifyDataSetChanged()
                        }
                        .show()
                }
            }
        }
        return mAdapter
    }

    override fun getNotAddedParamData(): List<Setting> {
        // For example, if mTotalParams has all three namespaces and the adapter holds only
        // camera_anti_drop_enable, the other two are returned.
        val currentParamsNames = mAdapter.items.map {
            it.namespace
        }
        return mTotalParams.filter {
            it.namespace !in currentParamsNames
        }.apply {
            // filter returns a new list, but the elements are the same Setting objects held in
            // mTotalParams, so tmpName is set on those too.
            forEach { it.tmpName = mParamsNames[it.namespace] }
        }
    }

    override fun getConfiguredParamsData(): List<Setting> {
        return mAdapter.items
    }

    override fun addParamsData(params: List<Setting>) {
        // No duplicate check is done here; callers are expected to pass items from
        // getNotAddedParamData.
        mAdapter.items.addAll(params)
        mAdapter.notifyDataSetChanged()
    }
}
