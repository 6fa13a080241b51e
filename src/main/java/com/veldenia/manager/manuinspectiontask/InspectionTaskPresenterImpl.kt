/*
 * Sends inspection tasks to the server through Api and shows a loading dialog while each request
 * runs. In both create and update, the server message is toasted whether or not the call succeeds,
 * and the screen closes only when the result reports success.
 */
package com.veldenia.manager.manuinspectiontask

import com.veldenia.commonutillib.base.mvp.PresenterDelegate
import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.rx.bindonDestroy
import com.veldenia.commonutillib.util.normalToast
import com.veldenia.gsdatalib.http.Api
import com.veldenia.gsdatalib.util.toGroupTaskQueue
import com.veldenia.gsservicesdkgenerate.RealTimeAutoCover
import com.gs.gscontroler.util.RxBus

class InspectionTaskPresenterImpl : PresenterDelegate<InspectionTaskContract.View>(),
    InspectionTaskContract.Presenter {

    override fun createTask(realTimeAutoCover: RealTimeAutoCover) {
        Api
            .createInspectionTask(realTimeAutoCover)
            .rxData()
            .flatMap {
                // This runs only after the create call emits, so the task queue built from the
                // same cover is saved second, and its response is what commit checks.
                Api.saveTaskQueue(realTimeAutoCover.toGroupTaskQueue()).rx()
            }
            .loadingDialog()
            .bindonDestroy(life())
            .commit {
                if (it.successed) {
                    // Only the create path broadcasts the cover on the bus, with code 109, before
                    // finishing; updateTask posts nothing.
                    RxBus.getDefault().post(109, realTimeAutoCover)
                    finishActivity()
                }
                normalToast(it.msg)
            }
    }

    override fun updateTask(realTimeAutoCover: RealTimeAutoCover) {
        Api
            .updateInspectionTask(realTimeAutoCover)
            .rx()
            .loadingDialog()
            .bindonDestroy(life())
            .commit {
                if (it.successed) {
                    finishActivity()
                }
                normalToast(it.msg)
            }
    }


    override fun start() {

    }
}
