/*
 * Launches the InitialPositioningActivity action of the Easy component through the CC builder,
 * using the given context.
 */
package com.veldenia.commonutillib.ui.view

import android.content.Context
import android.os.Bundle
import com.billy.cc.core.component.CC

object OpenInitialPositioning : (Context) -> Unit {
    override operator fun invoke(context: Context) {
        CC.obtainBuilder("Easy")
                .setContext(context)
                .setActionName("InitialPositioningActivity")
                .addParam("bundle", Bundle().apply {
                    // The flag is wrapped in a Bundle under the "bundle" param, so the receiving
                    // action has to read normalUser from that bundle.
                    putBoolean("normalUser", true)
                })
                .build()
                .call()
    }
}
