/*
 * Screen for viewing and changing the APN settings: on start the presenter fetches the current
 * values and pushes them into five edit fields through bindData. Confirming reads and trims the
 * five fields and hands them to the presenter, which checks and sends them; cancelling closes the
 * screen without sending anything.
 */
package com.gs.menulibrary.apn

import android.widget.TextView
import com.veldenia.commonutillib.base.mvp.BaseActivity
import com.veldenia.commonutillib.base.mvp.Presenter
import com.veldenia.commonutillib.ui.view.GsEditView
import com.veldenia.commonutillib.util.click
import com.gs.menulibrary.R
import com.gs.menulibrary.data.APNDataBean

@Presenter(APNPresenterImpl::class)
class APNActivity : BaseActivity<APNContract.Presenter>(), APNContract.View {

    override fun getLayoutID(): Int = R.layout.menu_apn_activity

    override fun initView() {

        setTitle(getString(R.string.menu_apn))

        // Loads the stored APN; any values it returns replace what is in the fields via bindData.
        presenter.start()

        findViewById<TextView>(R.id.menu_cancel_btn).click { finish() }

        findViewById<TextView>(R.id.menu_sure_btn).click {
            // Fields are sent even when blank after trimming; only an empty apn is rejected, by
            // the presenter.
            val apnStr = findViewById<GsEditView>(R.id.menu_apn_edit).text.toString().trim()
            val nameStr = findViewById<GsEditView>(R.id.menu_name_edit).text.toString().trim()
            val pwdStr = findViewById<GsEditView>(R.id.menu_pwd_edit).text.toString().trim()
            val auth = findViewById<GsEditView>(R.id.menu_auth_edit).text.toString().trim()
            val pincode = findViewById<GsEditView>(R.id.menu_pincode_edit).text.toString().trim()

            presenter.commitAPNData(apnStr,nameStr,pwdStr,auth,pincode)
        }

    }

    override fun bindData(apnDataBean: APNDataBean) {

        findViewById<GsEditView>(R.id.menu_apn_edit).setText(apnDataBean.apn)
        findViewById<GsEditView>(R.id.menu_name_edit).setText(apnDataBean.username)
        findViewById<GsEditView>(R.id.menu_pwd_edit).setText(apnDataBean.password)
        findViewById<GsEditView>(R.id.menu_auth_edit).setText(apnDataBean.auth)
        findViewById<GsEditView>(R.id.menu_pincode_edit).setText(apnDataBean.pincode)
    }

}
