/*
 * Mutable tag, type, resource-id and value record whose defaults let any trailing argument be
 * omitted, including from Java through @JvmOverloads.
 */
package com.veldenia.gsview.kt

data class SpinnerBean @JvmOverloads constructor(var tag: String = "", var type: Int = 0, var strResouceId: Int = -1, var value: String = "") {
    /**
     * The two-string form fixes type at 0 and strResouceId at -1.
     */
    constructor(tag: String, value: String) : this(tag, 0, -1, value)
}
