/*
 * Runs the login screen. start waits until the robot reports that it has started. It then chains
 * the pre-login requests that set GsCommSDK flags and fill userList, shows the admin entries and
 * checks for a pending recovery login. login and verify check the typed credentials with the
 * robot. On success, each of them starts the global services, stores the matching userList entry
 * and the password, opens the home screen through a CC call and finishes the activity. userList is
 * filled in start and read by checkTask, login and verify, so start has to run before any of them.
 */
package com.veldenia.gsnav.login

import android.content.Context
import com.gs.gscontroler.base.SharedFileName
import com.gs.gscontroler.util.SharedUtil
import android.os.Bundle

import com.billy.cc.core.component.CC
import com.brabevan.settingmodule.view.DeployDebugFloat
import com.veldenia.commonutillib.base.GsCommSDK
import com.veldenia.commonutillib.base.RobotFeatures
import com.veldenia.commonutillib.base.mvp.PresenterDelegate
import com.veldenia.commonutillib.http.GsResponseBean
import com.veldenia.commonutillib.http.UserBean
import com.veldenia.commonutillib.http.WsRobotStatus
import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.rx.bindonDestroy
import com.veldenia.commonutillib.rx.doOnNextMainThread
import com.veldenia.commonutillib.rx.first
import com.veldenia.commonutillib.rx.loop
import com.veldenia.commonutillib.service.TipsTirgger
import com.veldenia.commonutillib.util.AppLog
import com.veldenia.commonutillib.util.AppManager
import com.veldenia.commonutillib.util.Debug
import com.veldenia.commonutillib.util.errorToast
import com.veldenia.commonutillib.util.getString
import com.veldenia.commonutillib.util.reset
import com.veldenia.commonutillib.util.setEnCover
import com.veldenia.commonutillib.util.toBooleanOrDefault
import com.veldenia.commonutillib.util.toFloatOrDefault
import com.veldenia.commonutillib.util.toJson
import com.veldenia.commonutillib.util.GsMMKV
import com.veldenia.commonutillib.util.put
import com.veldenia.commonutillib.util.LanguageUtils
import com.veldenia.commonutillib.util.WifiUtil
import com.veldenia.easy.global.GlobalManager
import com.veldenia.gsdatalib.GsSDK
import com.veldenia.gsdatalib.http.Api
import com.veldenia.gsnav.R
import com.veldenia.gsservicesdkgenerate.LoginResult

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.rxkotlin.Observables

import java.util.Locale
import java.util.concurrent.TimeUnit

