/*
 * Pairs a namespace string with one boolean value.
 */
package com.gs.gscontroler.mapmange

data class Setting(val namespace: String, val value: Boolean)
