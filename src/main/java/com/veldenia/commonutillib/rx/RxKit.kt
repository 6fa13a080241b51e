/*
 * Extension functions that wrap RxJava 2 Observable and Flowable chains for Android code: periodic
 * repetition, lifecycle binding, loading dialogs, main-thread callbacks, Gson parsing of string
 * payloads, and streaming a ResponseBody to a file with progress. Most of them only build a new
 * stream with compose, map, flatMap or observeOn, so they can be chained in any order. The commit
 * variants are the terminal step: they subscribe, move delivery to the main thread and report
 * failures. Parsing helpers assume the upstream emits JSON text and try a second decode when the
 * first fails.
 */
package com.veldenia.commonutillib.rx

import android.view.View
import androidx.lifecycle.GenericLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.veldenia.commonutillib.base.mvp.BaseView
import com.veldenia.commonutillib.http.TypeFactory
import com.veldenia.commonutillib.util.CrashHandler
import com.veldenia.commonutillib.util.Debug
import com.veldenia.commonutillib.util.currentActivity
import com.veldenia.commonutillib.util.errorToast
import com.veldenia.commonutillib.util.format2
import com.veldenia.commonutillib.util.gson
import com.veldenia.commonutillib.util.toBean
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Predicate
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.lang.reflect.Type
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import okhttp3.ResponseBody

/**
 * All three arguments go unchanged to LoopTransformer; with the defaults the count is
 * Int.MAX_VALUE and the period is one second.
 */
@JvmOverloads
fun <T> Observable<T>.loop(
    retryCount: Int = Int.MAX_VALUE,
    period: Long = 1,
    unit: TimeUnit = TimeUnit.SECONDS
): Observable<T> = compose(
    LoopTransformer(
        retryCount,
        period,
        unit
    )
)

/**
 * The default predicates pass every item (the filter is always true) and never signal a stop (the
 * takeUntil test is always false).
 */
@JvmOverloads
fun <T> Observable<T>.loopUntil(
    count: Int = Int.MAX_VALUE,
    interval: Long = 1,
    timeUnit: TimeUnit = TimeUnit.SECONDS,
    takeUntilPredicate: Predicate<T> = Predicate { false },
    filterUntilPredicate: Predicate<T> = Predicate { true }
): Observable<T> = compose(
    LoopUntilTransformer(
        count,
        interval,
        timeUnit,
        takeUntilPredicate,
        filterUntilPredicate
    )
)

/**
 * The extension commit below compiles to a static commit(Observable, Function1), which is the same
 * JVM signature as this function, so this one needs a different JVM name.
 */
@JvmName("commitSource")
fun <T> commit(source: Observable<T>, onNext: (T) -> Unit = {}): Disposable = source.commit(onNext)

@Deprecated("此方法已经废弃，新业务代码请使用LifecycleOwnerScope,若继续使用，请在commit之前调用 bindonDestroy 方法，防止内存泄漏")
fun <T> Observable<T>.commit(onNext: (T) -> Unit = {}): Disposable {
    // Created at subscribe time so its stack trace shows who called commit, not the Rx thread
    // where the failure later arrives; the real error is attached as its cause.
    val exception: RuntimeException = RuntimeException("commit报错堆栈如下")
    return observeOn(AndroidSchedulers.mainThread())
        .subscribe({
            onNext(it)
        }, {
            // Only errors that carry a non-null message are shown to the user.
            it.message?.errorToast()
            exception.initCause(it)
            // The wrapped exception is saved through CrashHandler only in non-debug builds, but it
            // is printed in every build.
            if (!Debug.isDebug()) {
                CrashHandler.getInstance().asyncSaveCrashInfo2File(exception)
            }
            exception.printStackTrace()
        })
}

@Deprecated(message = "此方法已经废弃，新业务代码请使用LifecycleOwnerScope,若继续使用，请在commit之前调用 bindonDestroy 方法，防止内存泄漏")
fun <T> Observable<T>.commitWithError(onNext: (T) -> Unit = {}, onError: (Throwable) -> Unit): Disposable {
    val exception: RuntimeException = RuntimeException("commit报错堆栈如下")
    return observeOn(AndroidSchedulers.mainThread())
        .subscribe({
            onNext(it)
        }, {
            // The caller's handler runs first, on the main thread, before the failure is wrapped
            // and reported the same way commit does it.
            onError(it)
            exception.initCause(it)
            if (!Debug.isDebug()) {
                CrashHandler.getInstance().asyncSaveCrashInfo2File(exception)
            }
            exception.printStackTrace()
        })
}

/**
 * When no item arrives within the given time, the resulting TimeoutException becomes one
 * defaultValue and then completion; any other error is rethrown. For example, with 5 seconds and a
 * silent source, the stream emits defaultValue after 5 seconds and ends.
 */
