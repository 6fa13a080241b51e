/*
 * Keeps lists of dialog views by a type string and shows at most one view at a time. Setting
 * shownStatus to true subscribes to RxBus updates, each of which replaces one type's list, and
 * starts a one-second poll. While nothing is showing, each tick picks the highest-level view
 * across all lists and shows it on the main thread. isShowing is cleared only by resetCurrent or
 * destroyView, so a shown view must lead to resetCurrent when it closes, or the poll never shows
 * another.
 */
package com.veldenia.commonutillib.dialog

import com.veldenia.commonutillib.rx.RxBus
import com.veldenia.commonutillib.util.AppManager
import com.veldenia.commonutillib.util.currentActivity
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * @ClassName:      GsDialogHandler
 * @Description:     dialog统一管理类
 */
object GsDialogHandler {

    /**
     * Keeps the last shown type even after resetCurrent, which clears only isShowing and
     * currentInterface.
     */
    private var currentType: String = ""
    private var currentInterface: GsDialogInterface? = null
    private var isShowing = false

    /**
     * Type to view list. Each bus event overwrites the whole list for its key, and nothing here
     * removes keys.
     */
    private var dialogMap = mutableMapOf<String, List<GsDialogInterface>>()

    private var rxDisposable: Disposable? = null
    private var detectionDisposable: Disposable? = null


    var shownStatus: Boolean = false
        set(value) {
            // Returning on an unchanged value means setting true twice does not restart the
            // subscriptions.
            if (value == field) return
            field = value
            if (value) {
                initBus()
            } else {
                // Turning off disposes both subscriptions but keeps dialogMap and any shown view,
                // so they are still there when turned on again.
                rxDisposable?.apply {
                    dispose()
                }
                detectionDisposable?.apply {
                    dispose()
                }
            }
        }


    /**
     * Disposing first means a repeated call never leaves two listeners or two pollers running.
     */
    private fun initBus() {
        //先注销之前的订阅者
        rxDisposable?.apply {
            dispose()
        }
        detectionDisposable?.apply {
            dispose()
        }

        //订阅注册Dialog的通知
        rxDisposable = RxBus.toListener(
            1006, Pair::class.java as Class<Pair<String, List<GsDialogInterface>>>
        ).subscribe {
            //当前正在显示的view属于该类型，但已不在新通知的集合中
            if (isShowing && it.first == currentType && !it.second.any { interfaces ->
                    currentInterface?.getViewName() == interfaces.getViewName()
                }) {
                //关闭
                currentInterface?.dismissView(false)
                // Dismissing with false and then resetting lets the next tick pick another view.
                resetCurrent()
            }
            // The new list is stored whether or not the shown view was closed.
            dialogMap[it.first] = it.second
        }

        //每秒检测一次，判断是否可以启动展示窗口
        detectionDisposable = Observable.interval(1L, TimeUnit.SECONDS).subscribe {
            // Nothing is picked while a view is showing or while AppManager.get() is empty.
            if (!isShowing && !AppManager.get().isEmpty) {
                // Flattens the map into (type, view) pairs and sorts them by getViewLevel, highest
                // first, then keeps the first one. For example, with levels 3 and 5 the level 5
                // view is shown. An empty map yields no element, so nothing is shown.
                Observable.fromIterable(dialogMap.entries)
                    .flatMapIterable({ it.value }, { t, u ->
                        Pair(t.key, u)
                    })
                    .sorted { o1, o2 ->
                        when {
                            o1.second.getViewLevel() > o2.second.getViewLevel() -> -1
                            o1.second.getViewLevel() <= o2.second.getViewLevel() -> 1
                            else -> 0
                        }
                    }
                    .firstElement()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        // Marked as current before showView, so the next tick skips polling. The
                        // entry stays in dialogMap and can be picked again after a reset unless
                        // its list is replaced.
                        setCurrent(it.first, it.second)
                        val activity = currentActivity()
                        it.second.showView(activity, it.second.getViewName())
                    })
            }
        }

    }

    internal fun setCurrent(type: String, gsDialogInterface: GsDialogInterface) {
        this.isShowing = true
        this.currentType = type
        this.currentInterface = gsDialogInterface
    }

    internal fun resetCurrent() {
        this.isShowing = false
        this.currentInterface = null
    }

    /**
     * Does nothing when no view is showing; otherwise the view is dismissed with true.
     */
    fun destroyView() {
        if (isShowing) {
            currentInterface?.dismissView(true)
            resetCurrent()
        }
    }
}
