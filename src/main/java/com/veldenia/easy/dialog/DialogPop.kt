/*
 * Popup list for choosing a TaskCleanModel, where each item is labelled by showName.
 */
package com.veldenia.easy.dialog

import android.content.Context

import com.veldenia.commonutillib.ui.view.SelectedPopupWindow
import com.veldenia.gsservicesdkgenerate.TaskCleanModel

class DialogPop(context: Context, width: Int, height: Int, contentResId: Int, itemResId: Int) : SelectedPopupWindow<TaskCleanModel>(
    context, width, height, contentResId, itemResId
) {
    override fun getName(item: TaskCleanModel): String = item.showName

    /**
     * Selection is matched by id, so a different object with the same id still counts as selected.
     */
    override fun itemSame(selected: TaskCleanModel?, item: TaskCleanModel): Boolean = selected?.id == item.id

}
