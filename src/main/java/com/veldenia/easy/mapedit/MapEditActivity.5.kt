package com.veldenia.easy.mapedit

import android.widget.ImageView
import com.veldenia.commonutillib.base.mvp.BaseActivity
import com.veldenia.commonutillib.base.mvp.Presenter
import com.veldenia.commonutillib.base.tagInterface.WhiteTitleBar
import com.veldenia.commonutillib.ui.dialog.CommonTextTipsDialog
import com.veldenia.commonutillib.ui.dialog.TipsDialog
import com.veldenia.commonutillib.ui.view.visibleGone
import com.veldenia.commonutillib.util.click
import com.veldenia.easy.R
import com.veldenia.easy.dialog.AIOMapCheckDialog
import com.veldenia.gsservicesdkgenerate.Circles
import com.veldenia.map.GroundLampView
import com.veldenia.map.LayerLayout
import com.veldenia.map.WorkstationWaitView
import com.gs.gscontroler.bean.PositionListBean
import com.gs.gscontroler.mapmange.MapCheckResult
import com.gs.gscontroler.mapmange.SourceData
import com.gs.gscontroler.util.KUtilsHelp
import com.gs.gscontroler.view.GsImageView
import com.gs.gscontroler.view.SpecialAreaView
import com.gs.gscontroler.view.VirtualObstacleView

@Presenter(MapEditPresenterImpl::class)
class MapEditActivity : BaseActivity<MapEditContract.MapEditPresenter>(), MapEditContract.MapEditView, WhiteTitleBar {

    private var mapName: String = ""

    override fun mapName(): String = mapName

    override fun refreshMapLayerViewList() {
        findViewById<GsImageView>(R.id.mapView).getmMapLayerView().refreshList()
    }

    /**
     * Skips the exit prompt in finish() by calling the base implementation directly.
     */
    override fun finishDirectly() {
        super.finish()
    }

    override fun setMap() {
        // Clear the previous obstacle data before loading the map so it is not drawn on the new
        // one.
        virtualObstacleView.clearData()
        //更新控件
        findViewById<GsImageView>(R.id.mapView).setMap(mapName, null, null)
    }

    override fun getMapHeight(): Float {
        return findViewById<GsImageView>(R.id.mapView).mapHeight
    }

    override fun getMapWidth(): Float {
        return findViewById<GsImageView>(R.id.mapView).mapWidth
    }


    override fun syncCleanMapData(sourceData: SourceData) {
        // Only the first local obstacle of type -12 takes the synced obstacles of that type
        for (virtualObstacleBean in virtualObstacleView.virtualObstacleBeen) {
            if (virtualObstacleBean.type == -12) {
                sourceData.obstacles.find { it.type == -12 }?.let {
                    virtualObstacleBean.obstacles = it.obstacles
                }
                // Stops at the first local type -12 entry even when the synced data has no type
                // -12 obstacles, so that entry then keeps its own list.
                break
            }
        }
        // Redraw the merged obstacles before checking the map again.
        virtualObstacleView.invalidate()
        checkMap()
    }

    /**
     * A null result or a null check list shows nothing. A non-empty list opens the check dialog,
     * which saves from its callback. An empty list only prompts when not read-only.
     */
    override fun receiveCheckMapResult(result: MapCheckResult?, isOnlyRead: Boolean) {
        val checkResult = result?.checkResult ?: return
        if (checkResult.isNotEmpty()) {
            AIOMapCheckDialog(this, mapName, result) {
                val virtualObstacleBeen = virtualObstacleView.virtualObstacleBeen
                val customAreas = virtualObstacleView.customAreas
                presenter.saveAll(virtualObstacleBeen, customAreas)
            }.show()
        } else if (!isOnlyRead) {
            val tips = TipsDialog.create(this)
                    .content(getString(R.string.easy_map_edit_map_check_no_error))
                    .twoButton(false)
                    .setSureClickListener {
                        val virtualObstacleBeen = virtualObstacleView.virtualObstacleBeen
                        val customAreas = virtualObstacleView.customAreas
                        presenter.saveAll(virtualObstacleBeen, customAreas)
                    }
            // The dialog cannot be dismissed by back or an outside tap, so closing it always goes
            // through the confirm button and saves.
            tips.setCancelable(false)
            tips.setCanceledOnTouchOutside(false)
            tips.show()
        }
    }

    override fun syncCheckStatus() {
        findViewById<ImageView>(R.id.ivCheckResult).click  {
            // Shows the stored result read-only, so a stored empty result shows no dialog.
            receiveCheckMapResult(presenter.getSaveData(), true)
        }
        findViewById<ImageView>(R.id.ivCheckResult).visibility = presenter.hasMapCheckResult().visibleGone()
    }

    override fun updateMark(circles: List<Circles>) {
        (findViewById<GsImageView>(R.id.mapView).layerLayout as LayerLayout)
                .getLayer(GroundLampView::class.java).addMarkPointList(circles)
    }

    override fun addVisiblePoint(bean: PositionListBean) {
        findViewById<GsImageView>(R.id.mapView).addPoint(bean)
        updateWaitData(bean)
    }

    override fun removePoint(pointName: String) {
        findViewById<GsImageView>(R.id.mapView).removePositionView(pointName)
        // Removing a point resets the edit step to 0.
        setEditStep(0)
    }

    override fun updateWaitData(bean: PositionListBean) {
        if (bean.type == 13 && KUtilsHelp.isRobot75()) {
            (findViewById<GsImageView>(R.id.mapView).layerLayout as LayerLayout)
                    .getLayer(WorkstationWaitView::class.java).addWaitPointPath(mapName)
        }
    }


    /**当前选择的地形模式 */
    var terrainMode = 0
    override fun getSelectedMode() = terrainMode

    @Suppress("DEPRECATION")
    override fun showUpdate() {
        materialProgressDialog.show()
    }

    override fun update(progress: Int, isNeedDelay: Boolean) {
        // When isNeedDelay is true the progress value is ignored and the dialog is dismissed.
        if (!isNeedDelay) {
            // The progress is set on the UI thread so this can be called from any thread.
            runOnUiThread {
                materialProgressDialog.setProgress(progress)
            }
        } else {
            materialProgressDialog.dismiss()
        }
    }

    override fun dismissProgress() {
        materialProgressDialog.dismiss()
    }

    private lateinit var specialAreaView: SpecialAreaView
    private lateinit var virtualObstacleView: VirtualObstacleView

    /**
     * Exit always asks first; the activity only closes when the user confirms. Use finishDirectly
     * to close without the prompt.
     */
    override fun finish() {
        CommonTextTipsDialog(this)
                .titleIconId(R.drawable.icon_warning)
                .content(R.string.easy_map_edit_tips_exit)
                .onConfirmButtonClicked {
                    dismiss()
                    super.finish()
                }.show()
    }


    override fun onResume() {
        super.onResume()
        virtualObstacleView.resume(true)
        if (terrainAdapter.data.any { it.terrainMode == 101 }) {//需要显示地灯数据,刷新
            presenter.updateGroundLamp()
        }
    }

    override fun onDestroy() {
        findViewById<GsImageView>(R.id.mapView).setIsHaveSpecialAreaView(false)
        specialAreaView.clear()
        RoadNetHelper.reset()

        findViewById<GsImageView>(R.id.mapView).onDestory()

        super.onDestroy()
    }

    companion object
}
