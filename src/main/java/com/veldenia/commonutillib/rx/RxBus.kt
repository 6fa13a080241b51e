/*
 * Process-wide event bus. Posts go through one serialized PublishProcessor as Android Message
 * objects, with the integer code in what and the payload in obj. Listeners filter by code and
 * payload type and receive items on the Android main thread. String keys become codes through
 * hashCode, so two keys with equal hash codes share a channel. A ConcurrentHashMap keeps the
 * latest sticky payload per code, and sticky listeners get it first.
 */
package com.veldenia.commonutillib.rx

import android.os.Message
import androidx.lifecycle.LifecycleOwner
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.processors.FlowableProcessor
import io.reactivex.processors.PublishProcessor
import java.util.concurrent.ConcurrentHashMap

/**
 *  RxJava +RxAndroid  简单总线RxBus
 * 注意 bus 是 RxJava 2 的 FlowableProcessor
 * 以下代码的封装简化开发工作（code要是全局唯一）
 */
object RxBus {

    private var bus: FlowableProcessor<Any> = PublishProcessor.create<Any>().toSerialized()
    private val stickMap = ConcurrentHashMap<Int, Any>()

    /**
     * Boolean::class.java is the primitive class, of which no posted (boxed) value is an instance.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> Class<T>.boxed() = if (isPrimitive) (this as Class<Any>).kotlin.javaObjectType as Class<T> else this

    /**
     * 发送消息
     */

    @JvmStatic
    @Deprecated("请使用 String 类型")
    fun post(code: Int, data: Any) {
        // Message.obtain takes a Message from Android's pool rather than allocating one.
        bus.onNext(Message.obtain().apply {
            what = code
            obj = data
        })
    }

    @JvmStatic
    fun post(key: String, data: Any) {
        post(key.hashCode(), data)
    }

    @JvmStatic
    fun <T> toObservable(code: Int, type: Class<T>): Flowable<T> {
        // Keeps only Message items with a matching code, unwraps the payload and drops payloads of
        // other types. A String posted under a code that an Int listener uses is never delivered
        // to that listener.
        return bus.ofType(Message::class.java).filter { code == it.what }.map { it.obj }.ofType(type.boxed()).observeOn(AndroidSchedulers.mainThread())
    }

    @JvmStatic
    fun <T> toListener(code: Int, type: Class<T>): Observable<T> {
        // Converting the Flowable to an Observable drops backpressure handling for the listener.
        return toObservable(code, type).toObservable()
                .observeOn(AndroidSchedulers.mainThread())
    }

    @JvmStatic
    @Deprecated("请使用 String 类型")
    inline fun <reified T> toListener(code: Int): Observable<T> = toListener(code, T::class.java)

    /**
     * key 要是全局唯一
     */
    @JvmStatic
    inline fun <reified T> toListener(key: String): Observable<T> = toListener(key.hashCode(), T::class.java)

    @JvmStatic
    inline fun <reified T> toListener(key: String, owner: LifecycleOwner): Observable<T> =
            toListener(key.hashCode(), T::class.java).bindToLifecycle(owner)

    /**
     * 尝试实现 sticky 粘性订阅
     * 利用Map来保存每一次发送的事件
     */

    /**
     * 1. 保留被发送的数据
     * 2. post 时，同时发给订阅中订阅这
     * 3.订阅时，如果原先有保留的数据则一开始会被发送
     */
    @JvmStatic
    @Deprecated("请使用 String 类型")
    fun postStick(code: Int, data: Any) {
        // The payload is cached before it is posted. Later sticky subscribers see it even if
        // nobody is listening now.
        stickMap[code] = data
        post(code, data)
    }


    fun postStick(key: String, data: Any) {
        postStick(key.hashCode(), data)
    }

    @JvmStatic
    @Deprecated("请使用 String 类型")
    fun <T> toListenerStick(code: Int, type: Class<T>): Observable<T> {
        val type = type.boxed()
        val objCache = stickMap[code]

        var resultObservable = toListener(code, type)
        // isInstance is false for null, so nothing is prepended when no payload is cached or when
        // the cached one has a different type.
        if (type.isInstance(objCache)) {
            resultObservable = resultObservable.startWith(type.cast(objCache))
        }
        // Disposing any sticky listener removes the cached payload for its code. Other listeners
        // on the same code lose it too, but only if it still has this listener's type.
        resultObservable = resultObservable.doOnDispose {
            // 防止将其他类型的数据删除
            val currentCache = stickMap[code]
            if (type.isInstance(currentCache)) {
                stickMap.remove(code)
            }
        }.observeOn(AndroidSchedulers.mainThread())
        return resultObservable
    }

    @JvmStatic
    @Deprecated("请使用 String 类型")
    inline fun <reified T> toListenerStick(code: Int): Observable<T> = toListenerStick(code, T::class.java)

    /**
     * key 要是全局唯一
     */
    @JvmStatic
    inline fun <reified T> toListenerStick(key: String): Observable<T> =
            toListenerStick(key.hashCode(), T::class.java)

    @JvmStatic
    inline fun <reified T> toListenerStick(key: String, owner: LifecycleOwner): Observable<T> =
            toListenerStick<T>(key.hashCode(), T::class.java).bindToLifecycle(owner)

    @JvmStatic
    fun removeStickEvent(code: Int) {
        // This clears only the cache. Live subscriptions keep receiving new posts.
        stickMap.remove(code)
    }

    @JvmStatic
    fun removeAllStickEvents() { // 清除全部
        stickMap.clear()
    }


}
