/*
 * Keeps a stack of live activities that is filled by lifecycle callbacks, and uses it for lookups,
 * finishing, exit and restart. bindAPP must be registered first: it pushes activities when they
 * are created or resumed and removes them when they are paused or destroyed. The stack lives in a
 * lazily built singleton reached through get(). Companion flags hold the foreground and
 * lock-screen state, which the constructor derives from a shared lifecycle stream. Both restart
 * methods store a "restart" flag in GsMMKV and launch a cleared task, then call exitAPP, which
 * reads that flag before it finishes every activity and kills the process.
 */
package com.veldenia.commonutillib.util

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Process
import androidx.lifecycle.Lifecycle
import com.veldenia.commonutillib.R
import com.veldenia.commonutillib.base.GsAPP
import com.veldenia.commonutillib.base.GsCommSDK
import com.veldenia.commonutillib.base.tagInterface.BeforeInit
import com.veldenia.commonutillib.rx.commit
import com.veldenia.commonutillib.ui.dialog.CommonTextTipsDialog
import io.reactivex.rxkotlin.Observables
import java.util.NoSuchElementException
import java.util.Stack
import java.util.concurrent.atomic.AtomicInteger
import kotlin.system.exitProcess

/**
 * 应用程序 Activity 管理类：用于 Activity 管理和应用程序退出
 */
class AppManager private constructor() {

    /**
     * 用于存储所有的 Activity
     */
    private val activityStack = Stack<Activity>()

    /**
     * 监听生命周期，更新是否在锁屏页面与是否在前台的状态
     */
    init {
        // share() lets both branches below use one upstream subscription. combineLatest emits only
        // after both branches have emitted, so the flags keep their defaults until the first
        // resume.
        val share = GsAPP.get().registerActivityLifecycle().share()
        // The counter goes up on each resume and down on each pause, so a pause of A followed by a
        // resume of B runs 1→0→1; foreground is true whenever the count is not zero.
        Observables.combineLatest(
                share.filter { it.second == Lifecycle.Event.ON_RESUME }
                        .map { it.first.javaClass.name.contains("LockScreenActivity") },
                share.map { it.second }
                        .filter { it == Lifecycle.Event.ON_RESUME || it == Lifecycle.Event.ON_PAUSE }
                        .map { if (it == Lifecycle.Event.ON_RESUME) flag.incrementAndGet() else flag.decrementAndGet() }
                        .map { it != 0 }
        ).commit {
            lockScreen = it.first
            foreground = it.second
        }
    }

    /**
     * 获取当前 Activity
     */
    fun getCurrentActivity(): Activity = activityStack.peek()

    /**
     * 获取不是锁屏的当前 当前activity
     */
    fun getCurrentNotLockScreenActivity(): Activity {
        // A Stack iterates from bottom to top, so asReversed starts at the most recently pushed
        // activity.
        activityStack.asReversed().forEach {
            val name = it.javaClass.name
            if (!name.contains("LockScreenActivity")) {
                return it
            }
        }

        // Reached when the stack is empty or holds only lock-screen activities.
        throw NoSuchElementException("List contains no element matching the predicate.")
    }

    val isEmpty: Boolean
        /**
         * The JvmName keeps this getter from clashing on the JVM with the isEmpty() function
         * below.
         */
        @JvmName("isEmptyValue") get() = activityStack.isEmpty()
    fun isEmpty() = isEmpty

    // Also read as properties.
    val currentActivity @JvmName("currentActivityValue") get() = getCurrentActivity()
    /**
     * Like the functions they call, these throw when the stack is empty.
     */
    val currentNotLockScreenActivity @JvmName("currentNotLockScreenActivityValue") get() = getCurrentNotLockScreenActivity()
    val mainActivity @JvmName("mainActivityValue") get() = getMainActivity()

    /**
     * 添加 Activity 到堆栈
     *
     * @param activity Activity
     */
    internal fun addActivity(activity: Activity) {
        // An activity is pushed at creation and again on each resume, so it can appear more than
        // once in the stack.
        activityStack.push(activity)
    }

    /**
     * 移除 Activity 从堆栈
     */
    internal fun removeActivity(activity: Activity) {
        // removeElement drops only the first matching occurrence and does nothing when the
        // activity is absent.
        activityStack.removeElement(activity)
    }

    fun size(): Int = activityStack.size

    /**
     * first() is the bottom of the stack, the earliest pushed entry still present.
     */
    fun getMainActivity() = activityStack.first()

    /**
     * 判断指定 Activity 是否存在
     */
    @Suppress("unused")
    fun isExist(activity: Activity): Boolean {
        return activityStack.contains(activity)
    }

    /**
     * 判断指定 Activity 是否存在
     */
    fun isExist(clazz: Class<out Any>): Boolean {
        // isInstance also matches subclasses of clazz.
        return activityStack.any {
            clazz.isInstance(it)
        }
    }

    /**
     * This is a substring match on the fully qualified name, so "Main" matches any class whose
     * name contains it.
     */
    fun isExist(activityName: String): Boolean {
        return activityStack.any {
            it.javaClass.name.contains(activityName)
        }
    }

