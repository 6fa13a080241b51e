/*
 * Handles the area detail confirm button: it checks the typed name, gathers the selected color,
 * material and actions, sends them through separateView.modifyArea, shows the returned detail and
 * finishes the activity.
 */
package tellezo.separate

import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.veldenia.commonutillib.rx.doOnNextMainThread
import com.veldenia.commonutillib.util.infoToast
import com.gs.pathpointmanager.R

/**
 * Validates the entered area name and submits the modified area.
 */
internal class AreaDetailClickHandler(
    private val activity: MapSeparateActivity
) : (Button) -> Unit {
    override fun invoke(button: Button) {
        val str = activity.findViewById<EditText>(R.id.etAreaName)!!.text.toString()
        if (str.trim().isEmpty()) {
            infoToast(activity.getString(R.string.ppm_map_separate_input_area_name))
            return
        }
        // Names shorter than two characters after trimming are rejected, so " a " passes the blank
        // check but fails here.
        if (activity.findViewById<EditText>(R.id.etAreaName)!!.text.toString().trim().length < 2) {
            infoToast(activity.getString(R.string.ppm_map_separate_input_area_name_wrong_length))
            return
        }

        var color = ""
        // Index -1 means no color is selected, so color keeps its initial value.
        if (activity.colorAdapter.selectedIndex != -1) {
            color = activity.colorAdapter.data[activity.colorAdapter.selectedIndex]
        }
        // Maps the displayed material label back to its id; the !! throws if the label is not a
        // key of the map.
        val material = activity.materialDisplay2IdMap[activity.findViewById<TextView>(R.id.tvAreaMaterial)!!.text.toString()]!!

        with(activity) {
            activity.separateView.modifyArea(
                color = color,
                name = activity.findViewById<EditText>(R.id.etAreaName)!!.text.toString(),
                material = material,
                actions = activity.actionAdapter.selectedActions
            ).loadingDialog().doOnNextMainThread {
                activity.separateView.areaDetail(it)
            }.commit {
                activity.finishActivity()
            }
        }

    }

}
