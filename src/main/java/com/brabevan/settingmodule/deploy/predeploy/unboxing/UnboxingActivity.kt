/*
 * Collects an unboxing inspection record: a work order number, an arrival time, whether the goods
 * were unboxed on site, and then either an unboxing time and total time or a reason. Date rows
 * open a picker that writes a minute-precision string into a text view. The save button reads
 * those strings back, checks the required fields, parses the dates back to timestamps and hands an
 * UnboxingBean to the presenter. initView sets up all listeners and the tips popup before calling
 * presenter.start(), so data passed to showData goes through the same radio listener as a user
 * tap.
 */
package com.brabevan.settingmodule.deploy.predeploy.unboxing

import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView

import com.brabevan.settingmodule.R
import com.brabevan.settingmodule.bean.UnboxingBean
import com.brabevan.settingmodule.deploy.predeploy.DatePattern
import com.brabevan.settingmodule.deploy.predeploy.dateToStamp
import com.brabevan.settingmodule.deploy.predeploy.stampToStringDate
import com.brabevan.settingmodule.view.DatePickerDialog
import com.veldenia.commonutillib.base.mvp.BaseActivity
import com.veldenia.commonutillib.base.mvp.Presenter
import com.veldenia.commonutillib.util.click
import com.veldenia.commonutillib.util.infoToast
import com.veldenia.commonutillib.util.pt2px
import com.veldenia.commonutillib.util.toDoubleOrDefault

import java.util.Locale

/**
 * 开箱验货
 */
@Presenter(UnboxingPresentImpl::class)
class UnboxingActivity : BaseActivity<UnboxingContract.Presenter>(), UnboxingContract.View {

    /**
     * Created once by initPop. The tips icon's click handler reuses this same instance every time.
     */
    private var mPop: PopupWindow? = null

    override fun getLayoutID(): Int = R.layout.setting_activity_unboxing

    override fun initView() {
        setTitle(getString(R.string.set_str_deploy_unboxing_title))

        // Sets the JVM default locale to the configuration's primary locale. The locales list
        // exists only from API 24, so older devices read the single locale field instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Locale.setDefault(resources.configuration.locales[0])
        } else {
            Locale.setDefault(resources.configuration.locale)
        }

        findViewById<LinearLayout>(R.id.setting_ll_unboxing_arrive_time).click {
            // The picker callback receives a timestamp. It is formatted with ONLY_MINUTE, and save
            // parses it back with the same pattern, so the two patterns must stay identical.
            DatePickerDialog(this) {
                findViewById<TextView>(R.id.setting_tv_unboxing_arrive_time).also { view ->
                    view.text = stampToStringDate(it, DatePattern.ONLY_MINUTE)
                }
            }.show()
        }

        findViewById<LinearLayout>(R.id.setting_ll_unboxing_time).click {
            DatePickerDialog(this) {
                findViewById<TextView>(R.id.setting_tv_unboxing_time).also { view ->
                    view.text = stampToStringDate(it, DatePattern.ONLY_MINUTE)
                }
            }.show()
        }

        // Only the yes and no ids are handled. Any other id, such as -1 after the check is
        // cleared, leaves both sections as they were.
        findViewById<RadioGroup>(R.id.setting_rg_unboxing).setOnCheckedChangeListener { _, checkedId ->
            if (checkedId == R.id.setting_rb_unboxing_yes) {
                findViewById<LinearLayout>(R.id.setting_ll_unboxing_info).also {
                    it.visibility = View.VISIBLE
                }
                findViewById<LinearLayout>(R.id.setting_ll_unboxing_reason).also {
                    it.visibility = View.GONE
                }
            } else if (checkedId == R.id.setting_rb_unboxing_no) {
                findViewById<LinearLayout>(R.id.setting_ll_unboxing_info).also {
                    it.visibility = View.GONE
                }
                findViewById<LinearLayout>(R.id.setting_ll_unboxing_reason).also {
                    it.visibility = View.VISIBLE
                }
            }
        }

