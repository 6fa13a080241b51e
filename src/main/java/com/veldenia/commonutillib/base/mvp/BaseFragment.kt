/*
 * Base fragment that builds its presenter by reflection, binds it to the fragment lifecycle and
 * forwards loading-dialog calls to the host. The presenter is created lazily, attached with this
 * fragment and its activity in onCreate, then told of onResume and onDestroy.
 */
package com.veldenia.commonutillib.base.mvp

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.core.app.V4Fragment
import com.veldenia.commonutillib.rx.LifecycleOwnerScope
import com.veldenia.commonutillib.ui.dialog.LoadingDialogScope
import java.lang.reflect.ParameterizedType

abstract class BaseFragment<P : BasePresenter> : V4Fragment(), BaseView, LifecycleOwnerScope, LoadingDialogScope {

    protected var TAG = javaClass.simpleName
    val presenter by lazy {
        initPresenter()
    }
    var name: String? = null

    /**
     * Takes the first type argument of the direct superclass, e.g. HomeFragment :
     * BaseFragment<HomePresenter>() yields HomePresenter; a non-generic direct superclass falls
     * back to BasePresenter.
     */
    private val type: Class<P>
        get() {//通过反射获得presenter类型
            val superclass = javaClass.genericSuperclass
            return if (superclass is Class<*>) {
                BasePresenter::class.java as Class<P>
            } else {
                (superclass as ParameterizedType).actualTypeArguments[0] as Class<P>
            }
        }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A "name" argument replaces the field only when non-empty, so a missing or empty value
        // keeps the current name.
        arguments?.let {
            val argName = it.getString("name")
            if (!TextUtils.isEmpty(argName)) {
                name = argName
            }
        }
    }

    /**
     * The activity must be non-null here, and the presenter must implement ContractPresenter, or
     * the attach step throws.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        (presenter as ContractPresenter<BaseView>).attachView(this, activity!!)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayoutID(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initView()
    }

    @LayoutRes
    protected abstract fun getLayoutID(): Int

    protected abstract fun initView()

    protected fun initPresenter(): P {
        val presenterClass = javaClass.getAnnotation(Presenter::class.java)?.value?.java
                ?: SimpleBasePresenter::class.java
        val type: Class<*> = type
        try {
            if (!type.isAssignableFrom(presenterClass))
                throw ClassCastException("${presenterClass.simpleName} not implements ${type.simpleName}")
            return presenterClass.newInstance() as P

        } catch (e: Exception) {
            throw RuntimeException(e)
        }
    }

    /**
     * Delegates only when the host context implements BaseView; otherwise nothing happens.
     */
    override fun showLoadingDialog(outsideCancel: Boolean) {
        (context as? BaseView)?.showLoadingDialog(outsideCancel)
    }

    override fun showLoadingDialog(outsideCancel: Boolean, content: String) {
        (context as? BaseView)?.showLoadingDialog(outsideCancel, content)
    }

    override fun showLoadingDialog(outsideCancel: Boolean, iconId: Int, content: String) {
        (context as? BaseView)?.showLoadingDialog(outsideCancel, iconId, content)
    }

    override fun dismissLoadingDialog() {
        (context as? BaseView)?.dismissLoadingDialog()
    }

    override fun onResume() {
        super.onResume()
        (presenter as ContractPresenter<*>).onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        (presenter as ContractPresenter<*>).onDestroy()
    }


}
