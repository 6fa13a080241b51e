/*
 * Builds a two-option popup whose options call activity.done(true, 3) for raw2 or done(true, 2)
 * for raw1, then dismiss rawTypeConfirmPop.
 */
package com.veldenia.easy.mapedit

import android.view.View

import com.veldenia.easy.R
import com.gs.gscontroler.view.CommonPop

import java.util.HashMap

internal class RawTypeConfirmPopFactory(private val activity: MapEditActivity): () -> CommonPop {
    override fun invoke(): CommonPop {
        // Labels are the keys, so equal label strings would replace the first option.
        val map = HashMap<String, View.OnClickListener>()
        map[activity.getString(R.string.easy_map_edit_terrain_raw2)] = View.OnClickListener {
            activity.done(true, 3)
            activity.rawTypeConfirmPop.dismiss()
        }
        map[activity.getString(R.string.easy_map_edit_terrain_raw1)] = View.OnClickListener {
            activity.done(true, 2)
            activity.rawTypeConfirmPop.dismiss()
        }
        return CommonPop(
            activity,
            map
        )
    }

}
