/*
 * Three task states, each paired with an integer code from 0 to 2.
 */
package com.veldenia.gsdatalib.util

enum class StatusType(val code:Int) {
    IDLE(0), RUNNING(1), PAUSED(2)
}
