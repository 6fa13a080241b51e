/*
 * Publishes a Boolean as the checked state of the sprayWater button.
 */
package com.veldenia.easy.utils

object SprayWaterConsumer : (Boolean) -> Unit {
    override fun invoke(sprayWater: Boolean) {
        DropDownMenuInjector.subject.onNext("sprayWater" to
                mapOf("isCheckedStatus" to sprayWater.toString()))
    }

}
