/*
 * Turns any error into a new, empty set of string ids.
 */
package com.brabevan.settingmodule.deploy

import io.reactivex.functions.Function

internal object EmptySetOnError : Function<Throwable, HashSet<String>> {
    override fun apply(error: Throwable) = HashSet<String>()

}
