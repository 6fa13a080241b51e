/*
 * Mapper that ignores a list of calculation results and returns the view data given at
 * construction, so a stream continues with it afterwards.
 */
package com.veldenia.gsview.base

import com.veldenia.gsview.kt.CalculateResult
import io.reactivex.functions.Function

internal class GsMapTaskViewDataAfterNameMap(private val viewData: GsViewData<*, *>) :Function<List<CalculateResult>,GsViewData<*, *>>{
                            override fun apply(it: List<CalculateResult>): GsViewData<*, *> {
                                return  viewData
                            }
                        }