fun <T> Observable<T>.timeout(time: Long, timeUnit: TimeUnit, defaultValue: T): Observable<T> {
    return this.timeout(time, timeUnit).onErrorReturn {
        if (it is TimeoutException) {
            defaultValue
        } else {
            throw it
        }
    }
}

fun <T> Observable<T>.mainThread(): Observable<T> {
    return this.observeOn(AndroidSchedulers.mainThread())
}

/**
 * observeOn also moves every later operator and the subscriber onto the main thread, not just this
 * callback.
 */
fun <T> Observable<T>.doOnNextMainThread(onNext: (T) -> Unit): Observable<T> {
    return this.observeOn(AndroidSchedulers.mainThread())
        .doOnNext {
            onNext(it)
        }
}


fun <T> Observable<T>.doOnErrorMainThread(onError: (Throwable) -> Unit): Observable<T> {
    return this.observeOn(AndroidSchedulers.mainThread())
        .doOnError {
            onError(it)
        }
}


inline fun <reified T> Observable<String>.convert(): Observable<T> {
    return this.convert(T::class.java)
}

/**
 * The first attempt decodes the text directly. If that throws, the text is decoded as a String
 * first and the result is decoded again, which handles a payload that is a quoted JSON string
 * holding escaped JSON. If the second attempt also throws, the error leaves map as onError.
 */
fun <T> Observable<String>.convert(clazz: Class<T>): Observable<T> {
    return this.map {
        return@map try {
            it.toBean(clazz)
        } catch (w: Exception) {
            //尝试去除"和/等转义字符
            it.toBean(String::class.java).toBean(clazz)
        }
    }
}

inline fun <reified T> Observable<String>.convert2List(): Observable<MutableList<T>> {
    // The Gson type is built once, when the chain is assembled, and then reused for every item.
    val type = TypeFactory.creteType(MutableList::class.java, T::class.java)
    return this.map {
        return@map try {
            gson.fromJson(it, type)
        } catch (w: Exception) {
            //尝试去除"和/等转义字符
            gson.fromJson(it.toBean(String::class.java), type)
        }
    }
}

inline fun <reified K, reified V> Observable<String>.convert2Map(): Observable<MutableMap<K, V>> {
    val type = TypeFactory.creteType(MutableMap::class.java, K::class.java, V::class.java)
    return this.map {
        return@map try {
            gson.fromJson(it, type)
        } catch (w: Exception) {
            //尝试去除"和/等转义字符
            gson.fromJson(it.toBean(String::class.java), type)
        }
    }
}

/**
 * T plays no part in parsing; the given Type decides what Gson builds, and the result is simply
 * treated as T.
 */
inline fun <reified T> Observable<String>.convert(type: Type): Observable<T> {
    return this.map {
        return@map try {
            gson.fromJson(it, type)
        } catch (w: Exception) {
            //尝试去除"和/等转义字符
            gson.fromJson(it.toBean(String::class.java), type)
        }
    }
}

/**
 * Each ResponseBody gets its own inner stream, and the body is read synchronously on whatever
 * thread subscribes.
 */
fun Observable<ResponseBody>.downloadFile(path: String): Observable<Float> {
    return flatMap {
        Observable.create<Float> { e ->
            val file = File(path)
            val input = it.byteStream()
            val contentLength = it.contentLength()
            var curRate = 0L
            // A negative length (unknown size) ends the stream with an error before the file is
            // created.
            if (contentLength < 0) {
                e.onError(IllegalArgumentException("Invalid content length"))
                return@create
            }
            try {
                FileOutputStream(file).use { output ->
                    val contentLength1: Long = it.contentLength()
                    val data = ByteArray(8192)
                    var count: Int = input.read(data)
                    while (count != -1) {
                        curRate += count
                        //进度百分比,完成前最多为99.9
                        e.onNext(((curRate / contentLength1.toFloat() * 100).format2()).toFloat().coerceAtMost(99.9f))
                        output.write(data, 0, count)
                        count = input.read(data)
                    }
                    output.flush()
                }
            } catch (ex: IOException) {
                e.onError(ex)
                return@create
            } finally {
                input.close()
                it.close()
            }
            // This line is reached only when copying did not fail with an IOException.
            e.onNext(100f)
            e.onComplete()
        }
    }
}


/**
 * Each bind helper passes a transformer from RxLife.with(owner or view) to compose. This one is
 * the bindonDestroy that the deprecation messages on commit ask callers to apply first.
 */
fun <T> Observable<T>.bindonDestroy(owner: LifecycleOwner): Observable<T> {
    return this.compose(RxLife.with(owner).bindOnDestroy());
}

fun <T> Observable<T>.bindToLifecycle(owner: LifecycleOwner): Observable<T> {
    return this.compose(RxLife.with(owner).bindToLifecycle())
}

