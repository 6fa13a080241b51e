/*
 * Tracks the robot's latest work type from websocket notices 801 to 804. install waits five
 * seconds, then start subscribes, maps each code to a WorkType, stamps it in seconds, stores it as
 * the current value and pushes it to a BehaviorSubject. Callers either read workType directly,
 * which starts as IDLE, or subscribe through workTypeObservable.
 */
package com.veldenia.easy.autowork

import com.veldenia.commonutillib.http.RxWebSocket
import com.veldenia.commonutillib.rx.commit
import com.veldenia.commonutillib.util.tryCatch
import io.reactivex.Observable
import io.reactivex.schedulers.Timed
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit

object RobotWorkStatusSyncer {
    private var timeLimit = 4

    private var _workType: Timed<WorkType> = Timed(WorkType.IDLE, 0, TimeUnit.SECONDS)

    val workTypeTimed: Timed<WorkType>
        get() = _workType

    val workType: WorkType
        get() = _workType.value()

    private val workTypeSubject: BehaviorSubject<Timed<WorkType>> = BehaviorSubject.create()

    // Only passes on work types reported within the last timeLimit seconds.
    fun workTypeObservable(): Observable<WorkType> {
        // Both times are whole seconds: a value stamped at 1000 passes while the clock reads 1004
        // or less, and is dropped from 1005 on.
        return workTypeSubject.hide().filter {
            (System.currentTimeMillis() / 1000 - it.time() <= timeLimit)
        }.map { it.value() }
    }

    fun install() {
        Observable.timer(5, TimeUnit.SECONDS).commit {
            tryCatch { start() }
        }
    }

    internal fun start() {
        RxWebSocket.getNoticeStatus(
            801,
            802,
            803,
            804
        ).map {
            when (it.statusCode) {
                801 -> WorkType.START
                802 -> WorkType.PAUSE
                803 -> WorkType.RESUME
                804 -> WorkType.IDLE
                else -> {
                    WorkType.IDLE
                }
            }
        }.timestamp(TimeUnit.SECONDS).commit {
            _workType = it
            workTypeSubject.onNext(it)
        }
    }
}
