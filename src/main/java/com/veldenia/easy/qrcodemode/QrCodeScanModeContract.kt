/*
 * Empty MVP contract tying the QR scan mode screen to its presenter.
 */
package com.veldenia.easy.qrcodemode

import com.veldenia.commonutillib.base.mvp.BasePresenter
import com.veldenia.commonutillib.base.mvp.BaseView

interface QrCodeScanModeContract {

	interface Presenter: BasePresenter {


	}

	interface View: BaseView {
	}
}
