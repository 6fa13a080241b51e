/*
 * Subscriber for a map-save request that ignores each response body and acts only when the stream
 * completes. On completion it closes the dialog and uses the presenter's isFinish flag to choose a
 * success or a failure toast. On success it posts a fixed list of deploy-mode topics. It then
 * either runs similar-point detection on the saved map or goes straight to
 * requestRecalculateStart.
 */
package com.gs.gscontroler.mapmange.presneterImpl;

import com.veldenia.commonutillib.detect.DetectSimilarPointHelper;
import com.veldenia.commonutillib.detect.DetectSimilarPointResultBean;
import com.veldenia.commonutillib.util.DeployModePostman;
import com.gs.gscontroler.R;
import com.gs.gscontroler.base.BaseSubscriber;
import com.gs.gscontroler.base.BaseView;
import com.gs.gscontroler.bean.CommonResponseBean;

import kotlin.Unit;

class SaveMapSubscriber extends BaseSubscriber<CommonResponseBean<Object>> {
    final MapEditPresenterImpl presenter;
    /**
     * Single-element array held by reference, so onCompleted sees the value in element 0 at
     * completion time, not at construction.
     */
    final Boolean[] rawMapTypeFill;

    @Override
    public void onNext(CommonResponseBean<Object> commonResponseBean) {
    }

    SaveMapSubscriber(MapEditPresenterImpl mapEditPresenterImpl, BaseView baseView, Boolean[] boolArr) {
        super(baseView);
        this.presenter = mapEditPresenterImpl;
        this.rawMapTypeFill = boolArr;
    }

    @Override
    public void onCompleted() {
        super.onCompleted();
        // Dismissed before the branch, so the dialog closes whether the save succeeded or failed.
        this.presenter.mView.dismissDialog();
        if (this.presenter.isFinish) {
            this.presenter.mView.showToast(this.presenter.mView.getStr(R.string.save_success));
            DeployModePostman.INSTANCE.post("map_edit");
            DeployModePostman.INSTANCE.post("other_area");
            DeployModePostman.INSTANCE.post("edit_origin_file");
            DeployModePostman.INSTANCE.post("virtual_wall");
            DeployModePostman.INSTANCE.post("speed_bump");
            DeployModePostman.INSTANCE.post("lane");
            DeployModePostman.INSTANCE.post("crossing");
            DeployModePostman.INSTANCE.post("elevator");
            DeployModePostman.INSTANCE.post("glass");
            DeployModePostman.INSTANCE.post("exhibition");
            DeployModePostman.INSTANCE.post("high_light");
            DeployModePostman.INSTANCE.post("carpet");
            DeployModePostman.INSTANCE.post("sill");
            // Only element 0 is read; when it is false, detection is skipped and recalculation
            // starts at once.
            if (this.rawMapTypeFill[0].booleanValue()) {
                // Check the saved map for similar points; recalculate directly when none are found or detection fails
                DetectSimilarPointHelper.Companion.getHelper().startDetectMap(this.presenter.mapName).subscribeResult(
                        (DetectSimilarPointResultBean result) -> {
                            if (result.getSimilarPositions().size() > 0) {
                                // A non-empty result is handed to the presenter to show, and
                                // recalculation is not started from this subscriber in that case.
                                this.presenter.showDetectSimilarPointResult(result.getSimilarPositions());
                            } else {
                                this.presenter.requestRecalculateStart();
                            }
                            return Unit.INSTANCE;
                        },
                        () -> {
                            this.presenter.requestRecalculateStart();
                            return Unit.INSTANCE;
                        },
                        () -> {
                            this.presenter.requestRecalculateStart();
                            return Unit.INSTANCE;
                        });
            } else {
                this.presenter.requestRecalculateStart();
            }
        } else {
            // On failure no topics are posted and no detection or recalculation starts.
            this.presenter.mView.showToast(this.presenter.mView.getStr(R.string.save_faild_please_try_again));
        }
    }
}
