/*
 * Pushes a volume level to the shared volume subject.
 */
package com.veldenia.easy.utils

object VolumeConsumer : (Int) -> Unit {
    override fun invoke(level: Int) {
        DropDownMenuInjector.volume.onNext(level)
    }

}
