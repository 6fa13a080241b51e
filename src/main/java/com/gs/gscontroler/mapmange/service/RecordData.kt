/*
 * Request body for startRecord: a type string with position and offset integers.
 */
package com.gs.gscontroler.mapmange.service

data class RecordData(
    var type: String,
    var position: Int,
    var offset: Int
)
