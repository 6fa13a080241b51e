/*
 * Holds the string keys the site screens use to pass extras between activities.
 */
package com.veldenia.elevator.site.manage

object Const {

    const val INTENT_SITE = "SITE"
    const val INTENT_SITE_PASSAGE_ID = "PASSAGE_ID"
    const val INTENT_SITE_PASSAGE_SUB_ID = "PASSAGE_SUB_ID"

    const val KEY_BUILDING_ID = "buildingId"
    const val FLOOR_NUM = "FLOOR_NUM"
    const val KEY_SHARED = "shared"
    const val KEY_SITE_ID = "siteId"
}
