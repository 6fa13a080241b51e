package com.veldenia.elevator.site.manage.peripheral.elevator.createorconfig

/**
 * Intent extra key whose value equals its name; sender and receiver must use this constant.
 */
const val INTENT_SITE_PASSAGE_TYPE = "INTENT_SITE_PASSAGE_TYPE"
