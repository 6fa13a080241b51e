/*
 * Task-check request: operation and type strings, map name, and a payload defaulting to empty
 * JSON.
 */
package com.veldenia.commonutillib.http

import com.google.gson.JsonObject

class TaskCheckContent (
	// 操作类型，取值见 TaskCheckOperation
	var operation: String = "",
	// 数据类型，取值见 TaskCheckType
	var data_type: String = "",
	var taskMapName: String = "",
	var data: Any = JsonObject()
) {
}
