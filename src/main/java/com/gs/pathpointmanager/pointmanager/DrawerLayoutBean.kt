package com.gs.pathpointmanager.pointmanager

/**
 * 另存点信息Bean
 * @param pointName 原点位名称
 * @param pointType 原点位类型
 * @param isRelated 是否关联
 * @param pointDirection 原点位朝向
 */
data class DrawerLayoutBean(var pointName: String, var pointType: Map<Int, String>, var isRelated: Boolean,
                            var pointDirection: Int)
