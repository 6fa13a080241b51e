package com.veldenia.gsservicesdkgenerate

/**
 * Camera list data class
 */
class CameraDataList(
    var cameras:List<String>
)