    /**
     * 结束当前 Activity
     */
    fun finishCurrentActivity() {
        // peek() throws EmptyStackException when no activity is tracked.
        getCurrentActivity().finish()
    }


    /**
     * 结束所有 Activity
     */
    fun finishAllActivity() {
        // Pops from top to bottom, finishing the newest activity first.
        while (activityStack.size != 0) {
            activityStack.pop().finish()
        }
        // Clearing the singleton makes the next get() build a fresh manager with an empty stack
        // and a new lifecycle subscription.
        instance = null
    }

    override fun toString(): String {
        // Lists class names with the newest first, one per line.
        return activityStack.asReversed().joinToString("\r\n") {
            it.javaClass.simpleName
        }
    }

    companion object {
        /**
         * 单一实例
         */
        private var instance: AppManager? = null

        private var lockScreen = false
        private var foreground = true

        /**
         * Holds the net count of resumes minus pauses across all activities.
         */
        private var flag = AtomicInteger()


        /**
         * 绑定生命周期
         */
        @JvmStatic
        fun bindAPP(application: Application) {
            application.registerActivityLifecycleCallbacks(object : GsAPP.SimpleActivityLifecycleCallbacks() {
                override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                    AppManager.get().addActivity(activity)
                }

                override fun onActivityStarted(activity: Activity) {
                    super.onActivityStarted(activity)
                    // If the SDK is not initialized when an ordinary activity starts, the user is
                    // shown a one-button dialog that restarts the app. The dialog attaches to the
                    // top of the stack, which is not empty because onActivityCreated has already
                    // pushed this activity.
                    if (!GsCommSDK.initialized && activity !is BeforeInit && !GsCommSDK.supportCarPad()) {
                        AppLog.collect("[initialized] ${activity.localClassName} ${GsCommSDK.initialized}")
                        CommonTextTipsDialog(currentActivity())
                                .content(getString(R.string.common_util_longtime_no_interaction))
                                .singleButton(true)
                                .onConfirmButtonClicked {
                                    superDismiss()
                                    restartAPP()
                                }
                                .show()
                    }
                }

                override fun onActivityResumed(activity: Activity) {
                    AppManager.get().addActivity(activity)
                }

                override fun onActivityPaused(activity: Activity) {
                    // Pausing removes the activity, so a backgrounded activity is not tracked
                    // until it resumes.
                    AppManager.get().removeActivity(activity)
                }

                override fun onActivityDestroyed(activity: Activity) {
                    AppManager.get().removeActivity(activity)
                }
            })
        }

        /**
         * 是否在前台
         */
        @JvmStatic
        fun isForeground() = foreground

        /**
         * 是否在锁屏页面
         *
         * @return true 是 false 否
         */
        @JvmStatic
        fun isLockScreen(): Boolean = lockScreen

        /**
         * 获取 AppManager 实例 ,在需要初始化的时候使用
         */
        @JvmStatic
        fun get(): AppManager {
            // Double-checked locking: the lock is taken only while no instance exists.
            if (instance == null) {
                synchronized(AppManager::class.java) {
                    if (instance == null) {
                        instance = AppManager()
                    }
                }
            }
            return instance!!
        }

        /**
         * 退出应用程序
         */
        @JvmStatic
        fun exitAPP() {
            // Skips the show-bar broadcast when the exit is part of a restart.
            if (!GsMMKV.mmkv.getBoolean("restart", false)) showSystemBar()
            get().finishAllActivity()
            AppLog.flash()
            // 杀死该应用进程
            android.os.Process.killProcess(Process.myPid())
            // exitProcess runs only if killProcess has not already ended the process.
            exitProcess(0)
        }

        /**
         * 重启APP
         * 会自动 {@link #exitAPP}
         */
        @JvmStatic
        fun restartAPP() {
            GsMMKV.mmkv.putBoolean("restart", true)
            GsAPP.get().apply {
                // The !! throws if the package has no launch intent.
                val intent = packageManager.getLaunchIntentForPackage(packageName)!!.apply {
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                startActivity(intent)
            }
            exitAPP()
        }

        /**
         * 重启APP
         * 会自动 {@link #exitAPP}
         */
        @JvmStatic
        fun restartAPP4GMind() {
            GsMMKV.mmkv.putBoolean("restart", true)
            GsAPP.get().apply {
                // Class.forName throws ClassNotFoundException when this class is not in the app.
                val cls = Class.forName("com.veldenia.gsnav.login.LoginActivity")
                val intent = Intent(applicationContext, cls)
                intent.toString().apply {
                    AppLog.collect(this)
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
            }
            exitAPP()
        }

        fun hideSystemBar() {
            // Runs through runOnBack and only in the main process.
            if (isMainProcess()) runOnBack { execOnRoot("am broadcast -a com.outform.hidebar") }
        }

        fun showSystemBar() {
            execOnRoot("am broadcast -a com.outform.unhidebar")
        }

        fun isMainProcess(): Boolean {// 获取当前运行的进程名
            val myPid = Process.myPid()
            val manager = GsAPP.get().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            // first throws NoSuchElementException if no running process matches this pid.
            val processName = manager.runningAppProcesses.first {
                it.pid == myPid
            }.processName
            return GsAPP.get().packageName == processName
        }
    }
}
