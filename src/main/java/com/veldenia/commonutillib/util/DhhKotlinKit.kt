/*
 * Gathers general helpers as Kotlin extensions: number and date formatting, lenient parsing of
 * strings into numbers, MD5 and Base64 hashing, Gson-based JSON conversion, view clicks and string
 * resources, thread dispatch through RxJava schedulers, activity lifecycle observation, and
 * property delegates. Many extensions have a top-level twin that takes the receiver as a
 * parameter, with its own @JvmName so the two get distinct JVM names. All JSON helpers go through
 * the single lenient gson instance declared below. Each property delegate keeps its state, such as
 * a key or a reference, inside its own delegate object.
 */
package com.veldenia.commonutillib.util

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.view.View
import androidx.annotation.StringRes
import androidx.lifecycle.Lifecycle
import com.veldenia.commonutillib.base.GsAPP
import com.veldenia.commonutillib.base.GsCommSDK
import com.veldenia.commonutillib.http.TypeFactory
import com.veldenia.commonutillib.ui.view.rxClick
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.lang.ref.WeakReference
import java.math.BigInteger
import java.nio.channels.FileChannel
import java.security.MessageDigest
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.math.roundToInt
import kotlin.math.roundToLong
import kotlin.properties.Delegates
import kotlin.properties.ObservableProperty
import kotlin.properties.ReadOnlyProperty
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty
import okio.ByteString

/**
 * Locale.ENGLISH fixes '.' as the decimal separator, so the text can be parsed back by toFloat;
 * for example 3.14159 becomes "3.1".
 */
fun Number.format(): String = DecimalFormat("0.0", DecimalFormatSymbols(Locale.ENGLISH)).format(this)
@JvmName("formatOf") fun format(number: Number) = number.format()
fun Number.format2(): String = DecimalFormat("0.00", DecimalFormatSymbols(Locale.ENGLISH)).format(this)
fun Number.format4(): String = DecimalFormat("0.0000", DecimalFormatSymbols(Locale.ENGLISH)).format(this)

/**
 * Rounds through the text form, so 3.14159.sub2 goes via "3.14" to 3.14f.
 */
val Number.sub1: Float get() = format().toFloat()
val Number.sub2: Float get() = format2().toFloat()
@JvmName("sub2Value") fun Number.getSub2() = sub2
@JvmName("sub2Of") fun getSub2(number: Number) = number.sub2

/**
 * Formats epoch milliseconds in the default time zone, with the pattern first passed through
 * normal2EnData; a new SimpleDateFormat per call means no formatter is shared between threads.
 */
@SuppressLint("SimpleDateFormat")
fun Long.dataFormat(pattern: String = "yyyy-MM-dd HH:mm"): String = SimpleDateFormat(pattern.normal2EnData()).format(this)
@JvmName("dataFormatOf") fun dataFormat(time: Long, pattern: String = "yyyy-MM-dd HH:mm") = time.dataFormat(pattern)

// Seconds as "HH:mm:ss"
fun Number.remainingTime(): String {
    // 3725 seconds gives "01:02:05"; hours are not wrapped at 24, so 90000 gives "25:00:00".
    val time = this.toLong()
    return "${String.format("%02d", time / 3600)}:${String.format("%02d", time % 3600 / 60)}:${String.format("%02d", time % 60)}"
}

/**
 * The hex digest from okio is lowercase; both helpers encode the string as UTF-8 first.
 */
fun String.md5(): String = ByteString.encodeUtf8(this).md5().hex()
fun String.base64(): String = ByteString.encodeUtf8(this).base64()

//Long.MAX_VALUE 9223372036854775807       double需要15位有效数字进行保存如果超过其他精度越大误差越大,long 超过15位 部分损失 long最大值为19位
fun String?.toLongOrDefault(default: Long = 0L): Long = this.toDoubleOrDefault(default.toDouble()).roundToLong()
/**
 * Parses as Double and then rounds, so "2.6" gives 3, while null or "abc" gives the default.
 */
fun String?.toIntOrDefault(default: Int = 0): Int = this.toDoubleOrDefault(default.toDouble()).roundToInt()
/**
 * Unlike its siblings, the parsed value is rounded to two decimals through sub2, so "1.239" gives
 * 1.24f.
 */
fun String?.toFloatOrDefault(default: Float = 0f): Float = this?.toDoubleOrNull()?.sub2 ?: default
fun String?.toDoubleOrDefault(default: Double = 0.0): Double = this?.toDoubleOrNull() ?: default
fun String?.toBooleanOrDefault(default: Boolean = false): Boolean {
    return when {
        // The comparison ignores case and a null receiver matches neither branch, so anything
        // other than "true" or "false" returns the default.
        this.equals("true", true) -> true
        this.equals("false", true) -> false
        else -> default
    }
}

fun String.execOnRoot() {
    // When the root check fails the command is silently skipped, and the caller gets no result
    // either way.
    if (ShellUtils.checkRootPermission()) ShellUtils.execCommandOnRoot(this)
}
@JvmName("execOnRootOf") fun execOnRoot(command: String) = command.execOnRoot()

