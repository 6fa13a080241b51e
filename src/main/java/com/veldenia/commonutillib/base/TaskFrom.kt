/*
 * Names the three origins a task can be started from.
 */
package com.veldenia.commonutillib.base

enum class TaskFrom{
    StartUpRecovery,
    RobotSchedule,
    ErrorRebootRecovery
}
