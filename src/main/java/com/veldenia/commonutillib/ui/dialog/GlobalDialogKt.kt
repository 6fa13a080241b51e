/*
 * Builds a GlobalDialog from a factory for its inner dialog.
 */
package com.veldenia.commonutillib.ui.dialog

import android.app.Dialog

fun globalDialog(create: () -> GsBaseDialog<*>): GlobalDialog = GlobalDialog(create)
