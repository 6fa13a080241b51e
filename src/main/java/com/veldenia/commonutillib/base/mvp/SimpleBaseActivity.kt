/*
 * Base activity whose presenter type is fixed to plain BasePresenter.
 */
package com.veldenia.commonutillib.base.mvp

abstract class SimpleBaseActivity : BaseActivity<BasePresenter>()
