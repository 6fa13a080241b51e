/*
 * Holds one downloadable app version: its type, file name, version and download path.
 */
package com.veldenia.easy.activation.robot

data class VersionInfo(
    val versionType: VersionType,
    val appName: String,
    val version: String,
    val downloadPath: String
)
