/*
 * Checks RxBus routing. Listeners are keyed by an int code and a type, a String key is the same
 * channel as its hashCode, and a sticky post reaches listeners that subscribe later until one of
 * them is disposed. Delivery goes through the main looper, so every post is followed by deliver()
 * before anything is asserted.
 */
package com.veldenia.commonutillib.rx

import android.os.Looper
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RxBusTest {

    private fun deliver() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun `a post reaches the listeners of its code and type only, a primitive type included`() {
        // In Kotlin, Boolean::class.java is the primitive boolean class, yet it still receives the
        // boxed true that is posted below.
        val flag = RxBus.toListener(3001, Boolean::class.java).test()
        val text = RxBus.toListener(3001, String::class.java).test()
        val otherCode = RxBus.toListener(3002, Boolean::class.java).test()

        RxBus.post(3001, true)
        deliver()

        flag.assertValue(true)
        // The same code with a different type gets nothing, so both the code and the type must
        // match.
        text.assertNoValues()
        otherCode.assertNoValues()
    }

    @Test
    fun `a string key is the channel of its hash code`() {
        val byCode = RxBus.toListener("robotWorkMapChanged".hashCode(), String::class.java).test()
        val byKey = RxBus.toListener<String>("robotWorkMapChanged").test()

        RxBus.post("robotWorkMapChanged", "floor2")
        deliver()

        byCode.assertValue("floor2")
        byKey.assertValue("floor2")
    }

    @Test
    fun `a sticky event reaches later listeners until one of them is disposed`() {
        RxBus.postStick(3003, true)
        val late = RxBus.toListenerStick(3003, Boolean::class.java).test()
        deliver()
        // The post was made before this listener subscribed, yet the sticky event still reaches
        // it.
        late.assertValue(true)

        late.dispose()
        val later = RxBus.toListenerStick<Boolean>(3003).test()
        deliver()
        // Once a sticky listener is disposed, the event no longer reaches new sticky listeners on
        // that code.
        later.assertNoValues()
    }
}
