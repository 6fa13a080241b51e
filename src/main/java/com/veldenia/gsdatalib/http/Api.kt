/*
 * Builds the Api singleton, whose ApiService methods go through a reflection proxy to an
 * ApiInvocationHandler wrapping RealApi, and adds two route-planning calls. Each call sends start
 * and target to getPointPlan as a string map. A response with code 200 has its data parsed by Gson
 * into a list; any other code becomes an exception with the response message.
 */
package com.veldenia.gsdatalib.http

import com.veldenia.gsservicesdkgenerate.ApiService
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.Observable
import java.lang.reflect.Type
import java.util.HashMap

import java.lang.reflect.Proxy

/**
 * All [ApiService] calls are forwarded to a dynamic proxy backed by [RealApi];
 * [PloyService] contributes its default implementations.
 */
object Api : ApiService by createApiService(), PloyService {
 /**
  * Created on first use and shared; only pointPlanAsDomain uses it.
  */
 private val gson: Gson by lazy { Gson() }

 //region 以下是PloyService的API
 override fun pointPlan(start: String, target: String): Observable<List<String>>
 {
   val params=HashMap<String,String>()
   params.put("start",start)
   params.put("target",target)
   return getPointPlan(params).compose { up ->
     up.map {
       if (it.code == 200)
       {

         try {
      val gson=Gson()
         val list:List<String>?=gson.fromJson(it.data,object :TypeToken<List<String>>(){}.type)
         list
         } catch (e: Exception) {
           // Gson failures are rethrown with their own message, or the fixed text when that
           // message is null.
           throw Exception(e.message?:"Json解析错误")
         }
       } else throw Exception(it.message)
     }
   }
 }



 /**
  * 该方法会对接口返回的数据做一次gson数据解析，不会包含code，msg
  */
 override fun <T> pointPlanAsDomain(
   start: String,
   target: String,
   typeOfT: Type
 ): Observable<List<T>> {
   val params=HashMap<String,String>()
   params.put("start",start)
   params.put("target",target)
   return getPointPlan(params).compose { up ->
     up.map {
       if (it.code == 200)
       {

         try {
           // typeOfT is handed to Gson unchanged, so it must describe the whole list type, such as
           // a TypeToken of List<Foo>.
           gson.fromJson<List<T>>(it.data,typeOfT)
         } catch (e: Exception) {
           throw Exception("JSON解析错误")
         }
       } else throw Exception(it.message)
     }
   }
 }

 //endregion
}

private fun createApiService(): ApiService {
    val api = RealApi
    val clazz = ApiService::class.java
    if (!clazz.isInterface) {
        throw IllegalArgumentException(
            "${clazz.simpleName} 不是接口，请在泛型传入接口替换T：proxy<T>(${clazz.simpleName})"
        )
    }
    // Listing ApiService and its superinterfaces sends calls to any of them to the handler.
    return Proxy.newProxyInstance(
        clazz.classLoader,
        clazz.interfaces + clazz,
        ApiInvocationHandler(api)
    ) as ApiService
}
