/*
 * Holds two mutable strings: an app name and its path.
 */
package com.veldenia.gsservicesdkgenerate

data class Apk(
    var appName: String,
    var appPath: String
)
