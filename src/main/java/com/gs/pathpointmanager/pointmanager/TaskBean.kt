package com.gs.pathpointmanager.pointmanager

import com.veldenia.commonutillib.util.getString
import com.gs.pathpointmanager.R

/**
 * 任务bean
 */
data class TaskBean(val taskId: String? = null, val taskName: String = getString(R.string.ppm_nothing),
                    val taskType: Int = 0)