        findViewById<Button>(R.id.setting_btn_unboxing_save).click {
            val workOrderNumber =
                    findViewById<AppCompatEditText>(R.id.setting_edit_unboxing_work_order_number).text.toString()
            val arriveTime = findViewById<TextView>(R.id.setting_tv_unboxing_arrive_time).text.toString()
            val unboxingTime = findViewById<TextView>(R.id.setting_tv_unboxing_time).text.toString()
            val totalTime = findViewById<AppCompatEditText>(R.id.setting_tv_unboxing_total_time).text.toString()
            val unboxingReason = findViewById<AppCompatEditText>(R.id.setting_edit_unboxing_reason).text.toString()

            // The work order number and arrival time are required whatever radio option is chosen.
            if (workOrderNumber.isBlank() || arriveTime.isBlank()) {
                infoToast(getString(R.string.set_str_deploy_unboxing_asterisk_tips))
                return@click
            }

            // Unboxing time and total time are required only when "yes" is checked. With "no" or
            // nothing checked they may be blank, and the reason is never checked.
            if (findViewById<RadioGroup>(R.id.setting_rg_unboxing).checkedRadioButtonId ==
                    R.id.setting_rb_unboxing_yes
                    && (unboxingTime.isBlank() || totalTime.isBlank())
            ) {
                infoToast(getString(R.string.set_str_deploy_unboxing_asterisk_tips))
                return@click
            }

            // The total time is parsed as a double and then truncated toward zero, so "2.7" is
            // stored as 2.
            presenter.putUnboxingInfo(
                    UnboxingBean(
                            workOrderNumber,
                            dateToStamp(arriveTime, DatePattern.ONLY_MINUTE),
                            findViewById<RadioGroup>(R.id.setting_rg_unboxing).checkedRadioButtonId ==
                                    R.id.setting_rb_unboxing_yes,
                            dateToStamp(unboxingTime, DatePattern.ONLY_MINUTE),
                            totalTime.toDoubleOrDefault().toLong(),
                            unboxingReason
                    )
            )
        }

        findViewById<AppCompatImageView>(R.id.setting_aiv_unboxing_tips).click {
            // A PopupWindow that is already showing ignores further show calls, so dismissing it
            // first lets every tap show it again.
            mPop?.dismiss()
            // The x offset is the icon width plus 20pt, and the y offset is minus the icon height.
            // For an icon 48px square with 20pt = 30px, the popup opens 78px right of the icon's
            // left edge, level with its top.
            mPop?.showAsDropDown(
                    findViewById<AppCompatImageView>(R.id.setting_aiv_unboxing_tips),
                    (findViewById<AppCompatImageView>(R.id.setting_aiv_unboxing_tips).width + 20f.pt2px()).toInt(),
                    -findViewById<AppCompatImageView>(R.id.setting_aiv_unboxing_tips).height
            )
        }

        initPop()

        // This must follow the listener setup, because showData relies on the radio listener to
        // toggle the sections.
        presenter.start()
    }

    private fun initPop() {
        // Inflating with attachToRoot true returns the throwaway FrameLayout, so the popup content
        // is that wrapper, and the layout's root params are applied.
        mPop = PopupWindow(
                layoutInflater.inflate(R.layout.setting_pop_unboxing, FrameLayout(this), true),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            // With this set, a touch outside the popup dismisses it.
            isOutsideTouchable = true
        }
    }

    override fun showData(unboxingInfo: UnboxingBean) {
        // Times are written back with the same minute pattern that save parses, and the total time
        // is shown as a whole number.
        findViewById<AppCompatEditText>(R.id.setting_edit_unboxing_work_order_number).setText(unboxingInfo.workOrderNumber)
        findViewById<TextView>(R.id.setting_tv_unboxing_arrive_time).text =
                stampToStringDate(unboxingInfo.arriveTime, DatePattern.ONLY_MINUTE)
        findViewById<TextView>(R.id.setting_tv_unboxing_time).text =
                stampToStringDate(unboxingInfo.unboxingTime, DatePattern.ONLY_MINUTE)
        findViewById<AppCompatEditText>(R.id.setting_tv_unboxing_total_time).setText(unboxingInfo.unboxingTotalTime.toString())
        findViewById<AppCompatEditText>(R.id.setting_edit_unboxing_reason).setText(unboxingInfo.unboxingReason)

        if (unboxingInfo.onSiteUnboxing) {
            // performClick checks the button and fires the group's checked-change listener, so the
            // info and reason sections toggle just as they would on a user tap.
            findViewById<RadioButton>(R.id.setting_rb_unboxing_yes).performClick()
        } else {
            findViewById<RadioButton>(R.id.setting_rb_unboxing_no).performClick()
        }
    }
}
