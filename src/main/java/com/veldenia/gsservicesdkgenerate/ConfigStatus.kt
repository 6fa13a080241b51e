/*
 * Holds the protector and ultrasonic states as plain strings.
 */
package com.veldenia.gsservicesdkgenerate

data class ConfigStatus(
    var protector: String,
    var ultrasonic: String
)
