/*
 * Wraps the next converter registered after it for GsResponseBean types. Failed beans come back as
 * a copy whose `msg` is replaced by `ConsoleI18n.get(errorCode, msg)`; successful beans pass
 * through unchanged.
 */
package com.veldenia.commonutillib.http

import com.veldenia.commonutillib.util.ConsoleI18n
import java.lang.reflect.Type
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit

object GsResponseConverterFactory: Converter.Factory() {

  override fun responseBodyConverter(type: Type, annotations: Array<out Annotation>, retrofit: Retrofit): Converter<ResponseBody, GsResponseBean<*>>? {
    // Null for other types lets Retrofit keep searching its converter list.
    if (getRawType(type) != GsResponseBean::class.java) return null
     var converter = retrofit.nextResponseBodyConverter<GsResponseBean<Any>>(this, type, annotations)
    return Converter<ResponseBody, GsResponseBean<*>> {

        // The `!!` throws if the delegate converter returns null.
        var bean = converter.convert(it)!!
      if (!bean.successed) {
        bean.copy(msg = ConsoleI18n.get(bean.errorCode, bean.msg))
      } else
        bean
    }
  }
}
