/*
 * Contract for a view: a lifecycle owner that can show and dismiss a loading dialog.
 */
package com.veldenia.commonutillib.base.mvp

import androidx.lifecycle.LifecycleOwner

interface BaseView : Contract, LifecycleOwner {

    /**
     * outsideCancel defaults to false in every overload.
     */
    fun showLoadingDialog(outsideCancel: Boolean = false)
    fun showLoadingDialog(outsideCancel: Boolean = false, content: String)
    fun showLoadingDialog(outsideCancel: Boolean = false, iconId: Int, content: String)

    fun dismissLoadingDialog()
}
