package com.veldenia.elevator

/**
 * 任务
 */
data class TaskBean(var map_name: String, var name: String)
