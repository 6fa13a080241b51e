/*
 * Task launch parameters; properties declared in the body are set later and ignored by equals,
 * hashCode and copy.
 */
package com.veldenia.gsservicesdkgenerate

data class TaskParam(
    var taskType: Int,
    var taskName: String,
    var loopCount: Int,
    var cleaningMode: String,
    var workMode: TaskCleanModel? = null

) {
    var instanceId: String? = null

    var mapId: String? = null

    // Not serialized
    @Transient
    lateinit var mapName: String


    /**
     * Setter maps null to an empty string; the initial null remains until assigned.
     */
    var taskRunningMode: String? = null
        set(value) {
            field = if (value == null) {
                ""
            } else {
                value
            }
        }

    var tasks: MutableList<ParamDetail>? = null

}
