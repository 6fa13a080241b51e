/*
 * Bridges a LiveData to an RxJava stream: set values are posted to the LiveData, whose
 * forever-observer pushes non-null ones into a serialized PublishSubject shared by all
 * subscribers. The observer is detached when the shared stream completes or its last subscriber
 * disposes, and re-attached on the next subscription.
 */
package com.veldenia.commonutillib.rx

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

class RxLiveData<T> {
    private val subject: Subject<T> = PublishSubject.create<T>().toSerialized()
    private val delegateLiveData = MutableLiveData<T>()
    private val observable: Observable<T> = subject.doOnComplete {
        delegateLiveData.removeObserver(observer)
    }.doOnDispose {
        delegateLiveData.removeObserver(observer)
    }.doOnSubscribe {
        // The guard skips re-adding the observer while the registration made in init is still
        // attached.
        if (!delegateLiveData.hasObservers()) delegateLiveData.observeForever(observer)
    }.share()

    // Null values posted to the LiveData are not forwarded to subscribers
    private val observer = Observer<T> { if (it != null) this.subject.onNext(it) }

    init {
        this.delegateLiveData.observeForever(observer)
    }

    fun setValue(value: T): RxLiveData<T> {
        // postValue delivers later on the main thread, so getValue just after may return the old
        // value.
        this.delegateLiveData.postValue(value)
        return this
    }

    fun getValue(): T? = this.delegateLiveData.value

    fun hasObservers() = this.subject.hasObservers()

    fun observe() = observable
}
