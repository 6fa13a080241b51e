/*
 * Holds an optional code and payload, both untyped, that callers read back as any type they
 * choose.
 */
package com.veldenia.commonutillib.base.mvp

class MVPEvent {
    private var code: Any? = null
    private var data: Any? = null

    constructor()

    constructor(code: Any) {
        this.code = code
    }

    constructor(code: Any, data: Any) {
        this.code = code
        this.data = data
    }

    /**
     * Unchecked cast, so a wrong T fails where the result is used, and an unset code comes back as
     * null.
     */
    fun <T> getCode(): T {
        return this.code as T
    }

    fun setCode(code: Any) {
        this.code = code
    }

    fun <T> getData(): T {
        return this.data as T
    }

    fun setData(data: Any) {
        this.data = data
    }

}
