/*
 * Derives the APK name, target version and accepted source versions from a cloud download URL.
 */
package com.veldenia.easy.activation.robot

import kotlin.text.substringAfterLast

data class VersionInfoCloud(
    val sourceVersion: List<String>,
    val url: String
) {
    /**
     * With no "/" in the url, the name falls back to "gs-nav.apk".
     */
    val appName get() = url.substringAfterLast("/", "gs-nav.apk")
    val targetAppVersion get() = appName.drop(19).replace(".apk", "")
    /**
     * Using a set removes duplicates when the target is also listed.
     */
    val supportVersions get() = (sourceVersion + targetAppVersion).toSet()
    fun toVersionInfo(versionType: VersionType): VersionInfo =
        VersionInfo(versionType, appName, targetAppVersion, url)
}
