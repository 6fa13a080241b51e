/*
 * Base activity for the app's screens: it builds a shared frame (a title bar, a side drawer with
 * menu buttons, and a container), puts the subclass layout or annotated fragment into that
 * container, and creates the presenter named by the @Presenter annotation. onCreate fixes the
 * order: base layout, base UI wiring, subclass content, presenter attach, and then initView, so
 * subclasses can use views and the presenter there. Resources go through a wrapper that maps every
 * id with adapterRobotRes, and the locale comes from LanguageUtils in both attachBaseContext and
 * applyOverrideConfiguration. It also keeps the window in sticky immersive fullscreen and owns one
 * reusable loading dialog.
 */
package com.veldenia.commonutillib.base.mvp

import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.os.LocaleList
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import android.content.Context

import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout

import com.billy.cc.core.component.CC
import com.veldenia.commonutillib.R
import com.veldenia.commonutillib.base.GsAPP
import com.veldenia.commonutillib.base.tagInterface.WhiteTitleBar
import com.veldenia.commonutillib.rx.LifecycleOwnerScope
import com.veldenia.commonutillib.rx.RxBus
import com.veldenia.commonutillib.rx.bindonDestroy
import com.veldenia.commonutillib.ui.dialog.CommonTextTipsDialog
import com.veldenia.commonutillib.ui.dialog.LoadingDialog
import com.veldenia.commonutillib.ui.dialog.LoadingDialogScope
import com.veldenia.commonutillib.ui.view.GsButton
import com.veldenia.commonutillib.ui.view.SystemBarView
import com.veldenia.commonutillib.ui.view.TipsView
import com.veldenia.commonutillib.ui.view.show
import com.veldenia.commonutillib.ui.view.visibleGone
import com.veldenia.commonutillib.util.AioHelper
import com.veldenia.commonutillib.util.AppManager
import com.veldenia.commonutillib.util.KeyboardWatcher
import com.veldenia.commonutillib.util.LanguageUtils
import com.veldenia.commonutillib.util.adapterRobotRes
import com.veldenia.commonutillib.util.click
import com.veldenia.commonutillib.util.tryCatch

import java.lang.reflect.ParameterizedType
import java.util.Locale

/**
 *  Activity的基类。
 *  子类创建Activity时，都应该继承此类。该类提供了子类Activity的Presenter初始化、页面跳转、loading等公共能力
 */
