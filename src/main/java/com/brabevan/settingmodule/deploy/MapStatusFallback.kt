/*
 * RxJava error fallback that turns any Throwable into an empty map instead of an error.
 */
package com.brabevan.settingmodule.deploy

import io.reactivex.functions.Function

object MapStatusFallback : Function<Throwable, HashMap<String, HashSet<String>>> {
    override fun apply(t: Throwable): HashMap<String, HashSet<String>> {
        return HashMap()
    }
}
