/*
 * Mapper that ignores its string input and returns the map-id set passed to the constructor, the
 * same instance each time.
 */
package com.brabevan.settingmodule.deploy

import io.reactivex.functions.Function
import java.util.HashSet

internal class ConstantMapIds(private val mapIds: HashSet<String>) :
        Function<String, HashSet<String>> {
    override fun apply(it: String): HashSet<String> {
        return mapIds
    }
}
