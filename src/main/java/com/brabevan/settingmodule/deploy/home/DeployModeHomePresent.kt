/*
 * Drives the deployment home screen, a list of deployment steps, each with a status icon, an enter
 * button and an optional skip or later action. On start it reads the stored deploy count to decide
 * whether a way back is shown, then loads the maps and refreshes the map status, zips that with
 * the saved page state, and fills the adapter. Entering, skipping or pausing a step updates
 * DeployHomeHelper and uploads currentList through save. The adapter is lateinit, so initAdapter
 * has to run before start or onResume touch it.
 */
package com.brabevan.settingmodule.deploy.home

import android.view.View
import android.widget.CheckedTextView
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.brabevan.settingmodule.R
import com.brabevan.settingmodule.deploy.DeployHelper
import com.brabevan.settingmodule.deploy.DeployHomeHelper
import com.brabevan.settingmodule.deploy.sub.DeployModeCreateMapActivity
import com.brabevan.settingmodule.view.DeployQRTipsFloat
import com.veldenia.commonutillib.base.GsCommSDK
import com.veldenia.commonutillib.base.mvp.PresenterDelegate
import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.ui.adapter.CommonAdapter
import com.veldenia.commonutillib.ui.adapter.GsViewHolder
import com.veldenia.commonutillib.ui.dialog.CommonTextTipsDialog
import com.veldenia.commonutillib.ui.view.GsButton
import com.veldenia.commonutillib.util.Debug
import com.veldenia.commonutillib.util.getString
import com.veldenia.gsdatalib.GsSDK
import com.veldenia.gsdatalib.http.Api
import com.veldenia.gsservicesdkgenerate.DeployItem
import com.veldenia.gsservicesdkgenerate.DeployType

import io.reactivex.Observable
import io.reactivex.rxkotlin.zipWith

