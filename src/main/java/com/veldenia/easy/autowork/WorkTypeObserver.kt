/*
 * Property delegate for the presenter's work type. When the value changes, it notifies the view,
 * sets the floating window flag, and then either starts work or resets the presenter.
 */
package com.veldenia.easy.autowork

import com.veldenia.commonutillib.util.AppLog
import com.veldenia.easy.float_.EasyModeFloat
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class WorkTypeObserver(
    initialValue: Any?,
    value: WorkType,
    private val presenter: AutoWorkPresenterImpl
) : ObservableProperty<WorkType>(value) {
    override fun beforeChange(
        property: KProperty<*>,
        oldValue: WorkType,
        newValue: WorkType
    ): Boolean {
        // Equal values are vetoed, so assigning the same type again runs none of the afterChange
        // side effects.
        return oldValue != newValue
    }

    override fun afterChange(
        property: KProperty<*>,
        oldValue: WorkType,
        newValue: WorkType
    ) {
        AppLog.collect(presenter.TAG + " workType onChange newValue:" + newValue)
        presenter.view.workTypeChanged(newValue)
        EasyModeFloat.get().setWorkingNotShowFlag(newValue.isRun())
        // A working type starts the websocket and then queries task completion, while any other
        // type resets the presenter.
        if (newValue.isWork()) {
            presenter.startWebSocket()
            presenter.isTaskFinished()
        } else {
            presenter.reset()
        }
    }
}
