package com.veldenia.gsservicesdkgenerate

/**
 * Binding relationship info, this class stands for one binding relationship.
 */
data class BindingRelation(
    val type: String,
    val task_queue_id: String,
    val name: String
)
