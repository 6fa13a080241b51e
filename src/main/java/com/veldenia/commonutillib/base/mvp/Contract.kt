/*
 * Event hooks shared by views and presenters; both do nothing by default, so implementers override
 * only what they handle.
 */
package com.veldenia.commonutillib.base.mvp

interface Contract {
    fun dispatchEvent(code: Int) {

    }

    fun dispatchMVPEvent(event: MVPEvent) {

    }
}
