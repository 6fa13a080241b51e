/*
 * Turns one TaskQueues into a stream of (tasks, string) pairs for its task bitmap. The map
 * converts the tasks into view data, whose name map is then built; a locally cached bitmap is
 * reused if found, otherwise the view data is rendered and saved through GsMapSaveTaskBitmap,
 * which reads this object's bitmap, sample size, md5 and path.
 */
package com.veldenia.gsview.base

import android.graphics.Bitmap
import com.veldenia.commonutillib.util.md5
import com.veldenia.gsservicesdkgenerate.MapDataInfo
import com.veldenia.gsservicesdkgenerate.TaskQueues
import io.reactivex.Observable
import io.reactivex.functions.Function

internal class GsMapTaskQueueToBitmap<T, R>(
                        private val map: GsMap?
                        , private val dataExistenceForm: String
                        , val tempMapInfo: MapDataInfo
                        , val path: String
                        , val sampleSize: Int, val mapBitmap: Bitmap
                    ) : Function<TaskQueues, Observable<Pair<TaskQueues, String>>> {

                        override fun apply(tasks: TaskQueues): Observable<Pair<TaskQueues, String>> {
                            // map must be non-null by the time apply runs, or the double bang
                            // throws.
                            val pair = map!!.analysisTaskQueue2GsViewData(tasks, dataExistenceForm)
                            val viewData = pair.first as GsViewData<String, String>
                            val dataMap =
                                viewData.getDataMap(tempMapInfo.name, *(pair.second as Array<String>))
                            // In the fallback branch, setNameMap's calculation results are
                            // awaited, then discarded in favour of the same view data.
                            viewData.nameMap = dataMap
                            // Reuse the locally cached task bitmap if present, otherwise render and save it
                            return (viewData.getLocalTaskBitmap(
                                    viewData.taskName.md5(), tempMapInfo.md5, path
                                )?.map(GsMapPairCachedBitmapWithTask(tasks)))
                                ?: viewData.setNameMap(dataMap).toList().toObservable().map(
                                    GsMapTaskViewDataAfterNameMap(viewData)
                                )
                                    .flatMap(GsMapSaveTaskBitmap(this))
                                    .map(GsMapPairSavedBitmapWithTask(tasks))
                        }
                    }
