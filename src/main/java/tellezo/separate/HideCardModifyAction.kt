/*
 * Ignores the index it receives, runs the activity's anim, then sets the modify card to GONE so it
 * frees its layout space.
 */
package tellezo.separate

import android.view.View
import androidx.cardview.widget.CardView
import com.gs.pathpointmanager.R

private class HideCardModifyAction(private val activity: MapSeparateActivity) : (Int) -> Unit {
    override fun invoke(index: Int) {
        activity.anim()
        activity.findViewById<CardView>(R.id.cardModify).visibility = View.GONE
    }
}
