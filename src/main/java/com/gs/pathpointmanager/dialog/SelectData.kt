/*
 * Pairs a value of any type with a mutable selected flag.
 */
package com.gs.pathpointmanager.dialog

data class SelectData<T>(var isSelect:Boolean,
                   var data:T) {
}
