package com.veldenia.commonutillib.ui.view

import com.veldenia.commonutillib.base.GsCommSDK
import com.veldenia.commonutillib.http.ErrorData
import io.reactivex.functions.Function

/**
 * Returns a new list that keeps the original order of the remaining errors.
 */
internal object VisibleErrorFilter : Function<List<ErrorData>, List<ErrorData>>{
    // Level 5 errors are only shown to fake advanced users
    override fun apply(t: List<ErrorData>) = t.filter {
        GsCommSDK.fakeAdvancedUser || it.level != 5
    }
}
