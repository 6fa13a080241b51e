/*
 * Drives the lock screen: start() picks a media mode from LockScreenManager.currentMediaType and
 * also subscribes the warning icon and the temporary-move icon to websocket streams. In the
 * default mode it polls the robot status and, once a task is running, streams merged progress and
 * device status to the view. Three-tap and gesture unlocks are each gated by a stored flag and go
 * through checkRobotStatus, which may stop or pause work before the activity closes. A password
 * check closes it on success. execDisposable keeps a second task stream from being attached.
 */
package com.veldenia.lockscreen

import com.billy.cc.core.component.CC
import com.veldenia.commonutillib.base.mvp.PresenterDelegate
import com.veldenia.commonutillib.http.ProgressStatusData
import com.veldenia.commonutillib.http.RxWebSocket
import com.veldenia.commonutillib.http.UserBean
import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.rx.RxBus
import com.veldenia.commonutillib.rx.bindonDestroy
import com.veldenia.commonutillib.rx.first
import com.veldenia.commonutillib.rx.loop
import com.veldenia.commonutillib.util.GsMMKV
import com.veldenia.commonutillib.util.errorToast
import com.veldenia.commonutillib.util.getString
import com.veldenia.commonutillib.util.toBooleanOrDefault
import com.veldenia.gsdatalib.http.Api
import com.veldenia.gsdatalib.util.isExecuteElevator
import com.veldenia.gsdatalib.util.isExecuteTask
import com.veldenia.gsdatalib.util.isExecuteTaskQueue
import com.veldenia.gsdatalib.util.isExecuteMultiTask
import com.veldenia.gsservicesdkgenerate.RobotWorkStatus
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.Observables
import java.util.concurrent.TimeUnit

