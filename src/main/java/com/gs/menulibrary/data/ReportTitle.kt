/*
 * A report heading adding a state code, passing its cause up as the row content; the codes are OK
 * (0) and warning (1).
 */
package com.gs.menulibrary.data

class ReportTitle(val stateCode:Int,title:String,val cause:String = ""):
    ReportItem(title,cause) {
    companion object {
        const val CODE_OK = 0
        const val CODE_WARING = 1
    }
}
