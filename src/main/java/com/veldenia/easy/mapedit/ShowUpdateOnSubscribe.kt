/*
 * Subscribe hook that calls showUpdate on the view reached through the transformer's presenter;
 * the disposable it receives is not used.
 */
package com.veldenia.easy.mapedit

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

internal class ShowUpdateOnSubscribe(val transformer: LoadingComposeTransformer) : Consumer<Disposable> {
    override fun accept(disposable: Disposable) {
        transformer.presenter.view.showUpdate()
    }
}
