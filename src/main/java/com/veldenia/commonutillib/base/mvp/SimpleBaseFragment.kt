/*
 * Base fragment whose presenter type is fixed to plain BasePresenter.
 */
package com.veldenia.commonutillib.base.mvp

abstract class SimpleBaseFragment : BaseFragment<BasePresenter>()
