/*
 * Collects a length and width in metres for a clean test, checks them against bounds and passes
 * them, with a clean mode id, to the presenter. initView reads the id from the intent and starts
 * the presenter. updateAreaLimit, the view callback, stores the bounds, shows them as rules, hooks
 * imperial hints to both fields and prefills them. startTest checks input against those stored
 * bounds, so the defaults 1 and 10 apply until updateAreaLimit runs.
 */
package com.gs.cleanconfiguration.cleanconfiguration.cleantest

import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.veldenia.commonutillib.base.mvp.BaseActivity
import com.veldenia.commonutillib.base.mvp.Presenter
import com.veldenia.commonutillib.ui.view.rxTextChanges
import com.veldenia.commonutillib.util.isEnCover
import com.veldenia.commonutillib.util.m1
import com.veldenia.commonutillib.util.normal2EnUnit
import com.veldenia.commonutillib.util.infoToast
import com.gs.cleanconfiguration.R
import kotlinx.android.synthetic.main.clean_config_activity_clean_test.*

import pl.droidsonroids.gif.GifImageView

@Presenter(CleanTestPresenterImpl::class)
class CleanTestActivity : BaseActivity<CleanTestContract.CleanTestPresenter>(), CleanTestContract.CleanTestView {

    private var cleanModeId: String = ""

    /**
     * Inclusive lower bound for both fields in startTest.
     */
    private var minArea: Int = 1

    private var maxArea: Int = 10

    override fun getLayoutID(): Int = R.layout.clean_config_activity_clean_test

    override fun initView() {
        title = getString(R.string.clean_config_title_clean_test)
        // Passed unchanged to presenter.startTest.
        cleanModeId = intent.getStringExtra("cleanModeId")

        iv_guide.setImageResource(R.drawable.clean_config_clean_test_guide_image_50)

        presenter.start()
    }

    override fun updateAreaLimit(minArea: Int, maxArea: Int) {
        this.minArea = minArea
        this.maxArea = maxArea;

        tvLengthRule.text = getString(R.string.clean_config_clean_test_length_rules, "$minArea m", "$maxArea m")
        tvWidthRule.text = getString(R.string.clean_config_clean_test_width_rules, "$minArea m", "$maxArea m")
        //英制单位转换
        etLength.rxTextChanges()!!.commit {
            // Shows "≈" plus the converted value only when the text is non-empty and isEnCover()
            // is true; otherwise the hint is cleared.
            text ->
            tv_length_en_unit.text = if (text!!.isNotEmpty() && isEnCover()) "≈" + normal2EnUnit(text, m1, true) else ""
        }
        etLength.setText(minArea.toString())
        //英制单位转换
        etWidth .rxTextChanges()!!.commit {
            text ->
            tv_width_en_unit.text = if (text!!.isNotEmpty() && isEnCover()) "≈" + normal2EnUnit(text, m1, true) else ""
        }
        // Both fields start at minArea, not maxArea.
        etWidth.setText(minArea.toString())
    }

    fun startTest(view: View) {
        val length = etLength.text.toString()
        val width = etWidth.text.toString()
        // An empty field gets a prompt toast, and the presenter is not called.
        if (length.isEmpty() || width.isEmpty()) {
            infoToast(getString(R.string.clean_config_clean_test_input))
            return
        }

        val lengthValue = length.toLong()
        val widthValue = width.toLong()
        // The check is inclusive: with bounds 1 and 10, a length of 10 and a width of 3 pass,
        // while 0 or 11 in either field shows the illegal-input toast.
        if (lengthValue < minArea || lengthValue > maxArea || widthValue < minArea || widthValue > maxArea) {
            infoToast(getString(R.string.clean_config_clean_test_input_illegal))
            return
        }

        presenter.startTest(lengthValue, widthValue, cleanModeId)
    }
}
