/*
 * An OkHttp interceptor that checks Content-Type, ignoring case, on the outgoing request and again
 * on the returned response. A match replaces any Connection header with a single value; other
 * traffic passes through unchanged.
 */
package com.veldenia.commonutillib.http

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Sets "Connection: close" on octet-stream requests and responses. */
class FixStreamInterceptor : Interceptor {

  companion object {
    private var CONTENT_TYPE = "Content-Type"
    private var STREAM_CONTENT_TYPE = "application/octet-stream"
  }

  override fun intercept(chain: Interceptor.Chain): Response {
    val oldRequest = chain.request()
    val newRequest = if (STREAM_CONTENT_TYPE.equals(oldRequest.header(CONTENT_TYPE), true))
      oldRequest.newBuilder().removeHeader("Connection").addHeader("Connection", "close").build()
    else
      oldRequest
    var response = chain.proceed(newRequest)
    // This check is independent of the request check, so a request of another type can still get
    // its response rewritten.
    if ("application/octet-stream".equals(response.header("Content-Type"), true))
      response = response.newBuilder().removeHeader("Connection").addHeader("Connection", "close")
        .build()
    return response
  }
}