//==============================================================================================================
fun File.md5(): String {
    val hashKey: String
    var fis: FileInputStream? = null
    try {
        fis = FileInputStream(this)
        // Maps the whole file read-only instead of streaming it; any failure here, such as a
        // missing file, ends in the catch and returns "".
        val byteBuffer = fis.channel.map(FileChannel.MapMode.READ_ONLY, 0, this.length())
        val messageDigest = MessageDigest.getInstance("MD5")
        messageDigest.update(byteBuffer)
        val bigInteger = BigInteger(1, messageDigest.digest())
        // BigInteger(1, …) keeps the digest positive, but toString(16) drops leading zero digits,
        // so the zero prefix and the 32-character substring put them back.
        hashKey = bigInteger.toString(16)
        val hashString = "0000000000000$hashKey"
        return hashString.substring(hashString.length - 32)
    } catch (e: Exception) {
        e.printStackTrace()
        return ""
    } finally {
        try {
            // Runs on both the success and the error path; a close failure is only printed.
            fis?.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
}


//==============================================================================================================
val gson: Gson = GsonBuilder().setLenient().create()
/**
 * Lenient mode makes Gson accept input that strict JSON would reject, such as unquoted names.
 */
@JvmName("gsonOf") fun getGson() = gson

fun <T> T.toJson(): String = gson.toJson(this)
@JvmName("toJsonOf") fun toJson(data: Any?) = data.toJson()

fun <T> String.toBean(clz: Class<T>): T {
    return try {
        gson.fromJson(this, clz)
    } catch (e: Exception) {
        // Records the raw input and then rethrows, so callers still see the parse failure.
        AppLog.collect("[JsonError]: $this")
        throw e
    }
}
@JvmName("toBeanOf") fun <T> toBean(json: String, clz: Class<T>) = json.toBean(clz)

/**
 * T is reified so that the element class reaches TypeFactory at runtime; plain generics would lose
 * it to erasure.
 */
inline fun <reified T> String.toList(): MutableList<T> = gson.fromJson(this, TypeFactory.creteType(MutableList::class.java, T::class.java))
inline fun <reified K, reified V> String.toMap(): MutableMap<K, V> = gson.fromJson(this, TypeFactory.creteType(MutableMap::class.java, K::class.java, V::class.java))
//=========================
inline fun <reified T> String.toBean(): T = this.toBean(T::class.java)
/**
 * Converts through a JSON string: the element is serialized and then parsed into T.
 */
inline fun <reified T> JsonElement.toBean(): T = this.toJson().toBean(T::class.java)

inline fun <reified K, reified V> JsonElement.toMap(): MutableMap<K, V> = this.toJson().toMap()

//==============================================================================================================
fun <T : View> T.click(listener: (T) -> Unit): Disposable {
    // The emitted item is cast to T before the listener runs; disposing the returned Disposable
    // stops further clicks from reaching it.
    return this.rxClick().subscribe { listener.invoke(it as T) }
}

fun @receiver:StringRes Int.getStr(): String = GsAPP.get().getString(this)

fun Int.adapterRobotRes(): Int = GsCommSDK.robotType.convert(this)

fun getString(@StringRes strId: Int): String = GsAPP.get().getString(strId)

// The same three, in the other call forms that callers use.
@JvmName("clickOn")
fun <T : View> click(view: T, listener: (T) -> Unit): Disposable = view.click(listener)

@JvmName("adapterRobotResOf")
fun adapterRobotRes(resId: Int): Int = resId.adapterRobotRes()

@JvmName("getStringOf")
fun @receiver:StringRes Int.getString(): String = getStr()

/**
 * Stops at the first match.
 */
fun <T> Iterable<T>.exist(predicate: (T) -> Boolean) = firstOrNull(predicate) != null

fun <T> MutableList<T>.reset(other: List<T>): MutableList<T> {
    // Clearing comes first, so other must not be this same list, or it would already be empty when
    // added.
    clear()
    addAll(other)
    return this
}

fun <K, V> MutableMap<K, V>.reset(other: Map<K, V>): MutableMap<K, V> {
    clear()
    putAll(other)
    return this
}

/**
 * Gives a deep copy through a JSON round trip, so elements must survive Gson serialization and
 * come back as new objects.
 */
inline fun <reified T> List<T>.copy(): MutableList<T> = toJson().toList()

/**
 * The Disposable can cancel the block if it has not run yet.
 */
fun runOnUI(block: () -> Unit): Disposable = AndroidSchedulers.mainThread().scheduleDirect { block() }

fun runOnBack(block: () -> Unit): Disposable = Schedulers.io().scheduleDirect { block() }


//==============================================================================================================
fun tryCatch(tryBlock: () -> Unit) {
    try {
        tryBlock()
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

@JvmName("registerActivityLifecycleOf")
fun registerActivityLifecycle(application: Application, observer: (Activity, Lifecycle.Event) -> Unit) = application.registerActivityLifecycle(observer)

/**
 * The callback is registered for good and is never removed here, so observer stays reachable as
 * long as the Application is.
 */
fun Application.registerActivityLifecycle(observer: (Activity, Lifecycle.Event) -> Unit) {
    registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            observer(activity, Lifecycle.Event.ON_CREATE)
        }

        override fun onActivityStarted(activity: Activity) {
            observer(activity, Lifecycle.Event.ON_START)
        }

        override fun onActivityResumed(activity: Activity) {
            observer(activity, Lifecycle.Event.ON_RESUME)
        }

        override fun onActivityPaused(activity: Activity) {
            observer(activity, Lifecycle.Event.ON_PAUSE)
        }

        override fun onActivityStopped(activity: Activity) {
            observer(activity, Lifecycle.Event.ON_STOP)
        }

        // No Lifecycle.Event matches saving state, so it is not reported.
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle?) {
        }

        override fun onActivityDestroyed(activity: Activity) {
            observer(activity, Lifecycle.Event.ON_DESTROY)
        }
    })
}

