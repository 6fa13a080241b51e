/*
 * Shows one deployment step as a horizontally paged list whose adapter comes from the presenter,
 * with page arrows, a back icon and a next button. Leaving by back saves through one of three
 * streams, chosen by DeployHomeHelper mode checks, and finishes once that save emits. Next first
 * saves and fetches the map list when DeployHelper.isFinished() holds in the isTelleZo or test
 * mode, then offers the maps not yet covered; otherwise it behaves like back. Each onResume posts
 * "update_page", which the listener set up in initView turns into a refresh of the next button,
 * list and map name.
 */
package com.brabevan.settingmodule.deploy.sub

import android.content.Intent
import android.view.Gravity
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brabevan.settingmodule.R
import com.brabevan.settingmodule.deploy.DeployHelper
import com.brabevan.settingmodule.deploy.DeployHomeHelper
import com.brabevan.settingmodule.view.ChangeMapDialog
import com.brabevan.settingmodule.view.DeployQRTipsFloat
import com.veldenia.commonutillib.base.GsCommSDK
import com.veldenia.commonutillib.base.mvp.BaseActivity
import com.veldenia.commonutillib.base.mvp.Presenter
import com.veldenia.commonutillib.rx.RxBus
import com.veldenia.commonutillib.ui.dialog.CommonTextTipsDialog
import com.veldenia.commonutillib.ui.view.show
import com.veldenia.commonutillib.ui.view.visibleGone
import com.veldenia.commonutillib.util.Debug
import com.veldenia.commonutillib.util.click
import com.veldenia.commonutillib.util.currentActivity
import com.veldenia.gsdatalib.GsSDK
import com.veldenia.gsdatalib.util.TrackEventHelper
import com.veldenia.gsservicesdkgenerate.MapDataInfo
import io.reactivex.rxkotlin.zipWith
import kotlinx.android.synthetic.main.activity_sub_list.*

