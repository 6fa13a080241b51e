/*
 * Lets the user pick a deploy type with two radio buttons and shows a description of the chosen
 * type. On confirm, "brand new" dismisses the dialog and calls the deployMode action of
 * SettingComponentCC through CC, while "again" only dismisses. If nothing is picked, a toast is
 * shown instead. brandNewState is read in initView, and setBrandNew can run before or after that
 * point.
 */
package com.veldenia.easy.dialog

import android.content.Context
import android.widget.RadioButton

import com.billy.cc.core.component.CC
import com.veldenia.commonutillib.ui.dialog.GsBaseDialog
import com.veldenia.commonutillib.util.click
import com.veldenia.commonutillib.util.currentActivity
import com.veldenia.commonutillib.util.getString
import com.veldenia.commonutillib.util.infoToast
import com.veldenia.easy.R

import kotlinx.android.synthetic.main.dialog_init_deploy.*

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class InitDeployDialog(context: Context) : GsBaseDialog<InitDeployDialog>(context) {

    override fun getLayoutId() = R.layout.dialog_init_deploy

    // Only reacts to real changes; a brand-new robot cannot be redeployed
    private var brandNewState: Boolean by object : ObservableProperty<Boolean>(false) {
        // Returning false vetoes the write, so afterChange runs only when the value actually
        // flips.
        override fun beforeChange(property: KProperty<*>, oldValue: Boolean, newValue: Boolean): Boolean =
            oldValue != newValue

        override fun afterChange(property: KProperty<*>, oldValue: Boolean, newValue: Boolean) {
            // Only a change to true disables "again"; re-enabling it is left to setBrandNew.
            if (newValue) {
                findViewById<RadioButton>(R.id.again)?.isEnabled = !newValue
            }
        }
    }

    /**
     * Holds -1 until a radio button is checked; the confirm handler branches on this value.
     */
    private var checked = -1

    override fun initView() {
        super.initView()
        deploy_type.setOnCheckedChangeListener { _, checkId ->
            checked = checkId
            // Any other id leaves the description unchanged.
            when (checkId) {
                R.id.brand_new -> {
                    type_description.text = getString(R.string.brand_new_deploy_tips)
                }
                R.id.again -> {
                    type_description.text = getString(R.string.again_deploy_tips)
                }
            }
        }
        confirm.click {
            when (checked) {
                -1 -> {
                    infoToast(getString(R.string.set_str_please_choose))
                }
                R.id.brand_new -> {
                    dismiss()
                    CC.obtainBuilder("SettingComponentCC").setContext(currentActivity() as Context).setActionName("deployMode").build().call()
                }
                R.id.again -> {
                    dismiss()
                }
            }
        }
        // Applies a state set before the view was built; the safe call tolerates a missing button.
        findViewById<RadioButton>(R.id.again)?.isEnabled = !brandNewState
    }

    /**
     * Sets the button directly as well as through the property, so setBrandNew(false) after true
     * re-enables "again" even though the observer ignores false. Returns this so calls can be
     * chained.
     */
    fun setBrandNew(brandNew: Boolean): InitDeployDialog {
        findViewById<RadioButton>(R.id.again)?.isEnabled = !brandNew
        this.brandNewState = brandNew
        return this
    }

}
