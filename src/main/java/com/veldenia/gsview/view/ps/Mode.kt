/*
 * Plain enum of named interaction modes; declaration order sets each ordinal value.
 */
package com.veldenia.gsview.view.ps

enum class Mode {
    idle,
    move,
    delete,
    rotate,
    scale
}
