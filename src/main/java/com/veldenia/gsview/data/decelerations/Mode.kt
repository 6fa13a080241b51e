/*
 * Names the modes idle, select, move, delete, rotate, scale and copy.
 */
package com.veldenia.gsview.data.decelerations

enum class Mode() {
    idle,
    select,

    move,
    delete,
    rotate,
    scale,
    copy,
}
