/*
 * Lifecycle states of an auto-work task.
 */
package com.veldenia.easy.autowork

enum class WorkType {
    IDLE,START,PAUSE,RESUME,TERMINATED;
    inline fun isWork(): Boolean {
        // The ordinal range START..RESUME means PAUSE counts as work.
        return START <= this && RESUME >= this
    }

    inline fun isRun(): Boolean {
        return this == START || this == RESUME
    }

    inline fun isIDLE() = this == IDLE
}
