/*
 * Loads the cleaning modes from the server into a list adapter whose rows let the user open a
 * mode's parameter screen, save the mode, or test it. initAdapter must run before start, since
 * start's callback writes into the lateinit adapter and would throw if it were still unset. Saving
 * sends each setting's selected index to the server. Testing first checks that the robot has at
 * least one map, then saves, then opens the test screen. When the deploy sub-id is
 * "clean_n_device", which deployEvent posts, the first row also shows a two-step guide.
 */
package com.gs.cleanconfiguration.SCleanConfig

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.app.hubert.guide.model.RelativeGuide
import com.veldenia.commonutillib.base.mvp.PresenterDelegate
import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.rx.bindonDestroy
import com.veldenia.commonutillib.ui.adapter.CommonAdapter
import com.veldenia.commonutillib.ui.adapter.GsViewHolder
import com.veldenia.commonutillib.ui.dialog.CommonTextTipsDialog
import com.veldenia.commonutillib.ui.view.visibleGoneViews
import com.veldenia.commonutillib.util.DeployModePostman
import com.veldenia.commonutillib.util.getString
import com.veldenia.commonutillib.util.pt2pxInt
import com.veldenia.commonutillib.util.showGuide
import com.veldenia.commonutillib.util.toIntOrDefault
import com.veldenia.gsdatalib.http.Api
import com.veldenia.gsservicesdkgenerate.CleanMode
import com.veldenia.gsservicesdkgenerate.KVData
import com.gs.cleanconfiguration.R
import com.gs.cleanconfiguration.cleanconfiguration.cleantest.CleanTestActivity
import com.gs.cleanconfiguration.view.CleanModelRecyclerView
import io.reactivex.Observable

/**
 * 通过[PresenterDelegate]实现[CleanConfigContract.Presenter]的功能，提供展示清洁模式的Adapter及保存、测试清洁模式的操作
 */
class CleanConfigPresenterImpl : PresenterDelegate<CleanConfigContract.View>(), CleanConfigContract.Presenter {

    /**
     * Set only by initAdapter and filled by start, so it is unusable until initAdapter has been
     * called.
     */
    private lateinit var adapter: CommonAdapter<CleanMode>

    override fun start() {
        Api.getCleaningModes()
            .loadingDialog()
            .bindOnDestroy()
            .commit {
                // Replaces the adapter's rows with the returned modes, once the loading dialog has
                // run.
                adapter.setItems(it)
            }
    }

    override fun initAdapter():RecyclerView.Adapter<*> {
        adapter =object : CommonAdapter<CleanMode>(R.layout.clean_config_fragment_clean_mode_mini_vacuuming_item) {
            override fun convert(holder: GsViewHolder, bean: CleanMode) {
                //清洁模式的名称
                holder.setText(R.id.clean_config_name, bean.showName)
                // 设置按钮
                holder.setVisible(R.id.clean_config_set, true)
                // Opens the parameter screen with the mode's type and display name as extras,
                // keyed "CleanType" and "CleanName".
                holder.setOnClickListener(R.id.clean_config_set) {
                    //进入参数设置
                    startActivity(Intent(view as Context, SetParametersActivity::class.java).apply {
                        putExtra("CleanType", bean.type)
                        putExtra("CleanName", bean.showName)
                    })
                }

                //清洁模式可以测试
                run {
                    // The test button is made visible for every mode.
                    visibleGoneViews(true, holder.getView(R.id.clean_config_test))
                    holder.setOnClickListener(R.id.clean_config_test) {
                        //获取当前机器的地图列表
                        Api.maps().rx().rxData()
                            .loadingDialog()
                            .commit {
                                // An empty map list stops the test and shows a tip instead, so
                                // nothing is saved and the test screen does not open.
                                if (it.size == 0) {
                                    CommonTextTipsDialog(context)
                                        .content(R.string.clean_config_tips_robot_current_no_map)
                                        .singleButton(true)
                                        .show()
                                } else {
                                    //保存配置后启动测试
                                    saveConfig(bean).commit {
                                        // Finds the first setting whose link_field is
                                        // "squeegee_down", or null if there is none.
                                        val squeegeeDown = bean.settings.firstOrNull { it.link_field == "squeegee_down" }
                                        val squeegeeValue = squeegeeDown?.value.toIntOrDefault(0)
                                        // True only when the squeegee value is 0; for example, a
                                        // value of "1" gives 1, so false is passed to the test
                                        // screen.
                                        val upIs0=squeegeeValue==0

                                        // Opens only after saveConfig succeeds, so the test runs
                                        // with the settings that were just stored.
                                        startActivity(Intent(context, CleanTestActivity::class.java).apply {
                                            putExtra("cleanModeId", bean.id)
                                            putExtra("upOrDown",upIs0)
                                        })
                                    }
                                }
                            }
                    }
                }

                // 保存按钮
                holder.setOnClickListener(R.id.clean_config_save) {
                    // Saves without a callback; only the loading dialog and lifecycle binding
                    // inside saveConfig apply.
                    saveConfig(bean).commit()
                }
                // 重命名按钮
                run {
                    // The rename button appears only for modes whose support_rename is true.
                    holder.setVisible(R.id.clean_config_rename, bean.support_rename)
                }
                // 显示参数
                run {
                    (holder.getView(R.id.custom_model_view) as CleanModelRecyclerView).setData(bean)
                }

                //guide
                showGuide(holder)

            }
        }
        return adapter
    }

    fun showGuide(holder:GsViewHolder){
        // Shown only for the first row and only while the deploy sub-id is "clean_n_device", so at
        // most one row starts the guide.
        if (DeployModePostman.currentSubId=="clean_n_device"
            &&holder.adapterPosition==0
        ){
            val nameView=holder.getView<View>(R.id.clean_config_name)
            val configView=holder.getView<View>(R.id.clean_config_set)

            // Posted 200 ms later on the name view's queue instead of running during binding. The
            // two steps point at the name view and the settings button, each with a 64 pt left and
            // 8 pt top margin converted to pixels.
            nameView.postDelayed({
                (view as Activity).showGuide(
                    arrayOf(getString(R.string.clean_config_guide_step1),getString(R.string.clean_config_guide_step2)),
                    arrayOf("GUIDE_LABEL_CLEAN_CONFIG_STEP1","GUIDE_LABEL_CLEAN_CONFIG_STEP2"),
                    arrayOf(5,5),
                    arrayOf(
                        RelativeGuide.MarginInfo().apply {
                            leftMargin= 64.pt2pxInt()
                            topMargin= 8.pt2pxInt()
                        },
                        RelativeGuide.MarginInfo().apply {
                        leftMargin= 64.pt2pxInt()
                        topMargin= 8.pt2pxInt()
                    }),
                    arrayOf(nameView,configView))
            },200)
        }

    }

    private fun saveConfig(bean: CleanMode): Observable<Any> {
        // Each setting becomes a KVData of its link_field and its selectIndex, so the server
        // receives selected indices and not the settings' value fields.
        return Api.updateCleaningMode(bean.id, bean.settings.map { KVData(it.link_field, it.selectIndex) }.toList())
            .loadingDialog(view)
            .bindonDestroy(life())
    }

    override fun deployEvent(data: Any) {
        // Posts the same sub-id that showGuide checks.
        DeployModePostman.post("clean_n_device")
    }
}
