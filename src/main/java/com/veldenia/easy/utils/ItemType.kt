/*
 * Integer item-type codes; taskType is -1 and the others run 0 to 2.
 */
package com.veldenia.easy.utils

object ItemType {

    @JvmField
    val taskType = -1

    @JvmField
    val multiParent = 0

    @JvmField
    val multichild = 1

    @JvmField
    val taskQueueParent = 2
}
