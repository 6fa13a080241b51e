package com.veldenia.commonutillib.base.tagInterface

import com.veldenia.commonutillib.base.mvp.BaseActivity
import com.veldenia.commonutillib.base.mvp.BasePresenter

/**
 *  Description: 在DataManager使用的界面，标题栏应与CommonSDK的基类不同
 */
abstract class DataManagerBaseActivity<P: BasePresenter>: BaseActivity<P>(), WhiteTitleBar
