/*
 * Reads one robot parameter through the Retrofit Service and maps its string value to a Boolean,
 * emitted as an Observable. Each getHelper call builds a new instance with its own service.
 */
package com.veldenia.commonutillib.detect

import com.veldenia.commonutillib.http.toRetrofitService
import com.veldenia.commonutillib.util.toBooleanOrDefault
import io.reactivex.Observable

class RecommendSafeAreaHelper private constructor() {

    companion object {
        fun getHelper(): RecommendSafeAreaHelper {
            return RecommendSafeAreaHelper()
        }
    }

    private val mService = Service::class.java.toRetrofitService()

    /**
     * 获取当前系统中推荐安全区域开关的状态
     */
    fun getSwitchStatus(): Observable<Boolean> {
        return mService.robotParamByName("/strategy/console/land_mark_check")
            .map {
                // A null data or value is passed on as null, so toBooleanOrDefault decides the
                // result.
                it.data?.value.toBooleanOrDefault()
            }
    }
}
