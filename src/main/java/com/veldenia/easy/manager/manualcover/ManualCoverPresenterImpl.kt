/*
 * Sends a manual cover task to the server and reports the result to the view. createTask creates
 * the offline cover path first and, only when create is true, then saves the task as a group task
 * queue. updateTask only updates the path. Both calls show a loading dialog, are bound to life(),
 * and show an error toast on failure.
 */
package com.veldenia.easy.manager.manualcover

import com.veldenia.commonutillib.base.mvp.PresenterDelegate
import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.rx.bindonDestroy
import com.veldenia.commonutillib.util.errorToast
import com.veldenia.commonutillib.util.getString
import com.veldenia.easy.R
import com.veldenia.gsdatalib.http.Api
import com.veldenia.gsdatalib.util.toGroupTaskQueue
import com.veldenia.gsservicesdkgenerate.OfflineAutoCover
import io.reactivex.Observable

class ManualCoverPresenterImpl : PresenterDelegate<ManualCoverContract.View>(), ManualCoverContract.Presenter {

    override fun start() {}

    override fun createTask(realTimeAutoCover: OfflineAutoCover, create: Boolean) {
        // After the cover path is created, optionally queue the task as well
        val flap = Api.createOfflineCoverPath(realTimeAutoCover).rxData().flatMap {
            // When create is false, the chain emits true, so the view still sees success once the
            // path exists.
            if(create){
                Api.saveTaskQueue(realTimeAutoCover.toGroupTaskQueue()).rx()
                        .map { it.successed }
            }else
                Observable.just(true)
        }
        // Passes true first to mark a creation; it is the queue-save success flag or true.
        flap.loadingDialog().bindonDestroy(life())
                .commitWithError({ view.updateCommit(true, it, realTimeAutoCover) }, { errorToast(getString(R.string.res_commit_false)) })
    }

    override fun updateTask(realTimeAutoCover: OfflineAutoCover) {
        Api.updateOfflineCoverPath(realTimeAutoCover).loadingDialog().bindonDestroy(life()).commitWithError({
            // Passes false first so the view can tell an update from a creation.
            view.updateCommit(false, it.successed, realTimeAutoCover)
        }, { errorToast(getString(R.string.res_commit_false))})
    }
}
