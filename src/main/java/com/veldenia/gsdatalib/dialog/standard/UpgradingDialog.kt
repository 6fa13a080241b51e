/*
 * Defines a global dialog that gives GsBaseGlobalDialog only the upgrade layout to show.
 */
package com.veldenia.gsdatalib.dialog.standard

import com.veldenia.commonutillib.ui.dialog.GsBaseGlobalDialog
import com.veldenia.gsdatalib.R

/**
 * 升级提示弹窗
 */
class UpgradingDialog : GsBaseGlobalDialog() {

    override fun getLayoutId() = R.layout.dialog_upgrading
}
