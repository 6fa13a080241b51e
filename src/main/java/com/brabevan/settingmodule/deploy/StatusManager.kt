/*
 * Tracks a list of DeployItem steps through DeployType states, using extension functions that
 * change items in place, so every holder of the list sees the change. update copies statuses from
 * a downloaded list by id and then picks the idle step again. The action functions change one
 * item, and all of them except enter and reset move the idle marker through setStatus and
 * setNextIdle. Each id overload finds the index with indexOfFirst and passes it to the matching
 * position overload.
 */
package com.brabevan.settingmodule.deploy

import com.veldenia.gsservicesdkgenerate.DeployItem
import com.veldenia.gsservicesdkgenerate.DeployType

object StatusManager {
    fun List<DeployItem>.update(downloadData: List<DeployItem>?) {
        forEachIndexed { index, item ->
            downloadData?.let {
                // Items with no matching id in downloadData fall back to DEFAULT. When
                // downloadData is null, statuses stay as they were.
                val itemNet = it.firstOrNull { it.id == item.id }
                item.status = itemNet?.status ?: DeployType.DEFAULT
            }
        }
        // Everything from the first unfinished visible item on is reset, and that item becomes idle
        var firstIdleIndex = -1
        // Hidden items are never chosen here, and they also keep their status in the loop below.
        forEachIndexed { index, item ->
            if (!item.status.isPassed() && !item.hide && firstIdleIndex == -1) {
                firstIdleIndex = index
            }
        }
        if (firstIdleIndex != -1) {
            for (i in firstIdleIndex until size) {
                if (!this[i].hide) {
                    this[i].status = DeployType.DEFAULT
                }
                if (i == firstIdleIndex && !this[i].status.isPassed() && !this[i].hide) {
                    this[i].status = DeployType.IDLE
                }
            }
        }
    }

    fun List<DeployItem>.enter(position: Int) {
        get(position).takeIf { it.status < DeployType.ENTERED }?.let {
            get(position).status = DeployType.ENTERED
        }
    }

    fun List<DeployItem>.enter(id: String) {
        val position = indexOfFirst { it.id == id }
        enter(position)
    }

    /**
     * doBefore and doNext both run even when the step has already been skipped.
     */
    fun List<DeployItem>.skip(position: Int, doBefore: (Int) -> Unit = {}, doNext: (Int) -> Unit = {}) {
        doBefore(position)
        setStatus(position, DeployType.SKIP, this)
        doNext(position)
    }

    fun List<DeployItem>.skip(id: String, doBefore: (Int) -> Unit = {}, doNext: (Int) -> Unit = {}) {
        var position = indexOfFirst { it.id == id }
        skip(position, doBefore, doNext)
    }

    fun List<DeployItem>.passive(id: String) {
        var position = indexOfFirst { it.id == id }
        passive(position)
    }

    fun List<DeployItem>.passive(position: Int) {
        setStatus(position, DeployType.PASSIVE, this)
    }

    fun List<DeployItem>.pause(id: String) {
        var position = indexOfFirst { it.id == id }
        pause(position)
    }

    fun List<DeployItem>.pause(position: Int) {
        setStatus(position, DeployType.PAUSE, this)
    }

    fun List<DeployItem>.finished(position: Int, doBefore: (Int) -> Unit = {}, doNext: (Int) -> Unit = {}) {
        doBefore(position)
        // A step can finish only as the first item or right after a passed one. Otherwise nothing
        // changes and doNext is not called, though doBefore has already run.
        if ((position - 1 >= 0 && this[position - 1].status.isPassed()) || position == 0) {
            setStatus(position, DeployType.FINISH, this)
            doNext(position)
        }
    }

    fun List<DeployItem>.finished(id: String, doBefore: (Int) -> Unit = {}, doNext: (Int) -> Unit = {}) {
        var position = indexOfFirst { it.id == id }
        finished(position, doBefore, doNext)
    }

    fun List<DeployItem>.reset(id: String, doNext: (Int) -> Unit = {}) {
        var position = indexOfFirst { it.id == id }
        // SKIP and PAUSE items are never reset by id.
        if (position >= 0 && this[position].status != DeployType.SKIP && this[position].status != DeployType.PAUSE) {
            reset(position, doNext)
        }
    }

    fun List<DeployItem>.reset(position: Int, doNext: (Int) -> Unit = {}) {
        if ((position - 1 >= 0 && this[position - 1].status.isPassed()) || position == 0) {
            // doNext runs before the target becomes IDLE. Every later item, hidden or not, goes
            // back to DEFAULT, and earlier items are untouched.
            forEachIndexed { index, item ->
                if (index == position) {
                    doNext(position)
                    item.status = DeployType.IDLE
                } else if (index > position) {
                    item.status = DeployType.DEFAULT
                }
            }
        }
    }

    private fun setStatus(position: Int, curStatus: DeployType, items: List<DeployItem>) {
        items[position].status = curStatus
        // PASSIVE marks the item but leaves the idle marker where it is.
        if (curStatus != DeployType.PASSIVE) {
            setNextIdle(position, items)
        }
    }

    private fun setNextIdle(position: Int, items: List<DeployItem>) {
        // Only the first visible IDLE or DEFAULT item ends the scan. For example, with [FINISH,
        // SKIP, DEFAULT] from index 0, the SKIP is passed over and index 2 becomes IDLE.
        for (i in position + 1 until items.size) {
            if (!items[i].hide) {
                if (items[i].status == DeployType.IDLE) {
                    break
                }
                if (items[i].status == DeployType.DEFAULT) {
                    items[i].status = DeployType.IDLE
                    break
                }
            }
        }
    }

    fun List<DeployItem>.isFinished(): Boolean {
        // An empty list counts as finished.
        return all { it.status.isPassed() }
    }

    fun List<DeployItem>.hasPaused(): Boolean {
        return any { it.status.isPause() }
    }
}