class DeployModeHomePresent : PresenterDelegate<DeployModeHomeContract.View>(),
    DeployModeHomeContract.Present {

    /**
     * Assigned only in initAdapter; start and onResume throw if they run before it.
     */
    private lateinit var adapter: CommonAdapter<DeployItem>

    /**
     * Shared list that the adapter shows and save uploads under page_01; reset swaps in a fresh
     * list from DeployHomeHelper.
     */
    private var currentList = DeployHomeHelper.getHomeItems()

    /**
     * Read from the DeployTimes flag and increased by deploy; it stays 0 until the flag request
     * succeeds.
     */
    private var deployTimes = 0

    override fun start() {
        commitWithError(Api.getDeployFlagData(arrayOf("DeployTimes")), {
            if (it.successed) {
                // A missing key or null data gives 0, so on a touch screen with no earlier deploy
                // the back way is hidden.
                deployTimes = it.data?.get("DeployTimes")?.asInt ?: 0
                view.showBackWay(deployTimes > 0 || !GsCommSDK.isTouchScreen)
            }
        }) {}

        // zipWith emits only after both sources emit; a failed getDeploy becomes an empty map, so
        // update then receives null.
        commit(
            Api.maps().rxData()
                .flatMap {
                    // An empty map list resets the map status, otherwise the status is fetched;
                    // both branches map back to the map list so the zip still carries it.
                    if (it.isEmpty()) {
                        DeployHelper.resetMapStatus().map { _ -> it }
                    } else {
                        DeployHelper.getMapStatus().map { _ -> it }
                    }
                }
                .zipWith(
                    Api.getDeploy(listOf(DeployHomeHelper.page_01)).rxData()
                        .onErrorReturn { hashMapOf() }
                )
                .loadingDialog()
                .bindOnDestroy(),
            onNext = {
                DeployHomeHelper.update(it.second[DeployHomeHelper.page_01])
                if (DeployHelper.deployedMaps.isNotEmpty()) {
                    // The map_management step counts as finished only while deployedMaps has
                    // entries; otherwise it is put back to its reset state.
                    DeployHomeHelper.finished("map_management")
                } else {
                    DeployHomeHelper.justReset("map_management")
                }
                adapter.items = currentList;
                view.updateNextButton()
            }
        )

    }

    override fun onResume() {
        super.onResume()
        adapter.notifyDataSetChanged()
        view.updateNextButton()
        // Returning from a step saves the list, unless nothing has cleared isInitStatus yet.
        if (DeployHomeHelper.isInitStatus.not()) {
            commit(save())
        }
    }

    override fun initAdapter(): RecyclerView.Adapter<*> {
        adapter = object : CommonAdapter<DeployItem>(R.layout.item_deploy_home) {
            override fun convert(holder: GsViewHolder, bean: DeployItem) {
                holder.getView<GsButton>(R.id.btn_enter).let { btn_enter ->
                    holder.getView<ImageView>(R.id.iv_checked_tag)
                        .setImageLevel(bean.status.value)

                    holder.getView<ImageView>(R.id.item_icon)
                        .setImageResource(bean.icon)

                    holder.getView<TextView>(R.id.tv_item_name)
                        .also { nameTv ->
                            nameTv.text = bean.name
                        }

                    holder.getView<TextView>(R.id.tv_description)
                        .also { tv ->
                            tv.text = bean.description
                        }

                    holder.getView<CheckedTextView>(R.id.tv_optional)
                        .also { tv ->
                            tv.text = getString(
                                if (bean.optional) R.string.optional else R.string.required
                            )
                            tv.isChecked = bean.optional
                        }

                    holder.setOnClickListener(R.id.btn_enter, View.OnClickListener {
                        // Steps whose id is in mapDimensionKeySet need a current map, so an empty
                        // map name opens a dialog that leads to map creation instead of entering
                        // the step.
                        if (DeployHomeHelper.mapDimensionKeySet.contains(bean.id)
                            && GsSDK.getCurrentMapName().isEmpty()
                        ) {
                            CommonTextTipsDialog(context)
                                .content(R.string.check_current_map_is_empty)
                                .singleButton(true)
                                .onConfirmButtonClicked {
                                    dismiss()
                                    startActivity(DeployModeCreateMapActivity::class.java)
                                }
                                .show()
                            return@OnClickListener
                        }
                        // Clearing isInitStatus here makes the next onResume upload the list.
                        bean.function(bean, 0)
                        DeployHomeHelper.enter(bean.id)
                        DeployHomeHelper.isInitStatus = false
                        DeployQRTipsFloat.get().show()
                    })
                    // The long press exists only in debug builds and shows the step's tips dialog.
                    if (Debug.isDebug()) holder.setOnLongClickListener(R.id.btn_enter) {
                        DeployHomeHelper.showTipsDialog(bean.id, bean.id)
                        DeployHomeHelper.isInitStatus = false
                        true
                    }
                    btn_enter.isEnabled = bean.status.isEnable()

                    holder.getView<TextView>(R.id.skip)
                        .also { tv ->
                            tv.visibility = if ((bean.optional && bean.status < DeployType.SKIP)
                                || (bean.canPause && bean.status < DeployType.PAUSE)
                            ) View.VISIBLE else View.GONE
                            tv.text = getString(if (bean.canPause) R.string.later else R.string.skip)
                            tv.isEnabled = bean.status.isEnable()
                        }
                    holder.setOnClickListener(R.id.skip, View.OnClickListener {
                        if (bean.canPause) {
                            DeployHomeHelper.pause(bean.id)
                        } else {
                            DeployHomeHelper.skip(bean.id)
                        }
                        // Scrolls one row past this step so the next step comes into view after
                        // skipping.
                        view.scrollToPosition(holder.mPosition + 1)
                        view.updateNextButton()
                        adapter.notifyDataSetChanged()
                        DeployHomeHelper.isInitStatus = false
                        commit(save())
                    })
                }
            }
        }
        return adapter
    }

    override fun deploy(): Observable<Any> = save()
        .flatMap {
            // The pre-increment means the first deploy stores 1; a failed put emits "" so deploy
            // still completes.
            Api.putDeployFlagData(hashMapOf("DeployTimes" to ++deployTimes))
                .let { it.rxData() }
                .onErrorReturnItem("")
        }

    /**
     * Errors turn into "", so a failed upload never reaches commit as an error.
     */
    override fun save(): Observable<String> = HashMap<String, List<DeployItem>>().also {
        it[DeployHomeHelper.page_01] = currentList
    }.let {
        Api.putDeploy(it)
    }.let {
        it.rxData()
    }.onErrorReturn { "" }
        .bindOnDestroy()

    /**
     * Uploads an empty map and, only on success, reloads the default items into currentList.
     */
    override fun reset(): Observable<String> = Api.putDeploy(hashMapOf())
        .let {
            it.rxData()
        }.doOnNext {
            currentList = DeployHomeHelper.getHomeItems()
        }
}
