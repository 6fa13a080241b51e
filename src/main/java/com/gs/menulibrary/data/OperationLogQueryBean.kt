/*
 * Carries the start and end bounds of an operation log query as Long values.
 */
package com.gs.menulibrary.data

data class OperationLogQueryBean(
    var start: Long,
    var end: Long
)
