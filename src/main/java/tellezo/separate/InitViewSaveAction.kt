/*
 * Save button handler that commits the presenter's "save" finish for the current map through the
 * activity's loading dialog and shows a success toast. Unlike FinishSaveAction, it leaves the
 * activity open.
 */
package tellezo.separate

import com.veldenia.commonutillib.ui.view.GsButton
import com.veldenia.commonutillib.util.successToast
import com.gs.pathpointmanager.R

internal class InitViewSaveAction(private val activity: MapSeparateActivity) : (GsButton) -> Unit {
    override fun invoke(view: GsButton) {
        activity.commit(
            activity.loadingDialog(
                activity.presenter.finish(activity.mapName, "save"),
                loadingText = activity.getString(R.string.ppm_map_separate_saving)
            )
        ) {
            successToast(activity.getString(R.string.res_commit_success))
                .also {
                    activity.separateView.mapDataChangedFlag = false
                }
        }
    }
}
