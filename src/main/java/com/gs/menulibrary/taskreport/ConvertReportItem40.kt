/*
 * Produces the standard report rows unchanged, adding nothing of its own.
 */
package com.gs.menulibrary.taskreport

class ConvertReportItem40:BaseConvertReportItem(){

}
