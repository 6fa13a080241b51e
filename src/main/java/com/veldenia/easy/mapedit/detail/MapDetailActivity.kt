/*
 * Shows one map's details and lets the user act on it: it loads the map named by the "mapName"
 * intent extra into mapView, then fills in its size, creation time, last-modified time and scene.
 * Each action button (edit, rename, copy, extend scan, restore, delete, split, set scene) opens a
 * dialog, a presenter call or a component call, and finishes the activity or patches the shown
 * fields on success. mapName and mapDataInfo are the shared state: loadMap sets them, and the
 * rename, restore and scene handlers update them. The info panel expands and collapses through a
 * ConstraintSet change animated with ChangeBounds, while the info icon scales in and out in step.
 */
package com.veldenia.easy.mapedit.detail

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.OvershootInterpolator
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.transition.ChangeBounds
import androidx.transition.Transition
import androidx.transition.TransitionListenerAdapter
import androidx.transition.TransitionManager
import com.billy.cc.core.component.CC
import com.veldenia.commonutillib.base.mvp.BaseActivity
import com.veldenia.commonutillib.base.mvp.Presenter
import com.veldenia.commonutillib.base.tagInterface.WhiteTitleBar
import com.veldenia.commonutillib.rx.doOnNextMainThread
import com.veldenia.commonutillib.ui.dialog.CommonTextTipsDialog
import com.veldenia.commonutillib.ui.view.visibleGoneViews
import com.veldenia.commonutillib.util.LanguageUtils
import com.veldenia.commonutillib.util.click
import com.veldenia.commonutillib.util.infoToast
import com.veldenia.commonutillib.util.mUnit
import com.veldenia.commonutillib.util.pt2pxInt
import com.veldenia.commonutillib.util.successToast
import com.veldenia.easy.R
import com.veldenia.easy.dialog.MapListDialog
import com.veldenia.easy.mapedit.MapEditActivity
import com.veldenia.commonutillib.base.GsCommSDK
import com.veldenia.gsdatalib.GsSDK
import com.veldenia.gsservicesdkgenerate.MapDataInfo
import kotlinx.android.synthetic.main.easy_map_detail.*
import java.text.SimpleDateFormat
import java.util.Date
import kotlin.math.abs
import kotlin.math.roundToInt

