/*
 * Loads the device's cleaning modes and shows each one in a list row where the user can save its
 * settings, rename it, or open a test screen for it. onCreate first requests the device type and
 * then the mode list, and puts the result into the adapter that initAdapter builds, so initAdapter
 * must run before that result arrives. Save and rename requests show a loading dialog and are tied
 * to the view's destroy lifecycle.
 */
package com.gs.cleanconfiguration.cleanconfiguration.fragments40.cleanmode

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.veldenia.commonutillib.base.mvp.PresenterDelegate
import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.rx.bindonDestroy
import com.veldenia.commonutillib.ui.adapter.CommonAdapter
import com.veldenia.commonutillib.ui.adapter.GsViewHolder
import com.veldenia.commonutillib.ui.dialog.CommonTextTipsDialog
import com.veldenia.commonutillib.ui.view.visibleGoneViews
import com.veldenia.commonutillib.util.getString
import com.veldenia.commonutillib.util.infoToast
import com.veldenia.gsdatalib.http.Api
import com.veldenia.gsservicesdkgenerate.CleanMode
import com.veldenia.gsservicesdkgenerate.KVData
import com.gs.cleanconfiguration.R
import com.gs.cleanconfiguration.cleanconfiguration.cleantest.CleanTestActivity
import com.gs.cleanconfiguration.model.DeviceParams
import com.gs.cleanconfiguration.view.CleanModelRecyclerView
import io.reactivex.Observable
import java.util.regex.Pattern

/*
 * @Description: 清洁方式
 */
class CleanModePresenterImpl : PresenterDelegate<CleanModeContract.View>(), CleanModeContract.Presenter {

    /**
     * Assigned only in initAdapter; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var adapter: CommonAdapter<CleanMode>

    override fun onCreate() {
        super.onCreate()
        // The mode list is requested only after the device type emits, and the result replaces the
        // adapter's whole list.
        commit((DeviceParams.getMistDeviceType().flatMap { Api.getCleaningModes() }).loadingDialog(view).bindonDestroy(life())) {
            adapter.items = it
        }
    }

    override fun initAdapter(): RecyclerView.Adapter<*> {
        adapter = object : CommonAdapter<CleanMode>(R.layout.clean_config_fragment_clean_mode_mini_vacuuming_item) {
            override fun convert(holder: GsViewHolder, bean: CleanMode) {
                holder.setText(R.id.clean_config_name, bean.showName)

                // Saving sends the row's current selections and has no success callback.
                holder.setOnClickListener(R.id.clean_config_save, View.OnClickListener {
                    commit(updateCleanMode(bean))
                })

                holder.setOnClickListener(R.id.clean_config_rename, View.OnClickListener {
                    view.renameDialog(bean)
                })
                // The rename button shows only for modes that allow renaming.
                holder.setVisible(R.id.clean_config_rename, bean.support_rename)

                (holder.getView<CleanModelRecyclerView>(R.id.custom_model_view)).setData(bean)

                // The test button is always made visible.
                visibleGoneViews(true, holder.getView(R.id.clean_config_test))
                holder.setOnClickListener(R.id.clean_config_test, View.OnClickListener {
                    commit(Api.maps().rx().rxData().loadingDialog()) {
                        // With no saved map there is nothing to test against, so only a tip is
                        // shown and nothing is saved.
                        if (it.isEmpty()) {
                            CommonTextTipsDialog(context)
                                .content(R.string.clean_config_tips_robot_current_no_map)
                                .singleButton(true)
                                .show()
                        } else {
                            // Save the mode before opening the test screen
                            commit(updateCleanMode(bean)) {
                                // The test screen receives the mode's id under the key
                                // "cleanModeId".
                                startActivity(Intent(context, CleanTestActivity::class.java).apply { putExtra("cleanModeId", bean.id) })
                            }
                        }
                    }
                })
            }
        }
        return adapter
    }


    /**
     * Each setting becomes a KVData of its link field and selected index. Returning the Observable
     * lets each caller decide whether to add its own success step.
     */
    override fun updateCleanMode(cleanMode: CleanMode): Observable<Any> =
        Api.updateCleaningMode(cleanMode.id, cleanMode.settings.map { KVData(it.link_field, it.selectIndex) }.toList()).loadingDialog(view).bindonDestroy(life())

    override fun rename(cleanMode: CleanMode, newName: String, onSuccess: () -> Unit) {
        // A new name equal to any listed mode's showMode is rejected with a toast, and no request
        // is sent.
        if (adapter.items.any { newName == it.showMode }) {
            infoToast(getString(R.string.clean_config_name_existed))
            return
        }
        // onSuccess runs before the local name is updated, and the list is redrawn after the
        // update.
        commit(Api.renameMode(cleanMode.id, newName).loadingDialog(view).bindonDestroy(life())) {
            onSuccess()
            cleanMode.name = newName
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Nothing needs to run here.
     */
    override fun start() {
    }

}

/**
 * @param [this]是指清扫方式名称
 * @return 名称正则校验
 */
fun String.matcherPattern(): Boolean =
    Pattern.matches("[a-z0-9\\u4e00-\\u9fa5\\s_]{1,20}", this)
