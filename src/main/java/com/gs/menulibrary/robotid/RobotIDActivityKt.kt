/*
 * Builds the QR image address from the interceptor's host and port, read when this value is first
 * initialized.
 */
package com.gs.menulibrary.robotid

import com.veldenia.commonutillib.http.BaseUrlReplaceInterceptor

val SN_URL = "${BaseUrlReplaceInterceptor.realHostAndPort}/gs-robot/data/robot_qrcode_png"
