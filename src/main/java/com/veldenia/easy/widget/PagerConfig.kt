package com.veldenia.easy.widget

/**
 * Settings shared by the page grid's snap helper: the fling speed that turns a page, and how fast
 * a page scrolls into place.
 */
object PagerConfig {
    /** Fling velocity, in pixels per second, above which a fling moves one page on. */
    internal var flingThresholdValue = 1000
    /** Milliseconds a snap scroll takes for one inch. */
    internal var millisecondsPerInch = 60f

    fun setFlingThreshold(threshold: Int) {
        flingThresholdValue = threshold
    }

    fun setMillisecondsPreInch(milliseconds: Float) {
        millisecondsPerInch = milliseconds
    }
}
