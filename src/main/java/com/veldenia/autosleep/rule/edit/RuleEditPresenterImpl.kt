/*
 * Reads the rule from the launching activity's intent, and passes update or add requests to the
 * API through rxData and loadingDialog.
 */
package com.veldenia.autosleep.rule.edit

import android.app.Activity
import com.veldenia.commonutillib.base.mvp.PresenterDelegate
import com.veldenia.commonutillib.http.AutoSleepRule
import com.veldenia.commonutillib.http.rxData
import com.veldenia.gsdatalib.http.Api
import io.reactivex.Observable

class RuleEditPresenterImpl : PresenterDelegate<RuleEditContract.View>(), RuleEditContract.Presenter {

  override fun upDateRule(autoSleepRule: AutoSleepRule): Observable<Any> {
    return Api.updateAutoSleepRule(autoSleepRule).rxData().loadingDialog<Any>()
  }

  override fun addRule(autoSleepRule: AutoSleepRule): Observable<Any> {
    return Api.addAutoSleepRule(autoSleepRule).rxData().loadingDialog<Any>()
  }

  override fun start() {}

  /**
   * Needs context to be an Activity whose intent holds an AutoSleepRule under "_rule_detail_";
   * otherwise the cast throws.
   */
  override fun getSleepRule(): AutoSleepRule =
    (context as Activity).intent.getSerializableExtra("_rule_detail_") as AutoSleepRule
}
