package com.veldenia.easy.brush

/**
 * Codes repeat across groups (1 means down-process, move success, brush up and lifting), so
 * compare constants, never look one up by code.
 */
enum class BrushStatus(val code: Int) {
	STA_IDLE(0),  // 空闲,中止
	STA_DOWN_PROCESS(1),  // 放下滚刷
	STA_DOWN_SUCCESS(2),  // 放下滚刷成功
	STA_DOWN_TIMEOUT(3),  // 放下滚刷超时
	STA_DOWN_FAILED(4),  // 放下滚刷失败
	STA_UP_PROCESS(5),  // 抬起滚刷
	STA_UP_SUCCESS(6),  // 抬起滚刷成功
	STA_UP_TIMEOUT(7),  // 抬起滚刷超时
	STA_UP_FAILED(8),    // 抬起滚刷失败

	APP_MOVE_STATUS_SUCCESS(1), // 移动成功
	APP_MOVE_STATUS_FAILED(2), // 移动失败

	APP_ROLLER_BRUSH_STATUS_UP(1), // 抬起
	APP_ROLLER_BRUSH_STATUS_DOWN(2), // 放下

	APP_STATIC(0), // 初始状态
	APP_LIFTING(1), // 抬起
	APP_RELEASING(2); // 放下
}
