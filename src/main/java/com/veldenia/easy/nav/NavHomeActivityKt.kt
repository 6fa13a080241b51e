/*
 * Shared RxBus event keys and the intent extra key used by the navigation-home screens.
 */
@file:JvmName("NavHomeActivityKt")

package com.veldenia.easy.nav

const val RX_BUS_NAV_HOME_REENTER = "NAV_HOME_REENTER"
const val RX_BUS_ON_MAP_SELECTED = "ON_MAP_SELECTED_NavHomeActivity"
const val RX_BUS_POSITION_DATA = "POSITION_DATA_NavHomeActivity"
const val CONTENT_EXTRA_MAP_NAME = "map_name"
