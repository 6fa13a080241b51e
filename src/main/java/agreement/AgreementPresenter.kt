/*
 * Loads the privacy and user agreement texts for a user in the app's language and passes each one
 * to the view's showContent. When isChooseAgreement is set, it also fetches the user's two
 * agreement flags for the view.
 */
package agreement

import com.veldenia.commonutillib.base.mvp.PresenterDelegate
import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.util.LanguageUtils
import com.veldenia.gsdatalib.http.Api

class AgreementPresenter : PresenterDelegate<AgreementContract.AgreementView>(),
    AgreementContract.AgreementPresenter {
    //是否是进入-选择协议页面的
    var isChooseAgreement = false

    /**
     * Resolved once on first use, so later locale changes are not picked up; a bare "en" tag
     * becomes "en-US", and other tags such as "zh-CN" pass through unchanged.
     */
    private val lan by lazy {
        LanguageUtils.getSingleInstance().locale.toLanguageTag().let {
            if (it == "en") "en-US" else it
        }
    }



    override fun loadPrivacyAgreement(username:String,agree:Boolean) {
        Api.getPrivacyAgreement(username,agree,lan).rxData().commit(view::showContent)
    }

    override fun loadUserAgreement(username:String,agree:Boolean) {
        Api.getUserAgreement(username,agree,lan).rxData().commit(view::showContent)
    }

    override fun getAgreementReadStatus(username: String) {
        if (!isChooseAgreement)return
        Api.isUserAgreedRecord(username).rxData()
            .commit {
                //隐私协议配置项
                view.updateAgreementStatus(it["privacyAgreementPermission"].asBoolean,it["userAgreementPermission"].asBoolean  )
            }
    }

    override fun start() {
    }
}
