/*
 * Result handler that takes a close-ramp-assist response and does nothing with it.
 */
package com.veldenia.easy.utils

import com.veldenia.commonutillib.http.GsResponseBean

internal object CloseRampAssistIgnore : (GsResponseBean<Any>) -> Unit {
    override fun invoke(bean: GsResponseBean<Any>) {
    }
}
