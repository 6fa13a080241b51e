/*
 * Shows a logout tips dialog with the current user's name. Confirming it runs
 * FinishAllActivitiesListener, which calls AppManager's finishAllActivity.
 */
package com.veldenia.commonutillib.ui.view

import android.content.Context
import com.veldenia.commonutillib.R
import com.veldenia.commonutillib.ui.dialog.TipsDialog
import com.veldenia.commonutillib.util.GsMMKV
import com.veldenia.commonutillib.util.getString
import com.veldenia.commonutillib.util.toBean
import com.google.gson.JsonObject

internal object ShowLogoutTipsAction : (Context) -> Unit {
    override fun invoke(context: Context) {
        // The name comes from the userInfo JSON stored in MMKV. If the entry, the parsed object or
        // its username field is missing, it falls back to admin.
        val userName = GsMMKV.mmkv.getString("userInfo", null)?.toBean(JsonObject::class.java)
            ?.get("username")?.asString ?: "admin"
        TipsDialog.create(context).title(R.string.common_util_tips)
            .content(String.format(getString(R.string.common_util_logout_tips_content), userName))
            .setSureClickListener(FinishAllActivitiesListener)
            .show()
    }

}
