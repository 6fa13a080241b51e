/*
 * Holds APN settings, and every field defaults to an empty string.
 */
package com.gs.menulibrary.data

data class APNDataBean(
    val apn: String = "",
    val username: String = "",
    val password: String = "",
    val auth: String = "",
    val pincode: String = ""
)
