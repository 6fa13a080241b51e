/*
 * Concrete presenter for any BaseView whose start step does nothing.
 */
package com.veldenia.commonutillib.base.mvp

class SimpleBasePresenter : PresenterDelegate<BaseView>() {
    override fun start() {

    }
}
