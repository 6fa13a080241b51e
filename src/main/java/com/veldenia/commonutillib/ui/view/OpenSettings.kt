/*
 * Opens settings management for the given context by delegating to AioHelper.
 */
package com.veldenia.commonutillib.ui.view

import android.content.Context
import com.veldenia.commonutillib.util.AioHelper

object OpenSettings : (Context) -> Unit {
    override operator fun invoke(context: Context) {
        AioHelper.settingsManagement(context)
    }
}
