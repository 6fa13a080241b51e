/*
 * Declares the single conversion from one input record to a list of report rows.
 */
package com.gs.menulibrary.taskreport

interface ConvertReportItem<T, E> {
    fun convert(data: T): List<E>
}
