/*
 * Holds the one destination position for a navigation.
 */
package com.veldenia.gsservicesdkgenerate

data class Navigate(
    var destination: NavigationPosition


)
