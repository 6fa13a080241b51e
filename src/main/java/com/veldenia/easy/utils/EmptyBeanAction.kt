package com.veldenia.easy.utils

import com.veldenia.commonutillib.http.GsResponseBean

/**
 * Response callback that does nothing with the string bean it receives.
 */
internal object EmptyBeanAction : (GsResponseBean<String>) -> Unit {
    override fun invoke(bean: GsResponseBean<String>) {

    }
}
