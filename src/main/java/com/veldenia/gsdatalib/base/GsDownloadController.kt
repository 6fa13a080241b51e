/*
 * Contract for a cancellable download that reports Float progress through an Observable or a
 * listener.
 */
package com.veldenia.gsdatalib.base

import io.reactivex.Observable

interface GsDownloadController {
    fun cancel()
    fun rx(): Observable<Float>
    fun download(gsDownloadListener: GsDownloadListener): GsDownloadController
}
