/*
 * Binds the edited point to the presenter's current task or deletes its QR task, then refreshes
 * bindings; the UpdateBindingAfter mappers read presenter and updatePosition back from this step.
 */
package com.gs.pathpointmanager.pointmanager

import com.veldenia.gsdatalib.http.Api
import com.veldenia.gsservicesdkgenerate.AddPosition

import io.reactivex.Observable
import io.reactivex.functions.Function

class UpdatePointStep(
    val presenter: PointManagerPresenterImpl,
    val updatePosition: AddPosition
) :
    Function<String, Observable<*>> {
    @Throws(Exception::class)
    override fun apply(it: String): Observable<*> {

        // The branch results differ in type, hence Observable<*>.
        return if (presenter.mCurrentTaskBean == null) {
            Observable.just(true)
        } else {
            // A task bean with no taskId deletes the QR task instead of binding.
            if (presenter.mCurrentTaskBean?.taskId != null) {
                Api.bindingTask(updatePosition.name, updatePosition.mapName, presenter.mCurrentTaskBean!!.taskId!!)
                    .flatMap(UpdateBindingAfterBind(this))
            } else {
                Api.deleteQrTask(updatePosition.name, updatePosition.mapName)
                    .flatMap(UpdateBindingAfterDelete(this))
            }
        }
    }

}
