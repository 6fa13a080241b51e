package com.gs.menulibrary.robotid

import com.veldenia.commonutillib.http.HttpHelper

/**
 * Computed once on first use, so later changes to baseUrl are not picked up.
 */
val SN_URL = "${HttpHelper.baseUrl}/gs-robot/data/robot_qrcode_png"
