/*
 * Ends the save-and-exit flow. Individual responses are ignored, and on completion it hides the
 * loading dialog and judges the result by presenter.isFinish. On failure it only shows an error
 * toast. On success it shows a success toast, posts a fixed set of area keys to DeployModePostman,
 * and then either runs similar-point detection or goes straight to
 * presenter.requestRecalculateStart, depending on rawMapTypeFill[0].
 */
package com.veldenia.easy.mapedit

import com.veldenia.commonutillib.detect.DetectSimilarPointHelper
import com.veldenia.commonutillib.util.DeployModePostman
import com.veldenia.commonutillib.util.errorToast
import com.veldenia.commonutillib.util.getString
import com.veldenia.commonutillib.util.successToast
import com.veldenia.easy.R
import com.gs.gscontroler.base.BaseSubscriber
import com.gs.gscontroler.base.BaseView
import com.gs.gscontroler.bean.CommonResponseBean

class SaveAndExitSubscriber(private val presenter:MapEditPresenterImpl,
                                    private val rawMapTypeFill: Array<Boolean>,view:BaseView?) : BaseSubscriber<CommonResponseBean<Any>>(view) {
    /**
     * No per-item handling happens here, so a failed response only matters through
     * presenter.isFinish.
     */
    override fun onNext(stringCommonResponseBean: CommonResponseBean<Any>) {
    }
    override fun onCompleted() {
        super.onCompleted()
        // The loading dialog is dismissed on both outcomes.
        presenter.view.dismissLoadingDialog()
        if (!presenter.isFinish){
            // In the failure path no recalculation is requested.
            errorToast(getString(R.string.easy_map_edit_tips_save_fail))
        }else{
        successToast(getString(R.string.easy_map_edit_tips_save_success))
            // Thirteen keys are posted, one per edit area that listeners may need to refresh.
            DeployModePostman.post("map_edit")
            DeployModePostman.post("other_area")
            DeployModePostman.post("edit_origin_file")
            DeployModePostman.post("virtual_wall")
            DeployModePostman.post("speed_bump")
            DeployModePostman.post("lane")
            DeployModePostman.post("crossing")
            DeployModePostman.post("elevator")
            DeployModePostman.post("glass")
            DeployModePostman.post("exhibition")
            DeployModePostman.post("high_light")
            DeployModePostman.post("carpet")
            DeployModePostman.post("sill")

        // The flag is set by SaveAndExitObstacleMapper when the selected mode was 2 or 3.
        if (rawMapTypeFill[0]){

            //自动触发类似址检测
            val helper = DetectSimilarPointHelper.helper
            helper.startDetectMap(presenter.view.mapName())
                    .subscribeResult({
                        it.run {
                            // When the fourth component of the detection result is non-empty, it
                            // is shown to the user and recalculation is not requested from this
                            // path.
                            if (it.component4().isNotEmpty()) {
                                presenter.showDetectSimilarPointResult(it.component4())
                            } else {
                                presenter.requestRecalculateStart()
                            }
                        }
                    }, {
                        // The second and third callbacks both fall back to recalculation, so a
                        // detection run that is not shown still leads to requestRecalculateStart.
                        presenter.requestRecalculateStart()

                    }, {
                        presenter.requestRecalculateStart()
                    })
        }else{
            presenter.requestRecalculateStart()
        }
        }
    }

}
