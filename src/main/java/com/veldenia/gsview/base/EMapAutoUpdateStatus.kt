/*
 * Two-state marker for a map auto-update: started or finished.
 */
package com.veldenia.gsview.base

enum class EMapAutoUpdateStatus{
    START,
    FINISH

}
