/*
 * Counts as finished unless data is exactly "false", so null data also counts as finished.
 */
package com.veldenia.gsdatalib.http

import com.veldenia.commonutillib.http.GsResponseBean

internal object IsInitializeFinished :
    (GsResponseBean<String>) -> Boolean {
    override fun invoke(it: GsResponseBean<String>): Boolean {
        return it.data!="false"
    }
}