class LoginPresenter : PresenterDelegate<LoginContract.LoginView>(), LoginContract.LoginPresenter {
    /**
     * Passed as the QtNav flag in the bundle that goMainHome sends to the home screen.
     */
    override var startFromQT: Boolean = false
    /**
     * Read from /strategy/console/privacy_switcher during start. It stays false if that read fails
     * or has not run yet, and isUserAgreedRecord hands it to the view.
     */
    private var privacySwitcher = false
    /**
     * Parameter namespace whose value becomes GsCommSDK.isMinimalistMode at the end of start's
     * chain.
     */
    private val namespace = "/strategy/console/minimalist_mode"
    val industryCertification = "/strategy/chassis/industry_certification"
    /**
     * Assigned in start, so reading it before start throws UninitializedPropertyAccessException.
     */
    private lateinit var userList: MutableList<UserBean>
    override fun start() {
        userList = ArrayList()
         // loop().first { it } holds the chain back until a true start status arrives. Only then
         // do the requests below run one after another through flatMap.
         Api.robotStartStatus().rxData()
             .loop().first { it }
            .flatMap { configRobotFeatures() }
            // 登入前接口
            .flatMap {
                // A failed setAppInfo is mapped to 1, so it cannot stop the chain.
                Api.setAppInfo(info)
                    .map { 1 }
                    .onErrorReturnItem(1)
            }
            .flatMap { Api.version().rxData() }
            .flatMap { Api.users().rxData() }
            .doOnNextMainThread { userList.reset(it) }
            // 登入前接口
            .flatMap { Api.unloadBrushFlag().map { GsCommSDK.enableChangeBrush = it } }
            .flatMap {
                // Capped at five seconds, and a timeout or error counts as "0". enableFilter is
                // therefore true only for an explicit "1".
                Api.unloadFilterFlag().rxData()
                    .timeout(5, TimeUnit.SECONDS)
                    .onErrorReturnItem("0")
                    .map { GsCommSDK.enableFilter = it == "1" }
            }
            .flatMap {
                // Each parameter read from here on falls back to a default on error, so one
                // missing key cannot block login: privacy switcher false, hidden H5 alarm true,
                // light sensor "00", scrubber width 0.75f.
                Api.robotParamByName("/strategy/console/privacy_switcher").rxData()
                    .map { it.value.toBooleanOrDefault(false) }
                    .onErrorReturnItem(false)
                    .map { this.privacySwitcher = it }
            }
            .flatMap {
                Api.robotParamByName("/strategy/console/hidden_H5_Alarm").rxData()
                    .map { it.value.toBooleanOrDefault(true) }
                    .onErrorReturnItem(true)
                    .map {
                        GsCommSDK.hmSwitcher = it
                    }
            }
            .flatMap {
                Api.robotParamByName("/device/mcu/light_sensor").rxData()
                    .map { it.value }
                    .onErrorReturnItem("00")
                    .map { GsCommSDK.lightFlag = it }
            }
            .flatMap {
                Api.robotParamByName("/device/scrubber/width").rxData()
                    .map { it.value.toFloatOrDefault(0.75f) }
                    .onErrorReturnItem(0.75f)
                    .map { GsCommSDK.sweeperWidth = it }
            }
            .flatMap {
                Api.getWaterFlowUnit()
                    .map { GsCommSDK.isWaterFlowUnit = it }
            }
            .flatMap {
                // zip waits for one item from each source, so both the parameter list and the 75
                // brush status must arrive.
                Observables.zip(Api.robotParamList().rxData(), Api.get75RollingBrushStatus())
                  .map {
                      // Non-Robot75 types read brush_type from the parameter list, while Robot75
                      // uses the separate brush status. In both cases only "1" means a roller
                      // brush.
                      GsCommSDK.isRollsBrushType = if (GsCommSDK.robotType != GsCommSDK.RobotType.Robot75) {
                          it.first.find { it.namespace == "/device/scrubber/brush_type" }?.value == "1"
                      } else {
                          "1" == it.second.data
                      }
                      // A missing industry-certification entry reads as false.
                      GsCommSDK.IS_INDUSTRY_CERTIFICATION  = it.first.find{it.namespace == industryCertification}?.value.toBooleanOrDefault(false)
                      // minimalist mode switch
                      it.first.find { it.namespace == namespace  }?.value.toBooleanOrDefault()

                  }

            }

            .loop()
            .take(1)
            .doOnNextMainThread {
                // take(1) above lets only the first minimalist-mode result reach here. setData
                // then runs on success, and commitWithError also runs it when any step fails, so
                // the view is filled either way. checkTask follows only on success.
                GsCommSDK.isMinimalistMode = it
            }
             .bindonDestroy(life())
             .doOnNextMainThread { setData() }
             .flatMap { checkTask() }
             .loadingDialog(iconId = R.drawable.gs_loading_default, content = " ")
             .commitWithError({}, { setData() })

    }

    /**
     * Emits true when the login screen should stay, and false once it has logged in a recovered
     * user itself. If recovery is needed, isRecoveryFinished is polled until it is no longer
     * "waiting", and only "succeed" yields that user. Any error counts as no recovery.
     */
    private fun checkTask(): Observable<Boolean> {
        return Api.isNeedRecovery().rxData()
            .flatMap {
                if (it.toBooleanOrDefault()) {
                    Api.isRecoveryFinished().rxData()
                        .loop()
                        .first { it.isFinish != "waiting" }
                        .map { if (it.isFinish == "succeed") Pair(true, it.recoveryUser) else Pair(false, "") }
                } else Observable.just(Pair(false, ""))
            }
            .onErrorReturn { Pair(false, "") }
            .doOnNextMainThread {
                // Follows the same post-login steps as login, but the user comes from the recovery
                // result and hasMap is always true.
                if (it.first) {
                    (GsSDK).onError()
                    GlobalManager.startAllGlobal()
                    startAfterLogin()
                    AppManager.hideSystemBar()
                    GsCommSDK.advancedUser = userList.find { users -> users.username == it.second }?.type == 0
                    // The recovered user must be in userList, because first throws when nothing
                    // matches.
                    GsMMKV.mmkv.put("userInfo", userList.first { users -> users.username == it.second }!!)
                    goMainHome(true)
                    CC.obtainBuilder("LockScreen").setActionName("StartLockScreenService").build().call()
                    finishActivity()
                }
            }
            .map { !it.first }
    }