fun <T> Observable<T>.bindUntilEvent(owner: LifecycleOwner, event: Lifecycle.Event): Observable<T> {
    return this.compose(RxLife.with(owner).bindUntilEvent(event));
}

fun <T> Observable<T>.bindonDestroy(view: View): Observable<T> {
    return this.compose(RxLife.with(view).bindOnDestroy());
}

fun <T> Observable<T>.bindToLifecycle(view: View): Observable<T> {
    return this.compose(RxLife.with(view).bindToLifecycle())
}

fun <T> Observable<T>.bindUntilEvent(view: View, event: Lifecycle.Event): Observable<T> {
    return this.compose(RxLife.with(view).bindUntilEvent(event));
}

fun <T> Flowable<T>.bindonDestroy(owner: LifecycleOwner): Flowable<T> {
    return this.compose(RxLife.with(owner).bindOnDestroy());
}

fun <T> Flowable<T>.bindToLifecycle(owner: LifecycleOwner): Flowable<T> {
    return this.compose(RxLife.with(owner).bindToLifecycle())
}

fun <T> Flowable<T>.bindUntilEvent(owner: LifecycleOwner, event: Lifecycle.Event): Flowable<T> {
    return this.compose(RxLife.with(owner).bindUntilEvent(event));
}


/**
 * Unlike firstElement, this stays an Observable and completes without any item when nothing
 * matches.
 */
fun <T> Observable<T>.first(predicate: (T) -> Boolean = { true }): Observable<T> {
    return this.filter { predicate(it) }.take(1)
}

fun <T> Observable<T>.debounceFirst(
    time: Long,
    unit: TimeUnit = TimeUnit.SECONDS,
    scheduler: Scheduler = Schedulers.computation()
): Observable<T> {
    // Returns the custom operator directly; by default its timing runs on the computation
    // scheduler.
    return ObservableDebounceFirstTimed(this, time, unit, scheduler)
}


/**
 * The default view is read when the function is called, and the cast throws if the current
 * activity is not a BaseView. When not given, iconId is 0 and content is empty.
 */
fun <T> Observable<T>.loadingDialog(
    view: BaseView = currentActivity() as BaseView,
    outsideCancel: Boolean = false
): Observable<T> {
    return this.compose(LoadingTransformer(view, outsideCancel, 0, ""))
}

fun <T> Observable<T>.loadingDialog(
    view: BaseView = currentActivity() as BaseView,
    outsideCancel: Boolean = false,
    content: String
): Observable<T> {
    return this.compose(LoadingTransformer(view, outsideCancel, 0, content))
}

fun <T> Observable<T>.loadingDialog(
    view: BaseView = currentActivity() as BaseView,
    outsideCancel: Boolean = false,
    iconId: Int,
    content: String
): Observable<T> {
    return this.compose(
        LoadingTransformer(
            view,
            outsideCancel,
            iconId,
            content
        )
    )
}


fun <T> Flowable<T>.loadingDialog(
    view: BaseView = currentActivity() as BaseView,
    outsideCancel: Boolean = false
): Flowable<T> {
    return this.compose(LoadingTransformer(view, outsideCancel, 0, ""))
}

fun <T> Flowable<T>.loadingDialog(
    view: BaseView = currentActivity() as BaseView,
    outsideCancel: Boolean = false,
    content: String
): Flowable<T> {
    return this.compose(LoadingTransformer(view, outsideCancel, 0, content))
}

fun <T> Flowable<T>.loadingDialog(
    view: BaseView = currentActivity() as BaseView,
    outsideCancel: Boolean = false,
    iconId: Int,
    content: String
): Flowable<T> {
    return this.compose(
        LoadingTransformer(
            view,
            outsideCancel,
            iconId,
            content
        )
    )
}


fun <T> Observable<T>.toLiveData(owner: LifecycleOwner): Committer<T> {
    // After LiveDataTranformer is applied, the stream is handed to the DefaultCommitter
    // constructor through to.
    return this.compose(LiveDataTranformer(owner)).to(::DefaultCommitter)
}

/**
 * Each subscription registers its own observer, forwards every lifecycle event and removes the
 * observer when the stream is disposed or ends.
 */
fun Lifecycle.rx(): Observable<Lifecycle.Event> {
    return Observable.create<Lifecycle.Event> { emitter ->
        val observer = GenericLifecycleObserver { _, event ->
            if (!emitter.isDisposed) {
                emitter.onNext(event)
                // The state is checked after the event is emitted, so subscribers get ON_DESTROY
                // before completion.
                if (this.currentState == Lifecycle.State.DESTROYED) {
                    emitter.onComplete()
                }
            }
        }
        this.addObserver(observer)
        emitter.setCancellable {
            this.removeObserver(observer)
        }
    }
}
