package com.veldenia.commonutillib.ui.view.floatview.enums

/**
 * FIXED stays where it is put; SLIDE can be dragged and then slides to the nearer side.
 */
enum class MoveType {
    FIXED, SLIDE
}
