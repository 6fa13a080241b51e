package com.veldenia.gsservicesdkgenerate

/**
 * One note text per language; both fields are vals, so use copy() to change one.
 */
data class VersionNote(
    /**
     * Language of this, in form of language code.
     */
    val languageCode: String,
    /**
     * The content, in text.
     */
    val content: String,
)
