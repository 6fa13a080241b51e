/*
 * Lets the user edit virtual obstacles on a map named by the launching intent. Once the map view
 * reports the map loaded, the activity puts the view into an obstacle-only, clickable mode and
 * asks the presenter for data. The presenter answers through setVirData, which hands the list to
 * the view. The two convert buttons act on the current selection, save converts the view's data
 * and closes the screen, and back asks for confirmation first.
 */
package com.gs.gscontroler.mapmange.obstaclesmanager

import android.os.Bundle
import com.veldenia.commonutillib.util.click
import com.veldenia.commonutillib.util.infoToast
import com.gs.gscontroler.R
import com.gs.gscontroler.base.BaseActivity
import com.gs.gscontroler.bean.VirtualObstacleBean
import com.gs.gscontroler.commonInter.OnCommonReq
import com.gs.gscontroler.view.dialog.MaterialSelectDialog
import kotlinx.android.synthetic.main.gc_activity_obstacles_manager.*

class ObstaclesManagerActivity : BaseActivity(), ObstaclesManagerContract.View {
    private var mapName: String? = null
    private var mPresenter: ObstaclesManagerContract.Presenter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.gc_activity_obstacles_manager)
        initViews()
    }

    // Left empty; the presenter's bus subscription ends through its own onDestroy binding.
    override fun destoryActivity() {

    }

    private fun initViews() {
        mPresenter = ObstaclesManagerPresenterImpl(this@ObstaclesManagerActivity)
        mapName = intent.getStringExtra("mapName")

        // Obstacle setup waits for the map load callback, so data is only pushed into the view
        // after a map is shown.
        gc_giv_obstacles_manager_map.setMap(mapName, object : OnCommonReq {
            override fun onSuccess() {
                gc_giv_obstacles_manager_map.setShowReferLayer(true, 0)
                gc_giv_obstacles_manager_map.setIsVirtualObstacle(true)
                gc_giv_obstacles_manager_map.virtualObstacleView.isOnlyObstacles = true
                gc_giv_obstacles_manager_map.virtualObstacleView.setCanClick(true)
                mPresenter?.setData(mapName, null)
            }

            // On failure nothing is configured and no obstacle data is requested.
            override fun onError() {
            }

        }, this@ObstaclesManagerActivity)

        gc_btn_obstacles_manager_binding_ordinary.click {
            // Conversion needs a selected obstacle; without one the user only sees a hint.
            if (!gc_giv_obstacles_manager_map.virtualObstacleView.hasSelect()) {
                infoToast(getString(R.string.gc_str_obstacles_manager_convert_tips))
                return@click
            }

            gc_giv_obstacles_manager_map.virtualObstacleView.setToOrdinary()
        }


        gc_btn_obstacles_manager_binding_special.click {
            if (!gc_giv_obstacles_manager_map.virtualObstacleView.hasSelect()) {
                infoToast(getString(R.string.gc_str_obstacles_manager_convert_tips))
                return@click
            }

            gc_giv_obstacles_manager_map.virtualObstacleView.setToSpecial()
        }


        gc_btn_obstacles_manager_save.click {
            // Save does not check for a selection and closes the screen right after converting.
            gc_giv_obstacles_manager_map.virtualObstacleView.convertVirData()
            finishActivity()
        }
    }

    // super is not called, so back leaves the screen only through the dialog's confirm button.
    override fun onBackPressed() {
        val materialSelectDialog = MaterialSelectDialog(this)
        materialSelectDialog.show()
        materialSelectDialog.setTvTitle(getString(R.string.warn))
        val strExit = getString(R.string.After_you_exit_your_edit_will_not_be_saved)
        // The exit warning is a format string, and the edit label fills its placeholder.
        val strTip = String.format(strExit, getString(R.string.edit))

        materialSelectDialog.setTvContent(strTip)
        materialSelectDialog.setSelectClick(object : MaterialSelectDialog.SelectDialogClick {
            override fun sureClick() {
                finishActivity()
            }

            override fun cancelClick() {

            }

        })
    }

    override fun setVirData(data: List<VirtualObstacleBean>) {
        gc_giv_obstacles_manager_map.virtualObstacleView.onlyObstacle(data)
    }
}
