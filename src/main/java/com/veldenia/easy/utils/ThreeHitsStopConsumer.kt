/*
 * Publishes the three-hits-stop state, keeping the value as a Boolean, not a string.
 */
package com.veldenia.easy.utils

object ThreeHitsStopConsumer : (Boolean) -> Unit {
    override fun invoke(threeHitsStop: Boolean) {
        DropDownMenuInjector.subject.onNext("threeHitsStop" to
                mapOf("isCheckedStatus" to threeHitsStop))
    }

}
