/*
 * Drives the on-call clean screen. start() listens on RxBus for a sticky TaskQueues event and for
 * a close event. startTask() launches the stored queues through TaskStartCheck. endTask() sends
 * the exit mode to the API and then closes the screen. startTask() needs the sticky event to have
 * arrived first.
 */
package com.veldenia.easy.onclean

import com.veldenia.commonutillib.base.OnCallMode
import com.veldenia.commonutillib.base.mvp.PresenterDelegate
import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.rx.RxBus
import com.veldenia.commonutillib.rx.bindonDestroy
import com.veldenia.easy.utils.TaskSourceType
import com.veldenia.easy.utils.TaskStartCheck
import com.veldenia.gsdatalib.http.Api
import com.veldenia.gsservicesdkgenerate.TaskQueues
import io.reactivex.Observable

/** 来电清理 */
class OnCallCleanPresenterImpl: PresenterDelegate<OnCallCleanContract.View>(), OnCallCleanContract.Presenter {
    /**
     * Set only by the sticky event; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var taskQueues: TaskQueues
    override fun start() {
        receiveOnCallTask()
        receiveCloseOnCall()
    }

    private fun receiveOnCallTask(){
        commit(
            RxBus.toListenerStick("_on_call_task".hashCode(), TaskQueues::class.java)
        ){
            // Removing the sticky event after use stops it from being replayed to later
            // subscribers.
            RxBus.removeStickEvent("_on_call_task".hashCode())
            taskQueues = it
        }
    }

    private fun receiveCloseOnCall(){
        val observable: Observable<String> = RxBus.toListener("close_on_call".hashCode(), String::class.java)
        // Any string posted on this key closes the screen; the payload is ignored.
        commit(observable) { finishActivity() }

    }

    override fun startTask() {
        val startUpTask = TaskStartCheck(context,false,
            false,
            false,
            false,
            { _, _ -> }
        ).startUp(
            TaskSourceType.onCallTask.name,
            taskQueues
        ).bindonDestroy(view)
        commit(startUpTask)
    }

    override fun endTask() {
        // finishActivity runs only when this exit call emits, so a failed call leaves the screen
        // open.
        val rxDataEndTask = Api.onCallMode(OnCallMode.exit.name).rxData().loadingDialog()
        commit(rxDataEndTask){
            finishActivity()
        }
    }

}
