/*
 * Carries an id and title; its config, type and status lists may be null.
 */
package com.veldenia.gsservicesdkgenerate

data class DeviceModel(
    val id: String,
    val title: String,
    val others: OtherConfig?,
    val device_type: List<SubConfig>?,
    val device_status: List<StatusItem>?,
) {

}
