package com.gs.gscontroler.view

/**
 * Geometry kinds for VirData.shape, each pairing with one VirData data field.
 */
enum class VirShape {
    //多边形
    POLYGON,

    //多义线
    POLYLINE,

    //圆形
    CIRCLE
}
