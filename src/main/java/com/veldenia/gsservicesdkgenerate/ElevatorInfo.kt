/*
 * Data holder for an elevator id and name plus a boolean site flag.
 */
package com.veldenia.gsservicesdkgenerate

data class ElevatorInfo(
    var elevatorId: String, //梯控id
    var elevatorName: String, //梯控name
    var isInThisSite: Boolean
)
