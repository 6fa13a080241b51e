/*
 * Holds one robot parameter as returned by the parameter endpoints.
 */
package com.veldenia.commonutillib.detect

data class RobotParamList(var namespace: String, var type: String, var value: String)
