/*
 * Holds one error code's texts and flags, and derives what callers read through getters.
 * detailMessage picks the admin or user text by the SDK's advanced-user flag, url is built only
 * when robotType matches the SDK's current robot type, and message falls back to the code itself.
 * copy() gives a new instance with the stored fields carried over.
 */
package com.veldenia.commonutillib.dao

import android.util.Base64
import com.veldenia.commonutillib.base.GsCommSDK
import com.veldenia.commonutillib.util.LanguageUtils

data class LanguageDao(var code: String = "") {

    /**
     * 是否配图带有错误码主类
     */
    var isPicture: Boolean = false

    /**
     * 是否为Recovery类型的错误码
     */
    var isRecovery: Boolean = false

    /**
     * Recovery类型的错误码的信息
     */
    var recoveryMessage = ""

    /**
     * 根据语言区分的非Recovery类型错误代码的信息
     */
    var languageMessage = ""

    /**
     * 普通用户权限的详细信息
     */
    var userMessage = ""

    /**
     * 高级用户权限的详细信息
     */
    var adminMessage = ""

    /**
     * 详细信息
     */
    var detailMessage: String = ""
        get() =

            if (GsCommSDK.fakeAdvancedUser) {
                adminMessage
            } else {
                userMessage
            }

    /**
     * 车系
     */
    var robotType: String? = null

    /**
     * 对应的Module的Code：如目标服务中错误码0000C122对应的edss
     */
    var componentCode : String = ""


    /**
     * 链接
     */
    var url: String = ""
        get() {
            // robotType must be non-empty and contain the current type: with robotType "A,B" and
            // current type "B" a URL is built, while an empty or null robotType gives "".
            return if (!robotType.isNullOrEmpty() && robotType?.contains(GsCommSDK.robotType.type()) != false) {
                // The base comes from the Base64 constant; languageCode is "zh" only for the exact
                // locale "zh_CN", so "zh_TW" yields "en".
                String(Base64.decode("aHR0cHM6Ly9tb2JpbGUuZ3Mtcm9ib3QuY29t", Base64.DEFAULT)) + "/?incidentCode=$code&robotFamilyCode=${GsCommSDK.robotType.type()}&languageCode=${if (LanguageUtils.singleInstance.getLocale().toString() == "zh_CN") "zh" else "en"}"
            } else {
                ""
            }

        }
    /**
     * 真正对外使用的信息
     */
    var message = ""
        get() {
            // Reading message also fills both empty messages with the code, so an unset entry
            // shows its code, e.g. "0000C122".
            if (languageMessage.isEmpty()) {
                languageMessage = code
            }
            if (recoveryMessage.isEmpty()) {
                recoveryMessage = code
            }
            return languageMessage
        }
        set(value) {
            field = value
        }

    /**
     * 复制自身
     */
    fun copy(): LanguageDao {
        // detailMessage and url in the copy are still computed by their getters, so they follow
        // the copied messages, robotType and the SDK state at read time.
        val newDao = LanguageDao(code)
        newDao.isPicture = isPicture
        newDao.isRecovery = isRecovery
        newDao.componentCode = componentCode
        newDao.recoveryMessage = recoveryMessage
        newDao.languageMessage = languageMessage
        newDao.adminMessage = adminMessage
        newDao.userMessage = userMessage
        newDao.robotType = robotType
        newDao.detailMessage = detailMessage
        newDao.url = url
        return newDao
    }
}