/**
 * Each subscription registers its own callbacks, and disposing it unregisters them through
 * setCancellable; the stream never completes on its own.
 */
fun Application.registerActivityLifecycle(): Observable<Pair<Activity, Lifecycle.Event>> = Observable.create<Pair<Activity, Lifecycle.Event>> { observer ->
    val lifecycleCallbacks = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            observer.onNext(activity to Lifecycle.Event.ON_CREATE)
        }

        override fun onActivityStarted(activity: Activity) {
            observer.onNext(activity to Lifecycle.Event.ON_START)
        }

        override fun onActivityResumed(activity: Activity) {
            observer.onNext(activity to Lifecycle.Event.ON_RESUME)
        }

        override fun onActivityPaused(activity: Activity) {
            observer.onNext(activity to Lifecycle.Event.ON_PAUSE)
        }

        override fun onActivityStopped(activity: Activity) {
            observer.onNext(activity to Lifecycle.Event.ON_STOP)
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle?) {
        }

        override fun onActivityDestroyed(activity: Activity) {
            observer.onNext(activity to Lifecycle.Event.ON_DESTROY)
        }
    }
    registerActivityLifecycleCallbacks(lifecycleCallbacks)
    observer.setCancellable { unregisterActivityLifecycleCallbacks(lifecycleCallbacks) }
}

//==============================================================================================================
fun <T> Delegates.onChange(initialValue: T, block: (T) -> Unit) = object : ObservableProperty<T>(initialValue) {
    // Returning false for an equal value skips both the store and afterChange, so setting 5 twice
    // calls block only once.
    override fun beforeChange(property: KProperty<*>, oldValue: T, newValue: T): Boolean = oldValue != newValue
    override fun afterChange(property: KProperty<*>, oldValue: T, newValue: T) = block(newValue)
}


/**
 * The key is built on first access and cached in keyT, so one delegate instance must serve only
 * one property.
 */
private inline fun <reified T : Any> mmkv(default: T, key: String? = null): ReadWriteProperty<Any, T> {
    return object : ReadWriteProperty<Any, T> {
        var keyT: String? = key

        @Synchronized
        override operator fun getValue(thisRef: Any, property: KProperty<*>): T {
            // For example, a String property named token in class Settings gets the key
            // "Settings_String_token".
            if (keyT == null) keyT = "${thisRef.javaClass.simpleName}_${T::class.java.simpleName}_${property.name}"
            return try {
                @Suppress("IMPLICIT_CAST_TO_ANY")
                val value = GsMMKV.mmkv.getString(keyT!!, null)?.toBean<T>() ?: default
                value
            } catch (e: Exception) {
                default
            }
        }

        @Synchronized
        override operator fun setValue(thisRef: Any, property: KProperty<*>, value: T) {
            if (keyT == null) keyT = "${thisRef.javaClass.simpleName}_${T::class.java.simpleName}_${property.name}"
            try {
                // Write failures are swallowed, so a later read may still return the older value
                // or the default.
                GsMMKV.put(keyT!!, value)
            } catch (e: Exception) {
            }
        }
    }
}


fun <T> weak(): ReadWriteProperty<Any, T?> {
    return object : ReadWriteProperty<Any, T?> {
        private var weakReference: WeakReference<T>? = null
        @Synchronized
        override fun getValue(thisRef: Any, property: KProperty<*>): T? {
            return weakReference?.get()
        }

        @Synchronized
        override fun setValue(thisRef: Any, property: KProperty<*>, value: T?) {
            // Assigning null drops the reference; a non-null value is held weakly, so a later read
            // may return null once the object has been collected.
            weakReference?.clear()
            weakReference = if (value != null) WeakReference(value) else null
        }

    }
}

fun <T : Any> weak(creater: () -> T): ReadOnlyProperty<Any, T> {
    return object : ReadOnlyProperty<Any, T> {
        private var weakReference: WeakReference<T>? = null
        @Synchronized
        override fun getValue(thisRef: Any, property: KProperty<*>): T {
            // A collected instance is created again through creater, so two reads can return
            // different objects; the local variable keeps the new instance strongly reachable
            // until it is returned.
            var instance = weakReference?.get()
            if (instance == null) {
                instance = creater()
                weakReference = WeakReference(instance)
            }
            return instance
        }

    }
}
