package com.veldenia.commonutillib.rx

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.ContextWrapper
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.veldenia.commonutillib.util.registerActivityLifecycle
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.WeakHashMap

/**
 * Binds Rx streams to the lifecycle of an activity, fragment or other LifecycleOwner (a view
 * uses the owner it is shown in).
 */
object RxLife {

    private val providers = WeakHashMap<LifecycleOwner, LifecycleProvider>()

    /**
     * Drops an activity's provider once it is destroyed.
     */
    @JvmStatic
    fun init(application: Application) {
        application.registerActivityLifecycle { activity, event ->
            if (event == Lifecycle.Event.ON_DESTROY && activity is LifecycleOwner) synchronized(providers) { providers.remove(activity) }
        }
    }

    @JvmStatic
    fun with(owner: LifecycleOwner): LifecycleProvider = if (owner !is Activity) OwnerLifecycleProvider(owner) else synchronized(providers) {
        providers.getOrPut(owner) { OwnerLifecycleProvider(owner) }
    }

    @JvmStatic
    fun with(view: View): LifecycleProvider = with(view.context.lifecycleOwner())

    private fun Context.lifecycleOwner(): LifecycleOwner =
        this as? LifecycleOwner ?: (this as ContextWrapper).baseContext.lifecycleOwner()

    private class OwnerLifecycleProvider(private val owner: LifecycleOwner) : LifecycleProvider {

        /** A stream that ends on a worker lets go of the lifecycle on the main thread, as LifecycleRegistry is not thread-safe. */
        override val lifecycle: Observable<Lifecycle.Event> = owner.lifecycle.rx().unsubscribeOn(AndroidSchedulers.mainThread())

        override fun <T> bindUntilEvent(disposeEvent: Lifecycle.Event): LifecycleTransformer<T> =
            LifecycleTransformer(lifecycle.filter { it == disposeEvent })

        /**
         * Ends at the event that undoes the current state: ON_PAUSE while resumed, ON_STOP while
         * started, else ON_DESTROY.
         */
        override fun <T> bindToLifecycle(): LifecycleTransformer<T> = when (owner.lifecycle.currentState) {
            Lifecycle.State.RESUMED -> bindUntilEvent(Lifecycle.Event.ON_PAUSE)
            Lifecycle.State.STARTED -> bindUntilEvent(Lifecycle.Event.ON_STOP)
            Lifecycle.State.DESTROYED -> LifecycleTransformer(Observable.just(Lifecycle.Event.ON_DESTROY))
            else -> bindUntilEvent(Lifecycle.Event.ON_DESTROY)
        }
    }
}
