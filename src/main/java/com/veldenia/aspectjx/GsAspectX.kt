/*
 * Woven AspectJ advice that logs user actions and adjusts every OkHttpClient build. Activity
 * resumes and dialog attaches are logged as "show" events, while clicks and check changes are
 * logged as "click" events tagged with the current screen name. interactionName holds that screen
 * name. It is set on each activity resume and replaced by the dialog title while a dialog is
 * attached. activityName keeps the last resumed activity so a dialog detach can restore it. Two
 * caches avoid repeated view-tree searches, and logging runs through runOnBack.
 */
package com.veldenia.aspectjx

import android.app.Activity
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import com.veldenia.commonutillib.base.GsAPP
import com.veldenia.commonutillib.base.mvp.BaseActivity
import com.veldenia.commonutillib.http.HttpHelper
import com.veldenia.commonutillib.rx.RxBus
import com.veldenia.commonutillib.ui.dialog.CommonTextDialog
import com.veldenia.commonutillib.ui.dialog.CustomDialog
import com.veldenia.commonutillib.ui.dialog.GsBaseDialog
import com.veldenia.commonutillib.ui.dialog.LoadingDialog
import com.veldenia.commonutillib.ui.dialog.TipsDialog
import com.veldenia.commonutillib.util.AppLog
import com.veldenia.commonutillib.util.registerActivityLifecycle
import com.veldenia.commonutillib.util.runOnBack
import com.veldenia.commonutillib.util.tryCatch
import com.gs.R
import okhttp3.OkHttpClient
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.annotation.Around
import org.aspectj.lang.annotation.Aspect
import java.util.HashMap

@Aspect
class GsAspectX {
    companion object {
        /**
         * The single instance returned by aspectOf.
         */
        private val instance = GsAspectX()

        /**
         * The singleton that the woven advice calls, as ajc generates it for a singleton aspect.
         */
        @JvmStatic
        fun aspectOf(): GsAspectX = instance

        var activityName: String? = null
        /**
         * Prefix of every click event; while it is null or empty, collectClickEvent drops clicks.
         */
        var interactionName: String? = null

        /**
         * Caches text by view id, so every view sharing an id reuses the first text found.
         */
        private val viewNameCache = SparseArray<String>()

        /**
         * Only filled by the else branch of getDialogTitle; the other dialog types are renamed on
         * every attach.
         */
        private val dialogNameCache = HashMap<Class<*>, String>()

        /**
         * 收集事件
         */
        fun collectEvent(interactionName: String, actionName: String) {
            if (interactionName.isBlank() || actionName.isBlank()) return
            runOnBack {
                // This action string marks a show event; any other action is logged as a click.
                if (actionName == "启动次数") {//显示
                    AppLog.collect("[userAction] show  $interactionName")
                } else {//点击
                    // Clicks on screens whose name contains LockScreen or Login are never logged.
                    if ("LockScreen|Login".toRegex().containsMatchIn(interactionName)) {//不上传点击
                        return@runOnBack
                    }
                    AppLog.collect("[userAction] click $interactionName:$actionName")
                }
            }
        }

        /**
         * Builds the simple class name plus "_" and the system bar title for BaseActivity, e.g.
         * "MainActivity_Settings"; if that view is absent the exception is swallowed and only the
         * class name remains.
         */
        fun getActivityName(context: Activity): String {
            var layoutName = ""
            try {
                if (context is BaseActivity<*>) {
                    layoutName = "_" + context.findViewById<TextView>(R.id.tv_systembar_name).text
                }
            } catch (e: Exception) {
            }
            return context.javaClass.simpleName + layoutName
        }

        /**
         * Runs once when the companion is first loaded, registering the resume hook that sets both
         * names and logs a show event.
         */
        init {
            tryCatch {
                GsAPP.get().registerActivityLifecycle { activity: Activity, event: Lifecycle.Event ->
                    if (event == Lifecycle.Event.ON_RESUME) {
                        interactionName = getActivityName(activity)
                        activityName = interactionName
                        collectEvent(interactionName!!, "启动次数")
                    }
                }
            }
        }
    }

