/*
 * Runs the deployment step for choosing and managing a map: it shows a map list from the
 * presenter, previews one map, and offers buttons to create, extend, rename, copy, restore, delete
 * it and bind a scene. DeployHelper.curMapName is the shared selection. previewMap sets it, and
 * back resets it to the map GsSDK reports as loaded. Next compares the two to decide whether a map
 * switch is needed. The presenter performs the work and returns observables that are consumed with
 * commit. Most buttons also send a tracking event tagged with the deploy step.
 */
package com.brabevan.settingmodule.deploy.sub

import android.os.Bundle
import android.text.InputFilter
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView

import com.billy.cc.core.component.CC
import com.brabevan.settingmodule.R
import com.brabevan.settingmodule.deploy.DeployHelper
import com.brabevan.settingmodule.deploy.DeployHomeHelper
import com.veldenia.commonutillib.base.GsCommSDK
import com.veldenia.commonutillib.base.mvp.BaseActivity
import com.veldenia.commonutillib.base.mvp.Presenter
import com.veldenia.commonutillib.rx.bindonDestroy
import com.veldenia.commonutillib.rx.doOnNextMainThread
import com.veldenia.commonutillib.rx.mainThread
import com.veldenia.commonutillib.ui.dialog.CommonTextDropDownDialog
import com.veldenia.commonutillib.ui.dialog.CommonTextTipsDialog
import com.veldenia.commonutillib.ui.dialog.CustomDialog
import com.veldenia.commonutillib.ui.view.GsButton
import com.veldenia.commonutillib.ui.view.GsEditView
import com.veldenia.commonutillib.ui.view.SVGTextView
import com.veldenia.commonutillib.ui.view.show
import com.veldenia.commonutillib.ui.view.visibleGone
import com.veldenia.commonutillib.util.AioHelper
import com.veldenia.commonutillib.util.click
import com.veldenia.commonutillib.util.currentActivity
import com.veldenia.commonutillib.util.infoToast
import com.veldenia.commonutillib.util.normalToast
import com.veldenia.gsdatalib.GsSDK
import com.veldenia.gsdatalib.http.Api
import com.veldenia.gsdatalib.util.TrackEventHelper
import com.veldenia.gsdatalib.util.toInfoStr
import com.veldenia.gsservicesdkgenerate.MapDataInfo
import com.veldenia.gsview.base.GsMap

import io.reactivex.Observable

