/*
 * Mutable recovery status and user, defaulting to "waiting" and "admin" when not given.
 */
package com.veldenia.gsservicesdkgenerate

class RecoveryData(
    //当前是否正在进行紧急地图恢复
    var isFinish: String = "waiting",

    //执行恢复的用户
    var recoveryUser: String = "admin"
)
