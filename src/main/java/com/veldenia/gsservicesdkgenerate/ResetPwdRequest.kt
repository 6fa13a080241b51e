/*
 * Password reset payload whose fields default to empty strings; Gson writes the passwords under
 * new_pwd and old_pwd.
 */
package com.veldenia.gsservicesdkgenerate

import com.google.gson.annotations.SerializedName

data class ResetPwdRequest(
    var username: String = "",
    @SerializedName("new_pwd") var newPwd: String = "",
    @SerializedName("old_pwd") var oldPwd: String = ""
) {
}