abstract class BaseActivity<P : BasePresenter> : AppCompatActivity(), BaseView,
    KeyboardWatcher.SoftKeyboardStateListener, LifecycleOwnerScope, LoadingDialogScope {

    /**
     * Built from the runtime subclass, so each screen gets its own tag.
     */
    val TAG = javaClass.simpleName
    /**
     * The JvmName renames the generated getter, so the explicit getPresenter() below does not
     * clash with it on the JVM; the same applies to the other renamed getters.
     */
    @get:JvmName("presenterValue")
    val presenter by lazy {
        // First reached in onCreate at attachView, so the presenter is created after the content
        // view exists.
        initPresenter()
    }

    protected val systemBarView by lazy { findViewById<SystemBarView>(R.id.sbv_base_bar) }
    @get:JvmName("backTitleValue")
    protected val backTitle by lazy { findViewById<LinearLayout>(R.id.ll_title) }
    @get:JvmName("backViewValue")
    val backView by lazy { findViewById<LinearLayout>(R.id.iv_systembar_back) }

    // The getter forms subclasses call.
    fun getPresenter() = presenter
    protected fun getBackTitle(): LinearLayout = backTitle
    fun getBackView(): LinearLayout = backView
    protected fun getRootView(): FrameLayout = rootView
    protected val actionButton by lazy { findViewById<GsButton>(R.id.btn_title_bar_action) }

    private var title = ""

    /**
     * Keeps the text in a field so title_2 can read it back; on API 23 and up, WhiteTitleBar
     * screens also get the H3 text style.
     */
    fun setTitle(value: String) {
        title = value
        findViewById<TextView>(R.id.tv_systembar_name).text = value
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && this is WhiteTitleBar) {
            findViewById<TextView>(R.id.tv_systembar_name)
                .setTextAppearance(R.style.common_util_txt_H3)
        }
    }

    /**
     * The setter shows or hides the shadow view (GONE, not INVISIBLE) every time the flag is set.
     */
    protected var showShadow = false
        set(value) {
            field = value
            findViewById<View>(R.id.v_shadow).visibility = value.visibleGone()
        }

    protected val title_2: String
        get() = title

    protected val tipsView by lazy { findViewById<TipsView>(R.id.tv_base_tipsView) }
    @get:JvmName("rootViewValue")
    protected val rootView by lazy { findViewById<FrameLayout>(android.R.id.content) }

    protected lateinit var keyboardWatcher: KeyboardWatcher

    /**
     * 获取泛型声明的Presenter类型
     */
    private fun getType(): Class<P> {
        // Only the direct superclass is read; a subclass that passes no type argument yields a
        // plain Class here.
        val ty = javaClass.genericSuperclass
        if (ty is Class<*>) {
            // With no type argument, the check falls back to BasePresenter, so any presenter class
            // is accepted.
            return BasePresenter::class.java as Class<P>
        }
        return (ty as ParameterizedType).actualTypeArguments[0] as Class<P>
    }

    /**
     * 根据Presenter注解创建Presenter对象
     */
    private fun initPresenter(): P {
        val annotation = javaClass.getAnnotation(Presenter::class.java)
        // Screens without the annotation get SimpleBasePresenter.
        val clz = annotation?.value?.java ?: SimpleBasePresenter::class.java

        val presenterType = getType()
        val assignable = presenterType.isAssignableFrom(clz)

        try {
            // Rejects a presenter class that is not a subtype of P; like a failing no-arg
            // constructor, it ends up as a RuntimeException, so the activity does not start.
            if (!assignable) throw ClassCastException("${clz.simpleName} not implements ${presenterType.simpleName}")
            return clz.newInstance() as P
        } catch (e: Exception) {
            throw RuntimeException(e)
        }
    }

    /**
     * Returning false hides the system bar view, because initBaseUI sets it to GONE.
     */
    protected open fun getDefaulltLayoutStyle() = true//判断是否使用带顶部的样式

    /**
     *  加载状态栏布局
     */
    private fun initBaseUI() {
        systemBarView.visibility = getDefaulltLayoutStyle().visibleGone()

        if (this is WhiteTitleBar) {
            findViewById<LinearLayout>(R.id.ll_robot_info).setBackgroundColor(Color.WHITE)
            findViewById<LinearLayout>(R.id.ll_title).setBackgroundColor(Color.WHITE)
            findViewById<TextView>(R.id.tv_systembar_name).gravity = Gravity.START
            findViewById<AppCompatImageView>(R.id.iv_go_back).isSelected = true
            window.setBackgroundDrawable(ColorDrawable(res.getColor(R.color.background_color)))
            actionButton.show()
            showShadow = true
        }
        // The drawer starts locked so that swiping cannot open it; the "more" button opens it from
        // code, the listener unlocks it while open so the user can swipe it closed, and it locks
        // again once closed.
        findViewById<DrawerLayout>(R.id.dl_base_drawer).setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        findViewById<DrawerLayout>(R.id.dl_base_drawer).addDrawerListener(object :
            DrawerLayout.SimpleDrawerListener() {
            override fun onDrawerOpened(drawerView: View) {
                findViewById<DrawerLayout>(R.id.dl_base_drawer).setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
            }

            override fun onDrawerClosed(drawerView: View) {
                findViewById<DrawerLayout>(R.id.dl_base_drawer).setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
            }
        })
        findViewById<LinearLayout>(R.id.iv_systembar_back).click {
            finish()
        }

        // 初始化定位
        findViewById<AppCompatImageView>(R.id.iv_left_menu_location).click {
            CC.obtainBuilder("Easy")
                .setContext(this)
                .setActionName("InitialPositioningActivity")
                .addParam("bundle", Bundle().apply {
                    putBoolean("normalUser", true)
                }).build().call()
        }
        // 系统管理
        findViewById<AppCompatImageView>(R.id.iv_left_menu_settings)?.click {
            AioHelper.settingsManagement(GsAPP.get())
        }
        //健康管理
        findViewById<AppCompatImageView>(R.id.iv_left_menu_health_management).click {
            CC.obtainBuilder("HealthMonitoring")
                .setContext(GsAPP.get())
                .setActionName("HealthMangerActivity")
                .build().call()
        }
        //任务报告
        findViewById<AppCompatImageView>(R.id.iv_left_menu_task_report).click {
            CC.obtainBuilder("MenuComponentCC")
                .setContext(this)
                .setActionName("showTaskReportList")
                .build().call()
        }
        // 更多
        findViewById<AppCompatImageView>(R.id.iv_left_menu_more).click {
            findViewById<DrawerLayout>(R.id.dl_base_drawer).openDrawer(GravityCompat.START)
        }


    }

    //动态加载子类布局，或由Fragment注解指定的Fragment承载
    private fun initContentView() {
        // -1 means no layout; then the screen must carry a @Fragment annotation, or creation
        // fails.
        if (getLayoutID() != -1) {
            View.inflate(this, getLayoutID(), findViewById<LinearLayout>(R.id.ll_base_container))
        } else {
            val annotation = javaClass.getAnnotation(Fragment::class.java)
                ?: throw RuntimeException("layoutID == -1，或者使用Fragment注解设置Fragment！")
            val gsFragment = annotation.fragment.java.newInstance()
            supportFragmentManager.beginTransaction()
                .replace(findViewById<LinearLayout>(R.id.ll_base_container).id, gsFragment, gsFragment.javaClass.canonicalName)
                .commit()
            // Runs the commit at once, so the fragment is attached before initView runs.
            supportFragmentManager.executePendingTransactions()
        }
    }

    /**
     * Wraps the base resources; names, text, drawables and values are looked up with the id mapped
     * by adapterRobotRes. It is lazy, so it takes the configuration present at the first
     * getResources call.
     */
    private val res by lazy {
        val superRes = super.getResources()

        val assets = superRes.assets
        val metrics = superRes.displayMetrics
        val config = superRes.configuration

        object : Resources(assets, metrics, config) {
            private val baseResources = superRes

            override fun getResourceName(resid: Int): String {
                return super.getResourceName(resid.adapterRobotRes())
            }

            override fun getText(id: Int): CharSequence {
                return super.getText(id.adapterRobotRes())
            }

            override fun getDrawable(id: Int, theme: Theme?): Drawable {
                return super.getDrawable(id.adapterRobotRes(),theme)
            }

            override fun getValue(id: Int, outValue: TypedValue?, resolveRefs: Boolean) {
                super.getValue(id.adapterRobotRes(), outValue, resolveRefs)
            }

            override fun getValueForDensity(
                id: Int,
                density: Int,
                outValue: TypedValue?,
                resolveRefs: Boolean
            ) {
                super.getValueForDensity(id.adapterRobotRes(), density, outValue, resolveRefs)
            }

        }
    }

    /**
     * 多国语言处理
     */
    override fun attachBaseContext(newBase: Context?) {
        // Wraps the incoming context with the language that LanguageUtils picks before the
        // activity uses it.
        super.attachBaseContext(LanguageUtils.singleInstance.attachBaseContext(newBase))
    }

    override fun getResources(): Resources {
        // Returns the wrapper, so code in this activity that calls getResources resolves mapped
        // ids.
        return res
    }


    override fun applyOverrideConfiguration(overrideConfiguration: Configuration) {
        val locale: Locale = LanguageUtils.singleInstance.getLocale()
        // Changes the configuration only when its locale differs from the chosen one; the process
        // default locale is then updated as well.
        if (overrideConfiguration.locale != locale) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                val localeList = LocaleList(locale);
                overrideConfiguration.setLocales(localeList)
                LocaleList.setDefault(overrideConfiguration.getLocales())
            } else {
                overrideConfiguration.setLocale(locale)
                Locale.setDefault(locale)
            }
        }
        super.applyOverrideConfiguration(overrideConfiguration)
    }

    @LayoutRes
    protected abstract fun getLayoutID(): Int
    protected abstract fun initView()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Immersive flags are applied before super.onCreate, and again on resume and when the
        // keyboard closes.
        fullScreenImmersive()
        keyboardWatcher = KeyboardWatcher(findViewById(android.R.id.content))
        LanguageUtils.singleInstance.setConfiguration(this)
        super.onCreate(savedInstanceState)
        // The base layout must be set before initBaseUI and initContentView, which look up its
        // views.
        setContentView(R.layout.activity_base)
        initBaseUI()
        initContentView()
        (presenter as ContractPresenter<BaseView>).attachView(this, this)
        initView()
        //监听地图名称的改变
        monitorRobotWorkMapChanged()

        //保持亮屏
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun showLoadingDialog(outsideCancel: Boolean) {
        // Both shorter overloads pass defaults through to the three-argument form: an empty
        // message and icon id 0.
        showLoadingDialog(outsideCancel, "")
    }

    override fun showLoadingDialog(outsideCancel: Boolean, content: String) {
        showLoadingDialog(outsideCancel, 0, content)
    }

    protected val loadingDialog by lazy { LoadingDialog(this) }

    override fun showLoadingDialog(outsideCancel: Boolean, iconId: Int, content: String) {
        // Posting to the UI thread lets callers on any thread show the dialog; calling again while
        // it is showing only updates its text, icon and outside-touch setting.
        runOnUiThread {
            loadingDialog.setCanceledOnTouchOutside(outsideCancel)
            loadingDialog.content(content)
            loadingDialog.icon(iconId)

            if (!loadingDialog.isShowing) {
                loadingDialog.show()
            }
        }
    }

    override fun dismissLoadingDialog() {
        // Skips the work once the activity is finishing or destroyed, and tryCatch absorbs any
        // exception from dismissing.
        if (isDestroyed || isFinishing) return
        tryCatch {
            if (loadingDialog.isShowing) {
                loadingDialog.dismiss()
            }
        }
    }

    /**
     * 监听器，监听地图名称的变化
     *
     */
    private fun monitorRobotWorkMapChanged() {
        // The event key is the hash code of the string, and each String payload is passed on as
        // the map name.
        RxBus.toListener("robotWorkMapChanged".hashCode(), String::class.java).bindonDestroy(this)
            .commit {
                robotWorkMapChanged(it)
            }
    }

    /**
     * Empty by default; subclasses override it to react to the new map name.
     */
    open fun robotWorkMapChanged(mapName: String) {
    }

    override fun onUserInteraction() {
        // Every user interaction is posted on RxBus under code 1008 for other listeners.
        RxBus.post(1008, "")
    }

    /**
     * 结束Activity
     */
    override fun finish() {
        // superDismiss closes a dialog that is still showing before the activity finishes; reading
        // loadingDialog here creates it if it was never used.
        if (loadingDialog.isShowing) loadingDialog.superDismiss()
        super.finish()
    }

    override fun onResume() {
        super.onResume()
        // Added here and removed in onPause, so keyboard callbacks arrive only while the screen is
        // in the foreground.
        keyboardWatcher.addSoftKeyboardStateListener(this)
        (presenter as ContractPresenter<BaseView>).onResume()
        fullScreenImmersive()
    }

    override fun onPause() {
        super.onPause()
        keyboardWatcher.removeSoftKeyboardStateListener(this)
        // The presenter is notified on every pause.
        presenter.deployEvent("")
    }

    override fun onDestroy() {
        super.onDestroy()
        (presenter as ContractPresenter<BaseView>).onDestroy()
    }

    /**
     * 重写返回键，如果活动栈只剩两项，则弹窗确认是否退出应用
     */
    override fun onBackPressed() {
        // The dialog appears only when the count is exactly two; any other count falls through to
        // normal back handling.
        if (AppManager.get().size() == 2) {
            CommonTextTipsDialog(this)
                .content(getString(R.string.common_util_exit_app))
                .onConfirmButtonClicked {
                    // The receiver here is the dialog, so it closes before the app exits.
                    dismiss()
                    AppManager.exitAPP()
                }.show()
            return
        }
        super.onBackPressed()
    }

    override fun onSoftKeyboardOpened(keyboardHeightInPx: Int) {

    }

    override fun onSoftKeyboardClosed() {
        // The keyboard can bring the system bars back, so the flags are set again when it closes.
        fullScreenImmersive()
    }

    fun fullScreenImmersive() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Hides the status and navigation bars while content is laid out under them; with
            // sticky mode, bars shown by a swipe hide again on their own.
            val uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION.or(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY).or(View.SYSTEM_UI_FLAG_FULLSCREEN).or(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN).or(
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            ).or(View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
            window.decorView.systemUiVisibility = uiOptions
        }
    }
}
