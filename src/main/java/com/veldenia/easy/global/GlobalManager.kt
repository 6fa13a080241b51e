/*
 * Keeps a fixed, ordered registry of BaseGlobal objects and starts or stops them all in list
 * order. Which objects are registered depends on GsCommSDK.isRobotS, read once when the list is
 * built.
 */
package com.veldenia.easy.global

import com.veldenia.commonutillib.base.GsCommSDK

object GlobalManager {
    /**
     * The insertion order is the order in which start and stop run.
     */
    private val _globals = mutableListOf<BaseGlobal>().apply {
        add(FloatGlobal)
        add(RobotMapChangedGlobal)
        add(SwitchManualGlobal)
        add(TaskScheduleChangedGlobal)
        add(UserInteractionGlobal)
        add(TrackEventGlobal)
        add(TestRunCheckPathGlobal)
        add(AutoOverridePathUpdateGlobal)

        // RobotShutDownGlobal is left out of the list when isRobotS is true.
        if (!GsCommSDK.isRobotS) {
            add(RobotShutDownGlobal)
        }
        add(LowPowerConsumptionGlobal)
        add(ChangeRollerBrushGlobal)
        add(RobotErrorStatusGlobal)
        add(DeviceTestingGlobal)
        add(RolloverGlobal)
        add(TaskGlobal)
        add(LoadingStatusGlobal)
        add(RobotStatusGlobal)
        add(MapConfirmGlobal)
        add(QrCodeGlobal)
        add(TopBarGlobal)
        add(ManualChargingGlobal)
    }

    /**
     * Returns the same mutable list, typed as read-only.
     */
    val globals: List<BaseGlobal>
        get() = _globals

    fun startAllGlobal() {
        _globals.forEach {
            it.start()
        }
    }

    /**
     * Stops run in the same order as starts, not in reverse.
     */
    fun stopAllGlobal() {
        _globals.forEach {
            it.stop()
        }
    }

    /**
     * Acts on the first registered instance of T and does nothing if none matches.
     */
    private inline fun <reified T: BaseGlobal>startGlobal() {
        globals.firstOrNull { it is T }?.start()
    }

    private inline fun <reified T: BaseGlobal>stopGlobal() {
        globals.firstOrNull { it is T }?.stop()
    }

}
