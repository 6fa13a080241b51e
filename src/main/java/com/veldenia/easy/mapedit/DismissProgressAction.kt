/*
 * Final action that hides the progress indicator on the view, reached through the transformer's
 * presenter.
 */
package com.veldenia.easy.mapedit

import io.reactivex.functions.Action

internal class DismissProgressAction(val transformer: LoadingComposeTransformer) : Action {
    override fun run() {
        transformer.presenter.view.dismissProgress()
    }
}