@Presenter(MapDetailPresenterImpl::class)
class MapDetailActivity : BaseActivity<MapDetailContract.MapDetailPresenter>(), MapDetailContract.MapDetailView,
    WhiteTitleBar {

    /**
     * Assigned only inside loadMap's async callback, so handlers that read it must not run before
     * the first load delivers; reading it earlier throws UninitializedPropertyAccessException. The
     * rename and scene handlers edit its fields in place instead of reloading.
     */
    private lateinit var mapDataInfo: MapDataInfo

    // 地图名
    var mapName: String = ""

    override fun getLayoutID(): Int = R.layout.easy_map_detail

    @SuppressLint("SetTextI18n")
    override fun initView() {
        // Removes the window's own background drawable, so only the layout's views draw behind the
        // content.
        window.setBackgroundDrawable(null);
        // 仅触屏机器显示地图分割按钮
        visibleGoneViews(
            GsCommSDK.isTouchScreen(),
            tvSeparate
        )

        // The launching intent must carry "mapName"; the `!!` throws if it is missing.
        mapName = intent.getStringExtra("mapName")!!

        // 编辑按钮，点击进入编辑地图
        actionButton.text = getString(R.string.pm_map_edit_title)

        /**
         * 编辑按钮
         */
        actionButton.click {
            // Passes mapName as it is now, so a rename made on this screen reaches the editor.
            startActivity(Intent(this, MapEditActivity::class.java).apply {
                putExtra("mapName", mapName)
                // Intent has no `intent` property, so this reads the activity's launching intent
                // and forwards its "mapId" unchanged.
                putExtra("mapId", intent.getStringExtra("mapId"))
            })
            finish()
        }

        /**
         * 收起地图详情
         */
        ivCloseInfo.click {
            toggleInfoStatus()
        }

        /**
         * info 图标
         */
        ivInfo.click {
            // toggleInfoImg animates the icon between scale 1 and 0. A fully hidden icon ignores
            // clicks, so only ivCloseInfo can toggle the panel from that state.
            if (ivInfo.scaleX == 0f) {
                return@click
            }
            toggleInfoStatus()
        }

        // 关闭地图障碍物自动添加
        mapView.isObstacleAutoAdd = false

        // Runs after isObstacleAutoAdd is switched off, so the map is drawn without auto-added
        // obstacles.
        loadMap()

        // 加载文本对应的图标
        tvActionRename.setCompoundDrawables(
            ContextCompat.getDrawable(
                this,
                R.drawable.easy_ic_map_detail_rename
            )?.apply {
                // setCompoundDrawables draws nothing for a drawable without bounds, so each icon
                // gets an explicit 48pt square. The same applies to the six icons below.
                setBounds(0, 0, pt2pxInt(48), pt2pxInt(48))
            }, null, null, null)
        tvActionCopy.setCompoundDrawables(
            ContextCompat.getDrawable(this, R.drawable.easy_ic_map_detail_copy)
                ?.apply {
                    setBounds(0, 0, pt2pxInt(48), pt2pxInt(48))
                }, null, null, null
        )
        tvActionExpand.setCompoundDrawables(
            ContextCompat.getDrawable(this, R.drawable.easy_ic_map_detail_expand)
                ?.apply {
                    setBounds(0, 0, pt2pxInt(48), pt2pxInt(48))
                }, null, null, null
        )

        tvActionRollBack.setCompoundDrawables(
            ContextCompat.getDrawable(this, R.drawable.easy_ic_map_detail_roll_back)
                ?.apply {
                    setBounds(0, 0, pt2pxInt(48), pt2pxInt(48))
                }, null, null, null
        )
        tvActionDelete.setCompoundDrawables(
            ContextCompat.getDrawable(this, R.drawable.easy_ic_map_detail_delete)
                ?.apply {
                    setBounds(0, 0, pt2pxInt(48), pt2pxInt(48))
                }, null, null, null
        )

        tvSeparate.setCompoundDrawables(
            ContextCompat.getDrawable(this, R.drawable.easy_ic_map_detail_separate)
                ?.apply {
                    setBounds(0, 0, pt2pxInt(48), pt2pxInt(48))
                }, null, null, null
        )

        tvScene.setCompoundDrawables(
            ContextCompat.getDrawable(
                this,
                R.drawable.easy_ic_map_detail_scene
            )?.apply {
                setBounds(0, 0, pt2pxInt(48), pt2pxInt(48))
            }, null, null, null
        )

        /**
         * 重命名地图
         */
        tvActionRename.click {
            // The map currently in use by GsSDK cannot be renamed, so the dialog is never opened
            // for it.
            if (mapName == GsSDK.getCurrentMapName()) {
                infoToast(getString(R.string.easy_map_in_use_forbid_rename))
            } else {
                // 重命名地图
                MapListDialog(
                    this,
                    mapName = mapDataInfo.name,
                    onSureClick = { dialog, _, _, newMapName ->
                        presenter.renameMap(mapDataInfo.name, newMapName).commit {
                            // Runs only after the presenter's rename succeeds. Both mapName and
                            // mapDataInfo.name take the new name, so later copy, delete and
                            // restore calls target the renamed map.
                            mapName = newMapName
                            mapDataInfo.name = newMapName

                            // Instead of reloading, the title and modified time are patched
                            // locally, using the device clock for the time.
                            setTitle(mapName)
                            tvMapLastModifyTime.text = SimpleDateFormat(
                                "yyyy-MM-dd HH:mm:ss",
                                LanguageUtils.getSingleInstance().locale
                            ).format(Date(System.currentTimeMillis()))

                            dialog.dismiss()
                        }
                    }).show()
            }
        }

        /**
         * 一键复制
         */
        tvActionCopy.click {
            // 复制地图
            MapListDialog(this, mapName = mapDataInfo.name,
                onSureClick = { dialog, _, _, newMapName ->
                    presenter.copyMap(mapDataInfo.name, newMapName).commit {
                        // 关闭地图复制对话框
                        dialog.dismiss()
                        // After copying, the screen closes rather than switching to the new copy.
                        finish()
                    }
                }).show()
        }

        /**
         * 地图追加扫描
         */
        tvActionExpand.click {
            // Starts an extended scan of this map through the "DataManagerComponent" component.
            // The detail screen closes only if the call reports success.
            CC.obtainBuilder("DataManagerComponent")
                .setContext(this@MapDetailActivity)
                .setActionName("ScanMapActivity")
                .addParam("bundle", Bundle().apply {
                    // 追加扫描
                    putString("mapName", mapName)
                })
                .build().callAsyncCallbackOnMainThread { _, result ->
                    if (result.isSuccess) {
                        finish()
                    }
                }
        }

        /**
         * 原图恢复
         */
        tvActionRollBack.click {
            CommonTextTipsDialog(this@MapDetailActivity)
                .titleIconId(R.drawable.icon_warning)
                .content(R.string.easy_tips_map_list_restore_map_confirm)
                .onConfirmButtonClicked {
                    // restoreMap yields a map name, which replaces mapName. loadMap then refreshes
                    // the view and mapDataInfo from the restored data.
                    commit(presenter.restoreMap(mapDataInfo.name)) {
                        mapName = it
                        loadMap()
                        // 关闭地图原图恢复对话框
                        dismiss()
                    }
                }
                .show()
        }

        /**
         * 删除地图
         */
        tvActionDelete.click {
            // Like rename, deleting the map in use is refused before any confirmation dialog
            // appears.
            if (mapDataInfo.name == GsSDK.getCurrentMapName()) {
                infoToast(getString(R.string.easy_map_in_use_forbid_delete))
            } else {
                CommonTextTipsDialog(this@MapDetailActivity)
                    .titleIconId(R.drawable.icon_warning)
                    .content(R.string.easy_tips_map_list_delete_map_confirm)
                    .onConfirmButtonClicked {
                        commit(presenter.deleteMap(mapDataInfo.name)) {
                            finish()
                            dismiss()
                        }
                    }
                    .show()
            }
        }

        /**
         * 地图分割
         */
        tvSeparate.click {
            // call() is synchronous and its result is ignored; the screen finishes whether or not
            // the split screen opened.
            CC.obtainBuilder("PathAndPointManager")
                .setContext(this)
                .setActionName("MapSeparateActivity")
                .addParam("mapName", mapName)
                .build().call()
            finish()
        }

        /**
         * 设置地图场景
         */
        tvScene.click {
            // The positional arguments pass the current scene as the preselected value. `scene!!`
            // in the callback assumes this dialog mode always returns a scene.
            MapListDialog(
                this@MapDetailActivity,
                getString(R.string.easy_title_map_list_dialog2),
                true,
                false,
                mapDataInfo.mapScene,
                mapName,
                { dialog, scene, sceneStr, _ ->
                    presenter.setMapScene(mapName, scene!!).commit {
                        dialog.dismiss()
                        // Keeping mapScene updated lets a reopened dialog preselect the newly
                        // saved scene without a reload.
                        mapDataInfo.mapScene = scene
                        tvScene.text = sceneStr
                        successToast(getString(R.string.el_site_local_site_update_success))
                        // 刷新最后更新时间
                        tvMapLastModifyTime.text = SimpleDateFormat(
                            "yyyy-MM-dd HH:mm:ss",
                            LanguageUtils.getSingleInstance().locale
                        ).format(Date(System.currentTimeMillis()))
                    }
                }).show()
        }

    }

    /**
     * 读取地图数据
     */
    @SuppressLint("SetTextI18n")
    fun loadMap() {
        // 设置标题
        setTitle(mapName)
        // 当前地图设置之后，更新页面上地图相关数据，显示最后编辑时间、地图子场景、尺寸、生成时间等数据
        mapView.setMap(mapName)
            .flatMap {
                // Chaining after setMap means the info is fetched only once the map has been set
                // in mapView.
                presenter.getMapInfo(mapName)
            }.doOnNextMainThread {
                mapDataInfo = it

                // Dividing gridWidth by 1/resolution equals gridWidth × resolution, in meters,
                // rounded. For example, 400 cells at 0.05 m per cell gives 20m.
                tvMapSize.text = getString(R.string.dl_map_width_aio) + mUnit(
                    "${
                        (mapDataInfo.mapInfo.gridWidth / (1.0 / mapDataInfo.mapInfo.resolution)).roundToInt()
                    }m"
                ) + ";" + getString(R.string.dl_map_height_aio) + mUnit(
                    "${
                        (mapDataInfo.mapInfo.gridHeight / (1.0 / mapDataInfo.mapInfo.resolution)).roundToInt()
                    }m"
                )
                // createdAt is shown as stored. updatedAt below is treated as seconds and
                // multiplied by 1000 into epoch milliseconds.
                tvMapCreateTime.text = mapDataInfo.createdAt
                tvMapLastModifyTime.text = SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss",
                    LanguageUtils.getSingleInstance().locale
                ).format(Date(mapDataInfo.updatedAt.toLong() * 1000))
            }.flatMap { presenter.getMapScene(mapName) }
            .loadingDialog()
            .commit { list ->
                val item = list?.find { it.id == mapDataInfo.mapScene }
                // The scene list is searched by mapDataInfo.mapScene. If no entry matches or the
                // list is null, tvScene keeps its previous text.
                item?.let {
                    tvScene.text = it.display
                }
            }
    }

    /**
     * 切换详情显示状态
     */
    private fun toggleInfoStatus() {
        // 切换 icon 状态
        toggleInfoImg()

        // Starts from the root layout's current constraints, so only rlMapInfo's size changes.
        val cs = ConstraintSet()
        cs.clone(root)

        // 更新约束属性
        cs.constrainWidth(
            R.id.rlMapInfo, if (rlMapInfo.width == 0) {
                // The panel's current pixel size picks the target. 0 counts as collapsed and
                // switches to WRAP_CONTENT; any other size switches to pt2pxInt(0). Height follows
                // the same rule.
                ViewGroup.LayoutParams.WRAP_CONTENT
            } else {
                pt2pxInt(0)
            }
        )
        cs.constrainHeight(
            R.id.rlMapInfo, if (rlMapInfo.height == 0) {
                ViewGroup.LayoutParams.WRAP_CONTENT
            } else {
                pt2pxInt(0)
            }
        )

        // 播放动画
        val autoTransition1 = ChangeBounds().apply {
            // Only rlMapInfo's bounds are animated. The 180 ms duration matches the icon scale
            // animation.
            addTarget(rlMapInfo)
            duration = 180
            addListener(object : TransitionListenerAdapter() {
                // At the end of the transition rlMapInfo has its final width, which the close
                // button and divider sizes below depend on.
                override fun onTransitionEnd(transition: Transition) {
                    val lp = ivCloseInfo.layoutParams as RelativeLayout.LayoutParams
                    // Alternates the close button between the left edge and 124pt short of the
                    // panel's right edge. For example, if pt2pxInt(124) were 124, a 500px panel
                    // would give a 376px margin.
                    lp.marginStart = if (lp.marginStart == 0) {
                        rlMapInfo.width - pt2pxInt(124)
                    } else {
                        0
                    }
                    ivCloseInfo.layoutParams = lp
                    // Visibility flips on every toggle, so it stays in step only while each toggle
                    // alternates with a panel size change.
                    ivCloseInfo.visibility = when {
                        ivCloseInfo.visibility != View.VISIBLE -> View.VISIBLE
                        else -> {
                            View.GONE
                        }
                    }

                    // 修改分割线的宽度
                    val lpDivider1 = divider1.layoutParams
                    // Dividers span the panel minus an 88pt inset when expanded, and shrink to 0
                    // when collapsed.
                    lpDivider1.width = if (rlMapInfo.width != 0) {
                        rlMapInfo.width - pt2pxInt(88)
                    } else {
                        0
                    }
                    divider1.layoutParams = lpDivider1

                    val lpDivider2 = divider2.layoutParams
                    lpDivider2.width = if (rlMapInfo.width != 0) {
                        rlMapInfo.width - pt2pxInt(88)
                    } else {
                        0
                    }
                    divider2.layoutParams = lpDivider2
                }
            })
        }
        val sceneNo1Root = root
        // beginDelayedTransition must come before applyTo so the constraint change is captured and
        // animated. Applied first, the panel would jump to its new size.
        TransitionManager.beginDelayedTransition(sceneNo1Root, autoTransition1)
        cs.applyTo(root)
    }

    private fun toggleInfoImg() {
        // abs(scale - 1) maps 1 to 0 and 0 to 1, so each call hides a shown icon or shows a hidden
        // one.
        ivInfo.animate().scaleX(abs(ivInfo.scaleX - 1f)).scaleY(abs(ivInfo.scaleY - 1f))
            .setDuration(180)
            .setInterpolator(if (ivInfo.scaleX == 1f) {
                AccelerateInterpolator()
            } else {
                OvershootInterpolator(3f)
            }).start()
    }

}
