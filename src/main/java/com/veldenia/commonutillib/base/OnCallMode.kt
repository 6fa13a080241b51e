/*
 * Two-valued flag for entering or exiting a mode.
 */
package com.veldenia.commonutillib.base

enum class OnCallMode{
    enter,
    exit
}
