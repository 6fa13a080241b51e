/*
 * Holds a job's loop settings: the repeat count and whether looping is enabled.
 */
package com.veldenia.easy.mapselect

data class JobParam(val loopCount: Int, val enableLoop: Boolean)
