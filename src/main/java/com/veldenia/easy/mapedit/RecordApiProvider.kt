/*
 * Acts as a factory function: each invoke builds a RecordSpecialAreaService with the
 * toRetrofitService extension on its Java class.
 */
package com.veldenia.easy.mapedit

import com.veldenia.commonutillib.http.toRetrofitService
import com.gs.gscontroler.mapmange.service.RecordSpecialAreaService

class RecordApiProvider : () -> RecordSpecialAreaService {
    override fun invoke(): RecordSpecialAreaService {
        return RecordSpecialAreaService::class.java.toRetrofitService()
    }
}
