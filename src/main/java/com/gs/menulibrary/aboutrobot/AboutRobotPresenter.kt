/*
 * Loads data for the about-robot screen and hands it to the view. The user comes from a delegated
 * property that reads MMKV on every access. getAgreementStatus looks up agreement records for that
 * user's name. start chains the robot info request into the parameter-list request, then passes
 * both results to the view in one call.
 */
package com.gs.menulibrary.aboutrobot

import com.veldenia.commonutillib.base.mvp.PresenterDelegate
import com.veldenia.commonutillib.http.UserBean
import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.http.toRetrofitService
import com.veldenia.commonutillib.util.GsMMKV
import com.veldenia.commonutillib.util.toBean
import com.veldenia.commonutillib.util.toBooleanOrDefault
import com.veldenia.gsdatalib.http.Api
import com.google.gson.JsonObject
import io.reactivex.schedulers.Schedulers
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class AboutRobotPresenter : PresenterDelegate<AboutRobotContract.AboutRobotView>(),
    AboutRobotContract.AboutRobotPresenter {

    // User stored in MMKV under "userInfo"; falls back to an empty bean when missing or unreadable.
    val user: UserBean by object : ReadWriteProperty<Any, UserBean> {
        // A single shared instance, so every fallback returns the same object.
        private val default = UserBean()
        var keyT: String? = "userInfo"

        @Synchronized
        override fun getValue(thisRef: Any, property: KProperty<*>): UserBean {
            // keyT starts as "userInfo", so a key built from the class, bean type and property
            // name is used only if keyT is set to null.
            if (keyT == null) {
                keyT = "${thisRef.javaClass.simpleName}_${UserBean::class.java.simpleName}_${property.name}"
            }
            return try {
                GsMMKV.mmkv.getString(keyT!!, null)?.toBean(UserBean::class.java) ?: default
            } catch (e: Exception) {
                default
            }
        }

        @Synchronized
        override fun setValue(thisRef: Any, property: KProperty<*>, value: UserBean) {
            if (keyT == null) {
                keyT = "${thisRef.javaClass.simpleName}_${UserBean::class.java.simpleName}_${property.name}"
            }
            try {
                // Write errors are swallowed, so a failed save leaves the old value in place.
                GsMMKV.put(keyT!!, value)
            } catch (e: Exception) {
            }
        }
    }

    private val robotService by lazy {
        toRetrofitService(AboutRobotContract.AboutRobotService::class.java)
    }

    override fun getAgreementStatus() {
        // The view gets true only when both the privacy and user agreement fields are true.
        Api.isUserAgreedRecord(user.username).rxData().commit { it: JsonObject ->
            view.updateAgreementStatus(
                it["privacyAgreementPermission"].asBoolean && it["userAgreementPermission"].asBoolean
            )
        }
    }

    override fun start() {
        robotService.requestRobotInfo()
            .rxData(life())
            .observeOn(Schedulers.io())
            .map { jo -> jo.entrySet().associate { it.key to it.value.asString } }
            .flatMap { map ->
                Api.robotParamList().rxData().map { list ->
                    val param =
                        list.firstOrNull { it.namespace == "/strategy/console/hide_product_information" }
                    // With no entry for this namespace, null goes to toBooleanOrDefault with a
                    // default of false.
                    map to param?.value.toBooleanOrDefault(false)
                }
            }
            .loadingDialog(view)
            .commit {
                // first is the robot info map and second is the hide-product-information flag.
                view.updateView(it.first, it.second)
            }
    }
}
