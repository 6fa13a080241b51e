/*
 * Button click handler that ignores the clicked button and calls AppManager.restartAPP().
 */
package com.veldenia.easy.global

import android.widget.Button
import com.veldenia.commonutillib.util.AppManager

internal object RestartAppClick : (Button) -> Unit {
    override fun invoke(it: Button) {
        AppManager.restartAPP()
    }
}
