/*
 * Holds one parameter's namespace, type and value; limit and visibility, declared in the body,
 * stay outside data-class equality and copy.
 */
package com.veldenia.gsservicesdkgenerate

data class RobotParamList(
    var namespace: String,
    var type: String,
    var value: String
) {
    var limit: Limit? = null // 最大值或可选值
    var visible: Boolean? = null // 可见性
}
