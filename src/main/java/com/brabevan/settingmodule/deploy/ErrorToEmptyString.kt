/*
 * Error mapper that turns any throwable into an empty string result.
 */
package com.brabevan.settingmodule.deploy

import io.reactivex.functions.Function

internal object ErrorToEmptyString :
        Function<Throwable, String> {
    override fun apply(it: Throwable): String {
        return ""
    }
}
