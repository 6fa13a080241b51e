/*
 * Base for app-wide overlay dialogs that float above any activity and follow the app's visibility.
 * The companion watches activity lifecycle events, counting resumes and pauses to tell whether the
 * app is in front, and checks whether a resumed activity's class name contains
 * "LockScreenActivity". show and dismiss add and remove each dialog in shared sets, so later
 * lifecycle changes hide or re-show it. Config caches one instance per dialog class, and the
 * Observable transformer shows a floating loading dialog while a stream runs.
 */
package com.veldenia.commonutillib.ui.dialog

import android.content.Context
import android.os.Build
import android.view.View
import android.view.WindowManager
import androidx.lifecycle.Lifecycle
import com.veldenia.commonutillib.base.GsAPP
import com.veldenia.commonutillib.rx.commit
import com.veldenia.commonutillib.util.registerActivityLifecycle
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.Observables
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

@Suppress("EXPERIMENTAL_API_USAGE", "unused")
abstract class GsBaseGlobalDialog : GsBaseDialog<GsBaseGlobalDialog>(GsAPP.get()) {
    companion object {
        private var isLockScreen = false
        private val notShowOnLockScreenDialogs = CopyOnWriteArraySet<GsBaseGlobalDialog>()
        private val allDialogs = CopyOnWriteArraySet<GsBaseGlobalDialog>()
        private var isForeground = true

        init {
            // Number of resumed activities; non-zero means the app is in the foreground
            val resumeCount = AtomicInteger()
            GsAPP.get().registerActivityLifecycle().share().let {
                val lockScreenResumed = it.filter { it.second == Lifecycle.Event.ON_RESUME }
                    .map { it.first.javaClass.name.contains("LockScreenActivity") }
                // Each resume adds one and each pause subtracts one, never going below zero, so a
                // pause before any resume reads as background. Example: resume A (1), resume B
                // (2), pause A (1) stays in the foreground.
                val inForeground = it
                    .map { it.second }
                    .filter { it == Lifecycle.Event.ON_RESUME || it == Lifecycle.Event.ON_PAUSE }
                    .map { if (it == Lifecycle.Event.ON_RESUME) resumeCount.incrementAndGet() else if (resumeCount.get() > 0) resumeCount.decrementAndGet() else 0 }
                    .map { it != 0 }

                // combineLatest emits only after both streams have emitted once, so until the
                // first resume the initial values stay: foreground true, lock screen false.
                Observables.combineLatest(lockScreenResumed, inForeground).commit {
                    val (lockScreen, foreground) = it
                    isLockScreen = lockScreen
                    isForeground = foreground

                    allDialogs.forEach {
                        if (isForeground) {
                            it.show()
                        } else {
                            it.hide()
                        }
                    }

                    // This loop runs after the foreground loop, so for a dialog in both sets its
                    // show or hide call is the one that stands.
                    notShowOnLockScreenDialogs.forEach {
                        if (isLockScreen) {
                            it.hide()
                        } else {
                            it.show()
                        }
                    }
                }
            }
        }

        object Config {
            val type =
                if (Build.VERSION.SDK_INT >= 26) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                else WindowManager.LayoutParams.TYPE_SYSTEM_ALERT

            val cache = ConcurrentHashMap<Class<*>, GsBaseGlobalDialog>()

            /**
             * Builds an instance at most once per class. It first tries a no-argument constructor
             * and, if that throws, a constructor that takes the application Context. isAccessible
             * lets private constructors work.
             */
            inline fun <reified T : GsBaseGlobalDialog> get(): T {
                return cache.getOrPut(T::class.java) {
                    (try {
                        T::class.java.getDeclaredConstructor().apply { isAccessible = true }.newInstance()
                    } catch (e: Exception) {
                        T::class.java.getDeclaredConstructor(Context::class.java).apply { isAccessible = true }.newInstance(GsAPP.get())
                    }).apply { window?.setType(type) }
                } as T
            }
        }

        private inline fun <reified T : GsBaseGlobalDialog> get(): T {
            return Config.get()
        }

        /**
         * Because these are sets, repeated show calls from the lifecycle loops add nothing twice.
         * A dialog shown in the background or on the lock screen is hidden at once but stays
         * registered.
         */
        private fun onShow(dialog: GsBaseGlobalDialog) {
            allDialogs.add(dialog)
            if (!isForeground) dialog.hide()
            if (dialog.notShowOnLockScreen) {
                notShowOnLockScreenDialogs.add(dialog)
                if (isLockScreen) dialog.hide()
            }
        }

        private fun onDismiss(dialog: GsBaseGlobalDialog) {
            allDialogs.remove(dialog)
            if (dialog.notShowOnLockScreen) notShowOnLockScreenDialogs.remove(dialog)
        }
    }

    init {
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        window?.setType(Config.type)
    }

    open val notShowOnLockScreen: Boolean = false

    /**
     * Dialog.hide sets the decor view to GONE, so this is true only for a dialog that is still
     * showing but hidden.
     */
    val isHided get() = window?.decorView?.visibility == View.GONE && isShowing

    override fun initView() {
        // -1 is MATCH_PARENT, so the window fills the screen before the base view setup runs.
        window?.setLayout(-1, -1)
        super.initView()
    }

    override fun dismiss() {
        super.dismiss()
        // Unregistering stops the lifecycle loops from re-showing a dismissed dialog.
        onDismiss(this)
    }

    override fun superDismiss() {
        super.superDismiss()
        onDismiss(this)
    }

    override fun show() {
        super.show()
        onShow(this)
    }

    /**
     * Created lazily on first use; subclasses can replace it by overriding loadingDialog.
     */
    private val defaultLoadingDialog by lazy {
        FloatLoadingDialog()
    }

    open val loadingDialog: GsBaseGlobalDialog
        get() = defaultLoadingDialog

    /**
     * The timer emits once, so only the first upstream item passes, and no earlier than 50 ms
     * after subscribing. The loading dialog is shown on the main thread when subscribed and
     * dismissed on completion, error or disposal.
     */
    override fun <T> Observable<T>.loadingDialog(): Observable<T> {
        val waitTransform = Observable.timer(50, TimeUnit.MILLISECONDS, Schedulers.io())
        return this.zipWith(waitTransform) { t, _ -> t }
            .doOnSubscribe { loadingDialog.show(); }
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally { loadingDialog.dismiss() }
    }
}
