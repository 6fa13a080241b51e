package com.veldenia.gsservicesdkgenerate

/**
 * 下载进度
 * @property speed Long       [running]下载速度 0或正值，单位：bytes/s
 * @property totalSize Long           [running]所有文件总大小  字节
 * @property currentSize Long         [running]当前进度  字节
 * @property totalModules Int         [running]所有模块总数
 * @property finishedModules Int      [running]已下载模块数
 * @property totalModuleSize Long     [running]当前下载模块总大小  字节
 * @property finishedModuleSize Long  [running]当前下载模块已完成  字节
 */
data class DownLoadProgress(
    var speed: Long,
    var totalSize: Long,
    var currentSize: Long,
    var totalModules: Int,
    var finishedModules: Int,
    var totalModuleSize: Long,
    var finishedModuleSize: Long,
    var status: Int
)