    /**
     * Runs on the main thread after start's chain, both on success and on error.
     */
    private fun setData() {
        GsSDK.onError()
        // Only "admin" entries are passed to the view. login and verify look the typed name up in
        // the full userList.
        view.updateView(userList.filter { it.username == "admin" }.toMutableList())
        GsMMKV.mmkv.putBoolean("restart", false)
        checkLanguage()
        if (Debug.isDebug()) {
            DeployDebugFloat.get().show()
        }
        // Marks startup as done even when the pre-login chain failed.
        GsCommSDK.initialized = true
    }

    /**
     * Acts only on an Ethernet connection. A stored acceptLanguage wins. If none is stored,
     * setAppInfo() is called and the current locale is used. An empty value ends the chain without
     * a switch, and a value with no underscore becomes "en". The locale changes only when the
     * result differs from the current one, ignoring case.
     */
    private fun checkLanguage() {
        if (WifiUtil.get().isEthernetConnect)
            Api.getAppInfo().rxData()
                .onErrorReturnItem(mapOf())
                .flatMap {
                    if (it["acceptLanguage"] == null)
                        Api.setAppInfo().rxData()
                            .map { LanguageUtils.getSingleInstance().locale.toString() }
                    else
                        Observable.just(it.getValue("acceptLanguage"))
                }.takeWhile { it.isNotEmpty() }
                .map { if (!it.contains("_")) "en" else it }
                .commit {
                    if (it.toLowerCase() != LanguageUtils.getSingleInstance().locale.toString().toLowerCase()) {
                        // 修改系统语言
                        val language: String
                        var city = ""
                        // Example: "zh_cn" gives Locale("zh", "CN"), while "en" has no underscore
                        // and gives Locale("en", "").
                        if (it.contains("_")) {
                            val value = it.split("_")
                            language = value[0]
                            city = value[1].toUpperCase()
                        } else {
                            language = "en"
                        }

                        // view is cast to Context here, so the view has to be a Context.
                        LanguageUtils.getSingleInstance().setConfiguration(
                            view as Context,
                            Locale(language, city)
                        )

                        // After the configuration changes, every activity is finished and the app
                        // is restarted.
                        AppManager.get().finishAllActivity()
                        AppManager.restartAPP()
                    }
                }
    }

    /**
     * The login result is zipped with whether any map exists, and that flag becomes hasMap for the
     * home screen. If either request gives no answer within five seconds, takeUntil ends the
     * stream and the commit block never runs.
     */
    override fun login(userName: String, passWord: String) {
        Observable.zip(
            Api.login(UserBean(username = userName, pwd = passWord)).rx(),
            Api.maps().rxData().map { it.isNotEmpty() },
            BiFunction<GsResponseBean<LoginResult>, Boolean, Pair<GsResponseBean<LoginResult>, Boolean>> { t1, t2 -> Pair(t1, t2) })
            .loadingDialog(view)
            .takeUntil(Observable.timer(5, TimeUnit.SECONDS))
            .commit {
               AppLog.collect("[login] ".plus(it.toJson()))
                if (it.first.data!!.result) {
                    GlobalManager.startAllGlobal()
                    startAfterLogin()
                    AppManager.hideSystemBar()
                    // Advanced access comes from the type in the login response, where 0 means
                    // advanced.
                    GsCommSDK.advancedUser = it.first.data!!.type == 0
                    // unit 1 on the user's userList entry turns setEnCover on. The entry must
                    // exist, because first throws when nothing matches.
                    setEnCover(userList.first { it.username == userName}.unit == 1)             // l 单位 设置

                    GsMMKV.mmkv.put("userInfo", userList.first { it.username == userName})
                    // The settings' password reset checks the old password against this.
                    SharedUtil.putString(SharedFileName.user.PASSWORD, passWord)
                    goMainHome(it.second)
                    CC.obtainBuilder("LockScreen")
                        .setActionName("StartLockScreenService")
                        .build()
                        .call()
                    finishActivity()
                } else {
                    view.clearEditText()
                    val failureNumber = it.first.data!!.failureNumber
                    val lockTime = it.first.data!!.lockTime
                    // Five or more failures start a lock countdown of lockTime one-minute ticks.
                    // interval begins at 0, so with lockTime 3 the dialog shows 3, 2, 1 and 0.
                    // takeUntil then completes the stream and doFinally closes the dialog.
                    if (failureNumber >= 5) {
                        Observable.interval(0, 1, TimeUnit.MINUTES)
                            .doOnSubscribe { view.showLockDialog() }
                            .observeOn(AndroidSchedulers.mainThread())
                            .doFinally { view.dismissLockDialog() }
                            .takeUntil { (lockTime - it).toInt() <= 0 }
                            .commit {
                                view.updateLockDialog(lockTime - it)
                            }
                    } else if (failureNumber == 4)
                        view.showLoginOnlyOnceDialog()
                    else {
                        getString(R.string.login_password_error).errorToast()
                    }
                }
            }
    }

