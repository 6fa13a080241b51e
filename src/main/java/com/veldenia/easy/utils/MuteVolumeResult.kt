package com.veldenia.easy.utils

import com.veldenia.commonutillib.http.GsResponseBean

/**
 * The reply to the mute request needs no handling: MuteVolumeAction has already published volume 0.
 */
object MuteVolumeResult : (GsResponseBean<String>) -> Unit {
    override fun invoke(e: GsResponseBean<String>) {
    }
}
