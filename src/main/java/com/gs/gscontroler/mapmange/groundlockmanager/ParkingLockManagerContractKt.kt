/*
 * Converts GridPositionBean to and from Android PointF by copying x and y, and JvmName sets the
 * name of the Java facade class.
 */
@file:JvmName("ParkingLockManagerContractKt")

package com.gs.gscontroler.mapmange.groundlockmanager

import android.graphics.PointF
import com.gs.gscontroler.bean.GridPositionBean

fun GridPositionBean.toPointF(): PointF {
    return PointF(x, y)
}
fun PointF.toGridPositionBean() = GridPositionBean(x, y)
