/*
 * Describes one scene mode: a required name, an optional display name, and normal and selected
 * picture URLs.
 */
package com.veldenia.gsservicesdkgenerate

data class SceneMode(
    var displayName: String?,
    var name: String,
    var url_pic_normal: String,
    var url_pic_selected: String
)
