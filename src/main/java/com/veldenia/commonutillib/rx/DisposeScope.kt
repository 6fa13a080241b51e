/*
 * Lets any implementing object cut off streams on demand: transform ends each source with
 * takeUntil on a per-scope subject, and dispose completes that subject, which stops every bound
 * stream, then forgets it.
 */
package com.veldenia.commonutillib.rx

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject
import java.util.Collections
import java.util.WeakHashMap

interface DisposeScope : Scope {

    // One completion trigger per scope, created lazily and dropped on dispose
    private val trigger: Subject<Any>
        get() = scopeCache.getOrPut(this) { BehaviorSubject.create<Any>().toSerialized() }

    fun dispose() {
        trigger.onComplete()
        // Removing the entry means a later transform call gets a fresh subject, so the scope can
        // be reused.
        scopeCache.remove(this)
    }

    override fun <T> transform(source: Observable<T>): Observable<T> {
        return source.takeUntil(trigger)
    }

    companion object {

        /**
         * Weak keys let a scope that is never disposed be collected along with its subject.
         */
        private val scopeCache = Collections.synchronizedMap<Scope, Subject<Any>>(WeakHashMap())
    }
}
