/*
 * Holds one page of a list, whether it is the last page, and the index to request next.
 */
package com.gs.menulibrary.data

import java.util.ArrayList

data class BaseListBean<T>(
    private var isEnd: Boolean = true,
    private var nextIndex: Int = 0
) {
    // Created lazily on first access
    private var list: ArrayList<T>? = null

    fun isEnd(): Boolean {
        return isEnd
    }

    fun setIsEnd(isEnd: Boolean) {
        this.isEnd = isEnd
    }

    fun getNextIndex(): Int {
        return nextIndex
    }

    fun setNextIndex(nextIndex: Int) {
        this.nextIndex = nextIndex
    }

    /**
     * Never returns null: the first call without a setList creates an empty list, and later calls
     * share it.
     */
    fun getList(): ArrayList<T> {
        if (list == null) {
            list = ArrayList()
        }
        return list!!
    }

    fun setList(list: ArrayList<T>) {
        this.list = list
    }
}
