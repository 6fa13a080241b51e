/*
 * Defines the rule edit screen's contract: the presenter supplies the rule being edited and
 * returns observables for updating or adding it.
 */
package com.veldenia.autosleep.rule.edit

import com.veldenia.commonutillib.base.mvp.BasePresenter
import com.veldenia.commonutillib.base.mvp.BaseView
import com.veldenia.commonutillib.http.AutoSleepRule
import io.reactivex.Observable

interface RuleEditContract {

  interface Presenter : BasePresenter {
    fun getSleepRule(): AutoSleepRule
    fun upDateRule(autoSleepRule: AutoSleepRule): Observable<Any>
    fun addRule(autoSleepRule: AutoSleepRule): Observable<Any>
  }

  interface View : BaseView
}
