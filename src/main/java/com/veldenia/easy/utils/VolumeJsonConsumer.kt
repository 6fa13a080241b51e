/*
 * Reads the volume field from JSON and pushes it to the volume subject.
 */
package com.veldenia.easy.utils

import com.google.gson.JsonObject

object VolumeJsonConsumer : (JsonObject) -> Unit {
    override fun invoke(json: JsonObject) {
        DropDownMenuInjector.volume.onNext(json["volume"].asInt)
    }

}
