/*
 * Open base for report rows: title, content text and a subClick flag defaulting to false.
 */
package com.gs.menulibrary.data

open class ReportItem(var title:String,var content:String,var subClick:Boolean = false)
