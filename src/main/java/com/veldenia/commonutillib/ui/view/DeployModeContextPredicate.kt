/*
 * Lifecycle-event predicate that ignores the event itself. It passes whenever deploy mode is off,
 * or when the context's class name contains SLineHomeActivity.
 */
package com.veldenia.commonutillib.ui.view

import android.content.Context
import androidx.lifecycle.Lifecycle
import com.veldenia.commonutillib.util.DeployModePostman
import io.reactivex.functions.Predicate

private class DeployModeContextPredicate(private val context: Context) : Predicate<Lifecycle.Event> {
    override fun test(it: Lifecycle.Event): Boolean {
        return !DeployModePostman.isDeployMode() ||  context.javaClass.name.contains("SLineHomeActivity")

    }

}
