/*
 * Contract for floating views: chained init by tag, visibility control, activation status and a
 * check on whether showing is allowed.
 */
package com.veldenia.commonutillib.ui.view.float_

interface IFloatView {
    fun init(tag: String?): IFloatView
    fun show()
    fun hide()
    fun dismiss()
    fun notifyStatus(isActivated: Boolean)
    fun isAllowShow(): Boolean
}
