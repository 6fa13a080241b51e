/*
 * Pairs a given emergency flag with the device status stream's "emergencyStopAutoResume" entry,
 * read as a Boolean with false passed as its default.
 */
package com.veldenia.commonutillib.ui.view

import com.veldenia.commonutillib.http.RxWebSocket
import com.veldenia.commonutillib.rx.first
import com.veldenia.commonutillib.util.toBooleanOrDefault
import io.reactivex.Observable
import io.reactivex.functions.Function

object EmergencyStatusStream
    : Function<Boolean, Observable<Pair<Boolean, Boolean>>> {
    override fun apply(emergencyStatus: Boolean): Observable<Pair<Boolean, Boolean>> {
        // The imported first() helper is applied before mapping, so the pair is built from the
        // stream's first status rather than from every update.
        return RxWebSocket
                .deviceStatus
                .first()
                .map { emergencyStatus to it["emergencyStopAutoResume"].toBooleanOrDefault(false) }
    }
}
