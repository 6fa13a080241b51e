/*
 * User record whose checked field is transient, so Gson skips it when serializing and parsing.
 */
package com.veldenia.commonutillib.http

data class UserBean(
    @Transient
    var checked: Boolean = false, // 是否选中了，不返回
    var pwd: String? = "",
    var username: String = "",
    var unit: Int = 0, // 用户注册类型
    var type: Int = 0, // 用户类型
)
