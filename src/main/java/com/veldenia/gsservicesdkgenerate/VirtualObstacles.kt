package com.veldenia.gsservicesdkgenerate

/**
 * Only groundlamp may be null or omitted, defaulting to an empty Shape of five empty lists; every
 * other category must be passed.
 */
data class VirtualObstacles(
    /*地毯*/
    var carpets: Shape,
    /*电梯*/
    var elevators: Shape,
    /*减速带*/
    var decelerations: Shape,
    /* 物理障碍*/
    var obstacles: Shape,
    /*坡*/
    var slopes: Shape,
    /*显示屏*/
    var displays: Shape,
    /*声音*/
    var whistle: Shape,
    /*非静音区*/
    var highlight: Shape,
    /*无障碍区*/
    var accessible: Shape,
    /*临时地毯*/
    var tempCarpet: Shape,
    /*地灯*/
    var groundlamp: Shape? = Shape(mutableListOf(), mutableListOf(), mutableListOf(), mutableListOf(), mutableListOf()),
    /*展板*/
    var exhibition: Shape,
    /*玻璃*/
    var glass: Shape,
    /*特殊虚拟障碍物*/
    var specialObstacles: Shape,
)
