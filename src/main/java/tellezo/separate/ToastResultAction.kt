/*
 * Forwards each received index to the activity's toastResult.
 */
package tellezo.separate

private class ToastResultAction(private val activity: MapSeparateActivity) : (Int) -> Unit {
    override fun invoke(index: Int) {
        activity.toastResult(index)
    }
}
