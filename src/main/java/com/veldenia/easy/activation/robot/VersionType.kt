/*
 * Tags where a VersionInfo came from; AppUpdater produces only Robot.
 */
package com.veldenia.easy.activation.robot

enum class VersionType {
    Robot,
    OssCache,
    OssNetwork
}