    private fun findText(view: View): String? {
        // Must come before the TextView check because CompoundButton is a TextView; an empty label
        // falls back to the parent, then the grandparent.
        if (view is CompoundButton) {
            return if (view.text.isNullOrEmpty()) {
                findText(view.parent as View)?:
                findText(view.parent.parent as View)
            } else view.text.toString()
        }
        if (view is TextView) {
            return view.text.trim().toString().replace("\r\n", "").replace("\n", "")
        }
        // Only direct TextView children are checked; a group without one yields null.
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                val v = view.getChildAt(i)
                if (v is TextView) {
                    return v.text.trim().toString().replace("\r\n", "").replace("\n", "")
                }
            }
            return null
        }
        // Any other view searches upward through its parent; exceptions here surface in
        // collectClickEvent's catch.
        return findText(view.parent as View)
    }

    /**
     * 获取DialogTitle
     */
    fun getDialogTitle(dialog: GsBaseDialog<*>): String? {
        var results: String? = ""
        try {
            // A LoadingDialog yields null, which clears interactionName while it is shown, so
            // clicks during loading are not logged.
            results = when (dialog) {
                is LoadingDialog -> null
                is TipsDialog -> {
                    "TipsDialog_" + dialog.findViewById<TextView>(R.id.tv_dialog_tips_content).text.trim()
                }
                is CustomDialog -> {
                    dialog.javaClass.simpleName + findTextFromRoot(dialog.createView)
                }
                is CommonTextDialog -> {
                    dialog.javaClass.simpleName + "_" + dialog.findViewById<TextView>(R.id.tv_content).text.trim()
                }
                else -> {
                    val dialogClass = dialog.javaClass
                    dialogNameCache[dialogClass] ?: run {
                        val name =
                            dialog.javaClass.simpleName + findTextFromRoot(dialog.createView)
                        dialogNameCache[dialogClass] = name
                        name
                    }
                }
            }
        } catch (e: Exception) {
            // Any failure gives null, so nothing is logged for this dialog.
            results = null
        }
        if (!results.isNullOrEmpty()) {
            collectEvent(results, "启动次数")
        }
        return results
    }

    fun findTextFromRoot(root: View): String? {
        if (root is TextView) {
            if (root.text.isNotEmpty()) {
                // The emptiness check runs before trimming, so whitespace-only text returns just
                // "_".
                return "_" + root.text.trim().toString().replace("\r\n", "").replace("\n", "")
            }
        }
        if (root is ViewGroup) {
            for (i in 0 until root.childCount) {
                val v = root.getChildAt(i)
                // Depth-first search where `?: continue` skips children without text; for a layout
                // holding an ImageView then a TextView "OK", the result is "_OK".
                return findTextFromRoot(v) ?: continue
            }
        }
        return null
    }

    /**
     * 收集单击事件，（采样所有View的OnclickListener接口）
     */
    fun collectClickEvent(joinPoint: ProceedingJoinPoint) {
        // The listener runs first; its exceptions propagate because they are outside the try.
        joinPoint.proceed()
        try {
            if (interactionName.isNullOrEmpty()) return
            // For both onClick and onCheckedChanged the first argument is the view.
            val clickedView = joinPoint.args.first() as View
            //比较消耗资源，查到的text缓存起来
            if( clickedView.parent is RecyclerView){
                findText(clickedView)?.let {
                    // The action is the text plus the resource entry name, e.g. "OK Id:btn_ok";
                    // views without a resource id throw and are skipped by the catch.
                    collectEvent(interactionName!!,  it +" Id:"+GsAPP.get().resources.getResourceEntryName(clickedView.id))
                }
            }else{
                val text = viewNameCache[clickedView.id]
                if(null != text){
                    collectEvent(interactionName!!,  text +" Id:"+GsAPP.get().resources.getResourceEntryName(clickedView.id))
                }else{
                    // A null search result is not cached, so the search repeats on the next click.
                    findText(clickedView)?.run {
                        viewNameCache.put(clickedView.id, this)
                        collectEvent(interactionName!!,  this +" Id:"+GsAPP.get().resources.getResourceEntryName(clickedView.id))
                    }
                }
            }
        } catch (e: Exception) {
        }
    }

    @Around("execution(* android.view.View.OnClickListener.onClick(..))")
    fun onClickHook(joinPoint: ProceedingJoinPoint) {
        collectClickEvent(joinPoint)
        // Posted after every click, whether or not it was logged.
        RxBus.post(1008, "")
    }

    @Around("execution(* android.widget.CompoundButton.OnCheckedChangeListener.onCheckedChanged(..))")
    fun onCheckChangedHook(joinPoint: ProceedingJoinPoint) {
        collectClickEvent(joinPoint)
        RxBus.post(1008, "")
    }

    @Around("execution(* com.veldenia.commonutillib.ui.dialog.GsBaseDialog.onAttachedToWindow(..))")
    fun onAttachedToWindow(joinPoint: ProceedingJoinPoint) {
        joinPoint.proceed()
        val dialog = joinPoint.target as GsBaseDialog<*>
        // Clicks inside the dialog are now tagged with its title.
        interactionName = getDialogTitle(dialog)
    }

    @Around("execution(* com.veldenia.commonutillib.ui.dialog.GsBaseDialog.onDetachedFromWindow(..))")
    fun onDetachedFromWindow(joinPoint: ProceedingJoinPoint) {
        joinPoint.proceed()
        // This always restores the activity name, even when an outer dialog is still showing.
        interactionName = activityName
    }

    /**
     * 网络配置
     */
    @Around("call(* okhttp3.OkHttpClient.Builder.build(..))")
    fun okHttpClientBuild(joinPoint: ProceedingJoinPoint): OkHttpClient {
        val builder = joinPoint.target as OkHttpClient.Builder
        HttpHelper.globalOkhttpConfig(builder)
        return joinPoint.proceed() as OkHttpClient
    }

}
