/*
 * Holds two separate families of map-area constants: Int type codes and String keys such as
 * "carpets" or "slopes". A pairing like CARPETSTYPE with CARPETS exists only by name, and some
 * keys, such as removeArea, fillArea, obstacles, specialObstacles and parkingLock, have no Int
 * code here.
 */
package com.veldenia.gsview.kt

/**
 * Int codes are not unique: 0 is shared by POLYLINE and VIRTUALOBSTACLTYPE, 1 by MARKSLOPETYPE and
 * POLYGON, and 2 by CIRCLE and RAWMAPTYPE, so a comparison against one constant also matches its
 * twin.
 */
object VirtualObstacleType {
    /**
     * 斜坡标记类型
     */
    const val MARKSLOPETYPE: Int = 1

    /**
     * 直线
     */
    const val POLYLINE: Int = 0

    /**
     * 圆形
     */
    const val CIRCLE: Int = 2

    /**
     * 多边形
     */
    const val POLYGON: Int = 1

    /**
     * 减速区域类型
     */
    const val DECELERATIONSTYPE: Int = 6

    /**
     * 减速区域
     */
    const val DECELERATIONS: String = "decelerations"

    /**
     * 斜坡区域
     */
    const val SLOPES: String = "slopes"

    /**
     * 高亮区域
     */
    const val HIGHLIGHT: String = "highLight"

    /**
     * 高亮区域类型
     */
    const val HIGHLIGHTTYPE: Int = 7

    /**
     * 展示区域
     */
    const val DISPLAYS: String = "displays"

    /**
     * 展示区域编辑
     */
    const val DISPLAYAREATYPE: Int = 5

    /**
     * 可去区域
     */
    const val ACCESSIBLETYPE: Int = 9

    /**
     * 可去
     */
    const val ACCESSIBLE: String = "accessible"

    /**
     * 地毯编辑
     */
    const val CARPETSTYPE: Int = 4

    /**
     * Has no doc comment; its value 10 differs from CARPETSTYPE (4) and from every other Int code
     * in this object.
     */
    const val TEMPCARPETTYPE: Int = 10

    /**
     * 移除区域
     */
    const val REMOVEAREA: String = "removeArea"

    /**
     * 填充区域
     */
    const val FILLAREA: String = "fillArea"


    /**
     * 观展点类型
     */
    const val EXHIBITIONTYPE: Int = 12

    /**
     * 观展点
     */
    const val EXHIBITION: String = "exhibition"

    /**
     * 玻璃区域类型
     */
    const val GLASSTYPE: Int = 100

    /**
     * 玻璃区域
     */
    const val GLASS: String = "glass"

    /**
     * 地毯区域
     */
    const val CARPETS: String = "carpets"

    /**
     * 障碍物
     */
    const val OBSTACLES: String = "obstacles"

    /**
     * 原始地图类型
     */
    const val RAWMAPTYPE: Int = 2

    /**
     * 原始地图填充类型
     */
    const val RAWMAPTYPEFILLTYPE: Int = 3

    /**
     * 特殊虚拟墙类型
     */
    const val SPECIALVIRTUALOBSTACLTYPE: Int = 401


    /**
     * 虚拟墙
     */
    const val VIRTUALOBSTACLTYPE: Int = 0

    /**
     * 特殊障碍物
     */
    const val SPECIALOBSTACLES: String = "specialObstacles"

    /**
     * 车位锁
     */
    const val PARKING_LOCK: String = "parkingLock"
}
