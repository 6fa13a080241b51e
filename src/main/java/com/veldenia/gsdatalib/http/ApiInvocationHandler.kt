/*
 * Forwards each proxied call to the same method on delegate. args is null for no-argument calls,
 * so invoke has two forms.
 */
package com.veldenia.gsdatalib.http

import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method

class ApiInvocationHandler(private val delegate: Any) : InvocationHandler {

    override fun invoke(proxy: Any?, method: Method, args: Array<out Any?>?): Any {
        return  if (args == null) {
            method.invoke(delegate)
        } else {
            method.invoke(delegate, *args)
        }
    }
}
