package com.gs.gscontroler.bean

import android.widget.Checkable
import com.google.gson.annotations.SerializedName

/**
 * A point of a map as the robot's position requests send and return it; the map editor also
 * keeps the name a point had before an edit and the task bound to it.
 */
class PositionListBean : Checkable, Cloneable {
    var name: String = ""
    var type = 0
    var angle = 0.0
    var gridX = 0
    var gridY = 0
    var mapName: String = ""
    var originalName: String = ""
    var bindingTaskName: String? = null
    var bindingTaskId: String? = null
    var areaId: String? = null
    var pointFunction = 0
    @SerializedName("canInit")
    var isCanInit = false
    var loraAddress: String? = null
    var worldPose: WorldPoseBean? = null
    var createdAt: String? = null
    @JvmField var checked = false

    override fun isChecked() = checked

    override fun setChecked(checked: Boolean) {
        this.checked = checked
    }

    override fun toggle() {
        checked = !checked
    }

    public override fun clone() = super.clone() as PositionListBean

    /** The map layer list shows the state it sets with setChecked under this name. */
    fun isSelected() = checked
}
