/*
 * Immutable data holder for one map name; data-class equality compares only that name.
 */
package com.brabevan.settingmodule.bean

data class PositionListBean(val mapName: String)
