/*
 * Item type codes that tell panel rows from floor rows.
 */
package com.gs.menulibrary.taskreport

const val TYPE_PANEL = 1
const val TYPE_FLOOR = 2
