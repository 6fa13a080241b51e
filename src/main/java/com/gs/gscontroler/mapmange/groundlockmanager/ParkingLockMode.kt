/*
 * Four named states, with no behaviour attached to them here.
 */
package com.gs.gscontroler.mapmange.groundlockmanager

enum class ParkingLockMode {
    IDLE,
    EDIT,
    REVISION,
    DELETE,
}
