package com.veldenia.gsservicesdkgenerate

/**
 * Binding relationship info, this class stands for one binding relationship.
 */
data class BindingRelation(
    val type: String,
    val task_queue_id: String,
    val name: String
) {
    /** The point the relation is bound to: the app fills it in after reading the relation. */
    var pointName: String? = null
}
