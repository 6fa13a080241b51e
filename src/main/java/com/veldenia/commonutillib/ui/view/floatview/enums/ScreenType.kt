package com.veldenia.commonutillib.ui.view.floatview.enums

/**
 * The screen side that a fraction is taken of.
 */
enum class ScreenType {
    WIDTH, HEIGHT
}
