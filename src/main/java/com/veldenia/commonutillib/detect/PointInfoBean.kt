/*
 * Request body posted by Service.detectSimilarPoint: a map name plus a navigation position.
 */
package com.veldenia.commonutillib.detect

data class PointInfoBean(var mapName: String, var point:NavigationPosition)