class LockScreenPresenterImpl : PresenterDelegate<LockScreenContract.View>(),
    LockScreenContract.Presenter {

    override fun start() {
        when (LockScreenManager.currentMediaType) {
            MediaType.VIDEO -> view.playVideo()
            MediaType.PICTURE -> view.playPicture()
            MediaType.AUDIO -> view.playAudio()
            // Only the DEFAULT mode monitors tasks; the video, picture and audio modes skip it.
            MediaType.DEFAULT -> checkTask()
            else -> {
            }
        }
        //重要告警图标
        hasImportantWarning().commit {
            view.updateWarningIcon(it)
        }

        //任务执行状态监听
        listenTaskStatus()
    }

    /**
     * 开始执行任务检查程序
     */
    private fun checkTask() {
        // execDisposable is set only inside execTask. Once a task stream exists, later start()
        // calls neither repoll nor resubscribe; until then, every start() polls again.
        if (execDisposable != null) {
            return
        }
        view.showDefaultPicture()
        // take(3) caps the polled statuses at three, and only a status passing isExecuteTask is
        // meant to reach execTask.
        Api.robotStatus(true).rxData(life())
            .loop(period = 7L)
            .take(3)
            .first { it.isExecuteTask() }
            .commit {
                execTask(it)
            }
    }

    private var execDisposable: Disposable? = null
    private fun execTask(robotWorkStatus: RobotWorkStatus) {
        // The stream starts at false so combineLatest can emit before any finish event arrives. An
        // 801 notice pushes false, and a true from the bus marks the task finished.
        val isTaskFinished = RxBus.toListener("isTaskFinished".hashCode(), Boolean::class.java)
            .mergeWith(RxWebSocket.getNoticeStatus(801).map {
                false
            })
            .startWith(false)
        val progressStatusData = Observables.combineLatest(
            isTaskFinished,
            RxWebSocket.getTaskCompleteStatus()
                .mergeWith(
                    RxBus.toListenerStick("taskProgress".hashCode(), ProgressStatusData::class.java)
                        .take(1)
                )
        )
            .map {
                // A finished task forces the rate to 100. For example, a last report of 80 is
                // shown as 100, and all other fields of the report are kept.
                if (it.first) {
                    it.second.copy(allCompleteRate = 100)
                } else {
                    it.second
                }
            }

        // throttleLast passes at most one combined value per second. After an error, retryWhen
        // resubscribes the whole chain 10 seconds later.
        val rightStatus = Observables.combineLatest(
            progressStatusData,
            RxWebSocket.deviceStatus,
            Observable.just(robotWorkStatus)
        ).throttleLast(1, TimeUnit.SECONDS)
            .retryWhen { errors ->
                errors.delay(10, TimeUnit.SECONDS)
            }
            .bindonDestroy(life())
        execDisposable = rightStatus.commit {
            view.execTask(it)
        }
    }

    /**
     * 检查机器人的状态
     */
    private fun checkRobotStatus(): Observable<Boolean> {
        // zip pairs a single cross-task result with a single robot status.
        val isCrossTaskFinished = Api.isCrossTaskFinished().rxData()
        val robotStatus = Api.robotStatus().rxData()
        val zipResult = Observables.zip(isCrossTaskFinished, robotStatus)
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap {
                // Branches are checked in order, and true lets the caller leave the lock screen.
                // An unfinished cross task outside an elevator is stopped and returns false. A
                // finished cross task with a task queue is paused and returns true, even during
                // elevator use. An elevator ride that no earlier branch matched shows the
                // countdown dialog and returns false.
                return@flatMap when {
                    it.first.not() && it.second.isExecuteElevator().not() -> {
                        Api.stopCrossTask().map {
                            return@map false
                        }
                    }
                    it.first && it.second.isExecuteTaskQueue() -> {
                        Api.pauseTask().rxData().map { true }
                    }
                    it.first && it.second.isExecuteMultiTask() && it.second.isExecuteElevator().not() -> {
                        Api.pauseMultiTask().rxData().map { true }
                    }
                    it.second.isExecuteElevator() -> {
                        view.showCountDownDialog()
                        Observable.just(false)
                    }
                    else -> Observable.just(false)
                }
            }
        return zipResult.loadingDialog().bindOnDestroy()
    }

    override fun threeHitsEvent() {
        // The flag defaults to true, so the unlock is disabled only when false is stored.
        if (GsMMKV.mmkv.getBoolean("threeHitsStop", true).not()) return
        checkRobotStatus().commit {
            if (it) {
                finishActivity()
            }
        }
    }

    override fun gestureEvent() {
        if (GsMMKV.mmkv.getBoolean("gestureEvent", true).not()) return
        checkRobotStatus().commit {
            if (it) {
                CC.obtainBuilder("CleanConfigurationComponentCC")
                    .setContext(context)
                    .setActionName("manualmodeactivity")
                    .build()
                    .call()
                finishActivity()
            }
        }
    }

    override fun verify(userName: String, pwd: String) {
        // On success the activity closes. On error the user sees a password toast and the input is
        // cleared.
        Api.verifyUser(UserBean(username = userName, pwd = pwd)).rxData()
            .loadingDialog()
            .commitWithError(onNext = {
                finishActivity()
            }, onError = {
                errorToast(getString(R.string.ls_password_error))
                view.clearInput()
            })
    }

    private fun listenTaskStatus() {
        // A missing or unparsable value, or a failed request, counts as false. filter then drops
        // it, so the icon stream is never subscribed.
        val enableMove = "/strategy/console/enable_short_distance_move"
        Api.robotParamByName(enableMove).rxData()
            .map { it.value.toBooleanOrDefault(false) }
            .onErrorReturnItem(false)
            .filter { it }
            .flatMap {
                Observables.combineLatest(
                    hasImportantWarning(),
                    //taskStatus 或 naviStatus 为 2
                    (RxWebSocket.newRobotStatus().map {
                        // A missing field gives null, which matches no branch. For example,
                        // taskStatus 1 with naviStatus 2 yields true.
                        return@map when (it["taskStatus"]?.asInt) {
                            2 -> true
                            else -> {
                                when (it["naviStatus"]?.asInt) {
                                    2 -> true
                                    else -> false
                                }
                            }
                        }
                    }).distinctUntilChanged()
                )
            }
            .map {
                // The move icon shows only while an important warning exists and the robot is in
                // status 2.
                it.first && it.second
            }
            .bindOnDestroy()
            .commit {
                view.updateTemporaryMoveIcon(it)
            }
    }

    /**
     * An error is important when it shows repair tips and has warningAction 0. An empty list gives
     * false.
     */
    private fun hasImportantWarning() = RxWebSocket.errorStatus.map {
        it.filter { it.showRepairTips() }.any {
            it.warningAction == 0
        }
    }.distinctUntilChanged()
}
