/*
 * Keeps a single root view for the fragment's whole life and hands it back each time the view is
 * recreated, so the view hierarchy is built only once. Before reuse, it detaches that view from
 * its old container. Pause and resume are passed to the base class only while the fragment is not
 * hidden and its user-visible hint is true. Changes to the visible hint go through the same path
 * as hidden changes, calling onPause or onResume and posting the matching lifecycle event.
 */
package android.support.v4.app

import android.arch.lifecycle.Lifecycle
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * 監聽createView回調最後一步
 */
open class V4Fragment : Fragment() {


    /**
     * Set by the first view creation that returns a view; after that, every later creation returns
     * this same instance.
     */
    private var rootView: View? = null

    override fun performCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return `performCreateView$CommonUtilLib_release`(inflater, container, savedInstanceState)
    }


    override fun performPause() {
        `performPause$CommonUtilLib_release`()
    }

    override fun performResume() {
        `performResume$CommonUtilLib_release`()
    }


    fun `performCreateView$CommonUtilLib_release`(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A view that still has a parent would fail when it is added to a new container, so the
        // reused view is first removed from its old one.
        rootView?.let { it.parent as? ViewGroup }?.let {
            // 复用已创建的 View 前，先将其从原父容器中移除
            it.removeView(rootView)
        }
        // Only the first successful call builds the view; if the base class returns null, rootView
        // stays null and the next call tries again.
        if (rootView == null) {
            rootView = super.performCreateView(inflater, container, savedInstanceState)
            rootView?.let {
                // Assigning mView lets the base class work with the same cached view that getView
                // returns.
                mView = rootView
                onViewCreated(it)
            }
        }
        return rootView
    }


    override fun getView(): View? = rootView

    /** View 首次创建完成后回调 */
    open fun onViewCreated(view: View) {
    }


    @Deprecated("have bugs", level = DeprecationLevel.ERROR)
    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }



    fun `performResume$CommonUtilLib_release`() {
        // If the fragment is hidden or its hint is false, the base resume is skipped;
        // onHiddenChanged delivers resume later when the fragment becomes visible.
        if (!isHidden && userVisibleHint) {
            super.performResume()
        }
    }


    fun `performPause$CommonUtilLib_release`() {
        if (!isHidden && userVisibleHint) {
            super.performPause()
        }
    }


    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // A false hint is handled as hidden and a true hint as shown, so one code path covers both
        // kinds of visibility change.
        onHiddenChanged(!isVisibleToUser)
    }


    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // 可见性变化时手动分发 pause / resume
        if (mState != Fragment.INITIALIZING) {
            if (hidden) {
                onPause()
                mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
            } else {
                onResume()
                mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
            }
        }
    }
}
