/*
 * Pairs a parameter with its value from before editing, so ParamEditCollections can tell whether
 * the parameter changed.
 */
package com.veldenia.ecobotconfig

import com.veldenia.gsservicesdkgenerate.RobotParamList

data class RobotParamEdit(val originValue: String, val paramList: RobotParamList)
