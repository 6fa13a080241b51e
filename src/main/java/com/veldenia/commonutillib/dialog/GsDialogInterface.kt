/*
 * Contract for views managed by GsDialogHandler: the name identifies a view, the level orders it,
 * and show and dismiss drive it.
 */
package com.veldenia.commonutillib.dialog

import android.content.Context

/**
 * @ClassName:      GsDialogInterface
 * @Description:    Dialog顶层接口
 */
interface GsDialogInterface {

    fun getViewName(): String

    fun getViewLevel() : Int

    fun getData(): String

    fun dismissView(isFinish: Boolean)

    fun showView(context: Context,name: String)

}
