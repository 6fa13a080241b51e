/*
 * Holds a mutable key, value and tag; value defaults to "--".
 */
package com.gs.cleanconfiguration.model

data class KVModel(var key: String, var value: String = "--", var tag: String = "")
