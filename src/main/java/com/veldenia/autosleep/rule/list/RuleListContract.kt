/*
 * Declares the rule list contract: the view switches its empty state, and the presenter loads
 * rules, updates or deletes one and makes names for new rules.
 */
package com.veldenia.autosleep.rule.list

import com.veldenia.commonutillib.base.mvp.BasePresenter
import com.veldenia.commonutillib.base.mvp.BaseView
import com.veldenia.commonutillib.http.AutoSleepRule
import io.reactivex.Observable

interface RuleListContract {

  interface View : BaseView {
    fun ruleListEmpty(empty: Boolean)
  }

  interface Presenter : BasePresenter {
    fun queryRuleList()
    fun upDateRule(autoSleepRule: AutoSleepRule): Observable<Any>
    fun deleteRule(autoSleepRule: AutoSleepRule)
    fun generateRuleName(): String
  }
}
