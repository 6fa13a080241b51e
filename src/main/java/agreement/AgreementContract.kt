/*
 * Defines the two sides of the agreement screen: the presenter loads agreement text or read status
 * for a username, and the view receives them through showContent and updateAgreementStatus.
 */
package agreement

import com.veldenia.commonutillib.base.mvp.BasePresenter
import com.veldenia.commonutillib.base.mvp.BaseView

class AgreementContract {
    interface AgreementView : BaseView {
        fun showContent(content: String?)
        fun updateAgreementStatus(privacyAgreementPermission: Boolean, userAgreementPermission: Boolean)
    }

    interface AgreementPresenter : BasePresenter {
        fun getAgreementReadStatus(username: String)
        fun loadPrivacyAgreement(username: String, agree: Boolean)
        fun loadUserAgreement(username: String, agree: Boolean)
    }
}