    /**
     * Sent with setAppInfo at the start of the pre-login chain, with a null appVersion sent as an
     * empty string.
     */
    private val info: Map<String, String> = mapOf(
            "appVersion" to GsCommSDK.appVersion.orEmpty()
    )

    /**
     * Unlike login, advancedUser comes from the type of the local userList entry, and hasMap is
     * always true. As in login, the request is dropped after five seconds with no answer.
     */
    override fun verify(userName: String, passWord: String) {
        Api.verifyUser(UserBean(username = userName, pwd = passWord)).rx()
                .loadingDialog(view)
                .takeUntil(Observable.timer(5, TimeUnit.SECONDS))
                .commit {
                    if (it.successed) {
                        GlobalManager.startAllGlobal()
                        startAfterLogin()
                        AppManager.hideSystemBar()
                        GsCommSDK.advancedUser = userList.first { n -> n.username == userName }.type == 0
                        setEnCover(userList.first { it.username == userName}.unit == 1)             // l 单位 设置
                        GsMMKV.mmkv.put("userInfo", userList.first { it.username == userName}
                                )
                        SharedUtil.putString(SharedFileName.user.PASSWORD, passWord)
                        goMainHome(true)
                        finishActivity()

                    } else getString(R.string.login_password_error)
                        .errorToast()
                }
    }


    /**
     * Opens HomeActivity through the "Easy" component with hasMap and startFromQT in a bundle. It
     * then starts TipsTirgger and turns on automatic error dialogs.
     */
    private fun goMainHome(hasMap: Boolean) {
        CC.obtainBuilder("Easy")
                .setContext(context)
                .setActionName("HomeActivity")
                .addParam("bundle", Bundle().also {
                    it.putBoolean("hasMap", hasMap)
                    it.putBoolean("QtNav", startFromQT)
                })
                .build()
                .call()

        TipsTirgger.start()
        GsSDK.autoShowErrorDialog(true)

    }

    /**
     * Returns at once in debug builds, and otherwise asks SettingComponentCC for deployMode.
     */
    private fun goDeployHome() {
        if (Debug.isDebug()) return
        CC.obtainBuilder("SettingComponentCC")
            .setContext(context)
            .setActionName("deployMode")
            .build()
            .call()
    }

    override fun isUserAgreedRecord(username: String) {
        Api.isUserAgreedRecord(username).rxData()
            .loadingDialog()
            .commit {
                // Both agreement permissions must be true for status to be true. privacySwitcher
                // is passed as start loaded it.
                val status = it["privacyAgreementPermission"].asBoolean && it["userAgreementPermission"].asBoolean
                view.updateAgreementStatus(status, privacySwitcher)
            }
    }

    // 登陆成功后 成功
    private fun startAfterLogin(){
        // Called from login, verify and the recovery path of checkTask.
        WsRobotStatus.start()
        CC.obtainBuilder("Easy").setActionName("ElevatorAbnormalSensorDialogInit").build().call()
    }

    private fun configRobotFeatures(): Observable<*> {
        // A failed features request stores a default RobotFeatures, so start keeps going.
        return Api.getFeatures().rxData()
                .onErrorReturnItem(RobotFeatures())
                .map { GsCommSDK.robotFeatures = it }
    }


}
