/*
 * Fetches and saves the access point config through Api. start loads the stored name and password
 * into the view. inputApConfig checks the lengths and then sends the new values, showing a toast
 * for the result.
 */
package com.brabevan.settingmodule.wifimanager.apconfig

import com.brabevan.settingmodule.R
import com.veldenia.commonutillib.base.mvp.PresenterDelegate
import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.util.getString
import com.veldenia.commonutillib.util.infoToast
import com.veldenia.gsdatalib.http.Api

class ApInputPresenterImpl : PresenterDelegate<ApInputContract.View>(), ApInputContract.Presenter {

    override fun start() {
        Api.getApConfig().rxData().bindOnDestroy().loadingDialog().commit {
            // The response fields are read by the keys "name" and "passwd".
            val apName = it["name"].asString
            val apPassword = it["passwd"].asString
            view.showApConfig(apName,apPassword)
        }
    }

    override fun inputApConfig(apName: String, apPassword: String) {
        // Each value needs at least 8 characters. A 7-character password only shows a toast and
        // sends no request.
        if (apName.length<8||apPassword.length<8){
            getString(R.string.set_str_wifi_manager_ap_config_length_tips).infoToast()
            return
        }
        Api.putApConfig(apName, apPassword).bindOnDestroy().loadingDialog().commit {
            if (it.successed){
               getString(R.string.set_wifi_ap_config_input_suc_tips).infoToast()
            }else{
                getString(R.string.set_wifi_ap_config_input_fail_tips).infoToast()
            }
        }
    }


}
