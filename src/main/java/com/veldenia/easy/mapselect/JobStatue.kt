/*
 * Lists job states, each carrying a string equal to its constant's name.
 */
package com.veldenia.easy.mapselect

enum class JobStatue(val statue: String) {

    INITIALIZED("INITIALIZED"),
    STARTED("STARTED"),
    STOPPED("STOPPED"),
    PAUSED("PAUSED"),
    SKIPPED("SKIPPED"),
    RECOVERY("RECOVERY")

}
