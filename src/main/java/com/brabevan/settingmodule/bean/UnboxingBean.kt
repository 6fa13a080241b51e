package com.brabevan.settingmodule.bean

/**
 * Only arriveTime and unboxingTime can be reassigned; the other fields need copy().
 */
data class UnboxingBean(
    val workOrderNumber: String,  //工单编号
    var arriveTime: Long,  //到达时间
    val onSiteUnboxing: Boolean,  //是否现场开箱
    var unboxingTime: Long,  //开箱时间
    val unboxingTotalTime: Long,  //开箱所需总时长
    val unboxingReason: String  //开箱原因
)
