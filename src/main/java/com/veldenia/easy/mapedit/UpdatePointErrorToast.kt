/*
 * Error callback that shows the throwable's message as an error toast; a null message shows
 * nothing.
 */
package com.veldenia.easy.mapedit

import com.veldenia.commonutillib.util.errorToast
import rx.functions.Action1

internal object UpdatePointErrorToast : Action1<Throwable> {
    override fun call(throwable: Throwable) {
        throwable.message?.errorToast()
    }
}
