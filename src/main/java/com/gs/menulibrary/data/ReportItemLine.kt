/*
 * A ReportItem subclass whose title and content are both empty strings.
 */
package com.gs.menulibrary.data

class ReportItemLine : ReportItem("","")
