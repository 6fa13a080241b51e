/*
 * Publishes the robot's high-speed state as the highSpeed button's checked flag.
 */
package com.veldenia.easy.utils

object HighSpeedConsumer : (Boolean) -> Unit {
    override fun invoke(highSpeed: Boolean) {
        DropDownMenuInjector.subject
                .onNext("highSpeed" to mapOf("isCheckedStatus" to highSpeed.toString()))
    }
}
