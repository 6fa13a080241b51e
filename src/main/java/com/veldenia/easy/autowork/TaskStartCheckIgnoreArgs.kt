package com.veldenia.easy.autowork

/**
 * No-op callback for places that require a (String, Any) handler.
 */
object TaskStartCheckIgnoreArgs : (String, Any) -> Unit {
    // Both arguments are deliberately ignored.
    override fun invoke(s: String, any: Any) {
    }
}
