/*
 * Groups a username, password and numeric type into one mutable record.
 */
package com.veldenia.commonutillib.http

/**
 * Equality and hashCode use these var fields, so reassigning one changes both.
 */
data class Users(
    var password: String,
    var type: Int,
    var username: String,
)
