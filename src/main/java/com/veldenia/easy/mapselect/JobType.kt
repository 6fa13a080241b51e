package com.veldenia.easy.mapselect

/**
 * ElevatorJob always reports ELEVATOR as its type.
 */
enum class JobType {
    //普通地图任务
    NORMAL,

    //楼层任务
    NORMAL_FLOOR,

    //跨楼层任务
    ELEVATOR
}
