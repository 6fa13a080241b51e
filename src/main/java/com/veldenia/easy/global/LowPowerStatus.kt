/*
 * Low-power stages parsed from status text; NORMALSTATUS means no dialog.
 */
package com.veldenia.easy.global

enum class LowPowerStatus {
    COMINGSOON, ENTERING, HOLDING, ABORTING, NORMALSTATUS
}