// 创建地图
@Presenter(DeployModeCreateMapPresent::class)
class DeployModeCreateMapActivity : BaseActivity<DeployModeCreateContract.Present>(),
    DeployModeCreateContract.View {

    override fun getLayoutID() = R.layout.activity_create_map

    override fun initView() {
        // 隐藏公用标题
        backTitle.visibility = View.GONE
        // Back drops any unconfirmed selection by resetting curMapName to the loaded map, so later
        // steps do not act on a map that was only previewed.
        findViewById<ImageView>(R.id.iv_back).click {
            DeployHelper.curMapName = GsSDK.getCurrentMapName()
            finish()
            // This still runs after finish(), because finish() only schedules closing and the rest
            // of the block executes.
            TrackEventHelper.getDeployBuilder()
                .setFunction("create_map-back_btn")
                .setEvent("click")
                .setEventData(DeployHomeHelper.currentId)
                .send()
        }
        // The step index is zero-based, so step 0 of 3 displays as "Title(1/3)".
        val title = DeployHomeHelper.getCurrentTitle() + "(${DeployHomeHelper.getCurrentStep() + 1}/${DeployHomeHelper.getTotalSteps()})"
        findViewById<SVGTextView>(R.id.tv_title).text = title
        findViewById<SVGTextView>(R.id.tv_map_name).show()


        // adapter
        findViewById<RecyclerView>(R.id.rv_map_list).adapter = presenter.initAdapter()


        findViewById<GsButton>(R.id.btn_next).click {
            val curMapName = DeployHelper.curMapName
            // A map that was previewed but not loaded needs confirmation. Confirm closes the
            // screen only when loadMap emits true, so a failed load leaves the dialog open. Cancel
            // reverts the selection instead.
            if (curMapName != GsSDK.getCurrentMapName()){
                CommonTextTipsDialog(this)
                    .content(R.string.change_map_tips)
                    .onConfirmButtonClicked {
                        presenter.loadMap(DeployHelper.curMapName).commit {
                            if (it) {
                                dismiss()
                                finish()
                            }
                        }
                    }
                    .onCancelButtonClicked {
                        DeployHelper.curMapName = GsSDK.getCurrentMapName()
                        dismiss()
                        finish()
                    }
                    .show()
            } else {
                finish()
            }
            // This is sent on every click, before the user answers the dialog.
            TrackEventHelper.getDeployBuilder()
                .setFunction("create_map-finish_btn")
                .setEvent("click")
                .setEventData(DeployHomeHelper.currentId)
                .send()
        }
        // 添加地图
        findViewById<GsButton>(R.id.btn_create_map).click {
            // No map name is passed, so the scan screen starts a new map. The extend button passes
            // mapName in a bundle instead.
            CC.obtainBuilder("DataManagerComponent")
                .setContext(this)
                .setActionName("ScanMapActivity")
                .build()
                .call()

            TrackEventHelper.getDeployBuilder()
                .setFunction("create_map-add_map_btn")
                .setEvent("click")
                .send()
        }
        // 扩展地图
        findViewById<GsButton>(R.id.btn_extend_map).click {
            // This emits true only when the request succeeded and mapAreaLevel is not 3. A null
            // data with successed true also gives true. Errors become false, so the chain ends
            // quietly instead of failing.
            val extendSubscribe = Api.map(DeployHelper.curMapName, "", "1")
                .rx()
                .map { it.successed && it.data?.mapAreaLevel != 3 }
                .onErrorReturn { false }

            // When extension is not allowed, the limit tip is shown and the filter below stops the
            // chain.
            extendSubscribe.doOnNextMainThread {
                if (!it) {
                     CommonTextTipsDialog(this).content(getString(R.string.extend_map_area_max)).show()
                }
            }.filter { it }
                .flatMap { DeployHelper.needChangMap(DeployHelper.curMapName) }
                .flatMap {
                    // The selected map is loaded first only when needChangMap says so. A load that
                    // emits false stops the chain at the next filter.
                    if (it) {
                        presenter.loadMap(DeployHelper.curMapName).doOnNextMainThread {
                            // The label follows the map the SDK now reports as loaded.
                            if (it) findViewById<SVGTextView>(R.id.tv_map_name).text =
                                GsSDK.getCurrentMapName()
                        }
                    } else {
                        Observable.just(true)
                    }
                } .filter { it }
                .flatMap { DeployHelper.locationFirst() }
                 .bindToLifecycle()
                .loadingDialog()
                .commit {
                    // This is reached only after the checks, the optional load and locationFirst
                    // have all passed. It opens the scan screen with the current map name so the
                    // existing map is extended.
                    CC.obtainBuilder("DataManagerComponent")
                        .setContext(currentActivity())
                        .setActionName("ScanMapActivity")
                        .addParam("bundle", Bundle().apply { putString("mapName", DeployHelper.curMapName) })
                        .build()
                        .callAsync()

                    // Unlike the other buttons, this event is sent only when the whole extend
                    // chain succeeds.
                    TrackEventHelper.getDeployBuilder()
                        .setFunction("create_map-extend_map_btn")
                        .setEvent("click")
                        .send()
                }
        }
        // 重命名
        findViewById<GsButton>(R.id.btn_rename_map).click { nameMap(true) }
        // 恢复地图
        findViewById<GsButton>(R.id.btn_restore_map).click {
            // Restoring clears map data, so it is confirmed first. The dialog closes only in the
            // success callback of commit.
            CommonTextTipsDialog(this)
                .content(R.string.restore_map_will_clear_data)
                .onConfirmButtonClicked {
                    presenter.restoreMap().commit { dismiss() }
                }.show()
        }
        // 另存地图
        findViewById<GsButton>(R.id.btn_copy_map).click { nameMap(false) }

        // delete
        findViewById<ImageView>(R.id.btn_delete_map).click {
            CommonTextTipsDialog(this)
                .content(R.string.set_str_tips_action_manage_list_delete)
                .onConfirmButtonClicked {
                    presenter.deleteMap().commit { dismiss() }
                }.show()
        }
        // add map
        findViewById<GsButton>(R.id.btn_no_map).click {
            // This reuses the create-map handler, including its tracking event.
            findViewById<GsButton>(R.id.btn_create_map).performClick()
        }
        // scene
        findViewById<GsButton>(R.id.btn_scene).visibility =
            visibleGone(!(GsCommSDK.isRobotS || GsCommSDK.isRobotSW))
        findViewById<GsButton>(R.id.btn_scene).click {
            // An empty scene list opens no dialog.
            presenter.getSceneList().commit { list ->
                if (list.isEmpty()) {
                    return@commit
                }
                CommonTextDropDownDialog(this)
                    .setDropMapNameList(findViewById<GsButton>(R.id.btn_scene).text.toString(), list.map { it.display })
                    .title(R.string.map_bind_scene)
                    .onConfirmButtonClicked {
                        // Index -1 means no scene was picked. The dialog then stays open.
                        if (curItemIndex == -1) return@onConfirmButtonClicked
                        presenter.setMapScene(DeployHelper.curMapName, list[curItemIndex].id)
                            .mainThread().doFinally {
                                dismiss()
                            }.commit {}
                    }
                    .show()
            }
        }
    }

    /**
     * This builds one name dialog for two actions: isRename true renames the current map, and
     * false saves a copy under the new name.
     */
    private fun nameMap(isRename: Boolean) {
        CustomDialog.create(this, R.layout.dialog_rename_map)
            .onViewCreatedListener { d, dialogView ->
                AioHelper.specialInputFilter(dialogView.findViewById<GsEditView>(R.id.et_new_map_name))
                // The length filter is appended to the filters already set, so the
                // special-character filter stays and typing stops at 30 characters.
                dialogView.findViewById<GsEditView>(R.id.et_new_map_name).filters =
                    dialogView.findViewById<GsEditView>(R.id.et_new_map_name).filters + InputFilter.LengthFilter(30)
                dialogView.findViewById<View>(R.id.btn_dialog_tips_sure).click {
                    // The text is trimmed, so a name of only spaces counts as empty.
                    val newName = dialogView.findViewById<GsEditView>(R.id.et_new_map_name).text.toString().trim()
                    if (newName.isNotEmpty()) {
                        // Text that isAllowedText rejects leaves the dialog open with nothing
                        // submitted.
                        if (!AioHelper.isAllowedText(newName, true)) {
                            return@click
                        }
                        // The length is checked again on the trimmed text before it is submitted.
                        if (newName.length > 30) {
                            normalToast(getString(R.string.character_length_limit_tips))
                            return@click
                        }
                        val subscribe =
                            if (isRename) {
                                presenter.renameMap(newName)
                            } else {
                                presenter.copyMap(newName)
                            }
                        // The dialog closes only when the rename or copy callback fires.
                        subscribe.commit {
                            d.dismiss()
                        }

                    } else {
                        infoToast(getString(R.string.map_name_is_empty))
                    }
                }
                dialogView.findViewById<View>(R.id.btn_dialog_tips_cancel).click {
                    d.dismiss()
                }
            }.show()
    }

    override fun onResume() {
        super.onResume()
        // start() runs on every resume, including the return from the scan screen. The label then
        // shows the SDK's loaded map.
        presenter.start()
        findViewById<SVGTextView>(R.id.tv_map_name).text = GsSDK.getCurrentMapName()

        // A page view is recorded on each resume, not only on first open.
        TrackEventHelper.getDeployBuilder().setFunction("create_map-page_resume")
            .setEventData(DeployHomeHelper.currentId)
            .setEvent("show").send()
    }

    /**
     * Exactly one of the empty-state container and the content group is visible.
     */
    override fun showEmptyPage(isEmpty: Boolean) {
        findViewById<LinearLayout>(R.id.no_map_container).visibility = visibleGone(isEmpty)
        findViewById<Group>(R.id.content_container).visibility = visibleGone(!isEmpty)
    }

    /**
     * previewMap fills the info text from mapInfo. The name label shows the SDK's loaded map,
     * which can differ from the previewed one.
     */
    override fun previewMap(mapInfo: MapDataInfo) {
        findViewById<SVGTextView>(R.id.tv_map_info).text = mapInfo.toInfoStr()
        findViewById<SVGTextView>(R.id.tv_map_name).text = GsSDK.getCurrentMapName()
        // The scene label becomes the display name of the scene whose id matches mapInfo.mapScene.
        // It is null when none matches.
        presenter.getSceneList().commit { list ->
            findViewById<GsButton>(R.id.btn_scene).text =
                list.firstOrNull { it.id == mapInfo.mapScene }?.display
        }
        // Next and extend act on this map, so selecting a map in the list changes what those
        // buttons affect.
        DeployHelper.curMapName = mapInfo.name
        // load map
        findViewById<GsMap>(R.id.gs_map)
            .setMap(mapInfo.name)
            .loadingDialog(this)
            .bindonDestroy(this)
            .commit {}

    }
}
