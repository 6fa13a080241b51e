/*
 * Position name and map name; unlike the other beans, its fields are read-only.
 */
package com.veldenia.commonutillib.detect

data class SimilarPointBean(val positionName: String, val mapName: String)
