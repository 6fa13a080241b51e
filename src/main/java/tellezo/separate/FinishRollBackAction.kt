/*
 * Handles the roll-back choice of a tip dialog. The presenter finishes the map with "rollBack"
 * behind a loading dialog, and the committed block then closes both the dialog and the activity.
 */
package tellezo.separate

import com.veldenia.commonutillib.ui.dialog.CommonTextTipsDialog
import com.gs.pathpointmanager.R

private class FinishRollBackAction(private val activity: MapSeparateActivity) :
    (CommonTextTipsDialog) -> Unit {
    override fun invoke(dialog: CommonTextTipsDialog) {
        dialog.commit(
            dialog.loadingDialog(
                activity.presenter.finish(activity.mapName, "rollBack"),
                loadingText = activity.getString(R.string.ppm_map_separate_rollbacking)
            )
        ) {
            dialog.dismiss()
            activity.finish()
        }
    }
}
