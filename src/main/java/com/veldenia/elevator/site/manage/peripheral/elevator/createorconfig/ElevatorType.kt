/*
 * Elevator kinds. For CLOUD, the configuration screen asks for a typed cloud address.
 */
package com.veldenia.elevator.site.manage.peripheral.elevator.createorconfig

enum class ElevatorType {
    GAUSSIAN,
    CLOUD,
    //手动配电梯
    MANUAL
}
