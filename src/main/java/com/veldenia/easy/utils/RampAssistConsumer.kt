/*
 * Publishes the robot's ramp-assist state as the rampAssist button's checked flag.
 */
package com.veldenia.easy.utils

object RampAssistConsumer : (Boolean) -> Unit {
    override fun invoke(rampAssist: Boolean) {
        DropDownMenuInjector.subject
                .onNext("rampAssist" to mapOf("isCheckedStatus" to rampAssist.toString()))
    }

}
