/*
 * Handles a tip dialog's save choice. The presenter finishes the map with "save" behind a loading
 * dialog, and then the commit block runs.
 */
package tellezo.separate

import com.veldenia.commonutillib.ui.dialog.CommonTextTipsDialog
import com.veldenia.commonutillib.util.successToast
import com.gs.pathpointmanager.R

private class FinishSaveAction(private val activity: MapSeparateActivity) :
    (CommonTextTipsDialog) -> Unit {
    override fun invoke(dialog: CommonTextTipsDialog) {
        dialog.commit(
            dialog.loadingDialog(
                activity.presenter.finish(activity.mapName, "save"),
                loadingText = activity.getString(R.string.ppm_map_separate_saving)
            )
        ) {
            successToast(activity.getString(R.string.res_commit_success))
                .also {
                    // Clearing the changed flag after a successful commit marks the map as saved
                    // before the activity closes.
                    activity.separateView.mapDataChangedFlag = false
                }
            dialog.dismiss()
            activity.finish()
        }
    }
}
