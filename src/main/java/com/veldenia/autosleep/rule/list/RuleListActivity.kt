/*
 * Shows the list of auto-sleep rules. The presenter supplies the RecyclerView adapter, reloads the
 * rules on each resume and tells the view whether to show the empty placeholder. The add button
 * opens the edit screen with a newly built default rule. Because onResume re-queries the list,
 * coming back from that screen refreshes it.
 */
package com.veldenia.autosleep.rule.list

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import com.veldenia.autosleep.R
import com.veldenia.autosleep.rule.edit.RuleEditActivity
import com.veldenia.commonutillib.base.mvp.BaseActivity
import com.veldenia.commonutillib.base.mvp.Presenter
import com.veldenia.commonutillib.http.AutoSleepRule
import com.veldenia.commonutillib.http.RepeatType
import com.veldenia.commonutillib.ui.view.visibleGone
import com.veldenia.commonutillib.util.click

@Presenter(RuleListPresenterImpl::class)
class RuleListActivity : BaseActivity<RuleListContract.Presenter>(), RuleListContract.View {

  override fun getLayoutID(): Int {
    return R.layout.as_auto_sleep_rule_list
  }

  override fun initView() {
    setTitle(getString(R.string.as_config))
    findViewById<RecyclerView>(R.id.as_rv_rule).adapter =
      getPresenter().initAdapter()

    findViewById<Button>(R.id.as_add_rule).click {
      RuleEditActivity.startEditActivity(this@RuleListActivity, generatorAutoSleepRule())
    }
  }

  override fun onResume() {
    super.onResume()
    getPresenter().queryRuleList()
  }

  override fun ruleListEmpty(empty: Boolean) {
    findViewById<View>(R.id.include_rule_list_empty).run { visibility = visibleGone(empty) }
  }


  /**
   * Builds the default rule for a new entry: times 07:00 and 23:00, all seven days 1 to 7, weekly
   * repeat type, and a name from the presenter.
   */
  private fun generatorAutoSleepRule(): AutoSleepRule =
    AutoSleepRule(
      "07:00",
      false,
      listOf(1, 2, 3, 4, 5, 6, 7),
      emptyList(),
      "",
      "23:00",
      getPresenter().generateRuleName(),
      RepeatType.WEEK.type
    )


  companion object {
    fun startRuleListActivity(context: Context) {
      context.startActivity(Intent(context, RuleListActivity::class.java))
    }
  }
}
