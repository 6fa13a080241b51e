package com.veldenia.gsservicesdkgenerate

/// <summary>
/// 可清扫及避障区域多边形矩形
/// </summary>
data class Rectangles(var end: GridPosition, var start: GridPosition) {
}
