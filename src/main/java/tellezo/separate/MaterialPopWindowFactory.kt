/*
 * Builds the area material popup, 414 pt wide (converted to pixels) and wrap-content high. Picking
 * a material shows its name and swaps the action list to that material's supported actions.
 */
package tellezo.separate

import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import com.veldenia.commonutillib.ui.view.CommonPopWindow
import com.veldenia.commonutillib.ui.view.SelectedPopupWindow
import com.veldenia.commonutillib.util.pt2pxInt
import com.gs.pathpointmanager.R

internal class MaterialPopWindowFactory(private val activity: MapSeparateActivity) :
    () -> SelectedPopupWindow<String> {
    override fun invoke(): SelectedPopupWindow<String> {
        return CommonPopWindow(
            activity,
            pt2pxInt(414),
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).setOnItemClickListener { item: String, popupWindow: PopupWindow ->
            activity.findViewById<TextView>(R.id.tvAreaMaterial).text = item
            // Maps the displayed name to its id, then looks up that id's actions; any null link
            // along the way leaves l null.
            val l = activity.areaSupportAttr
                ?.supportedActions
                ?.get(activity.materialDisplay2IdMap[item])
            // The selection is reset first, so every supported action of the new material starts
            // out selected and none remain from the previous one.
            activity.actionAdapter.selectedActions.clear()
            l?.let { activity.actionAdapter.selectedActions.addAll(it) }
            activity.actionAdapter.setNewData(l)

            popupWindow.dismiss()
        }
    }
}
