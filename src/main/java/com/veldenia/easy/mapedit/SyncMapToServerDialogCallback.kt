/*
 * Takes a nullable GsResponseBean and does nothing with it, so every response, null included, is
 * discarded.
 */
package com.veldenia.easy.mapedit

import com.veldenia.commonutillib.http.GsResponseBean

internal object SyncMapToServerDialogCallback : (GsResponseBean<String>?) -> Unit {
    override fun invoke(response: GsResponseBean<String>?) {
       //不做处理
    }

}
