/*
 * Flat-map step that renders one view data into the parent's map bitmap and returns the save
 * stream, using the parent's sample size, md5 and path.
 */
package com.veldenia.gsview.base

import android.graphics.Matrix
import io.reactivex.Observable
import io.reactivex.functions.Function

internal class GsMapSaveTaskBitmap(private val parent: GsMapTaskQueueToBitmap<*, *>) :
                            Function<GsViewData<*, *>, Observable<String>>{
                            override fun apply(it: GsViewData<*, *>): Observable<String> {
                                // The third matrix is scaled down by the sample size, e.g. 4 gives
                                // 0.25; sampleSize 1 leaves it identity.
                                it.setMatrix(Matrix(), Matrix(), Matrix().apply {
                                    if (parent.sampleSize != 1) postScale(1F / parent.sampleSize, 1F / parent.sampleSize)
                                })
                                return it.saveTaskToBitmap(parent.mapBitmap, parent.sampleSize, parent.tempMapInfo.md5, parent.path)
                            }
                        }
