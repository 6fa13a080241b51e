/*
 * Plugs into Retrofit so that responses typed as CommonResponseBean are parsed by the next
 * converter in the chain. Failed ones then get their msg replaced by text looked up from the error
 * code.
 */
package com.gs.gscontroler.http

import com.veldenia.commonutillib.util.ConsoleI18n
import com.gs.gscontroler.bean.CommonResponseBean
import java.lang.reflect.Type
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit

object CommonResponseConverterFactory : Converter.Factory() {
    override fun responseBodyConverter(
        type: Type, annotations: Array<Annotation>, retrofit: Retrofit
    ): Converter<ResponseBody, CommonResponseBean<*>>? =
        if (getRawType(type) != CommonResponseBean::class.java) {
            // Returning null makes Retrofit ask later factories for every other response type.
            null
        } else {
            // Passing this factory makes Retrofit skip it, so the lookup cannot return this same
            // converter again.
            val origin = retrofit.nextResponseBodyConverter<Any>(this, type, annotations)
            // Replaces the message of failed responses with the localized text for its error code
            object : Converter<ResponseBody, CommonResponseBean<*>> {
                override fun convert(body: ResponseBody): CommonResponseBean<*> {
                    var bean = origin.convert(body) as CommonResponseBean<*>
                    if (!bean.isSuccessed) {
                        // The bean is rebuilt rather than changed, keeping the flag, code and
                        // data, and the original msg is handed to ConsoleI18n.get.
                        bean = CommonResponseBean(
                            isSuccessed = bean.isSuccessed,
                            errorCode = bean.errorCode,
                            msg = ConsoleI18n.get(bean.errorCode, bean.msg),
                            data = bean.data
                        )
                    }

                    return bean
                }
            }
        }

}
