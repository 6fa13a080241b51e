/*
 * Discards a list of calculation results and emits the stored view data, cast unchecked to the
 * caller's type T.
 */
package com.veldenia.gsview.base

import com.veldenia.gsview.kt.CalculateResult
import io.reactivex.functions.Function

internal class GsMapViewDataAfterCalculations<T> (private val viewData: GsViewData<*, *>) : Function<List<CalculateResult>, T>{
                override fun apply(it: List<CalculateResult>): T {
                    return viewData as T
                }
            }