@Presenter(DeployModeSubListPresent::class)
class DeployModeSubListActivity : BaseActivity<DeployModeSubListContract.Present>(),
    DeployModeSubListContract.View {

    override fun getLayoutID(): Int {
        return R.layout.activity_sub_list
    }

    override fun initView() {
        backTitle.visibility = View.GONE
        iv_back.click {
            // The save stream is picked in order: isTelleZo uses saveMapEdit, then test mode uses
            // saveTestResult, else presenter.save; finish runs only in commit's callback after
            // that stream emits.
            commit(
                if (DeployHomeHelper.isTelleZo()) {
                    saveMapEdit()
                } else if (DeployHomeHelper.isTestMode())
                    presenter.saveTestResult()
                else presenter.save()
            ) {
                finish()
            }
        }
        // For example, a current step of 0 out of 3 total steps gives "Title(1/3)", since the step
        // index is zero-based.
        tv_title.text = "${DeployHomeHelper.getCurrentTitle()}(${DeployHomeHelper.getCurrentStep() + 1}/${DeployHomeHelper.getTotalSteps()})"
        if (Debug.isDebug())
            tv_title.text = if (GsCommSDK.isTouchScreen()) "touch" else "android"
        rv_deploy.adapter = presenter.initAdapter()
        rv_deploy.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val manager = recyclerView.layoutManager as LinearLayoutManager
                // Arrows hide at the ends: previous is gone while item 0 is fully visible, and
                // with 5 items next is gone once item 4 is the last fully visible one.
                previous_page.visibility = visibleGone(manager.findFirstCompletelyVisibleItemPosition() != 0)
                next_page.visibility =
                    visibleGone(manager.findLastCompletelyVisibleItemPosition() != (recyclerView.adapter!!.itemCount - 1))
            }
        })
        previous_page.click {
            previousPage()
        }
        next_page.click {
            nextPage()
        }
        btn_next.click {
            if (DeployHomeHelper.isTelleZo() && DeployHelper.isFinished()) {
                // 地图管理需要更换编辑下一张
                commit(saveMapEdit().zipWith(presenter.fetchMapList())) { maps ->
                    showSaveTelleZoTipsDialog(DeployHelper.deployedMaps, maps.second)
                }
            } else if (DeployHomeHelper.isTestMode() && DeployHelper.isFinished()) {
                commit(presenter.saveTestResult().zipWith(presenter.fetchMapList())) {
                    showSaveTestResultTipsDialog(it)
                }
            } else iv_back.performClick()
        }
        presenter.start()
        // 更新下一步状态
        commit(RxBus.toListener("update_page".hashCode(), String::class.java).bindOnDestroy()) {
            updateNextButton()
            rv_deploy.adapter!!.notifyDataSetChanged()
            tv_map_name.text = GsSDK.getCurrentMapName()
        }
    }

    private fun showSaveTelleZoTipsDialog(mapIds: HashSet<String>, mapList: List<MapDataInfo>) {
        // When every fetched map id is already in the edited set, the new-map prompt is shown
        // instead; an empty map list also lands here, because containsAll of nothing is true.
        if (mapIds.containsAll(mapList.map { it.id })) { // 所有地图编辑结束
            hasNewMapDeploy()
            return
        }
        ChangeMapDialog(this, mapList, mapIds).setTips(R.string.more_map_to_edit)
            .setSubTips(R.string.every_map_must_be_edited)
            .onLeftButtonClicked { dialog, record ->
                record?.run {
                    if (GsSDK.getCurrentMapName() != record.name) {
                        // The dialog closes only when loadMap emits true, so a failed load leaves
                        // it open to choose again; picking the current map just closes it.
                        dialog.commit(presenter.loadMap(record.name)) {
                            if (it) dialog.dismiss()
                        }
                    } else dialog.dismiss()
                }
            }.onConfirmButtonClicked {
                it.dismiss()
                finish()
            }.show()
    }

    private fun hasNewMapDeploy() {
        CommonTextTipsDialog(this)
            .content(R.string.all_map_finished_scan_new)
            .contentSubGravity(Gravity.CENTER)
            .btnConfirmContent(R.string.go_to_scan_map)
            .btnCancelContent(R.string.not_to_scan_map)
            .onConfirmButtonClicked {
                it.dismiss()
                // This activity is not finished on this path, so it stays beneath the create-map
                // screen.
                currentActivity().startActivity(
                    Intent(
                        currentActivity(),
                        DeployModeCreateMapActivity::class.java
                    )
                )
            }
            .onCancelButtonClicked {
                it.dismiss()
                finish()
            }
            .show()
    }

    /**
     * 地图测试结果完成提示
     */
    private fun showSaveTestResultTipsDialog(mapsInfo: Pair<HashSet<String>, List<MapDataInfo>>) {
        // In test mode, a full set of tested maps simply finishes, with no prompt to scan a new
        // map.
        if (mapsInfo.first.containsAll(mapsInfo.second.map { it.id })) { // 所有地图测试结束
            finish()
            return
        }
        ChangeMapDialog(this, mapsInfo.second, mapsInfo.first)
            .setTips(R.string.go_for_test_next_map)
            .setSubTips(R.string.all_map_must_be_tested)
            .onLeftButtonClicked { dialog, record ->
                record?.run {
                    if (GsSDK.getCurrentMapName() != record.name) {
                        dialog.commit(presenter.loadMap(record.name)) {
                            if (it) dialog.dismiss()
                        }
                    } else dialog.dismiss()
                }
            }.onConfirmButtonClicked {
                it.dismiss()
                finish()
            }.show()
    }

    // Wraps the map-edit save in a loading dialog and ties it to destroy; both the back and next
    // paths use it.
    private fun saveMapEdit() = loadingDialog(DeployHelper.saveMapEditStep().bindOnDestroy())

    override fun onResume() {
        super.onResume()
        show(DeployHomeHelper.isShowMapName(), tv_map_name)
        // This post drives the update_page listener registered in initView.
        RxBus.post("update_page", "")
        DeployQRTipsFloat.get().dismiss()
        TrackEventHelper.getDeployBuilder().setFunction("sub_deployment-page_resume")
            .setEvent("show").setEventData(DeployHomeHelper.currentId).send()
    }

    override fun updateNextButton() {
        // The passive-item check runs before isFinished is read, so the button reflects any state
        // that check changes.
        presenter.checkPassiveItems()
        btn_next.isEnabled = DeployHelper.isFinished()
    }

    private fun nextPage() {
        // Scrolls by one full list width, so one step moves a whole page of items.
        rv_deploy.smoothScrollBy(rv_deploy.width, 0)
    }

    private fun previousPage() {
        rv_deploy.smoothScrollBy(-rv_deploy.width, 0)
    }

    override fun scrollNextItem(distance: Int) {
        rv_deploy.smoothScrollBy(distance, 0)
    }

    override fun robotWorkMapChanged(mapName: String) {
        // Only settings keyed by map restart; the list returns to item 0 before presenter.start
        // reloads it, and a blank map name is ignored.
        if (DeployHomeHelper.isKeyWithMapDimension() && mapName.isNotBlank()) {
            rv_deploy?.scrollToPosition(0)
            presenter.start()
        }
    }

    override fun onBackPressed() {
        // System back goes through the same save-then-finish path as the back icon, so it never
        // leaves without saving.
        iv_back.performClick()
    }
}
